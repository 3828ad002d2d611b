/*
 * Lists point records with a time, a signed amount and a description derived from the record type.
 * getTypeName maps the numeric type to a fixed label and returns an empty string for any unknown
 * code. setList replaces the rows; the list must not be null.
 */
package com.mitaro.gbf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitaro.gbf.R;
import com.mitaro.gbf.bean.IntegralTixianBean;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 积分记录：时间、积分（正为得到，负为用掉）、说明
 */
public class IntegralAdapter extends BaseAdapter {

	private List<IntegralTixianBean> list;
	private LayoutInflater inflater;
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public IntegralAdapter(Context context, List<IntegralTixianBean> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<IntegralTixianBean> list) {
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
			convertView = inflater.inflate(R.layout.activity_integral_item, parent, false);
			holder = new ViewHolder();
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_integral = (TextView) convertView.findViewById(R.id.tv_integral);
			holder.tv_introduce = (TextView) convertView.findViewById(R.id.tv_introduce);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		IntegralTixianBean bean = list.get(position);
		// A null creation time shows as an empty string.
		holder.tv_time.setText(bean.getCreate_time() == null ? "" : format.format(bean.getCreate_time()));
		// Only positive values get a + sign. Negatives already carry -, and zero shows as 0; for
		// example, 150 shows +150 and -30 shows -30.
		holder.tv_integral.setText((bean.getIntegral() > 0 ? "+" : "") + bean.getIntegral());
		holder.tv_introduce.setText(getTypeName(bean.getType()));
		return convertView;
	}

	// 1购物返积分 2积分抵扣 3推荐返积分 4积分提现 5购买积分
	private String getTypeName(int type) {
		// Types outside 1 to 5 fall to the default, so an unrecognised code shows a blank
		// description rather than failing.
		switch (type) {
		case 1:
			return "购物返积分";
		case 2:
			return "积分抵扣";
		case 3:
			return "推荐返积分";
		case 4:
			return "积分提现";
		case 5:
			return "购买积分";
		default:
			return "";
		}
	}

	class ViewHolder {
		TextView tv_time, tv_integral, tv_introduce;
	}
}
