package com.mitaro.gbf.tools;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 单张图片的显示设置
 */
public class ImageLoaderDisplay {

	public static DisplayImageOptions getOptions() {
		return builder().build();
	}

	/**
	 * @param cornerRadius 圆角半径（像素），头像用 200 即为圆形
	 */
	public static DisplayImageOptions getOptions(int cornerRadius) {
		return builder().displayer(new RoundedBitmapDisplayer(cornerRadius)).build();
	}

	private static DisplayImageOptions.Builder builder() {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
	}
}
