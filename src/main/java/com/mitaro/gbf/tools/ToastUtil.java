package com.mitaro.gbf.tools;

import android.widget.Toast;

import com.mitaro.gbf.MyApplication;

/**
 * 在应用上下文上弹出短提示
 */
public class ToastUtil {

	public static void showToast(String text) {
		Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_SHORT).show();
	}
}
