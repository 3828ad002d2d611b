/*
 * Lets the user attach up to four main images and four detail images to the commodity passed in
 * through the "commodity" extra, then moves on to the SKU screen. Tapping a slot stores which slot
 * and which kind (type 0 for main, 2 for detail) in mainCode and type, creates a fresh cache file,
 * and hands off to UploadImgUtil to capture or pick a picture. The result comes back through
 * onActivityResult, which sends camera and album results on to cropping. Once the cropped bitmap
 * is written to that file, the code stores it in the slot, shows it, reveals the next slot and
 * posts it to the server. mainCode, type and picFile carry the selection across that round trip,
 * so they are saved and restored with the instance state.
 */
package com.mitaro.gbf.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitaro.gbf.MyApplication;
import com.mitaro.gbf.R;
import com.mitaro.gbf.bean.CommodityBean;
import com.mitaro.gbf.tools.CommonUtil;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.HttpUtil;
import com.mitaro.gbf.tools.ImageLoaderDisplay;
import com.mitaro.gbf.tools.ToastUtil;
import com.mitaro.gbf.tools.UploadImgUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.apache.http.Header;
import org.json.JSONObject;

public class MoldbabyNextActivity extends Activity implements View.OnClickListener {
	private ImageView ivMain1, ivMain2, ivMain3, ivMain4, ivDetail1, ivDetail2, ivDetail3, ivDetail4;
	/**
	 * Slot number 1 to 4 chosen by the last tap; it is read back when the cropped image arrives.
	 */
	private int mainCode = 1;
	private File picFile, mainFile1, mainFile2, mainFile3, mainFile4, detailFile1, detailFile2, detailFile3, detailFile4;
	private CommodityBean commodityBean;
	/**
	 * Image kind for the current slot: 0 for main, 2 for detail; updateImg and setMainIcon treat
	 * any non-zero value as detail.
	 */
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moldbaby_next);
		initView();
		initData();
		// Restores the pending slot and target file after the activity is recreated, for example
		// while the camera app is in front; this runs after initData, so the click listeners are
		// already set.
		if (savedInstanceState != null) {
			picFile = (File) savedInstanceState.getSerializable("picFile");
			mainCode = savedInstanceState.getInt("mainCode");
			type = savedInstanceState.getInt("type");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("picFile", picFile);
		outState.putInt("mainCode", mainCode);
		outState.putInt("type", type);
	}

	private void initView() {
		LinearLayout tilteView = (LinearLayout) findViewById(R.id.title);
		View titleReturn = tilteView.findViewById(R.id.title_return);
		titleReturn.setOnClickListener(this);
		findViewById(R.id.moldbaby_bt_next).setOnClickListener(this);
		ivMain1 = (ImageView) findViewById(R.id.moldbaby_main_icon1);
		ivMain2 = (ImageView) findViewById(R.id.moldbaby_main_icon2);
		ivMain3 = (ImageView) findViewById(R.id.moldbaby_main_icon3);
		ivMain4 = (ImageView) findViewById(R.id.moldbaby_main_icon4);
		ivDetail1 = (ImageView) findViewById(R.id.moldbaby_detail_icon1);
		ivDetail2 = (ImageView) findViewById(R.id.moldbaby_detail_icon2);
		ivDetail3 = (ImageView) findViewById(R.id.moldbaby_detail_icon3);
		ivDetail4 = (ImageView) findViewById(R.id.moldbaby_detail_icon4);
	}

	private void initData() {
		ivMain1.setOnClickListener(this);
		ivMain2.setOnClickListener(this);
		ivMain3.setOnClickListener(this);
		ivMain4.setOnClickListener(this);
		ivDetail1.setOnClickListener(this);
		ivDetail2.setOnClickListener(this);
		ivDetail3.setOnClickListener(this);
		ivDetail4.setOnClickListener(this);
		// The launching intent must carry extras with a "commodity" entry; otherwise getExtras()
		// returns null here and onCreate throws.
		commodityBean = (CommodityBean) getIntent().getExtras().getSerializable("commodity");
	}

	private void onUpload(int code, int type) {
		this.mainCode = code;
		this.type = type;
		// A timestamp name gives each capture its own file in the application's cache directory.
		String fileName = System.currentTimeMillis() + ".png";
		picFile = new File(MyApplication.cacheDir, fileName);
		// picFile must be assigned before this call, because the camera branch of onActivityResult
		// later checks for this same file and crops it.
		UploadImgUtil.getInstant().getImage(this, picFile, MoldbabyNextActivity.this);
	}

	private void updateImg(int code, int type) {// 根据code更新商品的主图
		switch (code) {
		case 1:
			if (type == 0) {
				ImageLoader.getInstance().displayImage("file://" + mainFile1.getAbsolutePath(), ivMain1,
						ImageLoaderDisplay.getOptions());
			} else {
				ImageLoader.getInstance().displayImage("file://" + detailFile1.getAbsolutePath(), ivDetail1,
						ImageLoaderDisplay.getOptions());
			}

			break;
		case 2:
			if (type == 0) {
				ImageLoader.getInstance().displayImage("file://" + mainFile2.getAbsolutePath(), ivMain2,
						ImageLoaderDisplay.getOptions());
			} else {
				ImageLoader.getInstance().displayImage("file://" + detailFile2.getAbsolutePath(), ivDetail2,
						ImageLoaderDisplay.getOptions());
			}
			break;
		case 3:
			if (type == 0) {
				ImageLoader.getInstance().displayImage("file://" + mainFile3.getAbsolutePath(), ivMain3,
						ImageLoaderDisplay.getOptions());
			} else {
				ImageLoader.getInstance().displayImage("file://" + detailFile3.getAbsolutePath(), ivDetail3,
						ImageLoaderDisplay.getOptions());
			}
			break;
		case 4:
			if (type == 0) {
				ImageLoader.getInstance().displayImage("file://" + mainFile4.getAbsolutePath(), ivMain4,
						ImageLoaderDisplay.getOptions());
			} else {
				ImageLoader.getInstance().displayImage("file://" + detailFile4.getAbsolutePath(), ivDetail4,
						ImageLoaderDisplay.getOptions());
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Stores picFile in the field for slot code and makes the next slot's ImageView visible, so
	 * slots unlock one at a time: filling main slot 1 reveals ivMain2, and slot 4 reveals nothing
	 * because no slot follows it.
	 */
	private void setMainIcon(int code, int type) {
		switch (code) {
		case 1:
			if (type == 0) {
				mainFile1 = picFile;
				ivMain2.setVisibility(View.VISIBLE);
			} else {
				detailFile1 = picFile;
				ivDetail2.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			if (type == 0) {
				mainFile2 = picFile;
				ivMain3.setVisibility(View.VISIBLE);
			} else {
				detailFile2 = picFile;
				ivDetail3.setVisibility(View.VISIBLE);
			}
			break;
		case 3:
			if (type == 0) {
				mainFile3 = picFile;
				ivMain4.setVisibility(View.VISIBLE);
			} else {
				detailFile3 = picFile;
				ivDetail4.setVisibility(View.VISIBLE);
			}
			break;
		case 4:
			if (type == 0) {
				mainFile4 = picFile;
			} else {
				detailFile4 = picFile;
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 1: camera, 0: album, 2: crop
		if (requestCode == 1) {
			// Camera path: the capture app writes into picFile, so cropping starts only if that
			// file now exists.
			if (picFile != null && picFile.exists()) {
				UploadImgUtil.getInstant().cropImage(this, Uri.fromFile(picFile));
			}
		} else if (requestCode == 0) {
			if (data != null) {
				UploadImgUtil.getInstant().cropImage(this, data.getData());
			}
		} else if (requestCode == 2) {
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// The crop result arrives as a Bitmap in the "data" extra; it is re-encoded as
					// JPEG at quality 100 over picFile, replacing the uncropped capture.
					Bitmap photo = extras.getParcelable("data");
					if (photo != null) {
						try {
							FileOutputStream out = new FileOutputStream(picFile);
							boolean isSave = photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
							out.close();
							if (isSave) {
								CommonUtil.Upload(picFile.getAbsolutePath());
								// setMainIcon must run before updateImg, because updateImg reads
								// the slot's file field that setMainIcon assigns; in the other
								// order it would dereference a null or older file.
								setMainIcon(mainCode, type);
								updateImg(mainCode, type);
								saveOrUpdate();
							} else {
								ToastUtil.showToast("上传失败");
							}

						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.showToast("上传失败");
						}

					}
				}

			}
		}
	}

	/**
	 * Posts the current picFile as a multipart file together with the image type and the commodity
	 * id; the server reply only produces a toast and changes no slot.
	 */
	private void saveOrUpdate() {
		RequestParams rp = new RequestParams();
		try {
			rp.put("imagefile_commodityimage_datelis", picFile);
			rp.put("type", type);
			rp.put("commodity.commodityid", commodityBean.getCommodityid());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		HttpUtil.post(Constant.Url.saveOrupdate, rp, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if (response.getBoolean("status")) {
						ToastUtil.showToast("上传成功");
					} else {
						ToastUtil.showToast(response.getString("errormsg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Hands the same commodity to MoldbabyOkActivity and finishes this screen, so going back from
	 * there skips it.
	 */
	private void onStartNext() {
		Intent intent = new Intent(this, MoldbabyOkActivity.class);
		intent.putExtra("commodity", commodityBean);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.moldbaby_bt_next:
			onStartNext();
			break;
		case R.id.moldbaby_main_icon1:
			// Main slots set type 0 and detail slots set type 2; onUpload then stores both the
			// slot number and the type for the result callback.
			type = 0;
			onUpload(1, type);
			break;
		case R.id.moldbaby_main_icon2:
			type = 0;
			onUpload(2, type);
			break;
		case R.id.moldbaby_main_icon3:
			type = 0;
			onUpload(3, type);
			break;
		case R.id.moldbaby_main_icon4:
			type = 0;
			onUpload(4, type);
			break;
		case R.id.moldbaby_detail_icon1:
			type = 2;
			onUpload(1, type);
			break;
		case R.id.moldbaby_detail_icon2:
			type = 2;
			onUpload(2, type);
			break;
		case R.id.moldbaby_detail_icon3:
			type = 2;
			onUpload(3, type);
			break;
		case R.id.moldbaby_detail_icon4:
			type = 2;
			onUpload(4, type);
			break;

		case R.id.title_return:
			finish();
			break;
		}
	}
}
