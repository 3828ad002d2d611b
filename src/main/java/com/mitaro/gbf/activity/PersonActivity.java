/*
 * Shows the signed-in user's profile from the shared Constant.bean and lets the user edit sex,
 * nickname, real name and avatar, or open the address and certification screens. Text edits go
 * from a dialog callback into upDate, which posts one field to the server and, on success,
 * replaces Constant.bean, saves the returned JSON under "bean" and refreshes the views through
 * setData. The avatar goes through a chain of activity results: request 0 (gallery) or 1 (camera)
 * leads to cropImage, whose result (request 2) is written into picFile and uploaded. picFile links
 * these steps, so it is kept across recreation in the instance bundle.
 */
package com.mitaro.gbf.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitaro.gbf.MyApplication;
import com.mitaro.gbf.R;
import com.mitaro.gbf.bean.UserBean;
import com.mitaro.gbf.callback.DialogCallback;
import com.mitaro.gbf.dialog.UpDateNameDialog;
import com.mitaro.gbf.dialog.UpDateSexDialog;
import com.mitaro.gbf.tools.CommonUtil;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.HttpUtil;
import com.mitaro.gbf.tools.ImageLoaderDisplay;
import com.mitaro.gbf.tools.PreferenceUtils;
import com.mitaro.gbf.tools.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.http.Header;
import org.json.JSONObject;

