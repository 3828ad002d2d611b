package com.mitaro.gbf.tools;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class WindowUtils {

	/** 屏幕宽度（像素） */
	public static int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
