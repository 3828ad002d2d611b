/*
 * Shows a page of commodities fetched from the server: the first four fill fixed slots (name,
 * image, discount) and the rest go into a grid. onCreate runs initView, initData, getData and
 * initEvent in that order. The request answers asynchronously, so the click listeners can run
 * before any data exists. They read the shared lists `list` (every result) and `listmore4`
 * (results from index 4 on), and guard on size. Tapping a slot or a grid cell opens
 * ProductUpdateActivity with that item's id as the "commodityid" extra.
 */
package com.mitaro.gbf.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitaro.gbf.R;
import com.mitaro.gbf.adapter.LuxuryGridViewAdapter;
import com.mitaro.gbf.bean.CommodityBean;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.HttpUtil;
import com.mitaro.gbf.tools.ToastUtil;
import com.mitaro.gbf.tools.WindowUtils;
import com.mitaro.gbf.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class LuxuryActivity extends Activity {
	private ScrollView scrollview;
	private View headView;

	private MyGridView gridView;
	
	private ImageView mHeadImage;
	
	/**
	 * Every commodity from the response, in server order; slot listeners 1 to 4 read indexes 0 to
	 * 3 of it.
	 */
	private List<CommodityBean> list;
	/**
	 * Items from index 4 onward; grid positions map one-to-one onto this list because the adapter
	 * is built from it.
	 */
	private List<CommodityBean> listmore4;

	private LuxuryGridViewAdapter luxuryGridViewAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_luxury);
		
		// initView must precede initEvent, which uses gridView; initData must precede getData so
		// the callback has lists to fill.
		initView();
		initData();
		getData();
		initEvent();
	}

	/**
	 * 关闭
	 * 
	 * @param view
	 */
	public void onClickFinish(View view) {
		finish();
	}

	private void initEvent() {
		((ImageView)findViewById(R.id.iv_position_1)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The size check makes the tap do nothing until at least one item has loaded;
				// slots 2 to 4 use the same guard with sizes 1, 2 and 3.
				if (list.size() > 0) {
					// Concatenating with "" turns the id into a String extra.
					startActivity(new Intent(LuxuryActivity.this, ProductUpdateActivity.class).putExtra("commodityid", ""+list.get(0).getCommodityid()));
				}
			}
		});
		
		((ImageView)findViewById(R.id.iv_position_2)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (list.size() > 1) {
					startActivity(new Intent(LuxuryActivity.this, ProductUpdateActivity.class).putExtra("commodityid", ""+list.get(1).getCommodityid()));
				}				
			}
		});
		
		((ImageView)findViewById(R.id.iv_position_3)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (list.size() > 2) {
					startActivity(new Intent(LuxuryActivity.this, ProductUpdateActivity.class).putExtra("commodityid", ""+list.get(2).getCommodityid()));
					
				}
			}
		});
		
		((ImageView)findViewById(R.id.iv_position_4)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (list.size() > 3) {
					startActivity(new Intent(LuxuryActivity.this, ProductUpdateActivity.class).putExtra("commodityid", ""+list.get(3).getCommodityid()));
				}				
			}
		});
		
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listmore4.size() > 0) {
					// position indexes listmore4 directly; the grid only has cells once listmore4
					// holds items, so the non-empty check just mirrors that.
					startActivity(new Intent(LuxuryActivity.this, ProductUpdateActivity.class).putExtra("commodityid", ""+listmore4.get(position).getCommodityid()));
					
				}
			}
		});
	}

	private void initData() {
		list = new ArrayList<CommodityBean>();
		listmore4 = new ArrayList<CommodityBean>();
	}

	private void initView() {
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		headView = findViewById(R.id.headView);
		gridView = (MyGridView) findViewById(R.id.listview);
		mHeadImage = (ImageView) findViewById(R.id.iv_head);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Integer division happens before the multiply: a 1080 px wide screen gives 1080 / 7 =
		// 154, then 154 * 4 = 616 px.
		params.height = WindowUtils.getWidth(this) / 7 * 4;
		mHeadImage.setLayoutParams(params);
		// Keeps the grid from taking focus inside the ScrollView.
		gridView.setFocusable(false);
	}

	private void initViewHeadView() {
	}
	
	private void getData() {
		// A reply with status true carries a JSON array in "result"; otherwise "errormsg" is
		// toasted. Any exception, such as a missing key or a parse failure, is printed and the
		// page stays empty.
		HttpUtil.get(Constant.getIndexUrl(1), new JsonHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if (response.getBoolean("status")) {
						List<CommodityBean> mlist = JSON.parseArray(response.getString("result"), CommodityBean.class);
						// `list` keeps everything for the slot listeners, while setCurrentPage
						// splits the same batch between slots and grid.
						list.addAll(mlist);
						setCurrentPage(mlist);
					} else {
						ToastUtil.showToast(response.getString("errormsg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Looks up the four slot view sets on each call, then fills them from the given batch rather
	 * than from `list`.
	 */
	protected void setCurrentPage(List<CommodityBean> commodities) {
		TextView[] views = new TextView[4];
		views[0] = (TextView)findViewById(R.id.tv_title_1);
		views[1] = (TextView)findViewById(R.id.tv_title_2);
		views[2] = (TextView)findViewById(R.id.tv_title_3);
		views[3] = (TextView)findViewById(R.id.tv_title_4);
		
		TextView[] tvName = new TextView[4];
		tvName[0] = (TextView)findViewById(R.id.tv_name_1);
		tvName[1] = (TextView)findViewById(R.id.tv_name_2);
		tvName[2] = (TextView)findViewById(R.id.tv_name_3);
		tvName[3] = (TextView)findViewById(R.id.tv_name_4);
		
		TextView[] tvDiscount = new TextView[4];
		tvDiscount[0] = (TextView)findViewById(R.id.tv_discount_1);
		tvDiscount[1] = (TextView)findViewById(R.id.tv_discount_2);
		tvDiscount[2] = (TextView)findViewById(R.id.tv_discount_3);
		tvDiscount[3] = (TextView)findViewById(R.id.tv_discount_4);
		
		ImageView[] ivPosition = new ImageView[4];
		ivPosition[0] = (ImageView)findViewById(R.id.iv_position_1);
		ivPosition[1] = (ImageView)findViewById(R.id.iv_position_2);
		ivPosition[2] = (ImageView)findViewById(R.id.iv_position_3);
		ivPosition[3] = (ImageView)findViewById(R.id.iv_position_4);
		
		if (commodities.size() > 0) {
			// 前四条数据填入固定位置
			for ( int i = 0; i < commodities.size() ; i ++ ) {
				// Items past index 3 are skipped here. With only two items, slots 3 and 4 keep
				// whatever the layout shows.
				if ( i <= 3) {
					tvName[i].setText(commodities.get(i).getCommodityname());
					ImageLoader.getInstance().displayImage(commodities.get(i).getMainpic(), ivPosition[i]);
					// The discount is scaled by ten for display, for example 0.75 becomes "7.5".
					tvDiscount[i].setText(commodities.get(i).getDiscount()*10.0+"");
					Log.v("big_s", "list2" + commodities.get(i).getDiscount());
				}
			}
			
		}
		// 其余数据放入网格
		if(commodities.size() > 4){
			
			// Reached when there are more than four items. It copies from index 4 onward, so
			// 9 items put 5 into the grid.
			for ( int i = 0; i < commodities.size() - 4 ; i ++ ) {
				listmore4.add(commodities.get( 4 + i ));
			}
			// The adapter is created only when there are more than four items. Otherwise the grid
			// gets no adapter and shows nothing.
			luxuryGridViewAdapter = new LuxuryGridViewAdapter(listmore4, this);
			gridView.setAdapter(luxuryGridViewAdapter);
		}
		
	}

	private void setListViewHeightBasedOnChildren(List<CommodityBean> commodities) {

		int totalHeight = 0;
		int len = luxuryGridViewAdapter.getCount();
		for (int i = 0; i < len; i++) { 
			View listItem = luxuryGridViewAdapter.getView(i, null, gridView);
			listItem.measure(0, 0); 
			totalHeight += listItem.getMeasuredHeight(); 
		}

		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// Halves the summed item heights to count two items per row, then adds vertical spacing
		// per item gap. For example, four 200 px items with 10 px spacing give 800 / 2 + 10 * 3 =
		// 430.
		params.height = totalHeight/2 + gridView.getVerticalSpacing()* (luxuryGridViewAdapter.getCount() - 1);
		gridView.setLayoutParams(params);
	}

	// 扫一扫
	public void onClickScanning(View view) {
		Intent intent = new Intent();
		intent.setClass(this, MipcaActivityCapture.class);
		startActivity(intent);
	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void onClickBack(View view) {
		// The public (View) signature is the form a layout's android:onClick attribute calls.
		finish();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so the analytics page timing covers exactly the visible
		// period.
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
