/*
 * Shows a fixed delivery timeline. initData builds three LogisticsBean entries in memory, and
 * onCreate passes them to a LogisticsAdapter on the list view. Nothing is fetched or updated
 * afterwards.
 */
package com.mitaro.gbf.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.mitaro.gbf.R;
import com.mitaro.gbf.adapter.LogisticsAdapter;
import com.mitaro.gbf.bean.LogisticsBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LogisticsActivity extends Activity {

	/** 物流 */
	private ListView logisticeslistview;
	private List<LogisticsBean> logisticslist;
	private LogisticsAdapter logisticsAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logistices);

		// Must come before the adapter is built, since the adapter receives logisticslist.
		initData();
		logisticeslistview = (ListView) findViewById(R.id.logisticeslistview);

		logisticsAdapter = new LogisticsAdapter(getApplicationContext(),
				logisticslist);

		logisticeslistview.setAdapter(logisticsAdapter);
	}

	private void initData() {
		logisticslist = new ArrayList<LogisticsBean>();
		// The first boolean is true only on the first entry, and the second only on the last
		// entry.
		logisticslist.add(new LogisticsBean(0, "您的订单开始处理",
				"2015-05-10 21:44:29", true, false));
		logisticslist.add(new LogisticsBean(0,
				"您的订单已发货", "2015-05-11 21:44:29", false, false));
		logisticslist.add(new LogisticsBean(0, "已签收",
				"2015-09-12 21:44:29", false, true));
	}
	public void onClickBack(View view) {
		finish();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Page start here pairs with page end in onPause, so each visible span is recorded once.
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

}
