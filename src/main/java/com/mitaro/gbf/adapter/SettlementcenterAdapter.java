/*
 * Binds a list of cart lines to rows that show each line's name, quantity, unit price, a line
 * total and an image, using a view holder so each row's child views are looked up only once. Lines
 * whose select flag is false still get a row, but that row is set to GONE, so only selected lines
 * appear while getCount still counts every line. The adapter keeps the list it is given, and
 * setList swaps in another list.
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
import com.mitaro.gbf.bean.ShoppingCartBean;
import com.mitaro.gbf.tools.Options;
import com.yintong.pay.utils.Rsa;

import java.util.List;

public class SettlementcenterAdapter extends BaseAdapter {

	private List<ShoppingCartBean> list = null;
	private LayoutInflater inflater;

	private Context context;

	public SettlementcenterAdapter(Context context, List<ShoppingCartBean> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(this.context);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its child views are cached in a holder stored as the view's
		// tag; a recycled row reuses that holder, so each call only rebinds data.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.activity_settlementcenter_item, parent, false);
			holder = new ViewHolder();

			holder.photo = (ImageView) convertView
					.findViewById(R.id.settlementcenter_item_photo);
			holder.name = (TextView) convertView
					.findViewById(R.id.settlementcenter_item_name);
			holder.number = (TextView) convertView
					.findViewById(R.id.settlementcenter_item_number);
			holder.price1 = (TextView) convertView
					.findViewById(R.id.settlementcenter_item_price1);
			holder.textprice = (TextView) convertView
					.findViewById(R.id.settlementcenter_item_textprice);
			holder.price2 = (TextView) convertView
					.findViewById(R.id.settlementcenter_item_price2);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		ShoppingCartBean shoppingInfo = list.get(position);
		holder.name.setText(shoppingInfo.getCommodity().getCommodityname());
		// Concatenating with an empty string passes text; a bare number would select setText's
		// resource-id overload.
		holder.number.setText(""+shoppingInfo.getQty());
		holder.price1.setText("￥" + shoppingInfo.getCommodity().getPrice());

		// The line total is quantity times unit price before formatting, e.g. quantity 3 at price
		// 12.5 gives 37.5.
		holder.price2
				.setText(""
						+ Rsa.formatDouble2(shoppingInfo.getQty()
								* shoppingInfo.getCommodity().getPrice()));


			// Both branches are needed because a recycled row keeps the visibility left by the
			// line it last showed.
			if (list.get(position).isSelect()) {
				convertView.setVisibility(View.VISIBLE);
			} else {
				convertView.setVisibility(View.GONE);
			}
		
		// The SKU's colour image is used when the line has a SKU with that URL; otherwise the
		// commodity's main picture is shown.
		if (shoppingInfo.getSku() != null
				&& shoppingInfo.getSku().getColorimageurl() != null) {
			ImageLoader.getInstance().displayImage(
					shoppingInfo.getSku().getColorimageurl(), holder.photo,
					Options.getListOptions());
		} else {
			ImageLoader.getInstance().displayImage(
					shoppingInfo.getCommodity().getMainpic(), holder.photo,
					Options.getListOptions());
		}
		return convertView;
	}

	public List<ShoppingCartBean> getList() {
		return list;
	}

	public void setList(List<ShoppingCartBean> list) {
		this.list = list;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public static class ViewHolder {

		ImageView photo;
		TextView name;
		TextView number;
		TextView price1;
		TextView textprice;
		TextView price2;
	}

}
