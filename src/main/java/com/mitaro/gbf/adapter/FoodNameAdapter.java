/*
 * Shows plain strings, one imported-food category name per row, with no state other than the list.
 */
package com.mitaro.gbf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitaro.gbf.R;

import java.util.List;

/**
 * 进口食品分类名称列表，每行一个名称。
 */
public class FoodNameAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Read without a null check, so it must be set before the list asks for a count.
	 */
	private List<String> list;

	public FoodNameAdapter(Context context, List<String> list) {
		this.context = context;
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
		// Any recycled view is reused, and its name TextView is found again on each bind; the text
		// is always replaced.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_list_foodnames, null);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(list.get(position));
		return convertView;
	}
}
