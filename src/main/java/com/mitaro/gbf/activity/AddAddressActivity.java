/*
 * Collects a new delivery address from five text fields and checks it with ValidateUtil. It then
 * posts the address to the save-address endpoint for the logged-in user, showing a loading overlay
 * while the request runs. A successful save shows a toast, sends 101 to whatever address handler
 * MyApplication holds so an open AddressActivity reloads, and closes this screen. A rejected save
 * shows the server's errormsg and keeps the form filled in for another try.
 */
package com.mitaro.gbf.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mitaro.gbf.MyApplication;
import com.mitaro.gbf.R;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.HttpUtil;
import com.mitaro.gbf.tools.ToastUtil;
import com.mitaro.gbf.tools.ValidateUtil;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 新增收货地址。保存成功后通知地址列表（MyApplication 的 address handler，101）刷新。
 */
public class AddAddressActivity extends Activity {

	/**
	 * The form fields are read once per save, and their text is sent as typed, without trimming.
	 */
	private EditText address_name, address_phone, et_province, et_city, address_location;
	private LinearLayout mLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addaddress);
		address_name = (EditText) findViewById(R.id.address_name);
		address_phone = (EditText) findViewById(R.id.address_phone);
		et_province = (EditText) findViewById(R.id.et_province);
		et_city = (EditText) findViewById(R.id.et_city);
		address_location = (EditText) findViewById(R.id.address_location);
		mLoading = (LinearLayout) findViewById(R.id.loading);
		findViewById(R.id.address_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSave();
			}
		});
	}

	private void onSave() {
		String name = address_name.getText().toString();
		String phone = address_phone.getText().toString();
		String province = et_province.getText().toString();
		String city = et_city.getText().toString();
		String location = address_location.getText().toString();
		StringBuffer sb = new StringBuffer();
		// When validation fails, isAdderss writes the reason into sb, which is shown as a toast,
		// and nothing is sent.
		if (!ValidateUtil.isAdderss(name, phone, location, sb, province, city)) {
			ToastUtil.showToast(sb.toString());
			return;
		}
		RequestParams params = new RequestParams();
		// Requires Constant.bean to hold a logged-in user; the user id goes under the
		// Constant.userId key, the other fields under fixed names.
		params.put(Constant.userId, Constant.bean.getUserid());
		params.put("recipientsname", name);
		params.put("recipientsphone", phone);
		params.put("province", province);
		params.put("city", city);
		params.put("addressname", location);
		// The success and failure callbacks both hide the overlay again, before anything else they
		// do.
		mLoading.setVisibility(View.VISIBLE);
		HttpUtil.post(Constant.Url.saveAddressUrl, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				mLoading.setVisibility(View.GONE);
				try {
					if (response.getBoolean("status")) {
						ToastUtil.showToast("保存成功");
						// The handler is null when no address list has registered one; the save
						// still succeeds, but nothing is refreshed.
						Handler handler = MyApplication.getInstance().getAddressHandler();
						if (handler != null) {
							handler.sendEmptyMessage(101);
						}
						finish();
					} else {
						ToastUtil.showToast(response.getString("errormsg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				mLoading.setVisibility(View.GONE);
			}
		});
	}

	public void onClickBack(View view) {
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
}
