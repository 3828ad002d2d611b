/*
 * Fills a detail screen only from the extras of the launching intent, with nothing loaded from the
 * network. String extras are shown as passed, and the money, rateprice and allMoney doubles are
 * formatted with Rsa.formatDouble2 behind a yuan sign.
 */
package com.mitaro.gbf.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mitaro.gbf.R;
import com.umeng.analytics.MobclickAgent;
import com.yintong.pay.utils.Rsa;

/**
 * 收益详情：收益列表中一行的订单、金额，以及收益页的各项合计
 */
public class MyProfitDetailsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myprofitdetails);
		Intent intent = getIntent();
		setText(R.id.tv_account_toast, intent.getStringExtra("tv_account_toast"));
		setText(R.id.tv_account_all, intent.getStringExtra("tv_account_all"));
		setText(R.id.tv_7days, intent.getStringExtra("tv_7days"));
		setText(R.id.tv_can_get, intent.getStringExtra("tv_can_get"));
		setText(R.id.tv_already_get, intent.getStringExtra("tv_already_get"));
		setText(R.id.tv_integral, intent.getStringExtra("tv_integral"));
		setText(R.id.myprofit_item_ordernumber, intent.getStringExtra("orderNo"));
		setText(R.id.myprofit_item_date, intent.getStringExtra("time"));
		// A missing double extra falls back to 0, so the row still shows a formatted amount rather
		// than staying empty.
		setText(R.id.myprofit_item_amount, "￥" + Rsa.formatDouble2(intent.getDoubleExtra("money", 0)));
		setText(R.id.myprofit_item_bili, "￥" + Rsa.formatDouble2(intent.getDoubleExtra("rateprice", 0)));
		setText(R.id.tv_person_phone, intent.getStringExtra("phone"));
		setText(R.id.tv_come_account, "￥" + Rsa.formatDouble2(intent.getDoubleExtra("allMoney", 0)));
		// canGet arrives as a String and is shown after the sign without formatting, unlike the
		// doubles above.
		setText(R.id.tv_already_account, "￥" + intent.getStringExtra("canGet"));
	}

	/**
	 * Every id passed in must be a TextView in this layout; a missing String extra sets null text,
	 * which TextView shows as empty.
	 */
	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}

	public void onClickBack(View view) {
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