public class PersonActivity extends Activity implements View.OnClickListener{
	private TextView mName;
	private TextView mUerName;
	private TextView mLocation;
	private TextView mRenZheng;
	private TextView mSex;
	private TextView mPhone;
	private ImageView mHeadView;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_person);
		initView();
		initData();
		setData();
		if (arg0 != null) {
			picFile = (File) arg0.getSerializable("picFile");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the pending image file so onCreate can put it back after recreation.
		outState.putSerializable("picFile", picFile);
	}
	private void initView(){
		mName=(TextView)findViewById(R.id.person_name);
		mUerName=(TextView) findViewById(R.id.person_user_name);
		mLocation=(TextView) findViewById(R.id.person_location);
		mRenZheng=(TextView) findViewById(R.id.person_renzheng);
		mSex=(TextView) findViewById(R.id.person_sex);
		mPhone=(TextView) findViewById(R.id.person_phone);
		mHeadView=(ImageView) findViewById(R.id.person_imageview);
	}
	private void initData(){
		findViewById(R.id.person_adress).setOnClickListener(this);
		findViewById(R.id.person_return).setOnClickListener(this);
		findViewById(R.id.person_sex_layout).setOnClickListener(this);
		findViewById(R.id.person_nickname).setOnClickListener(this);
		findViewById(R.id.person_trueName).setOnClickListener(this);
		mHeadView.setOnClickListener(this);
		mRenZheng.setOnClickListener(this);
		mPhone.setOnClickListener(this);
	}
	/**
	 * Requires Constant.bean to be non-null. It runs again after every successful upDate, so the
	 * labels and avatar always match the bean the server returned last.
	 */
	private void setData(){
		UserBean userBean=Constant.bean;
		mName.setText(userBean.getTruename());
		mUerName.setText(userBean.getNickname());
		mSex.setText(userBean.getSex());
		mPhone.setText(userBean.getPhone());
		ImageLoader.getInstance().displayImage(userBean.getAvatar(), mHeadView, ImageLoaderDisplay.getOptions(200));
	}
	
	private void onClickAddress(){
		Intent intent=new Intent(this, AddressActivity.class);
		intent.putExtra("isType", false);
		startActivity(intent);
	}
	private void updateSex(){
		UpDateSexDialog.show(this, new DialogCallback() {
			@Override
			public void setData(UserBean bean) {
				upDate("sex", bean.getSex());
			}
		});
	}
	private void updateNickName(){
		UpDateNameDialog.show(this, new DialogCallback() {
			@Override
			public void setData(UserBean bean) {
				upDate("nickname", bean.getNickname());
			}
		}, 2);
	}
	private void updateTrueName(){
		UpDateNameDialog.show(this, new DialogCallback() {
			@Override
			public void setData(UserBean bean) {
				upDate("truename", bean.getTruename());
			}
		}, 1);
	}
	/**
	 * Sends the user id plus the single field named by param. On status true the server's "result"
	 * JSON becomes the new Constant.bean and is also stored as a string so it survives a restart;
	 * otherwise the server's "errormsg" is shown. Any JSON error, such as a missing key or an
	 * unparsable result, is only printed, and the old bean and views stay as they were.
	 */
	private void upDate(String param,String values){
		RequestParams params=new RequestParams();
		params.put("userid", Constant.bean.getUserid());
		params.put(param, values);
		HttpUtil.post(Constant.Url.updateUser, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try{
					if (response.getBoolean("status")) {
						Constant.bean=JSON.parseObject(response.getString("result"), UserBean.class);
						PreferenceUtils.setPrefString(PersonActivity.this, "bean",response.getString("result"));
						ToastUtil.showToast("修改成功");
						setData();
					}else {
						ToastUtil.showToast(response.getString("errormsg"));
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.person_return:
			finish();
			break;
		case R.id.person_imageview:
			updateHead();
			break;
		case R.id.person_sex_layout:
			updateSex();
			break;
		case R.id.person_nickname:
			updateNickName();
			break;
		case R.id.person_trueName:
			updateTrueName();
			break;
		case R.id.person_renzheng:
			startActivity(new Intent(this, CertificationActivity.class));
			break;
		case R.id.person_adress:
			onClickAddress();
			break;
		default:
			break;
		}
	}
	private void updateHead(){
		// Each attempt gets its own file in MyApplication.cacheDir, named by the current time in
		// milliseconds. It is set before either source is chosen because the camera needs it as a
		// target and the crop result is written back into it whichever source was picked.
		String fileName=System.currentTimeMillis()+".png";
		picFile = new File(MyApplication.cacheDir, fileName);
		final CharSequence[] items = { "相册", "拍照" };
		AlertDialog dlg = new AlertDialog.Builder(this).setTitle("选择图片")
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// 这里item是根据选择的方式,
						// 在items数组里面定义了两种方式, 拍照的下标为1所以就调用拍照方法
						if (item == 1) {
							// The camera writes the full picture straight into picFile through
							// EXTRA_OUTPUT, so for request 1 onActivityResult finds the image by
							// the file alone, not by the result intent.
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							Uri u = Uri.fromFile(picFile);
							intent.putExtra("orientation", 0);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
							startActivityForResult(intent, 1);
						} else {
							// A gallery pick comes back as a Uri in the result intent, and picFile
							// stays empty until the cropped bitmap is saved into it.
							Intent getImage = new Intent(
									Intent.ACTION_GET_CONTENT);
							getImage.addCategory(Intent.CATEGORY_OPENABLE);
							getImage.setType("image/*");
							startActivityForResult(getImage, 0);
						}
					}
				}).create();
		dlg.show();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen"); 
		MobclickAgent.onResume(this);
		// Runs on every resume, so the certification label shows whatever Constant.bean holds when
		// the screen comes back to the front, for example after CertificationActivity.
		if (Constant.bean.getVerification()) {
			mRenZheng.setText("已认证");
		}else {
			mRenZheng.setText("未认证");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
	/**
	 * 临时的拍照照片文件
	 */
	private File picFile ;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Becomes true only once the cropped bitmap has been written; the upload below requires
		// it, so a failed or cancelled crop never uploads.
		boolean iSavePic = false;
		if (requestCode == 1) {// 这里用户点击了拍照道理用户拍完照后点击的是确认还是取消都会回调这个方法
			// resultCode is not checked for the camera; whether picFile exists is the only test
			// before cropping.
			if (picFile != null && picFile.exists()) {
				cropImage(Uri.fromFile(picFile));
			}
		} else if (requestCode == 0) {// 用户从相册中选择完图片后会调用这个方法
			if (data != null) {
				cropImage(data.getData());
			}
		} else if (requestCode == 2) {// 裁剪图片后点击确定后调用这个方法，在这里进行图片的上传
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");
					if (null != photo) {
						try {
							// The crop screen returns the bitmap in the "data" extra because
							// cropImage asked for return-data. It is written over picFile as JPEG
							// at quality 100.
							FileOutputStream out = new FileOutputStream(picFile);
							iSavePic = photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
							out.close();
							if (iSavePic) {
								CommonUtil.ToastLong(PersonActivity.this, "保存成功");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		// The upload needs all three: the crop request, a confirmed result and a successful save.
		// The file is passed to CommonUtil.Upload by its path and sent as "avatar".
		if (requestCode == 2 && resultCode == RESULT_OK && iSavePic) {
			File file = picFile;
			try {
				RequestParams params=new RequestParams();
				params.put("userid", Constant.bean.getUserid());
				params.put("avatar", CommonUtil.Upload(file.getAbsolutePath()));
				HttpUtil.post(Constant.IP+"UserController/ChangeInFo", params, new JsonHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// The "result" field replaces Constant.bean and is persisted, the
							// avatar view is reloaded from the new bean's URL, and message 101 is
							// sent to the application's handler.
							Constant.bean=JSON.parseObject(response.getString("result"), UserBean.class);
							PreferenceUtils.setPrefString(PersonActivity.this, "bean",response.getString("result"));
							ImageLoader.getInstance().displayImage(Constant.bean.getAvatar(), mHeadView, ImageLoaderDisplay.getOptions(200));
							MyApplication.getInstance().getMyGBFHandler().sendEmptyMessage(101);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	public void cropImage(Uri uri) {
		// Asks for a square crop (aspect 1:1) scaled to 180 by 180 pixels and returned inline as a
		// bitmap. The result arrives as request 2.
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
		startActivityForResult(intent, 2);
	}
}
