/*
 * Binds logistics tracking entries to list rows, reusing each row's views through a ViewHolder
 * stored as the row tag. Each entry's isstart and isend flags pick one of three layouts for the
 * logistics_dayuan and logistics_xiaoyuan views, the logistices_top and logistices_buttom views,
 * and the text colour. The date and name text are set in every case.
 */
package com.mitaro.gbf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitaro.gbf.R;
import com.mitaro.gbf.bean.LogisticsBean;

import java.util.List;

public class LogisticsAdapter extends BaseAdapter {

	/**
	 * Read on each getCount and getView call. setList only swaps the reference, so the list
	 * redraws after notifyDataSetChanged.
	 */
	private List<LogisticsBean> list = null;
	private Context context;
	private LayoutInflater inflater;

	public LogisticsAdapter(Context context, List<LogisticsBean> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(this.context);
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
		final ViewHolder holder;
		if (convertView == null) {
			// Inflated against the parent without attaching, so the parent's layout params apply
			// while the ListView adds the row itself.
			convertView = inflater.inflate(R.layout.activity_logistics_item,
					parent, false);
			holder = new ViewHolder();
			holder.logistics_dayuan = (TextView) convertView
					.findViewById(R.id.logistics_dayuan);
			holder.logistics_xiaoyuan = (TextView) convertView
					.findViewById(R.id.logistics_xiaoyuan);
			holder.logistices_date = (TextView) convertView
					.findViewById(R.id.logistices_date);
			holder.logistices_name = (TextView) convertView
					.findViewById(R.id.logistics_name);
			holder.logistices_buttom = convertView
					.findViewById(R.id.logistices_buttom);
			holder.logistices_top = convertView
					.findViewById(R.id.logistices_top);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every branch sets all four visibilities and both colours, so a recycled row keeps
		// nothing from the entry it showed before. Here isstart is true and isend is not:
		// logistices_top is hidden and only logistices_buttom shows.
		if (list.get(position).getIsstart() == true
				&& list.get(position).getIsend() != true) {
			holder.logistics_dayuan.setVisibility(View.GONE);
			holder.logistics_xiaoyuan.setVisibility(View.VISIBLE);
			holder.logistices_top.setVisibility(View.GONE);
			holder.logistices_buttom.setVisibility(View.VISIBLE);
			holder.logistices_name.setTextColor(context.getResources()
					.getColor(R.color.logistices_text_nameanddate));
			holder.logistices_date.setTextColor(context.getResources()
					.getColor(R.color.logistices_text_nameanddate));
		} else if (list.get(position).getIsstart() != true
				&& list.get(position).getIsend() == true) {
			// isend is true and isstart is not: logistics_dayuan and logistices_top show,
			// logistices_buttom is hidden, and the text uses R.color.txt.
			holder.logistics_dayuan.setVisibility(View.VISIBLE);
			holder.logistics_xiaoyuan.setVisibility(View.GONE);
			holder.logistices_top.setVisibility(View.VISIBLE);
			holder.logistices_buttom.setVisibility(View.GONE);
			holder.logistices_name.setTextColor(context.getResources().getColor(R.color.txt));
			holder.logistices_date.setTextColor(context.getResources().getColor(R.color.txt));
		} else {
			// Both flags are true or neither is, as for an entry between the two ends.
			// logistices_top and logistices_buttom both show, with logistics_xiaoyuan visible and
			// logistics_dayuan hidden.
			holder.logistices_name.setTextColor(context.getResources().getColor(R.color.logistices_text_nameanddate));
			holder.logistices_date.setTextColor(context.getResources().getColor(R.color.logistices_text_nameanddate));
			holder.logistics_dayuan.setVisibility(View.GONE);
			holder.logistics_xiaoyuan.setVisibility(View.VISIBLE);
			holder.logistices_top.setVisibility(View.VISIBLE);
			holder.logistices_buttom.setVisibility(View.VISIBLE);
		}
		holder.logistices_date.setText(list.get(position).getDate());
		holder.logistices_name.setText(list.get(position).getName());
		return convertView;
	}

	public List<LogisticsBean> getList() {
		return list;
	}

	public void setList(List<LogisticsBean> list) {
		this.list = list;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public static class ViewHolder {
		TextView logistics_dayuan;
		TextView logistics_xiaoyuan;
		TextView logistices_date;
		TextView logistices_name;
		View logistices_buttom;
		View logistices_top;
	}

}
