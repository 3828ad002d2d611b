/*
 * Fills grid cells with commodities: image, name, a cashback line worth a tenth of the price, the
 * retail price and a remaining-time label. Cells are recycled through a ViewHolder that also holds
 * the countdown running for that cell, so rebinding can stop it before a new one starts. getItem
 * and getItemId return null and 0 for every position.
 */
package com.mitaro.gbf.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitaro.gbf.R;
import com.mitaro.gbf.bean.CommodityBean;
import com.mitaro.gbf.tools.DateUtil;
import com.mitaro.gbf.tools.Options;
import com.yintong.pay.utils.Rsa;

import java.util.List;

public class LuxuryGridViewAdapter extends BaseAdapter {

	private Context context;
	private List<CommodityBean> list;

	public LuxuryGridViewAdapter(List<CommodityBean> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		View view;
		
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with no parent. The holder is attached as the tag so recycled cells skip
			// the view lookups.
			view = View.inflate(context, R.layout.item_list_lusxry, null);
			holder.explosion_bg = (ImageView) view
					.findViewById(R.id.explosion_bg);
			holder.tv_cart_title = (TextView) view
					.findViewById(R.id.tv_cart_title);
			holder.tv_vip_price = (TextView) view
					.findViewById(R.id.tv_vip_price);
			holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
			holder.tv_rest_time = (TextView) view
					.findViewById(R.id.tv_rest_time);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		final CommodityBean commodityInfo = list.get(position);

		// A null entry skips all binding for this cell.
		if (commodityInfo != null) {
			ImageLoader.getInstance().displayImage(
					list.get(position).getMainpic(), holder.explosion_bg,
					Options.getListOptions());
			holder.tv_cart_title.setText(list.get(position).getCommodityname());
			Log.v("big_s", list.get(position).getExplosionname()
					+ list.get(position).toString());
			// A tenth of the price goes through Rsa.formatDouble2; a price of 250 passes 25.0.
			holder.tv_vip_price.setText("会员批发价返现"
					+ Rsa.formatDouble2(list.get(position).getPrice()
							.doubleValue() * 0.1) + "元");
			holder.tv_price.setText("零售价：¥" + list.get(position).getPrice());
			// The price is written here first; when a countdown runs, its ticks replace this text.
			holder.tv_rest_time.setText("¥" + list.get(position).getPrice());
			// A countdown runs only when both times are non-zero and DateUtil.compareDate accepts
			// the start time. Otherwise the label is hidden. A recycled view's earlier countdown is
			// cancelled first, so it no longer writes into the label or hides it.
			if (holder.count != null) {
				holder.count.cancel();
			}
			if (commodityInfo.getStarttime() != 0 && commodityInfo.getEndtime() != 0) {
				if (DateUtil.compareDate(commodityInfo.getStarttime())) {
					holder.tv_rest_time.setVisibility(View.VISIBLE);
					// CountDownTimer.start returns the timer itself, so the holder keeps the
					// running instance and the next bind of this cell can cancel it.
					holder.count = new MyCount(DateUtil.cutData(commodityInfo.getEndtime()), 1000,
							holder.tv_rest_time, new TimeCallback() {
								@Override
								public void onTime(String time) {
									holder.tv_rest_time.setText("仅剩" + time);
								}
							}).start();
				} else {
					holder.tv_rest_time.setVisibility(View.GONE);
				}
			} else {
				holder.tv_rest_time.setVisibility(View.GONE);
			}
		}

		return view;
	}

	private interface TimeCallback {
		void onTime(String timeString);
	}

	/**
	 * Countdown that writes each tick through its callback and hides the label it was given once
	 * time runs out.
	 */
	private class MyCount extends CountDownTimer {
		TextView view;
		TimeCallback callback;

		public MyCount(long millisInFuture, long countDownInterval,
				TextView v, TimeCallback callback) {
			super(millisInFuture, countDownInterval);
			this.callback = callback;
			this.view = v;
		}

		@Override
		public void onFinish() {
			view.setVisibility(View.GONE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// DateUtil.getDate formats the remaining milliseconds with the pattern dd天HH小时mm分ss秒.
			String time = DateUtil.getDate("dd天HH小时mm分ss秒", millisUntilFinished);
			callback.onTime(time);
		}
	}

	private static class ViewHolder {
		public ImageView explosion_bg;
		public TextView tv_cart_title;
		public TextView tv_vip_price;
		public TextView tv_price;
		public TextView tv_rest_time;
		/**
		 * Timer last started for this cell, or null if none has been.
		 */
		public CountDownTimer count;
	}
}
