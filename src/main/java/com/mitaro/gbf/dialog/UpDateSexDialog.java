/*
 * Shows a dialog with a two-option radio group and returns the choice through DialogCallback as a
 * UserBean with only sex set. The group's change listener keeps mSex in step with the current
 * selection. OK passes mSex on and dismisses the dialog, while Cancel only dismisses it.
 */
package com.mitaro.gbf.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mitaro.gbf.R;
import com.mitaro.gbf.bean.UserBean;
import com.mitaro.gbf.callback.DialogCallback;

public class UpDateSexDialog {

	private static Dialog mDiaLog;
	private static String mSex;
	

	public static void show(Context mContext, final DialogCallback callback) {
		mDiaLog = new Dialog(mContext, R.style.DuomeDialog);
		mDiaLog.setContentView(R.layout.dialog_update_sex);
		mDiaLog.show();
		mDiaLog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mDiaLog) {
					mDiaLog.dismiss();
				}
			}
		});
		mDiaLog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserBean info = new UserBean();
				info.setSex(mSex);
				callback.setData(info);
				if (null != mDiaLog) {
					mDiaLog.dismiss();
				}
			}
		});
		RadioGroup mRg = (RadioGroup) mDiaLog.findViewById(R.id.dialog_rg);
		((RadioButton) mDiaLog.findViewById(R.id.dialog_sex_man)).setChecked(true);
		// The first option is checked before the listener is attached, so the listener never sees
		// that change. mSex is therefore set by hand here, which lets OK work even if the user
		// never touches the group.
		mSex = "男";
		mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.dialog_sex_man:
					mSex = "男";
					break;
				case R.id.dialog_sex_woman:
					mSex = "女";
					break;
				}
			}
		});
	}
}
