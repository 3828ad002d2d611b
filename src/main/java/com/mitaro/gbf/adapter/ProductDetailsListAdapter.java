/*
 * Lists a product's detail images, one CommodityImageBean per row, each loaded by ImageLoader with
 * its default options. Tapping an image starts BigImageActivity with the image URL in the extra
 * named url.
 */
package com.mitaro.gbf.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mitaro.gbf.R;
import com.mitaro.gbf.activity.BigImageActivity;
import com.mitaro.gbf.bean.CommodityImageBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 商品详情图片列表, one full-width picture a row; a tap opens BigImageActivity.
 */
public class ProductDetailsListAdapter extends BaseAdapter {

	private Context mContext;
	private List<CommodityImageBean> list;

	public ProductDetailsListAdapter(Context mContext, List<CommodityImageBean> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public void setList(List<CommodityImageBean> list) {
		// Replaces the rows; the list refreshes once the adapter is notified.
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
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_product_list_item, null);
		}
		// No ViewHolder is used, so the ImageView is looked up on every bind.
		ImageView mImage = (ImageView) convertView.findViewById(R.id.product_item_iv);
		final String url = list.get(position).getImageurl();
		ImageLoader.getInstance().displayImage(url, mImage);
		// The listener is replaced on each bind and captures this row's url, so a recycled view
		// opens the picture it currently shows.
		mImage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, BigImageActivity.class).putExtra("url", url));
			}
		});
		return convertView;
	}
}
