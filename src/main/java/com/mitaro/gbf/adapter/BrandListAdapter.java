/*
 * Shows brand products one per row and skips list entry 0, so every index into the list is the row
 * position plus one. Each row shows the picture, name, an optional discount, the wholesale price
 * and the retail price. The add-to-cart icon is hidden.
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
import com.mitaro.gbf.bean.CommodityBean;
import com.mitaro.gbf.tools.Options;

import java.util.List;

/**
 * 品牌商品单栏列表。列表第0项是标题项，不显示：第 i 行是第 i+1 项。
 */
public class BrandListAdapter extends BaseAdapter {

	private Activity activity;
	private List<CommodityBean> list;

	public BrandListAdapter(Activity activity, List<CommodityBean> list) {
		this.activity = activity;
		this.list = list;
	}

	public List<CommodityBean> getList() {
		return list;
	}

	/**
	 * Replaces the list without notifying. The caller must call notifyDataSetChanged, and the new
	 * list must keep the title entry at index 0.
	 */
	public void setData(List<CommodityBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// Example: a list of 5 gives 4 rows, with row 0 showing entry 1 and row 3 showing entry 4.
		// An empty list, or one holding only the title entry, gives 0 rows rather than a negative
		// count.
		return Math.max(0, list.size() - 1);
	}

	@Override
	public Object getItem(int position) {
		return list.get(position + 1);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, not the list index.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.activity_importfood_item, null);
			holder = new ViewHolder();
			holder.pic = (ImageView) convertView.findViewById(R.id.importfood_item_picture);
			holder.name = (TextView) convertView.findViewById(R.id.importfood_item_name);
			holder.discount = (TextView) convertView.findViewById(R.id.importfood_item_discount);
			holder.vipprice = (TextView) convertView.findViewById(R.id.importfood_item_vipprice);
			holder.price = (TextView) convertView.findViewById(R.id.importfood_item_price);
			// 品牌列表里不加入购物车
			convertView.findViewById(R.id.iv_add_shopcart).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommodityBean info = list.get(position + 1);
		ImageLoader.getInstance().displayImage(info.getMainpic(), holder.pic, Options.getListOptions());
		holder.name.setText(info.getCommodityname());
		// The discount label is visible only when the discount is above zero. Its text is still
		// rebound on every call, so a recycled row never keeps another product's value.
		holder.discount.setVisibility(info.getDiscount() > 0 ? View.VISIBLE : View.GONE);
		holder.discount.setText(info.getDiscount() * 10 + "折");
		holder.vipprice.setText("批发价 ￥" + info.getVipprice());
		holder.price.setText("￥" + info.getPrice());
		return convertView;
	}

	static class ViewHolder {
		ImageView pic;
		TextView name;
		TextView discount;
		TextView vipprice;
		TextView price;
	}
}
