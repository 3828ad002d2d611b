/*
 * Shows help entries as question-and-answer pairs, one HelpDetailBean per row. Rows are inflated
 * from a LayoutInflater taken once from the context, and their two TextViews are cached in a
 * ViewHolder.
 */
package com.mitaro.gbf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitaro.gbf.R;
import com.mitaro.gbf.bean.HelpDetailBean;

import java.util.List;

/**
 * 帮助的问题和回答
 */
public class HelpDetailsAdapter extends BaseAdapter {

	/**
	 * Read without a null check, so it must be set before the list view asks for a count.
	 */
	private List<HelpDetailBean> list;
	private LayoutInflater inflater;

	public HelpDetailsAdapter(Context context, List<HelpDetailBean> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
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
			convertView = inflater.inflate(R.layout.activity_helpdetalis_item, parent, false);
			holder = new ViewHolder();
			holder.question = (TextView) convertView.findViewById(R.id.textView1);
			holder.answer = (TextView) convertView.findViewById(R.id.textView2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both texts are rewritten on every bind, so a recycled row never shows an earlier entry.
		holder.question.setText(list.get(position).getQuestion());
		holder.answer.setText(list.get(position).getAnswer());
		return convertView;
	}

	class ViewHolder {
		TextView question, answer;
	}
}
