/*
 * Pages commodities two at a time in a ViewPager. It builds one page view per list entry in the
 * constructor and binds a page each time it is instantiated. The page at position p shows entries
 * 2p and 2p+1: their image, discount and name, and a one-second countdown per entry that writes
 * into its time label. It also sets click areas that open ProductUpdateActivity with the entry's
 * commodity id. The second entry is optional, so its display, countdown and click are all skipped
 * when it is null.
 */
package com.mitaro.gbf.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitaro.gbf.R;
import com.mitaro.gbf.activity.ProductUpdateActivity;
import com.mitaro.gbf.bean.CommodityBean;
import com.mitaro.gbf.tools.DateUtil;
import com.mitaro.gbf.tools.Options;

import java.util.ArrayList;
import java.util.List;

public class IndexAdapter extends PagerAdapter {
	/**
	 * Inflated views kept by page index. instantiateItem and destroyItem add and remove the same
	 * instance, which is why isViewFromObject can compare by identity.
	 */
	private List<View> views;
	private List<CommodityBean> list;
	private Context mContext;
	private CommodityBean mInfo2;
	private int type;

	public IndexAdapter(List<CommodityBean> list, Context context, int type) {
		this.list = list;
		this.mContext = context;
		this.type = type;
		views = new ArrayList<View>();
		for (int i = 0; i < list.size(); i++) {
			views.add(View.inflate(context, R.layout.adapter_index_viewpager,
					null));
		}
	}

	@Override
	public int getCount() {
		// Two entries per page, rounding down: five entries give two pages, which show entries 0
		// to 3.
		return list.size() / 2;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The page is rebound on every instantiation, so a page that comes back into range starts
		// new countdowns.
		container.addView(views.get(position));
		setData(views.get(position), position);
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	private void setData(View itemView, int position) {
		ImageView image1 = (ImageView) itemView.findViewById(R.id.index_img1);
		final TextView mName1 = (TextView) itemView
				.findViewById(R.id.index_name1);
		TextView mNum1 = (TextView) itemView.findViewById(R.id.index_num1);
		final TextView mIndexTime1 = (TextView) itemView
				.findViewById(R.id.index_time1);

		ImageView image2 = (ImageView) itemView.findViewById(R.id.index_img2);
		TextView mName2 = (TextView) itemView.findViewById(R.id.index_name2);
		TextView mNum2 = (TextView) itemView.findViewById(R.id.index_num2);
		final TextView mIndexTime2 = (TextView) itemView
				.findViewById(R.id.index_time2);

		// Page 1, for example, shows entries 2 and 3.
		final CommodityBean mInfo1 = list.get(position * 2);
		ImageLoader.getInstance().displayImage(mInfo1.getMainpic(), image1,
				Options.getListOptions());
		// The discount is scaled by ten for display, so 0.8 shows as 8.0.
		mNum1.setText(mInfo1.getDiscount() * 10.0 + "");
		mName1.setText(mInfo1.getCommodityname());
		// This remaining time is only logged; the label is driven by the countdown below.
		long tt = mInfo1.getEndtime() - System.currentTimeMillis();
		Log.v("big_s", tt + "ad");
		mInfo2 = list.get(position * 2 + 1);
		if (mInfo2 != null) {
			ImageLoader.getInstance().displayImage(mInfo2.getMainpic(), image2,
					Options.getListOptions());
			mNum2.setText(mInfo2.getDiscount() * 10.0 + "");
			mName2.setText(mInfo2.getCommodityname());
		}
		// second item of this page, kept for the click listener
		final CommodityBean info2 = mInfo2;
		// Runs for the duration DateUtil.cutData returns for the end time, ticking every 1000 ms.
		new MyCount(DateUtil.cutData(mInfo1.getEndtime()) , 1000, new TimeCallback() {
			@Override
			public void onTime(String time) {
					mIndexTime1.setText("仅剩" + time);
			}
		}).start();
		if (mInfo2 != null) {
			Log.v("big_s", "当下时间" + mInfo2.getEndtime());
			Log.v("big_s", "当下时间2" + DateUtil.cutData(mInfo2.getEndtime()));
			new MyCount(DateUtil.cutData(mInfo2.getEndtime()), 1000, new TimeCallback() {
				@Override
				public void onTime(String time) {
						mIndexTime2.setText("仅剩" + time);
				}
			}).start();
		}
		itemView.findViewById(R.id.index1).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onStartActivity(mInfo1);
					}
				});
		itemView.findViewById(R.id.index2).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (info2 != null)
							onStartActivity(info2);
					}
				});
	}
	
	/**
	 * The commodity id travels as a string extra under the key commodityid.
	 */
	private void onStartActivity(CommodityBean info) {
		Intent intent = new Intent(mContext, ProductUpdateActivity.class);
		intent.putExtra("commodityid", info.getCommodityid() + "");
		mContext.startActivity(intent);
	}

	/**
	 * Countdown that formats the milliseconds left with DateUtil.formatTime and hands the text to
	 * its callback. onFinish does nothing, so the label keeps the last tick's text.
	 */
	class MyCount extends CountDownTimer {
		TimeCallback callback;

		public MyCount(long millisInFuture, long countDownInterval,
				TimeCallback callback) {
			super(millisInFuture, countDownInterval);
			this.callback = callback;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			String time = DateUtil.formatTime(millisUntilFinished);
			callback.onTime(time);
		}

		@Override
		public void onFinish() {
		}
	}

	private interface TimeCallback {
		void onTime(String timeString);
	}

}
