/*
 * Shows ProductBean items one per row with picture, name, price and discount label, reusing rows
 * through a ViewHolder. getItem returns the list entry at the row's position.
 */
package com.mitaro.gbf.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitaro.gbf.R;
import com.mitaro.gbf.bean.ProductBean;
import com.mitaro.gbf.tools.Options;

import java.util.List;

/**
 * 分类商品的单栏列表：图片、名称、价格、折扣。getItem 返回当前显示的商品
 */
public class CategoreArtAdapter extends BaseAdapter {

	private Activity activity;
	private List<ProductBean> list;

	public CategoreArtAdapter(Activity activity, List<ProductBean> list) {
		this.activity = activity;
		this.list = list;
	}

	/**
	 * Swaps in a new list without notifying, so call notifyDataSetChanged afterwards.
	 */
	public void setList(List<ProductBean> list) {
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
			convertView = View.inflate(activity, R.layout.adapter_category_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.iv_product_image);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.discount = (TextView) convertView.findViewById(R.id.tv_discount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is rebound on each call, because a recycled row still holds the previous
		// product's values.
		ProductBean product = list.get(position);
		ImageLoader.getInstance().displayImage(product.getMainpic(), holder.image, Options.getListOptions());
		holder.title.setText(product.getCommodityname());
		holder.price.setText("￥" + product.getPrice());
		// Multiplying by 10.0 always yields a double, so the label carries a decimal part, for
		// example 5.0折 for a value of 0.5. The label is set even when the discount is zero, which
		// gives 0.0折.
		holder.discount.setText(product.getDiscount() * 10.0 + "折");
		return convertView;
	}

	private static class ViewHolder {
		ImageView image;
		TextView title;
		TextView price;
		TextView discount;
	}
}
