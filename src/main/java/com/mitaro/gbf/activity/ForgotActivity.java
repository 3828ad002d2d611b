/*
 * Drives a password reset or change screen. The user enters a phone number, requests a
 * verification code, then submits a new password typed twice. Tapping the timer text sends the
 * phone number to the reset-message endpoint. A successful reply stores the returned code and
 * starts a 60-second countdown that disables the timer text. Tapping next runs onEmpty, which
 * checks the fields and compares the typed code with the stored one, and only then posts phone,
 * password and code to the lost-password endpoint. The screen closes when that endpoint replies
 * with success.
 */
package com.mitaro.gbf.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mitaro.gbf.R;
import com.mitaro.gbf.tools.CommonUtil;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.HttpUtil;
import com.mitaro.gbf.tools.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONObject;

public class ForgotActivity extends Activity implements View.OnClickListener {

	private EditText mForgePhone;
	private EditText mForgeCode;
	private EditText mForgePw;
	private EditText mForgePw2;
	private TextView mTimer;
	/**
	 * Read from the launching intent; the value "101" switches the title and the success toast to
	 * the change-password wording.
	 */
	private String type;
	/**
	 * Holds the code returned by a successful send request. It stays null until then, and onEmpty
	 * treats that as a failed code fetch.
	 */
	private String code;
	private TimeCount timeCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget);
		initView();
		setView();
	}
	private void initView(){
		// The launching intent must carry extras with a "type" string, or this line throws before
		// any view is bound.
		type = getIntent().getExtras().getString("type");
		if(type.equals("101")){
			((TextView)this.findViewById(R.id.forget_title)).setText("修改密码");
		}
		mForgePhone = (EditText)this.findViewById(R.id.forget_phone);
		mForgeCode = (EditText)this.findViewById(R.id.forget_code);
		mForgePw = (EditText)this.findViewById(R.id.forget_password);
		mForgePw2 = (EditText)this.findViewById(R.id.forget_password2);
		mTimer = (TextView)this.findViewById(R.id.forget_timer);
	}
	private void setView(){
		this.findViewById(R.id.imageView1).setOnClickListener(this);
		this.findViewById(R.id.forget_next).setOnClickListener(this);
		mTimer.setOnClickListener(this);
		// Created once and reused: 60000 ms total, one tick per 1000 ms.
		timeCount = new TimeCount(60000, 1000);

	}
	private void getCode(){
		if (TextUtils.isEmpty(mForgePhone.getText())) {
			CommonUtil.ToastLong(getApplicationContext(), "手机号没填哦！");
		} else if (CommonUtil.isMobileNO(mForgePhone.getText().toString()) == false) {
			CommonUtil.ToastLong(getApplicationContext(), "手机号码格式不正确");
		}else {
			// The phone number is appended to the query string of a GET request, not sent as a
			// form parameter.
			HttpUtil.get(Constant.IP+"ToolsController/sendResetMessage?phone="+mForgePhone.getText().toString(), new  JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						if (response.getBoolean("status")) {
							CommonUtil.ToastShort(getApplicationContext(), "获取成功");
							code = response.getString("result");
							// The timer text is only clickable when no countdown is running, so
							// the countdown starts only from that idle state.
							if(mTimer.isClickable()){
								timeCount.start();
							}
						}else{
							CommonUtil.ToastShort(getApplicationContext(), response.getString("errormsg"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
				}
			});
		}
	}
	private void onNext(){
		// onEmpty returns true only when every check passes. Otherwise it has already shown the
		// toast for the first failing check.
		if(onEmpty()){
			RequestParams params = new RequestParams();
			params.put("phone", mForgePhone.getText().toString());
			params.put("password", mForgePw.getText().toString());
			params.put("code", mForgeCode.getText().toString());
			HttpUtil.post(Constant.IP+"UserController/LostPassword", params, new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						if(response.getBoolean("status")){
							if (type.equals("101")) {
								CommonUtil.ToastShort(getApplicationContext(), "修改成功");
							}else{
								CommonUtil.ToastShort(getApplicationContext(), "找回成功");
							}
							
							// The screen closes only on a true status. A false status shows the
							// server's errormsg and keeps the form for another try.
							finish();
						}else{
							CommonUtil.ToastShort(getApplicationContext(), response.getString("errormsg"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			});
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imageView1:
			finish();
			break;
		case R.id.forget_timer:
			getCode();

			break;
		case R.id.forget_next:
			onNext();
			break;
		}
	}
	/**
	 * Checks run in a fixed order and stop at the first failure: phone present, phone format, code
	 * received, code typed, code matches, password present, isOKpwd, and both passwords equal.
	 */
	private boolean onEmpty(){
		if (TextUtils.isEmpty(mForgePhone.getText())) {
			CommonUtil.ToastLong(getApplicationContext(), "手机号没填哦！");
		} else if (CommonUtil.isMobileNO(mForgePhone.getText().toString()) == false) {
			CommonUtil.ToastLong(getApplicationContext(), "手机号码格式不正确");
		} else if (TextUtils.isEmpty(code)) {
			CommonUtil.ToastLong(getApplicationContext(), "验证码获取失败，请重新获取");
		} else if (TextUtils.isEmpty(mForgeCode.getText())) {
			CommonUtil.ToastLong(getApplicationContext(), "验证码没填哦！");
		} else if (!mForgeCode.getText().toString().equals(code)) {
			CommonUtil.ToastLong(getApplicationContext(), "验证码输入不正确");
		} else if (TextUtils.isEmpty(mForgePw.getText())) {
			CommonUtil.ToastLong(getApplicationContext(), "密码没填哦！");
		} else if (!CommonUtil.isOKpwd(mForgePw.getText().toString())) {

		} else if (!mForgePw.getText().toString()
				.equals(mForgePw2.getText().toString())) {
			ToastUtil.showToast("两次密码输入不一致，请重新输入！");
		} else {
			return true;
		}
		return false;
	}
	class TimeCount extends CountDownTimer{
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}
		@Override
		public void onFinish() {// 计时完毕时触发
			mTimer.setText("重新发送");
			// Re-enables the timer text so another code can be requested after the 60 seconds run
			// out.
			mTimer.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Keeping the text unclickable on every tick blocks getCode clicks while the countdown
			// runs.
			mTimer.setClickable(false);
			// Integer division shows whole seconds; for example, 42700 ms left gives 42 and
			// displays "42秒".
			mTimer.setText(millisUntilFinished / 1000 + "秒");
		}

	}
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops pending ticks from updating mTimer after the activity is gone.
		timeCount.cancel();
	}
}
