/*
 * Fills a two-column product grid from ProductBean rows: the main picture via ImageLoader, a
 * discount badge, the name, and the price with a ￥ prefix. setList and setData do the same thing
 * and replace the backing list. The grid changes only after the caller notifies the adapter.
 */
package com.mitaro.gbf.adapter;

import android.content.Context;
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
 * 商品两列网格：图片、折扣、名称、价格。
 */
public class CategorySpecificAdapter extends BaseAdapter {

	private Context context;
	private List<ProductBean> list;

	public CategorySpecificAdapter(Context context, List<ProductBean> list) {
		this.context = context;
		this.list = list;
	}

	public void setList(List<ProductBean> list) {
		this.list = list;
	}

	public void setData(List<ProductBean> list) {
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
			convertView = View.inflate(context, R.layout.adapter_category_item, null);
			holder = new ViewHolder();
			holder.pic = (ImageView) convertView.findViewById(R.id.iv_product_image);
			holder.discount = (TextView) convertView.findViewById(R.id.tv_discount);
			holder.name = (TextView) convertView.findViewById(R.id.tv_title);
			holder.price = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProductBean info = list.get(position);
		ImageLoader.getInstance().displayImage(info.getMainpic(), holder.pic, Options.getListOptions());
		// The badge is hidden for a discount of zero or less, but its text is still set. The value
		// is multiplied by ten before 折, so a stored 0.5 reads 5.0折 when it is a double.
		holder.discount.setVisibility(info.getDiscount() > 0 ? View.VISIBLE : View.GONE);
		holder.discount.setText(info.getDiscount() * 10 + "折");
		holder.name.setText(info.getCommodityname());
		// The price is concatenated as-is, with no rounding or formatting.
		holder.price.setText("￥" + info.getPrice());
		return convertView;
	}

	static class ViewHolder {
		ImageView pic;
		TextView discount;
		TextView name;
		TextView price;
	}
}
