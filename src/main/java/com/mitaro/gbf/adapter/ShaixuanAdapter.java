/*
 * Shows one NativeCategoryBean per row by its category name, reusing the same row layout and text
 * view as ScreeningAdapter. There is no setter: the list passed in stays the source, so changes to
 * that same list show once notifyDataSetChanged is called.
 */
package com.mitaro.gbf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitaro.gbf.R;
import com.mitaro.gbf.bean.NativeCategoryBean;

import java.util.List;

/**
 * 商品分类筛选列表（category.json 中的分类名），每行一个分类名。
 */
public class ShaixuanAdapter extends BaseAdapter {

	private Context context;
	private List<NativeCategoryBean> list;

	public ShaixuanAdapter(Context context, List<NativeCategoryBean> list) {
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
		// Inflates only when there is no row to recycle; a reused row just gets its text replaced.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.activity_screening_item, null);
		}
		((TextView) convertView.findViewById(R.id.screening_item_name)).setText(list.get(position).getCategoryName());
		return convertView;
	}
}
