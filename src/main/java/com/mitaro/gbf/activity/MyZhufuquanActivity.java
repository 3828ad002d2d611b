/*
 * Shows the user's coupons under three tabs: unused, used and expired, with indices 0, 1 and 2.
 * Switching tabs restyles the three headers, empties the list and fetches that tab's coupons from
 * the URL built by Constant.getCouponsUrl. Each response is matched to the tab that asked for it,
 * and when a load leaves the list empty, the empty-content text is shown.
 */
package com.mitaro.gbf.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mitaro.gbf.R;
import com.mitaro.gbf.bean.CouponsBean;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.HttpUtil;
import com.mitaro.gbf.tools.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 我的祝福券：未使用、已使用、已过期三栏
 */
public class MyZhufuquanActivity extends Activity implements View.OnClickListener {

	private TextView weishiyong, yishiyong, yiguoqi, null_content;
	private ListView zhufuquanlistview;
	private List<CouponsBean> list = new ArrayList<CouponsBean>();
	private CouponsAdapter adapter;
	/**
	 * The selected tab. It starts at -1 so that the first selectTab(0) in onCreate isn't skipped
	 * as a repeat.
	 */
	private int status = -1;
	/**
	 * Formats the coupon start and end dates as year-month-day; it is used only from getView on
	 * the UI thread.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhufuquan);
		weishiyong = (TextView) findViewById(R.id.youhuiquan_weishiyong);
		yishiyong = (TextView) findViewById(R.id.youhuiquan_yishiyong);
		yiguoqi = (TextView) findViewById(R.id.youhuiquan_yiguoqi);
		null_content = (TextView) findViewById(R.id.null_content);
		zhufuquanlistview = (ListView) findViewById(R.id.zhufuquanlistview);
		adapter = new CouponsAdapter();
		zhufuquanlistview.setAdapter(adapter);
		weishiyong.setOnClickListener(this);
		yishiyong.setOnClickListener(this);
		yiguoqi.setOnClickListener(this);
		selectTab(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.youhuiquan_weishiyong:
			selectTab(0);
			break;
		case R.id.youhuiquan_yishiyong:
			selectTab(1);
			break;
		case R.id.youhuiquan_yiguoqi:
			selectTab(2);
			break;
		}
	}

	/**
	 * @param s 0未使用 1已使用 2已过期
	 */
	private void selectTab(int s) {
		// Tapping the tab that is already active does nothing and sends no request.
		if (status == s) {
			return;
		}
		status = s;
		weishiyong.setBackgroundResource(s == 0 ? R.drawable.youhuiquan_left_down : R.drawable.youhuiquan_left_up);
		yishiyong.setBackgroundResource(s == 1 ? R.drawable.youhuiquan_center_down : R.drawable.youhuiquan_center_up);
		yiguoqi.setBackgroundResource(s == 2 ? R.drawable.youhuiquan_right_down : R.drawable.youhuiquan_right_up);
		int green = getResources().getColor(R.color.txt_new_green), white = getResources().getColor(R.color.white);
		weishiyong.setTextColor(s == 0 ? white : green);
		yishiyong.setTextColor(s == 1 ? white : green);
		yiguoqi.setTextColor(s == 2 ? white : green);
		// Cleared at once, so the old tab's coupons never show under the new header while the new
		// ones load.
		list.clear();
		adapter.notifyDataSetChanged();
		null_content.setVisibility(View.GONE);
		getData(s);
	}

	private void getData(final int s) {
		HttpUtil.get(Constant.getCouponsUrl(Constant.bean.getUserid(), s), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// A late reply for a tab the user has already left is dropped. Without this,
				// switching quickly from 0 to 1 could append unused coupons to the used tab.
				if (s != status) {
					return;
				}
				try {
					if (response.getBoolean("status")) {
						list.addAll(JSON.parseArray(response.getString("result"), CouponsBean.class));
						adapter.notifyDataSetChanged();
					} else {
						ToastUtil.showToast(response.getString("errormsg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after the try, so an error reply or a parse failure also shows the empty
				// text when nothing was loaded.
				null_content.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
			}
		});
	}

	public void onClickBack(View view) {
		finish();
	}

	class CouponsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(MyZhufuquanActivity.this).inflate(
						R.layout.activity_zhufuquan_item, parent, false);
			}
			// The validity line joins both dates with 至; a missing date leaves its side blank
			// instead of failing.
			CouponsBean bean = list.get(position);
			((TextView) convertView.findViewById(R.id.tv_price)).setText("￥" + bean.getMoney());
			((TextView) convertView.findViewById(R.id.tv_title)).setText(bean.getName());
			((TextView) convertView.findViewById(R.id.tv_time)).setText(
					(bean.getStarttime() == null ? "" : format.format(bean.getStarttime())) + "至"
					+ (bean.getEndtime() == null ? "" : format.format(bean.getEndtime())));
			return convertView;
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
}
