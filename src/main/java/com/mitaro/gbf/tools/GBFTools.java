package com.mitaro.gbf.tools;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 弹窗时调暗背景
 */
public class GBFTools {

	/**
	 * @param bgAlpha 窗口透明度，1 为恢复
	 */
	public static void backgroundAlpha(Activity activity, float bgAlpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		activity.getWindow().setAttributes(lp);
	}
}
