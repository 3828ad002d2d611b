/*
 * Registers a new account by phone number in two steps. onClickGetNumber asks the server to send a
 * verification message, keeps the returned code in the field code, and starts a 60-second
 * countdown on mTimer. onClickNext then checks the form locally, including that the typed code
 * equals the stored one, and posts the registration. On success the returned user becomes
 * Constant.bean, is saved under "bean", and the screen closes.
 */
package com.mitaro.gbf.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mitaro.gbf.R;
import com.mitaro.gbf.bean.UserBean;
import com.mitaro.gbf.tools.CommonUtil;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.HttpUtil;
import com.mitaro.gbf.tools.PreferenceUtils;
import com.mitaro.gbf.tools.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONObject;

@SuppressLint("ShowToast")
public class RigisterActivity extends Activity{

	private EditText register_phone;
	private EditText register_code;
	private EditText register_password;
	private EditText register_password2;
	private EditText register_introducercode;
	
	private TimeCount timeCount;
	
	private TextView mTimer;
	//验证码
	private String code=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
		initData();
		initEvent();
	}

	private void initEvent() {
	}

	private void initView() {
		register_phone=(EditText)findViewById(R.id.register_phone);
		register_code=(EditText)findViewById(R.id.register_code);
		register_password=(EditText)findViewById(R.id.register_password);
		register_password2=(EditText)findViewById(R.id.register_password2);
		register_introducercode=(EditText)findViewById(R.id.register_introducercode);
		mTimer = (TextView)findViewById(R.id.register_timer);
	}

	private void initData() {
		// 60000 ms in total with a tick every 1000 ms, so the label counts down about once a
		// second for one minute.
		timeCount = new TimeCount(60000, 1000);
	}

	public void onClickBack(View view) {
		finish();
	}

	/**
	 * 注册
	 */
	public void onClickNext(View view) {
		// The checks run in this order and stop at the first failure. The code check needs an
		// earlier successful onClickGetNumber, because code stays null until then. The request is
		// posted only when every check passes.
		if (TextUtils.isEmpty(register_phone.getText())) {
			CommonUtil.ToastLong(getApplicationContext(), "手机号没填哦！");
		}else if (!CommonUtil.isMobileNO(register_phone.getText().toString())) {
			CommonUtil.ToastLong(getApplicationContext(), "手机号码格式不正确");
		}else if (TextUtils.isEmpty(code)) {
			CommonUtil.ToastLong(getApplicationContext(), "验证码获取失败，请重新获取");
		}else if (TextUtils.isEmpty(register_code.getText())) {
			CommonUtil.ToastLong(getApplicationContext(), "验证码没填哦！");
		}else if (!register_code.getText().toString().equals(code)) {
			CommonUtil.ToastLong(getApplicationContext(), "验证码输入不正确");
		} else if(TextUtils.isEmpty(register_password.getText().toString())){
			CommonUtil.ToastLong(getApplicationContext(), "密码没填哦！");
		} else if(!CommonUtil.isOKpwd(register_password.getText().toString())){

		}else if (!register_password.getText().toString().equals(register_password2.getText().toString())) {
			ToastUtil.showToast("两次密码输入不一致，请重新输入！");
		}else {
			RequestParams params=new RequestParams();
			params.put("phone", register_phone.getText().toString());
			params.put("password", register_password.getText().toString());
			params.put("code", register_code.getText().toString());
			params.put("introducercode",register_introducercode.getText().toString()+"");
			HttpUtil.post(Constant.IP+"UserController/Register", params, new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						// On status true the user is stored and the screen finishes before the
						// toast. On false the server's "errormsg" is shown and the form stays open
						// for another try.
						if (response.getBoolean("status")) {
							Constant.bean=JSON.parseObject(response.getString("result"), UserBean.class);
							PreferenceUtils.setPrefString(RigisterActivity.this.getApplicationContext(), "bean",response.getString("result"));
							RigisterActivity.this.finish();
							ToastUtil.showToast("注册成功");
						}else {
							CommonUtil.ToastShort(getApplicationContext(), response.getString("errormsg"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	/**
	 * 获取验证码
	 * @param view
	 */
	public void onClickGetNumber(View view) {
		if (TextUtils.isEmpty(register_phone.getText())) {
			CommonUtil.ToastLong(getApplicationContext(), "手机号没填哦！");
		}else{
			// The phone is URL-encoded into the query string. Here it is only checked for
			// emptiness; its format is checked in onClickNext.
			HttpUtil.get(Constant.IP+"ToolsController/sendMessage?phone="+Uri.encode(register_phone.getText().toString()), new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						if (response.getBoolean("status")) {
							// Each successful fetch replaces the stored code, so only the latest
							// one passes the comparison in onClickNext.
							code=response.getString("result");
							CommonUtil.ToastShort(getApplicationContext(), "获取成功");
							// mTimer is unclickable while counting, so a fetch during a running
							// countdown keeps that countdown instead of restarting it.
							if (mTimer.isClickable()) {
								timeCount.start();
							}
						}else {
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
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen"); 
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops later onTick and onFinish calls that would otherwise touch mTimer after
		// the screen is gone.
		timeCount.cancel();
	}

	/**
	 * Drives the resend label. Each tick disables mTimer and shows the whole seconds left, so
	 * 42500 ms shows "42秒". onFinish enables it again with the resend text.
	 */
	class TimeCount extends CountDownTimer{

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			mTimer.setText("重新发送");
			mTimer.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mTimer.setClickable(false);
			mTimer.setText(millisUntilFinished/1000+"秒");
		}
		
	}
}
