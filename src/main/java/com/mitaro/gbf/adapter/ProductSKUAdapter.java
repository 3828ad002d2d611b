/*
 * Lists SKU options as the getColorvalue and getSizevalue text joined by a space. The option at
 * the selected position is highlighted with white text and a different background shape. The
 * selection starts at 0 and changes only through setPosition.
 */
package com.mitaro.gbf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitaro.gbf.R;
import com.mitaro.gbf.bean.SKUBean;

import java.util.List;

public class ProductSKUAdapter extends BaseAdapter {

	private Context mContext;
	private List<SKUBean> list;
	/**
	 * Selected row index. It defaults to 0, so the first row is highlighted until setPosition is
	 * called.
	 */
	private int position;
	
	public ProductSKUAdapter(Context mContext,List<SKUBean> list) {
		this.mContext = mContext;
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
	
	public void setList(List<SKUBean> list){
		this.list = list;
	}
	
	/**
	 * Only stores the index; rows redraw with the new highlight after notifyDataSetChanged.
	 */
	public void setPosition(int position){
		this.position = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHordler mHordler;
		if(convertView==null){
			mHordler = new ViewHordler();
			convertView = View.inflate(mContext, R.layout.adapter_product_item, null);
			mHordler.mName = (TextView) convertView.findViewById(R.id.textName);
		
			convertView.setTag(mHordler);
		}else{
			mHordler = (ViewHordler) convertView.getTag();
		}
		SKUBean skuInfo = list.get(position);
		mHordler.mName.setText(skuInfo.getColorvalue() + " " + skuInfo.getSizevalue());
		// Compares the stored selection with this row's index. The else branch restores the normal
		// colour and background on recycled rows.
		if(this.position == position){
			mHordler.mName.setTextColor(mContext.getResources().getColor(R.color.white));
			mHordler.mName.setBackground(mContext.getResources().getDrawable(R.drawable.shape_product_sku_p));
		}else{
			mHordler.mName.setTextColor(mContext.getResources().getColor(R.color.productdetails_double_baclk));
			mHordler.mName.setBackground(mContext.getResources().getDrawable(R.drawable.product_sku_txt_shape));
		}
		return convertView;
	}
	
	private class ViewHordler{
		private TextView mName;
	}

}
