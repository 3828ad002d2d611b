/*
 * Collects one SKU for the commodity passed in the "commodity" extra: a colour, a size, a stock
 * count and one image, then posts them with the commodity's price, VIP price and sort order. The
 * image goes through the same capture, crop and upload sequence as the main-image screen.
 * onUploadImg creates the target file, onActivityResult crops into it, and a successful crop
 * uploads it through CommonUtil.Upload and keeps the returned value in imgUrl. saveOk sends
 * nothing until all three text fields are filled and imgUrl is set, so an image must be cropped
 * successfully first.
 */
package com.mitaro.gbf.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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

public class MoldbabyOkActivity extends Activity implements View.OnClickListener {
	private EditText etColor, etSize, etCount;
	private ImageView ivImag;
	/**
	 * Saved across recreation so the camera result can find the file; imgUrl is not saved.
	 */
	private File picFile;
	private String imgUrl;
	private CommodityBean commodityBean;;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moldbaby_ok);
		initView();
		if (savedInstanceState != null) {
			picFile = (File) savedInstanceState.getSerializable("picFile");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("picFile", picFile);
	}

	private void initView() {
		LinearLayout tilteView = (LinearLayout) findViewById(R.id.title);
		View titleReturn = tilteView.findViewById(R.id.title_return);
		titleReturn.setOnClickListener(this);
		findViewById(R.id.moldbaby_bt_ok).setOnClickListener(this);
		ivImag = (ImageView) findViewById(R.id.moldbaby_suk_icon);
		ivImag.setOnClickListener(this);
		etColor = (EditText) findViewById(R.id.moldbaby_color);
		etSize = (EditText) findViewById(R.id.moldbaby_size);
		etCount = (EditText) findViewById(R.id.moldbaby_count);
		// The launching intent must carry a "commodity" extra; otherwise getExtras() is null and
		// this line throws.
		commodityBean = (CommodityBean) getIntent().getExtras().getSerializable("commodity");
	}
	
	private void onUploadImg() {
		String fileName = System.currentTimeMillis() + ".png";
		picFile = new File(MyApplication.cacheDir, fileName);
		UploadImgUtil.getInstant().getImage(this, picFile, MoldbabyOkActivity.this);
	}
	private void updateImg() {// 根据code更新商品的主图
		ImageLoader.getInstance().displayImage("file://" + picFile.getAbsolutePath(), ivImag,
				ImageLoaderDisplay.getOptions());
	}
	private void saveOk() {
		// getValues returns true when something is missing, so this branch stops with a prompt
		// toast.
		if(getValues()) {
			ToastUtil.showToast("请填写信息");
			return;
		}
		RequestParams rp = new RequestParams();
		rp.put("colorvalue", etColor.getText().toString());
		rp.put("sizevalue", etSize.getText().toString());
		rp.put("stock", etCount.getText().toString());
		rp.put("price", commodityBean.getPrice());
		rp.put("vipprice", commodityBean.getVipprice());
		rp.put("sort", commodityBean.getSort());
		// The SKU is always sent with status true.
		rp.put("status", Boolean.valueOf(true));
		rp.put("commodity.commodityid", commodityBean.getCommodityid());
		try {
			rp.put("imagefile_commodityskuimage_datelis", picFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		HttpUtil.post(Constant.Url.skusaveOrupdate, rp, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if (response.getBoolean("status")) {
						ToastUtil.showToast("上传成功");
						// The screen closes only when the server reports success; an error message
						// leaves it open for another try.
						MoldbabyOkActivity.this.finish();
					} else {
						ToastUtil.showToast(response.getString("errormsg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1: camera, 0: album, 2: crop
		if (requestCode == 1) {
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
					Bitmap photo = extras.getParcelable("data");
					if (photo != null) {
						try {
							FileOutputStream out = new FileOutputStream(picFile);
							boolean isSave = photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
							out.close();
							if (isSave) {
								// imgUrl is set only here, after the JPEG write succeeds, and this
								// is what lets saveOk proceed.
								imgUrl = CommonUtil.Upload(picFile.getAbsolutePath());
								updateImg();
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
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.moldbaby_suk_icon:
			onUploadImg();
			break;
		case R.id.moldbaby_bt_ok:
			saveOk();
			break;
		case R.id.title_return:
			finish();
			break;
		}
	}

	/**
	 * True if the colour, size or count text is empty, or imgUrl is null or empty; for example,
	 * with all fields typed but no cropped image yet, imgUrl is null and the result is true.
	 */
	private boolean getValues() {
		return TextUtils.isEmpty(etColor.getText().toString()) || TextUtils.isEmpty(etSize.getText().toString())
				|| TextUtils.isEmpty(etCount.getText().toString()) || "".equals(imgUrl)
				|| imgUrl == null;
	}
}
