/*
 * Fills a grid with one brand logo per cell, loading each logo through ImageLoader with the shared
 * list options.
 */
package com.mitaro.gbf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitaro.gbf.R;
import com.mitaro.gbf.bean.BrandBean;
import com.mitaro.gbf.tools.Options;

import java.util.List;

/**
 * 进口食品品牌网格：每格显示品牌logo。
 */
public class BrandImportAdapter extends BaseAdapter {

	private Context context;
	private List<BrandBean> list;

	public BrandImportAdapter(Context context, List<BrandBean> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Returns the live list, so changes made through it appear after notifyDataSetChanged.
	 */
	public List<BrandBean> getList() {
		return list;
	}

	public void setList(List<BrandBean> list) {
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
		ImageView pic;
		if (convertView == null) {
			// Inflating against parent without attaching gives the cell the grid's layout params.
			// The ImageView itself is stored as the tag in place of a holder, because the cell
			// binds only that one view.
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_brand_import_item, parent, false);
			pic = (ImageView) convertView.findViewById(R.id.brand_import_item_pic);
			convertView.setTag(pic);
		} else {
			pic = (ImageView) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(list.get(position).getLogo(), pic, Options.getListOptions());
		return convertView;
	}
}
