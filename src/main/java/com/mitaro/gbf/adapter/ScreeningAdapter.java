/*
 * Feeds a ListView with one row per TypeBean, showing only its name in the screening_item_name
 * text view of the activity_screening_item row layout. The list is held by reference, and setList
 * swaps it without refreshing anything, so a caller must follow it with notifyDataSetChanged.
 */
package com.mitaro.gbf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitaro.gbf.R;
import com.mitaro.gbf.bean.TypeBean;

import java.util.List;

/**
 * 排序/筛选选项列表（价格从低到高、时间↑ ……），每行一个选项名。
 */
public class ScreeningAdapter extends BaseAdapter {

	private Context context;
	private List<TypeBean> list;

	public ScreeningAdapter(Context context, List<TypeBean> list) {
		this.context = context;
		this.list = list;
	}

	public void setList(List<TypeBean> list) {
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
		// A recycled row is reused as it is and only its text is rewritten, so a row never keeps a
		// stale name.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.activity_screening_item, null);
		}
		((TextView) convertView.findViewById(R.id.screening_item_name)).setText(list.get(position).getName());
		return convertView;
	}
}
