/*
 * Logs a user in with a phone or member number and a password, posting them to the login endpoint
 * after ValidateUtil has checked them. On success, the returned user JSON is parsed into the
 * global Constant.bean and also stored raw in preferences under "bean", then the screen closes.
 * Every exit goes through the overridden finish, so the slide-down transition also plays when
 * onResume finds a user already logged in.
 */
package com.mitaro.gbf.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mitaro.gbf.R;
import com.mitaro.gbf.bean.UserBean;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.HttpUtil;
import com.mitaro.gbf.tools.PreferenceUtils;
import com.mitaro.gbf.tools.ToastUtil;
import com.mitaro.gbf.tools.ValidateUtil;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 登录：手机号（或会员号）和密码，成功后保存用户并关闭
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	private EditText login_phone;
	private EditText login_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		login_phone = (EditText) findViewById(R.id.login_phone);
		login_password = (EditText) findViewById(R.id.login_password);
		findViewById(R.id.imageView1).setOnClickListener(this);
		findViewById(R.id.setting_submit).setOnClickListener(this);
		findViewById(R.id.forgot_password).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The close icon, the submit button and the forgot-password link share this one listener,
		// told apart by view id.
		switch (v.getId()) {
		case R.id.imageView1:
			finish();
			break;
		case R.id.setting_submit:
			onLogin();
			break;
		case R.id.forgot_password:
			Intent intent = new Intent(this, ForgotActivity.class);
			intent.putExtra("type", "100");
			startActivity(intent);
			break;
		}
	}

	/**
	 * 注册
	 */
	public void onClickRegister(View view) {
		startActivity(new Intent(this, RigisterActivity.class));
	}

	private void onLogin() {
		String phone = login_phone.getText().toString();
		String password = login_password.getText().toString();
		StringBuffer sb = new StringBuffer();
		// When the check fails, onLogin fills sb with the reason, which is shown, and nothing is
		// posted.
		if (!ValidateUtil.onLogin(phone, password, sb)) {
			ToastUtil.showToast(sb.toString());
			return;
		}
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("password", password);
		HttpUtil.post(Constant.Url.loginUrl, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if (response.getBoolean("status")) {
						// Both copies come from the same result string, so the global user and the
						// stored one match.
						Constant.bean = JSON.parseObject(response.getString("result"), UserBean.class);
						PreferenceUtils.setPrefString(getApplicationContext(), "bean", response.getString("result"));
						ToastUtil.showToast("登录成功");
						finish();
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
	public void finish() {
		super.finish();
		// 0 means no enter animation for the screen revealed underneath; only the exit animation
		// is set.
		overridePendingTransition(0, R.anim.push_down_in);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
		// 注册成功回来时已登录，直接关闭
		if (Constant.bean != null && Constant.bean.getUserid() != null) {
			finish();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
}
