package com.mitaro.gbf.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mitaro.gbf.R;

/**
 * 提示框：构造时即显示提示文字，点关闭消失
 */
public class TipsDialog {

	public TipsDialog(Context context, String tips) {
		AlertDialog.Builder adb = new AlertDialog.Builder(context);
		final AlertDialog dialog = adb.create();
		View view = View.inflate(context, R.layout.dialog_show_message, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_tips);
		tv.setText(tips);
		view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}
}
