/*
 * Feeds a grid of art-work categories, where each cell shows a ProductInfo's background picture
 * loaded through ImageLoader, its type name and its English name. The list is the only state.
 * setList swaps it and also passes the same reference into MyApplication; the constructor does
 * not.
 */
package com.mitaro.gbf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitaro.gbf.MyApplication;
import com.mitaro.gbf.R;
import com.mitaro.gbf.bean.ProductInfo;
import com.mitaro.gbf.tools.Options;

import java.util.List;

/**
 * 艺术品分类网格：图片、中文名、英文名
 */
public class CategoryArtWorkAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Must be non-null, because getCount and getView read it without a check.
	 */
	private List<ProductInfo> list;

	public CategoryArtWorkAdapter(Context context, List<ProductInfo> list) {
		this.context = context;
		this.list = list;
	}

	public void setList(List<ProductInfo> list) {
		this.list = list;
		// 同时存为发布商品的二级分类（同 CategoryLuxuryAdapter.setList）
		MyApplication.getInstance().setMoldbabyArtList(list);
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

	/**
	 * A cell is inflated only when there is no view to recycle, and its three child views are
	 * cached in a ViewHolder tag. Every bind then overwrites the image request and both texts for
	 * the new position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.fragment_category_artwork_item, null);
			holder = new ViewHolder();
			holder.category_iv = (ImageView) convertView.findViewById(R.id.category_iv);
			holder.name = (TextView) convertView.findViewById(R.id.category_artwork_item_name);
			holder.type = (TextView) convertView.findViewById(R.id.category_artwork_item_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProductInfo info = list.get(position);
		ImageLoader.getInstance().displayImage(info.getBackgroundpic(), holder.category_iv, Options.getListOptions());
		holder.name.setText(info.getProducttypename());
		holder.type.setText(info.getEnglishname());
		return convertView;
	}

	private static class ViewHolder {
		ImageView category_iv;
		TextView name;
		TextView type;
	}
}
