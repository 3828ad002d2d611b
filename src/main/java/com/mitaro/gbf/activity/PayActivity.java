/*
 * Shows the pay layout with only a back action. It reports the screen to Umeng analytics, starting
 * the page and session in onResume and ending them in onPause.
 */
package com.mitaro.gbf.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.mitaro.gbf.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 支付页（订单详情占位页的支付按钮打开），只有返回键。
 */
public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
	}

	public void onClickBack(View view) {
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name given here must match the one in onPageEnd so the analytics tool can pair
		// start and end.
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
