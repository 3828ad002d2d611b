/*
 * Collects a name, ID number, payout account and bank, plus three ID photos, checks them, and
 * posts them in one multipart request. A photo button sets its flag and calls getImage, which
 * makes a fresh cache file and sends the user to the camera or the gallery. onActivityResult
 * passes either result to the cropper and, once a file exists at picFile, binds it to the slot the
 * flag names. onSubMit sends only when isContinue reports nothing missing. On a true status it
 * replaces Constant.bean and its saved preference copy with the returned user.
 */
package com.mitaro.gbf.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mitaro.gbf.MyApplication;
import com.mitaro.gbf.R;
import com.mitaro.gbf.bean.UserBean;
import com.mitaro.gbf.tools.CommonUtil;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.HttpUtil;
import com.mitaro.gbf.tools.PreferenceUtils;
import com.mitaro.gbf.tools.ToastUtil;
import com.mitaro.gbf.tools.ValidateUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.http.Header;

/**
 * Identity verification form: name, ID number, payout account and three ID photos, posted together
 * in one request. Tapping a photo button leaves exactly one of flag1, flag2 and flag3 true. That
 * flag picks which of mNumberFile1..3 and which button the next image goes to.
 */
public class CertificationActivity extends Activity implements
		View.OnClickListener {
	private EditText mName, mNumber,et_bank_cardnum;
	private Button mBtNumber1, mBtNumber2, mBtNumber3;
	private boolean flag1, flag2, flag3;
	private File picFile, mNumberFile1, mNumberFile2, mNumberFile3;
	private EditText et_bank_name;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certification);
		initView();
		if (savedInstanceState != null) {
			// picFile and the flags are restored so that an image arriving after the activity is
			// recreated, while the camera, gallery or cropper is open, still goes to the file and
			// slot chosen before.
			picFile = (File) savedInstanceState.getSerializable("picFile");
			flag1 = savedInstanceState.getBoolean("flag1");
			flag2 = savedInstanceState.getBoolean("flag2");
			flag3 = savedInstanceState.getBoolean("flag3");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("picFile", picFile);
		outState.putBoolean("flag1", flag1);
		outState.putBoolean("flag2", flag2);
		outState.putBoolean("flag3", flag3);
	}

	private void initView() {
		mName = (EditText) findViewById(R.id.certification_name);
		et_bank_cardnum = (EditText) findViewById(R.id.et_bank_cardnum);
		mNumber = (EditText) findViewById(R.id.certification_number);
		mBtNumber1 = (Button) findViewById(R.id.certification_number1);
		mBtNumber2 = (Button) findViewById(R.id.certification_number2);
		mBtNumber3 = (Button) findViewById(R.id.certification_number3);
		et_bank_name = (EditText) findViewById(R.id.et_bank_name);
		
		mBtNumber1.setOnClickListener(this);
		mBtNumber2.setOnClickListener(this);
		mBtNumber3.setOnClickListener(this);
		findViewById(R.id.certification_return).setOnClickListener(this);
		findViewById(R.id.certification_submit).setOnClickListener(this);
	}

	private void onSubMit() {
		// isContinue returns true when a check fails, after it has already shown the toast, so
		// nothing is sent; false means every field and photo is present.
		if (isContinue()) {
			// 取消继续
		} else {
			dialog = new ProgressDialog(CertificationActivity.this);
			dialog.setTitle("提示");
			dialog.setMessage("正在上传中");
			dialog.show();
			// Text fields go in exactly as typed, untrimmed; the userid comes from the logged-in
			// Constant.bean.
			RequestParams params = new RequestParams();
			params.put("userid", Constant.bean.getUserid());
			params.put("truename", mName.getText().toString());
			params.put("identitycard", mNumber.getText().toString());
			params.put("payAccount", et_bank_cardnum.getText().toString());
			params.put("payBank", et_bank_name.getText().toString());
			
			// RequestParams.put with a File throws FileNotFoundException for a missing file, and
			// isContinue has just checked that each exists; if one is thrown, the remaining photos
			// are skipped, the error is only logged and the request is still sent.
			try {
				params.put("idphoto", mNumberFile1);
				params.put("idphotoopposite",mNumberFile2);
				params.put("personandidphoto",mNumberFile3);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			HttpUtil.post(Constant.Url.authentication, params,new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int arg0, Header[] arg1,byte[] arg2) {
							// The dialog is closed before parsing, so it is gone even if the body
							// turns out not to be JSON.
							dialog.dismiss();
							String result = new String(arg2);
							JSONObject obj = JSON.parseObject(result);
							// A true status carries the updated user in "result": it becomes the
							// in-memory Constant.bean and is also stored in preferences under
							// "bean".
							if (obj.getBoolean("status")) {
								Constant.bean = JSON.parseObject(obj.getString("result"), 
										UserBean.class);
								PreferenceUtils.setPrefString(CertificationActivity.this,"bean", obj.getString("result"));
								ToastUtil.showToast("提交成功");
							}else {
								ToastUtil.showToast(obj.getString("errormsg"));
							}
							// The screen closes on both outcomes, so after a rejected submission
							// the form must be reopened and filled in again.
							finish();
						}
						@Override
						public void onFailure(int arg0, Header[] arg1,byte[] arg2, Throwable arg3) {
							// The whole failure path, dismiss included, sits in one try, so an
							// empty or non-JSON error body is logged instead of thrown; in that
							// case no toast appears.
							try {
								dialog.dismiss();
								String result = new String(arg2);
								JSONObject parseObject = JSON.parseObject(result);
								ToastUtil.showToast(parseObject.getString("errormsg"));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
					});
		}

	}

	private boolean isContinue() {
		// Checks run in order and stop at the first failure, so only one toast shows at a time:
		// name, ID number present, ID number format, account, then photos one, two and three. Each
		// photo must be set and still exist on disk; the bank name field is not checked.
		boolean flag = true;
		if (ValidateUtil.isEmpty(mName.getText().toString())) {
			ToastUtil.showToast("姓名不能为空");
		} else if (ValidateUtil.isEmpty(mNumber.getText().toString())) {
			ToastUtil.showToast("身份证号不能为空");
		} else if (!CommonUtil.isIDCard(mNumber.getText().toString())) {
			ToastUtil.showToast("身份证号码不合法");
		} else if (TextUtils.isEmpty(et_bank_cardnum.getText().toString())) {
			ToastUtil.showToast("请填入银行卡号或支付宝账号");
		} else if (mNumberFile1 == null|| !mNumberFile1.exists()) {
			ToastUtil.showToast("请上传个人信息所在面");
		} else if (mNumberFile2 == null || !mNumberFile2.exists()) {
			ToastUtil.showToast("请上传国徽图案面");
		} else if (mNumberFile3 == null || !mNumberFile3.exists()) {
			ToastUtil.showToast("请上传人与身份证合影");
		}else {
			flag = false;
		}
		return flag;
	}

	private void getImage() { // 选择图片来源
		// The millisecond timestamp gives each pick its own file, so choosing a new photo for one
		// slot leaves the files already bound to other slots untouched.
		String picName = System.currentTimeMillis() + ".png";
		picFile = new File(MyApplication.cacheDir, picName);
		final CharSequence[] items = { "相册", "拍照" };
		AlertDialog dlg = new AlertDialog.Builder(CertificationActivity.this)
				.setTitle("选择图片").setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// Item 1 is the camera and item 0 the gallery; the request codes mirror
						// this (1 camera, 0 gallery), and 2 is used for the cropper.
						if (item == 1) {
							// 如果选择第二项，是照相
							Intent imageCaptureIntent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// The camera writes the full photo into picFile through EXTRA_OUTPUT,
							// which is why the requestCode 1 branch checks that file and not the
							// returned Intent.
							Uri uri = Uri.fromFile(picFile);
							imageCaptureIntent.putExtra("orientation", 0);
							imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
									uri);
							startActivityForResult(imageCaptureIntent, 1);
						} else {
							// 如果选择第一项，是相册
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
							// CATEGORY_OPENABLE limits the picker to content that can be opened as
							// a stream.
							intent.addCategory(Intent.CATEGORY_OPENABLE);
							intent.setType("image/*");
							startActivityForResult(intent, 0);
						}
					}
				}).create();
		dlg.show();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) { // 回调图片
		// 拍照的返回
		super.onActivityResult(requestCode, resultCode, data);
		// Success is judged by outputs, not by resultCode: the camera branch needs picFile to
		// exist, and the gallery and crop branches need a non-null Intent.
		if (requestCode == 1) {
			if (picFile == null || !picFile.exists()) {
				return;
			} // 如果拍摄的时候没有存储权限或者存储失败，有可能文件为空
			cropImage(Uri.fromFile(picFile));
		}
		// 相册的返回
		else if (requestCode == 0) {
			if (data != null) {
				cropImage(data.getData());
			}
		}
		// 裁剪后的返回
		else if (requestCode == 2) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					// Because return-data is set, the cropper hands back a small Bitmap (180 by
					// 120) in the "data" extra. It is written over picFile as JPEG at quality 100,
					// and the button is relabelled only if compress reports success.
					Bitmap photo = bundle.getParcelable("data");
					if(photo != null){
						try {
							FileOutputStream out = new FileOutputStream(picFile);
							boolean sign = photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
							out.close();
							if (sign) {
								if (flag1) {
									mBtNumber1.setText("上传完成");
								} else if (flag2) {
									mBtNumber2.setText("上传完成");
								} else if (flag3) {
									mBtNumber3.setText("上传完成");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		// This runs after every request code. After a camera return, picFile already holds the
		// uncropped photo and is bound at once. After a gallery pick, nothing is bound until the
		// crop result writes the file.
		if (picFile != null && picFile.exists()) { 
			try {
				// The slot gets the same File object as picFile, so a later crop written over
				// picFile also changes what the slot points at.
				if (flag1) {
					mNumberFile1 = picFile;
				} else if (flag2) {
					mNumberFile2 = picFile;
				} else if (flag3) {
					mNumberFile3 = picFile;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void cropImage(Uri uri) { // 截取图片
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// An aspect of 3:2 matches the 180 by 120 output, so the selection box and the result have
		// the same shape.
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 2);
		intent.putExtra("outputX", 180);
		intent.putExtra("outputY", 120);
		intent.putExtra("outputFormat", "png");
		intent.putExtra("noFaceDetection", true);
		// With return-data, the cropper puts the bitmap in the result Intent instead of a file,
		// and the requestCode 2 branch reads it from there.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 2);
	}

	@Override
	public void onClick(View v) {
		// Each photo button sets only its own flag and clears the other two before getImage, so
		// the coming image goes to exactly one slot.
		switch (v.getId()) {
		case R.id.certification_return: // 返回
			finish();
			break;
		case R.id.certification_number1: // 点击进行上传个人信息正面照片
			flag1 = true;
			flag2 = false;
			flag3 = false;
			getImage();
			break;
		case R.id.certification_number2: // 点击进行上传个人信息反面
			flag1 = false;
			flag2 = true;
			flag3 = false;
			getImage();
			break;
		case R.id.certification_number3: // 点击进行上传人与身份证合影
			flag1 = false;
			flag2 = false;
			flag3 = true;
			getImage();
			break;
		case R.id.certification_submit: // 点击确认按钮
			onSubMit();
			break;
		default:
			break;
		}
	}

}
