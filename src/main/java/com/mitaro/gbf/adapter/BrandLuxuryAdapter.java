/*
 * Fills a grid with brand logos. The scrolling owner flips isShow through setIsShow, and while it
 * is false getView binds cells without starting any image loads.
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
 * 奢侈品品牌网格：每格显示品牌logo。
 * 手指在滚动时（isShow 为 false）不加载图片，抬起后再加载。
 */
public class BrandLuxuryAdapter extends BaseAdapter {

	private Context context;
	private List<BrandBean> list;
	private boolean isShow = true;

	public BrandLuxuryAdapter(Context context, List<BrandBean> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * After setting true, the caller has to redraw the grid, for instance with
	 * notifyDataSetChanged. Cells bound while the flag was false keep whatever image their
	 * recycled view already had.
	 */
	public void setIsShow(boolean isShow) {
		this.isShow = isShow;
	}

	/**
	 * Replaces the list without notifying the grid.
	 */
	public void setData(List<BrandBean> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_brand_luxury_item, parent, false);
			holder = new ViewHolder();
			holder.brand_item_logo = (ImageView) convertView.findViewById(R.id.brand_item_logo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (isShow) {
			ImageLoader.getInstance().displayImage(list.get(position).getLogo(), holder.brand_item_logo, Options.getListOptions());
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView brand_item_logo;
	}
}
