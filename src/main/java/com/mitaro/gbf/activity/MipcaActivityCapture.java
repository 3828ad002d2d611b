/*
 * Opens the first back-facing camera, runs its preview on the SurfaceView and receives every
 * preview frame through onPreviewFrame. The camera opens only once the surface exists and the
 * camera permission is granted, whichever of the two comes last, and it is released in onPause.
 * Frames are decoded by a single-thread executor, and results come back through runOnUiThread.
 * After a link result, isDone stops further frames and any pending result from starting a second
 * screen.
 */
package com.mitaro.gbf.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mitaro.gbf.R;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 扫一扫: shows the camera preview and decodes each preview frame as a QR code, off the main
 * thread, one frame at a time. A commodity share link opens that product, another web address
 * opens WebViewActivity, and other text is shown in a toast.
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private SurfaceHolder surfaceHolder;
	/**
	 * Tracks whether the preview surface is alive; openCamera needs it because setPreviewDisplay
	 * is given this holder.
	 */
	private boolean hasSurface = false;
	private Camera camera;
	private ExecutorService decodeExecutor = Executors.newSingleThreadExecutor();
	/**
	 * Both flags are read and written only on the UI thread. Preview callbacks arrive on the
	 * thread that opened the camera, which is always the main one here, and decode results are
	 * posted back with runOnUiThread.
	 */
	private boolean isDecoding = false;
	private boolean isDone = false;
	private String lastText;//上一次提示的文字，同一个码不重复提示

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		findViewById(R.id.button_back).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// On API 23 and later without the permission, opening waits for
		// onRequestPermissionsResult; below 23 the install-time grant is relied on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.CAMERA }, 1);
		} else if (hasSurface) {
			openCamera();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The request code isn't checked because only one request is ever made; any denial,
		// including an empty result from a dismissed dialog, closes the scanner.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			if (hasSurface) {
				openCamera();
			}
		} else {
			ToastUtil.showToast("请允许使用相机");
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Releasing here frees the camera while the screen is away; onResume reopens it if the
		// surface is still alive.
		closeCamera();
	}

	@Override
	protected void onDestroy() {
		decodeExecutor.shutdownNow();
		super.onDestroy();
	}

	private void openCamera() {
		// Guards against opening twice, since onResume, the permission result and surfaceCreated
		// can each call this.
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
			// Rotates only the on-screen preview for portrait; the frame bytes passed to
			// onPreviewFrame stay in sensor orientation.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(surfaceHolder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			// closeCamera copes with a partly configured camera and resets camera to null, so a
			// later call can try again.
			closeCamera();
			ToastUtil.showToast("相机打开失败");
		}
	}

	private void closeCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
				openCamera();
			}
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only clears the flag; the next surfaceCreated reopens the camera if the permission is
		// held.
		hasSurface = false;
	}

	/**
	 * 预览的每一帧: skipped while the last one is still being decoded.
	 */
	public void onPreviewFrame(final byte[] data, Camera camera) {
		if (isDecoding || isDone || data == null) {
			return;
		}
		isDecoding = true;
		// The preview size is read here, before the hand-off, so the background task needs only
		// the bytes and the two dimensions.
		Camera.Size size = camera.getParameters().getPreviewSize();
		final int width = size.width;
		final int height = size.height;
		decodeExecutor.execute(new Runnable() {
			public void run() {
				final String text = decode(data, width, height);
				runOnUiThread(new Runnable() {
					public void run() {
						isDecoding = false;
						if (text != null && !isDone) {
							onResult(text);
						}
					}
				});
			}
		});
	}

	/**
	 * Decodes the luminance plane of an NV21 frame; null when it holds no QR code.
	 */
	private String decode(byte[] data, int width, int height) {
		// The crop is the whole frame. Only the first width*height bytes, the luminance plane, are
		// used, e.g. 1280x720 reads 921600 bytes and ignores the trailing chroma bytes.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		try {
			// No code found, and checksum or format errors, are all ReaderException and give null,
			// so that frame is simply skipped.
			return new QRCodeReader().decode(bitmap, hints).getText();
		} catch (ReaderException e) {
			return null;
		}
	}

	private void onResult(String text) {
		String prefix = Constant.ShareCommodityURL;
		// The share-link test runs before the web-address test, so a text that matches both opens
		// the product rather than WebViewActivity.
		if (text.startsWith(prefix) && text.substring(prefix.length()).matches("\\d+/ShareCommodity.*")) {
			// 商品分享链接: ShareCommodityURL + commodityid + "/ShareCommodity?memberid=..."
			String commodityid = text.substring(prefix.length(), text.indexOf('/', prefix.length()));
			isDone = true;
			startActivity(new Intent(this, ProductUpdateActivity.class).putExtra("commodityid", commodityid));
			finish();
		} else if (text.startsWith("http://") || text.startsWith("https://")) {
			isDone = true;
			startActivity(new Intent(this, WebViewActivity.class).putExtra("url", text));
			finish();
		} else if (!text.equals(lastText)) {
			lastText = text;
			ToastUtil.showToast(text);
		}
	}
}
