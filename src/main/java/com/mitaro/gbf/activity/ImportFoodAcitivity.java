/*
 * Shows one product category: the first commodity from the response fills a featured block, and
 * the rest fill a grid. onCreate sizes the header image and creates the lists, then requests the
 * commodities over HTTP and wires the click handlers. The response handler appends into list and
 * calls setCurrentPage. setCurrentPage also starts a MyCount countdown for the featured item when
 * its start and end times are set, and onDestroy cancels that countdown. Both click handlers read
 * the shared lists, so taps before the response arrives do nothing.
 */
package com.mitaro.gbf.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitaro.gbf.R;
import com.mitaro.gbf.adapter.LuxuryGridViewAdapter;
import com.mitaro.gbf.bean.CommodityBean;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.DateUtil;
import com.mitaro.gbf.tools.HttpUtil;
import com.mitaro.gbf.tools.ToastUtil;
import com.mitaro.gbf.tools.WindowUtils;
import com.mitaro.gbf.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 进口食品
 */
public class ImportFoodAcitivity extends Activity {

	/**
	 * Holds the whole parsed response, and only index 0 is read, as the featured item's click
	 * target.
	 */
	private List<CommodityBean> list;
	/**
	 * Holds the items after the first and backs the grid adapter, so a grid position is an index
	 * into this list.
	 */
	private List<CommodityBean> listmore4;
	private LuxuryGridViewAdapter luxuryGridViewAdapter;
	private MyGridView gridView;
	private ScrollView scroll;
	/**
	 * Stays null until setCurrentPage starts a countdown, which is why onDestroy checks it.
	 */
	private MyCount myCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_import_food);
		// initView runs first because later steps use gridView, and initData creates the lists
		// before the asynchronous fetch can append to them.
		initView();
		initData();
		getData();
		initEvent();
	}

	/**
	 * Takes a View so it can serve as a layout onClick handler.
	 */
	public void onClickFinish(View view) {
		finish();

	}

	private ImageView mHeadImage;


	private void initEvent() {
		
		ImageView iv = (ImageView) findViewById(R.id.iv_position0);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before the response arrives the list is empty, so a tap on the featured image
				// does nothing; the id is sent as a string by appending "".
				if (list.size() > 0) {
					startActivity(new Intent(ImportFoodAcitivity.this,
							ProductUpdateActivity.class).putExtra(
							"commodityid",
							list.get(0).getCommodityid() + ""));
				}
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes listmore4 directly because the grid adapter is built on
				// that same list.
				if (listmore4.size() > 0) {
					startActivity(new Intent(ImportFoodAcitivity.this,
							ProductUpdateActivity.class).putExtra(
							"commodityid",
							listmore4.get(position).getCommodityid() + ""));
				}
			}
		});
	}

	private void initData() {
		list = new ArrayList<CommodityBean>();
		listmore4 = new ArrayList<CommodityBean>();
	}

	private void initView() {
		gridView = (MyGridView) findViewById(R.id.listview);
		mHeadImage = (ImageView) findViewById(R.id.iv_head);
		scroll = (ScrollView) findViewById(R.id.scroll);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// Integer division comes before the multiplication: a width of 1080 gives 1080/7 = 154,
		// then 154*4 = 616.
		params.height = WindowUtils.getWidth(this) / 7 * 4;
		mHeadImage.setLayoutParams(params);
		// Stops the grid from taking focus, so the surrounding scroll view is not jumped to it
		// when items load.
		gridView.setFocusable(false);
	}

	private void initViewHeadView() {
	}

	/**
	 * 获取进口食品
	 */
	private void getData() {
		// Only onSuccess is handled. A false status toasts the server's errormsg, and a parse
		// error is only printed.
		HttpUtil.get(Constant.getIndexUrl(3),
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							if(response.getBoolean("status")){
								List<CommodityBean> mlist = JSON.parseArray(
										response.getString("result"),
										CommodityBean.class);
									// Items are appended, not replaced, and getData runs once per
									// onCreate, so list holds a single response.
									list.addAll(mlist);
									setCurrentPage(mlist);
							}else{
								ToastUtil.showToast(response.getString("errormsg"));
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

	}

	private interface TimeCallback{
		void onTime(String time);
	}

	/**
	 * Fills the featured block from element 0 and the grid from elements 1 to n-1; five
	 * commodities, for example, give one featured item and a four-item grid.
	 */
	protected void setCurrentPage(List<CommodityBean> commodities) {
		if (commodities.size() > 0) {
			ImageView iv = (ImageView) findViewById(R.id.iv_position0);

			ImageLoader.getInstance().displayImage(commodities.get(0).getMainpic(),
					iv);

			final CommodityBean commodityInfo = commodities.get(0);
			((TextView) findViewById(R.id.tv_title)).setText(commodities.get(0).getCommodityname());
			((TextView) findViewById(R.id.tv_price)).setText("￥"+commodities.get(0).getPrice());
			((TextView) findViewById(R.id.tv_vip_price)).setText("￥"+commodities.get(0).getVipprice());
			((TextView) findViewById(R.id.tv_vip_price)).setText("￥"+commodities.get(0).getVipprice());

			final TextView tvRestTime = (TextView) findViewById(R.id.tv_rest_time);
			// A zero start or end time means there is no countdown, so the label is hidden.
			if (commodityInfo.getStarttime() != 0 && commodityInfo.getEndtime() != 0) {
				// When DateUtil.compareDate accepts the start time, a one-second countdown runs
				// for the span that DateUtil.cutData derives from the end time; otherwise the
				// label is hidden.
				if (DateUtil.compareDate(commodityInfo.getStarttime())) {
					myCount = new MyCount(DateUtil.cutData(commodityInfo.getEndtime()),1000,tvRestTime,new TimeCallback() {
						@Override
						public void onTime(String time) {
							tvRestTime.setText("仅剩"+time);
						}
					});
					// Kept in myCount so onDestroy can cancel it; otherwise ticks would keep
					// arriving after the activity is destroyed.
					myCount.start();
				}else {
					tvRestTime.setVisibility(View.GONE);
				}
			}else {
				tvRestTime.setVisibility(View.GONE);
			}
		}
		// With exactly one commodity the grid gets no adapter and stays empty.
		if(commodities.size()>1){
			// Shifts by one, so listmore4 starts at the second commodity.
			for (int i = 0; i < commodities.size()-1; i++)
				listmore4.add(commodities.get(i+1));
			luxuryGridViewAdapter = new LuxuryGridViewAdapter(listmore4,this);
			gridView.setAdapter(luxuryGridViewAdapter);
		}
	}


	public void onClickScanning(View view) {
		Intent intent = new Intent();
		intent.setClass(ImportFoodAcitivity.this, MipcaActivityCapture.class);
		startActivity(intent);
	}

	public void onClickBack(View view){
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

	@Override
	protected void onDestroy() {
		if (myCount != null) {
			myCount.cancel();
		}
		super.onDestroy();
	}


	/**
	 * Each tick formats the remaining milliseconds and passes the text to callback, and on finish
	 * it hides the label it was given.
	 */
	private class MyCount extends CountDownTimer{
		TimeCallback callback;
		TextView view;
		public MyCount(long millisInFuture, long countDownInterval,TextView view,TimeCallback callback) {
			super(millisInFuture, countDownInterval);
			this.callback = callback;
			this.view = view;
		}

		@Override
		public void onFinish() {
			view.setVisibility(View.GONE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			String time = DateUtil.getDate("dd天HH小时mm分ss秒", millisUntilFinished);
			callback.onTime(time);
		}
	}
}
