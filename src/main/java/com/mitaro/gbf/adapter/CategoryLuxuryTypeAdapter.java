/*
 * Supplies a grid of luxury sub-types, one ProductTypeBean per cell, each showing only its type
 * name.
 */
package com.mitaro.gbf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitaro.gbf.R;
import com.mitaro.gbf.bean.ProductTypeBean;

import java.util.List;

/**
 * 奢侈品大类翻开后的子类型网格，每格显示子类型名称
 */
public class CategoryLuxuryTypeAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Read without a null check in getCount and getView.
	 */
	private List<ProductTypeBean> list;

	public CategoryLuxuryTypeAdapter(Context context, List<ProductTypeBean> list) {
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
		// Any given view is recycled as-is. With no ViewHolder, the name TextView is looked up
		// again on every bind, and its text is always overwritten so no stale name remains.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.fragment_category_luxury_type_item, null);
		}
		((TextView) convertView.findViewById(R.id.categoryluxurytype_name)).setText(list.get(position).getProducttypename());
		return convertView;
	}
}
