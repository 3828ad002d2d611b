/*
 * Lists withdrawal records as status, amount and time. It reuses the profit-list row layout, so
 * the status text goes into the view whose id is myprofit_item_ordernumber. One SimpleDateFormat
 * per adapter formats creation times as yyyy-MM-dd HH:mm.
 */
package com.mitaro.gbf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitaro.gbf.R;
import com.mitaro.gbf.bean.GetMoneyRecordBean;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 提现记录：状态、金额、时间（用收益列表的行）
 */
public class GetMoneyRecordAdapter extends BaseAdapter {

	private List<GetMoneyRecordBean> list;
	private LayoutInflater inflater;
	/**
	 * Shared across all binds and used only inside getView.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public GetMoneyRecordAdapter(Context context, List<GetMoneyRecordBean> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<GetMoneyRecordBean> list) {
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
			convertView = inflater.inflate(R.layout.activity_myprofit_item, parent, false);
			holder = new ViewHolder();
			holder.status = (TextView) convertView.findViewById(R.id.myprofit_item_ordernumber);
			holder.money = (TextView) convertView.findViewById(R.id.myprofit_item_amount);
			holder.date = (TextView) convertView.findViewById(R.id.myprofit_item_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GetMoneyRecordBean bean = list.get(position);
		// status 1 已到账，其他为审核中
		holder.status.setText(bean.getStatus() != null && bean.getStatus() == 1 ? "提现已到账" : "提现审核中");
		holder.money.setText("￥" + bean.getMoney());
		// A missing creation time shows an empty string rather than a date.
		holder.date.setText(bean.getCreatetime() == null ? "" : format.format(bean.getCreatetime()));
		return convertView;
	}

	class ViewHolder {
		TextView status, money, date;
	}
}
