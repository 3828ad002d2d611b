/*
 * Binds categories to rows that show a background picture with the type name and English name;
 * each row can open a panel holding a grid of its child types. A tap on a row flags the tapped
 * category as open through its sign field, clears the flag on the others, fills the panel and
 * refreshes the list, leaving only that row open; a second tap plays a flip-out and hides the
 * panel. A tap on a child type starts BrandSpecificActivity with that ProductTypeBean. setList
 * also stores the list in the application singleton.
 */
package com.mitaro.gbf.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitaro.gbf.MyApplication;
import com.mitaro.gbf.R;
import com.mitaro.gbf.activity.BrandSpecificActivity;
import com.mitaro.gbf.bean.CategoryBean;
import com.mitaro.gbf.bean.ProductTypeBean;
import com.mitaro.gbf.tools.Options;
import com.mitaro.gbf.tools.WindowUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 大品类没
 */
public class CategoryLuxuryAdapter extends BaseAdapter {

	private Context context;

	private List<CategoryBean> list = null;

	private LayoutInflater inflater;

	

	public CategoryLuxuryAdapter(Context context, List<CategoryBean> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_category_luxury_item, parent, false);
			holder = new ViewHolder();
			holder.category_bakcgroundstyle=(ImageView) convertView.findViewById(R.id.category_bakcgroundstyle);
			holder.categoryname=(TextView) convertView.findViewById(R.id.category_categoryname);
			holder.category_luxury_item_main_layout=(RelativeLayout) convertView.findViewById(R.id.category_luxury_item_main_layout);
			holder.category_luxury_item_default=(LinearLayout) convertView.findViewById(R.id.category_luxury_item_default);
			holder.category_luxury_item_other=(RelativeLayout) convertView.findViewById(R.id.category_luxury_item_other);
			
			holder.category_luxury_item_gridview=(GridView) convertView.findViewById(R.id.category_luxury_item_gridview);
			 holder.category_title=(TextView) convertView.findViewById(R.id.textView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		CategoryBean categoryInfo = list.get(position);
		// Type name and English name go on two lines of one text view.
		holder.categoryname.setText((categoryInfo.getProducttypename()+"\n"+categoryInfo.getEnglishname()));
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// The picture spans the screen width at 0.8 of half that width: 1080 pixels give 540*0.8 =
		// 432.
		param.height = (int) ((WindowUtils.getWidth(context)/2)*0.8);
		param.width = WindowUtils.getWidth(context);
		holder.category_bakcgroundstyle.setLayoutParams(param);
		ImageLoader.getInstance().displayImage(categoryInfo.getBackgroundpic(), holder.category_bakcgroundstyle, Options.getListOptions());
		
		// The panel takes the picture's height, so both are equally tall.
		RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,param.height);
		holder.category_luxury_item_other.setLayoutParams(param1);
		
		 // holder1 is assigned once, which lets the anonymous listener capture it; holder is
		 // assigned in two branches.
		 ViewHolder holder1;
		 holder1 = holder;
		
		// A new listener is set on every bind, so it holds this bind's position and category even
		// on a reused view.
		holder.category_luxury_item_main_layout.setOnClickListener(new View.OnClickListener() {
			
			private List<ProductTypeBean> typelist;

			@Override
			public void onClick(View v) {
				// an open item is collapsed; otherwise only the clicked item is marked open
				for(int i = 0; i < list.size();i++){
					if(i == position){
						if(holder1.category_luxury_item_other.getVisibility()==View.GONE){
							list.get(i).setSign(true);
						}else {
							// When closing, the panel is hidden only once the flip-out ends;
							// returning before the refresh below keeps a rebind from hiding it at
							// once.
							Animation animation = AnimationUtils.loadAnimation(context, R.anim.flip_vertical_out); 
							
							holder1.category_luxury_item_other.startAnimation(animation);
							
						    animation.setAnimationListener(new Animation.AnimationListener() { 
				                public void onAnimationStart(Animation animation) {
				                } 
				                public void onAnimationRepeat(Animation animation) { 
				                } 
				                public void onAnimationEnd(Animation animation) { 
				                	holder1.category_luxury_item_other.setVisibility(View.GONE);
				                } 
				            });
							
							list.get(i).setSign(false);
							return;
						}
						
					}else {
						list.get(i).setSign(false);
					}
				
				}
				// Only a category with a child list opens a panel; with none, nothing is shown and
				// the list is not refreshed.
				typelist = categoryInfo.getChildlist();
				
				if(typelist!=null){
					// The null English name is replaced on the bean itself, so this title and
					// later binds of the row don't show the text null.
					if(categoryInfo.getEnglishname() == null) {categoryInfo.setEnglishname("");}
					holder1.category_title.setText(categoryInfo.getProducttypename()+" "+categoryInfo.getEnglishname());
					holder1.category_luxury_item_gridview.setAdapter(new CategoryLuxuryTypeAdapter(context,typelist));
					holder1.category_luxury_item_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
							Intent intent = new Intent(context, BrandSpecificActivity.class);
							// typelist, the listener's field, holds this category's children, so
							// the tapped grid position indexes it directly.
							intent.putExtra("productTypeBean",(Serializable) typelist.get(position));
							intent.putExtra("type", "ProductTypeBean");
							context.startActivity(intent);
						}
					});
					
					// The panel is made visible before the flip-in starts, so the animation runs
					// on a shown view.
					holder1.category_luxury_item_other.setVisibility(View.VISIBLE); 
				
					Animation animation = AnimationUtils.loadAnimation(context, R.anim.flip_vertical_in); 
					holder1.category_luxury_item_other.startAnimation(animation);
					
					 // The refresh rebinds every row from its flag, so a row that was open before
					 // hides its panel.
					 notifyDataSetChanged();
				}
			
				
				
				
			}

			
		});
	
		// Setting visibility from the flag keeps a recycled row from showing another row's panel.
		// An open row's panel gets this row's title and children again, since the view it is bound
		// to may have shown another row's panel or none.
		if( !list.get(position).isSign()){
			holder.category_luxury_item_other.setVisibility(View.GONE);
		}else {
			holder.category_title.setText(categoryInfo.getProducttypename()+" "+categoryInfo.getEnglishname());
			holder.category_luxury_item_gridview.setAdapter(new CategoryLuxuryTypeAdapter(context,categoryInfo.getChildlist()));
			holder.category_luxury_item_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					Intent intent = new Intent(context, BrandSpecificActivity.class);
					// The tapped type is taken from the grid's own adapter, which is built from
					// this category's child list.
					intent.putExtra("productTypeBean",(Serializable) parent.getItemAtPosition(position));
					intent.putExtra("type", "ProductTypeBean");
					context.startActivity(intent);
				}
			});
			holder.category_luxury_item_other.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	public List<CategoryBean> getList() {
		return list;
	}

	/**
	 * Views follow the new list only after notifyDataSetChanged.
	 */
	public void setList(List<CategoryBean> list) {
		this.list = list;
		MyApplication.getInstance().setMoldbabyLuxuryList(list);
	}
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Cached child views of one row, stored as its tag and rebound to whichever category the row
	 * shows.
	 */
	public static class ViewHolder {
		
    	RelativeLayout category_item_relativelayout;
    	RelativeLayout  category_luxury_item_main_layout;
    	LinearLayout category_luxury_item_default;
    	RelativeLayout  category_luxury_item_other;
    	TextView category_title;
    	
    	GridView    category_luxury_item_gridview;
    	ImageView category_bakcgroundstyle;
    	TextView  categoryname;
	}

}
