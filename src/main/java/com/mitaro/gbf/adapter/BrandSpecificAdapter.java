/*
 * Adapts a list whose entry 0 is a head row showing the brand's English and Chinese names. The
 * other entries are product cells with picture, name and price. Two view types keep the ListView
 * from passing a head view to a product position, or the reverse. setisCategory turns on a brand
 * line under each product for category listings.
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
import com.mitaro.gbf.bean.CommodityBean;
import com.mitaro.gbf.tools.Options;

import java.util.List;

/**
 * 品牌（或品类）商品瀑布流。第0项是标题项（品牌名），其余是商品：图片、名称、价格；
 * 按品类显示时（isCategory）商品下面再显示它所属的品牌。
 */
public class BrandSpecificAdapter extends BaseAdapter {

	private static final int TYPE_HEAD = 0;
	private static final int TYPE_ITEM = 1;

	private Context context;
	private List<CommodityBean> list;
	/**
	 * When true, product cells also show the product's own brand names; it is false by default.
	 */
	private boolean isCategory;

	public BrandSpecificAdapter(Context context, List<CommodityBean> list) {
		this.context = context;
		this.list = list;
	}

	public List<CommodityBean> getList() {
		return list;
	}

	public void setList(List<CommodityBean> list) {
		this.list = list;
	}

	/**
	 * Same effect as setList, and neither one notifies the list.
	 */
	public void setData(List<CommodityBean> list) {
		this.list = list;
	}

	public void setisCategory(boolean isCategory) {
		this.isCategory = isCategory;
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
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Only position 0 is a head, so a list with a single entry shows just the head.
		return position == 0 ? TYPE_HEAD : TYPE_ITEM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommodityBean info = list.get(position);
		// The head row keeps no holder and looks up its single TextView each time. A null name
		// part becomes an empty string, so a brand with only a Chinese name shows an empty first
		// line followed by that name.
		if (position == 0) {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.activity_brand_specific_head_item, null);
			}
			((TextView) convertView.findViewById(R.id.name)).setText(nonNull(info.getBranbnameEnglish()) + "\n" + nonNull(info.getBranbname()));
			return convertView;
		}
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.activity_brand_specific_item, null);
			holder = new ViewHolder();
			holder.pic = (ImageView) convertView.findViewById(R.id.brand_specific_item);
			holder.name = (TextView) convertView.findViewById(R.id.brand_specific_item_buttom_name);
			holder.price = (TextView) convertView.findViewById(R.id.textView4);
			holder.english = (TextView) convertView.findViewById(R.id.branbname_english);
			holder.brandname = (TextView) convertView.findViewById(R.id.branbname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(info.getMainpic(), holder.pic, Options.getListOptions());
		holder.name.setText(info.getCommodityname());
		holder.price.setText("￥" + info.getPrice());
		// Visibility is set in both branches because a recycled cell may come from a row where the
		// brand line was shown. A product with no brand hides the line even in category mode.
		if (isCategory && info.getBrand() != null) {
			holder.english.setVisibility(View.VISIBLE);
			holder.brandname.setVisibility(View.VISIBLE);
			holder.english.setText(nonNull(info.getBrand().getBranbnameEnglish()));
			holder.brandname.setText(nonNull(info.getBrand().getBranbname()));
		} else {
			holder.english.setVisibility(View.GONE);
			holder.brandname.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Turns null into an empty string, so string concatenation in the head row never shows the
	 * word null.
	 */
	private static String nonNull(String s) {
		return s == null ? "" : s;
	}

	static class ViewHolder {
		ImageView pic;
		TextView name;
		TextView price;
		TextView english;
		TextView brandname;
	}
}
