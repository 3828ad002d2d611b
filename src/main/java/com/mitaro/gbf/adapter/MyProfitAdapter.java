/*
 * Lists commission records as order number, commission amount and time, one MyProfitDaiBean per
 * row. The type field decides which amount is shown: 2 selects getTwoRatePrice, and every other
 * value selects getRatePrice. setType and setList only change fields, so rows already drawn keep
 * their old content until the list is redrawn, for example after notifyDataSetChanged.
 */
package com.mitaro.gbf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitaro.gbf.R;
import com.mitaro.gbf.bean.MyProfitDaiBean;
import com.yintong.pay.utils.Rsa;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 收益列表：订单号、提成、时间。type 1 为一级提成，2 为二级提成
 */
public class MyProfitAdapter extends BaseAdapter {

	private List<MyProfitDaiBean> list;
	private int type;
	private LayoutInflater inflater;
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public MyProfitAdapter(Context context, List<MyProfitDaiBean> list, int type) {
		this.list = list;
		this.type = type;
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<MyProfitDaiBean> list) {
		this.list = list;
	}

	public List<MyProfitDaiBean> getList() {
		return list;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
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
			convertView = inflater.inflate(R.layout.activity_myprofit_item, parent, false);
			holder = new ViewHolder();
			holder.ordernumber = (TextView) convertView.findViewById(R.id.myprofit_item_ordernumber);
			holder.amount = (TextView) convertView.findViewById(R.id.myprofit_item_amount);
			holder.date = (TextView) convertView.findViewById(R.id.myprofit_item_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyProfitDaiBean bean = list.get(position);
		// A row without an order main record shows no order number.
		holder.ordernumber.setText(bean.getOrdermain() == null ? "" : bean.getOrdermain().getOrderno());
		Double price = type == 2 ? bean.getTwoRatePrice() : bean.getRatePrice();
		// A null amount shows ￥0; any other amount is formatted by Rsa.formatDouble2.
		holder.amount.setText("￥" + (price == null ? 0 : Rsa.formatDouble2(price)));
		// A missing creation time stays blank.
		holder.date.setText(bean.getCreatetime() == null ? "" : format.format(bean.getCreatetime()));
		return convertView;
	}

	class ViewHolder {
		TextView ordernumber, amount, date;
	}
}
