package com.mitaro.gbf.tools;

import java.io.File;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 选图、拍照、裁剪。请求码：0 相册（data.getData() 是图片），1 拍照（写进给定文件），
 * 2 裁剪（裁好的 Bitmap 在 extra "data" 里）
 */
public class UploadImgUtil {

	private static UploadImgUtil instant;

	public static synchronized UploadImgUtil getInstant() {
		if (instant == null) {
			instant = new UploadImgUtil();
		}
		return instant;
	}

	/**
	 * 弹出"相册 / 拍照"选择框
	 * @param context 弹框所在的界面
	 * @param picFile 拍照写入的文件
	 * @param activity 接收结果的界面
	 */
	public void getImage(Context context, final File picFile, final Activity activity) {
		final CharSequence[] items = { "相册", "拍照" };
		new AlertDialog.Builder(context).setTitle("选择图片")
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						if (item == 1) {
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra("orientation", 0);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
							activity.startActivityForResult(intent, 1);
						} else {
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.addCategory(Intent.CATEGORY_OPENABLE);
							intent.setType("image/*");
							activity.startActivityForResult(intent, 0);
						}
					}
				}).create().show();
	}

	/** 裁成 1:1 的 180×180，结果直接带回 */
	public void cropImage(Activity activity, Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 180);
		intent.putExtra("outputY", 180);
		intent.putExtra("outputFormat", "png");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, 2);
	}
}
