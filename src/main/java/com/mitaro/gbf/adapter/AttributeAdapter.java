/*
 * Adapts a list of AttributeBean into rows that show each attribute's label name and value. Row
 * views are reused through a ViewHolder kept in the view's tag.
 */
package com.mitaro.gbf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitaro.gbf.R;
import com.mitaro.gbf.bean.AttributeBean;

import java.util.List;

/**
 * 商品参数列表: one attribute name and value a row.
 */
public class AttributeAdapter extends BaseAdapter {

	private Context mContext;
	private List<AttributeBean> list;

	public AttributeAdapter(Context mContext, List<AttributeBean> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * Only swaps the list reference, so the caller must call notifyDataSetChanged for the rows to
	 * redraw. The list must not be null, because getCount reads its size.
	 */
	public void setList(List<AttributeBean> list) {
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
		// A new row is inflated only when no recycled view is offered. The holder stored as the
		// tag saves looking up the two TextViews again on reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.activity_product_parameter_popwindow_item, null);
			holder.mName = (TextView) convertView.findViewById(R.id.product_popwindow_attribute_name);
			holder.mValue = (TextView) convertView.findViewById(R.id.product_popwindow_attribute_value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AttributeBean bean = list.get(position);
		holder.mName.setText(bean.getLablename());
		holder.mValue.setText(bean.getValue());
		return convertView;
	}

	private class ViewHolder {
		private TextView mName;
		private TextView mValue;
	}
}
