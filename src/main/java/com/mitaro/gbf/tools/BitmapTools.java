/*
 * Works out a drawable's height when scaled to the screen width, reading only its bounds.
 */
package com.mitaro.gbf.tools;

import android.content.Context;
import android.graphics.BitmapFactory;

/**
 * 图片尺寸计算
 */
public class BitmapTools {

	/** 图片按屏幕宽度等比缩放后的高度（像素） */
	public static int getImageHeight(Context context, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, options);
		if (options.outWidth <= 0) {
			return options.outHeight;
		}
		// For example, a screen width of 1080 and a 750×500 image give 1080 × 500 / 750 = 720;
		// multiplying first keeps integer division from losing precision early.
		return WindowUtils.getWidth(context) * options.outHeight / options.outWidth;
	}
}
