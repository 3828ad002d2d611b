/*
 * Settings screen whose rows open the profile, password, help and product-publishing screens, show
 * the app version and log the user out. Back, publish and logout go through the onClick switch.
 * The other rows use public methods that take a View, the signature a layout onClick attribute
 * needs. Logout clears the user, the saved login and the cart state, notifies the app's main
 * handler, then returns to MainActivity.
 */
package com.mitaro.gbf.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.mitaro.gbf.MyApplication;
import com.mitaro.gbf.R;
import com.mitaro.gbf.bean.UserBean;
import com.mitaro.gbf.fragment.ShoppingCartFragment;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置：个人资料、登录密码、帮助、发布商品、版本号、退出登录
 */
public class SettingActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		findViewById(R.id.imageView1).setOnClickListener(this);
		findViewById(R.id.setting_zy).setOnClickListener(this);
		findViewById(R.id.setting_submit).setOnClickListener(this);
		// The version label shows the installed package's versionName with a V prefix. If the
		// lookup fails, the label keeps its layout text.
		try {
			((TextView) findViewById(R.id.tv_version)).setText("V"
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView1:
			finish();
			break;
		case R.id.setting_zy:// 发布商品
			startActivity(new Intent(this, MoldbabyActivity.class));
			break;
		case R.id.setting_submit:// 退出登录
			onLogout();
			break;
		}
	}

	/**
	 * 个人资料
	 */
	public void onClickPerson(View view) {
		startActivity(new Intent(this, PersonActivity.class));
	}

	/**
	 * 登录密码
	 */
	public void onClickPassword(View view) {
		startActivity(new Intent(this, ForgotActivity.class).putExtra("type", "101"));
	}

	/**
	 * 帮助：行的tag是问题类型 1订单问题 2购物问题 3其他问题
	 */
	public void onClickHelp(View view) {
		// The row's tag must be a numeric string. A missing or non-numeric tag makes the parse
		// throw when the row is tapped.
		startActivity(new Intent(this, HelpDetailsActivity.class).putExtra("type",
				Integer.parseInt((String) view.getTag())));
	}

	/**
	 * Resets the in-memory user to an empty UserBean and clears the saved one, so a restart does
	 * not bring it back. It empties the app-wide cart and its count, and clears the cart adapter
	 * only if the cart fragment has created one. Message 102 is sent only when a main handler is
	 * registered. FLAG_ACTIVITY_CLEAR_TOP brings back an existing MainActivity and closes the
	 * screens above it.
	 */
	private void onLogout() {
		Constant.bean = new UserBean();
		PreferenceUtils.setPrefString(getApplicationContext(), "bean", null);
		MyApplication.getInstance().getShoppingList().clear();
		MyApplication.getInstance().setShopNum(0);
		if (ShoppingCartFragment.shoppingCartAdapter != null) {
			ShoppingCartFragment.shoppingCartAdapter.getList().clear();
			ShoppingCartFragment.shoppingCartAdapter.notifyDataSetChanged();
		}
		Handler mainHandler = MyApplication.getInstance().getMainHandler();
		if (mainHandler != null) {
			mainHandler.obtainMessage(102, 0, 0).sendToTarget();
		}
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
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
}
