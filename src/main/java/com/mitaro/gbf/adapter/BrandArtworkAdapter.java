/*
 * Binds brand entries to item views that reuse a ViewHolder. Position 0 is a fixed banner: a short
 * full-width image from a drawable with the name strip shown, and that entry's data is not read.
 * Every other position shows the brand logo loaded by ImageLoader with the brand and discount
 * names, at a height derived from the screen width.
 */
package com.mitaro.gbf.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitaro.gbf.R;
import com.mitaro.gbf.bean.BrandBean;
import com.mitaro.gbf.tools.Options;
import com.mitaro.gbf.tools.WindowUtils;

import java.util.List;

/**
 * 
 * 品牌
 */
public class BrandArtworkAdapter extends BaseAdapter {

	private Context context;

	private List<BrandBean> list = null;

	private LayoutInflater inflater;

	

	public BrandArtworkAdapter(Context context, List<BrandBean> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		
		// The list given to the constructor or setList must not be null, since getCount reads it
		// directly.
		return  list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A view is inflated only when there is none to reuse; its child views are cached in the
		// tag, so a reused view carries whatever state its previous position left.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_brand_artwork_item, parent, false);
			holder = new ViewHolder();
			holder.brand_artwork_item_iv=(ImageView) convertView.findViewById(R.id.brand_artwork_item_iv);
			holder.brand_artwork_item_buttom_name=(TextView) convertView.findViewById(R.id.brand_artwork_item_buttom_name);
			holder.brand_disconutname=(TextView) convertView.findViewById(R.id.brand_artwork_item_disconutname);
			holder.brand_brandname=(TextView) convertView.findViewById(R.id.brand_artwork_item_brandname);
			holder.brand_artwork_item_buttom_relativelayout=(RelativeLayout) convertView.findViewById(R.id.brand_artwork_item_buttom_relativelayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		BrandBean brandInfo = list.get(position);
		if(position==0){
			LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			// One fifth of the screen width, so a 1080-pixel screen gives a 216-pixel banner.
			param.height = (WindowUtils.getWidth(context)/5);
			holder.brand_artwork_item_iv.setLayoutParams(param);
			// a logo still loading into this recycled view must not replace the banner
			ImageLoader.getInstance().cancelDisplayTask(holder.brand_artwork_item_iv);
			holder.brand_artwork_item_iv.setImageResource(R.drawable.big_shit);
			holder.brand_artwork_item_buttom_relativelayout.setVisibility(View.GONE);
			// Both branches set the visibility of both layouts, because a reused view may come
			// from the other kind of position.
			holder.brand_artwork_item_buttom_name.setVisibility(View.VISIBLE);
		}
		else{
			LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			// Half the width less 130, scaled by 4/3 in integer math: 1080 pixels give
			// (540-130)*4/3 = 546.
			param.height = (WindowUtils.getWidth(context)/2-130)*4/3;
			holder.brand_artwork_item_iv.setLayoutParams(param);
			holder.brand_artwork_item_buttom_relativelayout.setVisibility(View.VISIBLE);
			holder.brand_artwork_item_buttom_name.setVisibility(View.GONE);
		    ImageLoader.getInstance().displayImage(brandInfo.getLogo(), holder.brand_artwork_item_iv, Options.getListOptions());
		    holder.brand_brandname.setText(brandInfo.getBranbname());
		    holder.brand_disconutname.setText(brandInfo.getDiscountname());
		}
		
		return convertView;
	}
	
	public List<BrandBean> getList() {
		return list;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the views to follow.
	 */
	public void setList(List<BrandBean> list) {
		this.list = list;
	}
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Cached child views of one item, stored as that view's tag.
	 */
	public static class ViewHolder {
    	ImageView brand_artwork_item_iv;
    	TextView brand_artwork_item_buttom_name;
    	TextView brand_brandname;
		TextView brand_disconutname;;
		RelativeLayout brand_artwork_item_buttom_relativelayout;
    	
	}

}
