/*
 * Drives the best-seller list, where each CommodityBean row shows a large picture, its name, a
 * discount and a countdown to its end time. The picture prefers getExplosionpic and falls back to
 * getMainpic only when that is null. setList replaces the rows. The current time is read at bind
 * time, so the countdown only advances when a row is rebound.
 */
package com.mitaro.gbf.adapter;

import android.app.Activity;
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

import java.util.List;

/**
 * 爆款列表：大图（爆款图，没有则用主图）、名称、折扣、剩余时间（没有结束时间则隐藏）
 */
public class ExplosionAdapter extends BaseAdapter {

	private Activity activity;
	private List<CommodityBean> list;

	public ExplosionAdapter(Activity activity, List<CommodityBean> list) {
		this.activity = activity;
		this.list = list;
	}

	public void setList(List<CommodityBean> list) {
		this.list = list;
	}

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
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.fragment_explosion_left_item, null);
			holder = new ViewHolder();
			holder.explosion_bg = (ImageView) convertView.findViewById(R.id.explosion_bg);
			holder.explosion_time = (TextView) convertView.findViewById(R.id.explosion_time);
			holder.explosion_name = (TextView) convertView.findViewById(R.id.explosion_name);
			holder.explosion_discount = (TextView) convertView.findViewById(R.id.explosion_discount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommodityBean info = list.get(position);
		String pic = info.getExplosionpic() != null ? info.getExplosionpic() : info.getMainpic();
		ImageLoader.getInstance().displayImage(pic, holder.explosion_bg, Options.getListOptions());
		holder.explosion_name.setText(info.getCommodityname());
		// Multiplying by 10.0 forces floating-point text, so a stored 0.5 shows 5.0折 and a stored
		// 1 shows 10.0折.
		holder.explosion_discount.setText(info.getDiscount() * 10.0 + "折");
		// 与首页一样显示"仅剩"时间，结束时间为0（或已过）时隐藏
		if (info.getEndtime() > System.currentTimeMillis()) {
			holder.explosion_time.setVisibility(View.VISIBLE);
			holder.explosion_time.setText("仅剩" + DateUtil.getDate("dd天HH小时mm分ss秒", DateUtil.cutData(info.getEndtime())));
		} else {
			holder.explosion_time.setVisibility(View.GONE);
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView explosion_bg;
		TextView explosion_time;
		TextView explosion_name;
		TextView explosion_discount;
	}
}
