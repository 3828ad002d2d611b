/*
 * Prompts for an amount in a dialog that opens as soon as it is constructed, filling the title,
 * message, type label and input hint from the constructor arguments. OK hands the entered text to
 * AccountCallBack.getAccount and closes; an empty field only shows a toast and keeps the dialog
 * open. Cancel closes without a callback.
 */
package com.mitaro.gbf.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mitaro.gbf.R;
import com.mitaro.gbf.callback.AccountCallBack;
import com.mitaro.gbf.tools.ToastUtil;

public class TixianDialog {

	private Context context;
	private String title;
	private String msg;
	private String type;
	private String et_hint;
	private AccountCallBack account;

	/**
	 * No separate show call is needed; account must be non-null before OK is tapped.
	 */
	public  TixianDialog(Context context, AccountCallBack account,String title,String msg,String type,String et_hint) {
		this.context = context;
		this.account=account;
		this.title = title;
		this.msg = msg;
		this.type = type;
		this.et_hint = et_hint;

		initView();

	}

	public AccountCallBack getAccount() {
		return account;
	}

	public void setAccount(AccountCallBack account) {
		this.account = account;
	}

	private void initView() {
		AlertDialog.Builder adb = new AlertDialog.Builder(context);
		final AlertDialog dialog = adb.create();
		View view = View.inflate(context, R.layout.dialog_tixian, null);
		final EditText et_account = (EditText) view.findViewById(R.id.et_account);
		TextView tv_title= (TextView) view.findViewById(R.id.tv_title);
		TextView tv_msg= (TextView) view.findViewById(R.id.tv_msg);
		TextView tv_type= (TextView) view.findViewById(R.id.tv_type);
		tv_title.setText(title);
		tv_msg.setText(msg);
		tv_type.setText(type);

		et_account.setHint(et_hint);

		view.findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is passed on as typed; only emptiness is checked, so parsing is left to
				// the callback.
				String accountStr=et_account.getText().toString();
				if(TextUtils.isEmpty(accountStr)){
					ToastUtil.showToast("请输入提现金额");
				}else{
					// The field is read at click time, so a callback set later through setAccount
					// is the one called.
					account.getAccount(accountStr);
					dialog.dismiss();
				}
			}
		});
		view.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();

	}

}
