package com.mitaro.gbf.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mitaro.gbf.R;
import com.mitaro.gbf.activity.BigImageActivity;
import com.mitaro.gbf.bean.CommodityImageBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情的轮播图: one page per image with a row of dots; a tap on an image opens BigImageActivity.
 */
public class ProductSlideShowView extends FrameLayout {

	private List<ImageView> mImages = new ArrayList<ImageView>();
	private LinearLayout mPoints;

	public ProductSlideShowView(Context context) {
		super(context);
	}

	public ProductSlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setList(List<CommodityImageBean> list) {
		removeAllViews();
		mImages.clear();
		ViewPager pager = new ViewPager(getContext());
		mPoints = new LinearLayout(getContext());
		mPoints.setGravity(Gravity.CENTER_HORIZONTAL);
		for (int i = 0; i < list.size(); i++) {
			final String url = list.get(i).getImageurl();
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(url, imageView);
			// 点击查看大图
			imageView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					getContext().startActivity(new Intent(getContext(), BigImageActivity.class).putExtra("url", url));
				}
			});
			mImages.add(imageView);

			View point = new View(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(25, 25);
			params.leftMargin = 10;
			point.setLayoutParams(params);
			point.setBackgroundResource(R.drawable.select_viewpager_point);
			point.setEnabled(i == 0);
			mPoints.addView(point);
		}
		pager.setAdapter(new PagerAdapter() {
			public int getCount() {
				return mImages.size();
			}

			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(mImages.get(position));
				return mImages.get(position);
			}

			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			public void onPageSelected(int position) {
				for (int i = 0; i < mPoints.getChildCount(); i++) {
					mPoints.getChildAt(i).setEnabled(i == position);
				}
			}
		});
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LayoutParams pointsParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
		pointsParams.bottomMargin = 20;
		addView(mPoints, pointsParams);
	}
}
