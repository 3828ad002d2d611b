/*
 * Renders the goods lines of an order, one OrderdetailsBean per row, inflating rows through a
 * LayoutInflater with the parent's layout params. Binding goes field by field and skips any null
 * value instead of clearing it.
 */
package com.mitaro.gbf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitaro.gbf.R;
import com.mitaro.gbf.bean.OrderdetailsBean;
import com.mitaro.gbf.tools.Options;

import java.util.List;

/**
 * 订单商品行：图片、名称、单价、数量。值为 null 的项保留布局里的文字（订单详情页的空白行）。
 */
public class OrderdetailsAdapter extends BaseAdapter {

	/**
	 * Starts null but is set by the constructor; getCount reads it without a check.
	 */
	private List<OrderdetailsBean> list = null;
	private LayoutInflater inflater;

	public OrderdetailsAdapter(Context context, List<OrderdetailsBean> list) {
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
			convertView = inflater.inflate(R.layout.activity_orderdetails_item, parent, false);
			holder = new ViewHolder();
			holder.photo = (ImageView) convertView.findViewById(R.id.orderdetails_item_photo);
			holder.name = (TextView) convertView.findViewById(R.id.orderdetails_item_name);
			holder.price = (TextView) convertView.findViewById(R.id.orderdetails_item_price);
			holder.number = (TextView) convertView.findViewById(R.id.orderdetails_item_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderdetailsBean bean = list.get(position);
		// A skipped field keeps what the view already shows, which for a recycled row is the value
		// bound for an earlier position.
		if (bean.getName() != null) {
			holder.name.setText(bean.getName());
		}
		if (bean.getPrice() != null) {
			holder.price.setText("￥" + bean.getPrice());
		}
		if (bean.getNumber() != null) {
			// The quantity is prefixed with x, so 3 reads x3.
			holder.number.setText("x" + bean.getNumber());
		}
		// The image request is skipped for a null picture, so the ImageView also keeps its
		// previous picture.
		if (bean.getMainpic() != null) {
			ImageLoader.getInstance().displayImage(bean.getMainpic(), holder.photo,
					Options.getListOptions());
		}
		return convertView;
	}

	public static class ViewHolder {
		ImageView photo;
		TextView name;
		TextView price;
		TextView number;
	}
}
