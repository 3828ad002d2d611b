/*
 * Backs an alphabetically grouped brand list built from CityModel rows that are already sorted by
 * getNameSort. The constructor scans the rows once and marks the first row of each letter group,
 * both in the caller's sections array and in the static alphaIndexer. getView then shows a letter
 * header only on the marked rows.
 */
package com.mitaro.gbf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitaro.gbf.R;
import com.mitaro.gbf.bean.CityModel;

import java.util.HashMap;
import java.util.List;

/**
 * 按首字母排好的品牌名列表，每组第一行显示字母标题。
 * alphaIndexer：首字母 -> 该组第一行的位置，字母索引条用它跳转。
 */
public class CategoryListAdapter extends BaseAdapter {

	/**
	 * Static and replaced by each new adapter, so it always reflects the most recently constructed
	 * list.
	 */
	public static HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();

	private Context context;
	private List<CityModel> list;
	/** 每行一格：组的第一行放首字母，其余为 null */
	private String[] sections;

	/**
	 * sections must be at least as long as list, and its unmarked slots should be null, because
	 * only group starts are written. Example: sorts A, A, B give alphaIndexer {A=0, B=2} and
	 * sections [A, null, B].
	 */
	public CategoryListAdapter(Context context, List<CityModel> list, String[] sections) {
		this.context = context;
		this.list = list;
		this.sections = sections;
		alphaIndexer = new HashMap<String, Integer>();
		for (int i = 0; i < list.size(); i++) {
			String sort = list.get(i).getNameSort();
			if (i == 0 || !sort.equals(list.get(i - 1).getNameSort())) {
				alphaIndexer.put(sort, i);
				sections[i] = sort;
			}
		}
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
			convertView = View.inflate(context, R.layout.adapter_category_list_item, null);
			holder = new ViewHolder();
			holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (sections[position] != null) {
			holder.alpha.setVisibility(View.VISIBLE);
			holder.alpha.setText(sections[position]);
		} else {
			holder.alpha.setVisibility(View.GONE);
		}
		holder.name.setText(list.get(position).getCityName());
		return convertView;
	}

	static class ViewHolder {
		TextView alpha;
		TextView name;
	}
}
