/*
 * Lists the product types held by the application singleton, each under a group header shown once
 * per run of equal group names. The names array and the type list are read once at construction
 * and indexed together by position, so names must have at least as many entries as the list.
 */
package com.mitaro.gbf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitaro.gbf.MyApplication;
import com.mitaro.gbf.R;
import com.mitaro.gbf.bean.ProductTypeBean;

import java.util.ArrayList;
import java.util.List;

public class BrandTypeAdapter extends BaseAdapter {

	private Context mContext;
	private String[] names;
	private List<ProductTypeBean> productList;

	public BrandTypeAdapter(Context c) {
		mContext = c;
		names = MyApplication.getInstance().getNames();
		productList = MyApplication.getInstance().getProductList();
	}

	@Override
	public int getCount() {
		// A null list is replaced by an empty one, so the count is 0 and no item is bound.
		return productList == null ? (productList = new ArrayList<ProductTypeBean>()).size()
				: productList.size();
	}

	@Override
	public Object getItem(int position) {
		return productList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.adapter_brand_type_item, null);
			mHolder = new ViewHolder();
			mHolder.mNames = (TextView) convertView
					.findViewById(R.id.type_names);
			mHolder.mName = (TextView) convertView.findViewById(R.id.type_name);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// show the group header only where the group name changes
		if (position > 0) {
			// Example: names A, A, B show the header at positions 0 and 2 and hide it at 1.
			if (!names[position].equals(names[position - 1])) {
				mHolder.mNames.setVisibility(View.VISIBLE);
				mHolder.mNames.setText(names[position]);
			} else {
				mHolder.mNames.setVisibility(View.GONE);
			}
		} else {
			mHolder.mNames.setVisibility(View.VISIBLE);
			mHolder.mNames.setText(names[position]);
		}
		ProductTypeBean productTypeInfo = productList.get(position);
		mHolder.mName.setText(productTypeInfo.getProducttypename());
		return convertView;
	}

	class ViewHolder {
		private TextView mNames;
		private TextView mName;
	}
}
