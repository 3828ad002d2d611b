/*
 * Shows a one-field dialog that edits the real name when type is 1 and the nickname for any other
 * type. On OK with non-empty text, it builds a fresh UserBean with only that field set, passes it
 * to the DialogCallback and dismisses the dialog. Cancel only dismisses. The dialog and its views
 * are kept in static fields, so each show() call replaces the ones from the previous call.
 */
package com.mitaro.gbf.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mitaro.gbf.R;
import com.mitaro.gbf.bean.UserBean;
import com.mitaro.gbf.callback.DialogCallback;

public class UpDateNameDialog {

    private static Dialog mDiaLog;
    private static TextView mTitle;
    private static EditText mContent;


    public static void show(Context mContext, final DialogCallback callback, final int type) {
        mDiaLog = new Dialog(mContext, R.style.DuomeDialog);
        mDiaLog.setContentView(R.layout.dialog_update_name);
        mDiaLog.show();

        mTitle = (TextView) mDiaLog.findViewById(R.id.dialog_title);
        // The type chosen here also decides, in the OK handler, whether setTruename or setNickname
        // receives the text.
        if (type == 1) {
            mTitle.setText("修改姓名");
        } else {
            mTitle.setText("修改用户名");
        }


        mContent = (EditText) mDiaLog.findViewById(R.id.dialog_content);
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
                // Empty input keeps the dialog open and makes no callback, but text of only spaces
                // is still accepted.
                if (!"".equals(mContent.getText().toString())) {
                    if (type == 1) {
                        info.setTruename(mContent.getText().toString());
                    } else {
                        info.setNickname(mContent.getText().toString());
                    }
                    callback.setData(info);
                    if (null != mDiaLog) {
                        mDiaLog.dismiss();
                    }
                }
            }
        });
    }
}
