/*
 * Shows a product list screen whose title comes from the launching intent. The list starts with
 * three fixed TypeBean rows through ScreeningAdapter. onClickFenLei switches it to brand
 * categories, and tapping one of those rows opens BrandSpecificActivity with the matching product
 * type.
 */
package com.mitaro.gbf.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitaro.gbf.MyApplication;
import com.mitaro.gbf.R;
import com.mitaro.gbf.adapter.BrandTypeAdapter;
import com.mitaro.gbf.adapter.ScreeningAdapter;
import com.mitaro.gbf.bean.NativeCategoryBean;
import com.mitaro.gbf.bean.ProductTypeBean;
import com.mitaro.gbf.bean.TypeBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ScreeningActivity extends Activity {

	private ListView screeninglistview;
	private ScreeningAdapter screeningAdapter;

	private List<TypeBean> typelist;
	private String flag;
	private String name;
	private TextView screening_brandname;
	
	private List<NativeCategoryBean> listNativeCategory = MyApplication.listNativeCategory;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screening);
		screening_brandname = (TextView) findViewById(R.id.screening_brandname);
		// Only when "flag" equals "ImportFoodActivity" is the "name" extra used as the title. Any
		// other flag, or a missing one, falls back to the "brandname" extra.
		flag = getIntent().getStringExtra("flag");
		if (flag != null && flag.equals("ImportFoodActivity")) {
			name = getIntent().getStringExtra("name");
			screening_brandname.setText(""+name);
		}else {
			screening_brandname.setText(getIntent().getStringExtra("brandname"));
		}
		
		// initData must run before the adapter is built, since ScreeningAdapter receives typelist.
		initData();
		screeninglistview = (ListView) findViewById(R.id.screeninglistview);
		screeningAdapter = new ScreeningAdapter(getApplicationContext(),
				typelist);
		screeninglistview.setAdapter(screeningAdapter);
	}

	private void initData() {
		typelist = new ArrayList<TypeBean>();
		typelist.add(new TypeBean("价格"));
		typelist.add(new TypeBean("时间"));
		typelist.add(new TypeBean("筛选"));
		
	}

	/**
	 * 排序
	 * @param view
	 */
	public void onClickPaiXu(View view) {
	}

	/**
	 * 筛选
	 * @param view
	 */
	public void onClickShaiXun(View view) {
		
	}

	/**
	 * 按品类排序
	 * @param view
	 */
	public void onClickFenLei(View view) {
		// Replaces the list's adapter and click handler in place; each call builds a new
		// BrandTypeAdapter.
		BrandTypeAdapter mAdapter = new BrandTypeAdapter(this);
		screeninglistview.setAdapter(mAdapter);
		screeninglistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked position is used directly as an index into MyApplication's product
				// list, so it picks the right product only while BrandTypeAdapter lists rows in
				// that same order. The bean is passed on with a "type" tag naming its class.
				ProductTypeBean productTypeBean = MyApplication.getInstance().getProductList().get(position);
				if (productTypeBean != null) {
					Intent intent = new Intent(ScreeningActivity.this, BrandSpecificActivity.class);
					intent.putExtra("productTypeBean", productTypeBean);
					intent.putExtra("type", "ProductTypeBean");
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 返回
	 * @param view
	 */
	public void onClickBack(View view) {
		finish();
		// Called right after finish, so the closing screen uses R.anim.push_down_in as its exit
		// animation and no enter animation.
		this.overridePendingTransition(0,R.anim.push_down_in);
	}
	
		@Override
		public void onResume() {
			super.onResume();
			MobclickAgent.onPageStart("SplashScreen"); 
			MobclickAgent.onResume(this);
		}

		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPageEnd("SplashScreen");
			MobclickAgent.onPause(this);
		}
}
