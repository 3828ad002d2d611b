package com.mitaro.gbf.tools;

import java.io.File;

import android.content.Context;

import com.mitaro.gbf.MyApplication;

/**
 * 应用的文件目录：启动时确保图片目录存在，拍照、裁剪的图片都写在那里
 */
public class FileUtils {

	private static FileUtils instance;

	private FileUtils(Context context) {
		File picDir = MyApplication.cacheDir != null ? MyApplication.cacheDir : context.getCacheDir();
		if (!picDir.exists()) {
			picDir.mkdirs();
		}
	}

	public static synchronized FileUtils getInstance(Context context) {
		if (instance == null) {
			instance = new FileUtils(context);
		}
		return instance;
	}
}
