/*
 * Shows a list of products for the category given by the "type" extra (1 if absent), under a
 * header image sized from the screen width. onCreate must call initView before initData, since
 * initData adds the header that initView inflates. getData appends the server's items to the
 * shared list and refreshes the adapter. Tapping a product opens ProductUpdateActivity with its
 * commodityid, and the scan action opens the capture screen.
 */
package com.mitaro.gbf.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mitaro.gbf.R;
import com.mitaro.gbf.adapter.ExplosionAdapter;
import com.mitaro.gbf.bean.CommodityBean;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.HttpUtil;
import com.mitaro.gbf.tools.ToastUtil;
import com.mitaro.gbf.tools.WindowUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class ExplosionActivity extends Activity {
	private Integer type = 1;
	private ListView explosion_listview;
	private ExplosionAdapter mAdapter;
	private List<CommodityBean> list;
	private View headView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_explosion);
		initView();
		initData();
		getData();
	}

	public void onClickScanning(View view) { // 扫一扫
		Intent intent = new Intent();
		intent.setClass(ExplosionActivity.this, MipcaActivityCapture.class);
		startActivity(intent);
	}

	private void initData() {
		type = getIntent().getIntExtra("type", 1);
		list = new ArrayList<CommodityBean>();
		// The header is added before setAdapter, as ListView requires on older Android versions;
		// it takes position 0 and shifts every product down by one.
		explosion_listview.addHeaderView(headView);
		mAdapter = new ExplosionAdapter(ExplosionActivity.this, list);
		explosion_listview.setAdapter(mAdapter);
		
		explosion_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the header, so a tap at position 3 opens list item 2; the id is
				// sent as a String.
				if(position>0){
					startActivity(new Intent(ExplosionActivity.this,ProductUpdateActivity.class).
							putExtra("commodityid",""+list.get(position-1).getCommodityid()));
				}
			}
		});
	}

	private void initView() {
		explosion_listview = (ListView) findViewById(R.id.explosion_listview);
		headView = View.inflate(this, R.layout.list_head_iv, null);
		// The height is screen width / 7 * 4 in integer steps: a screen 1080 wide gives 154 * 4 =
		// 616 px, roughly a 7:4 box.
		ImageView mHeadImage = (ImageView) headView.findViewById(R.id.list_head);

		// 布局参数
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// 通过WindowUtils获取屏幕宽度
		params.height = WindowUtils.getWidth(ExplosionActivity.this) / 7 * 4;
		// 设置布局参数
		mHeadImage.setLayoutParams(params);

	}

	private void getData() {
		// Constant.getIndexUrl picks the endpoint from type. Results are appended rather than
		// replacing the list, so it would grow if this ran again; on a false status the server's
		// errormsg is shown.
		HttpUtil.get(Constant.getIndexUrl(type),
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							if (response.getBoolean("status")) {
								List<CommodityBean> mlist = JSON.parseArray(
										response.getString("result"),
										CommodityBean.class);
								list.addAll(mlist);
								// setList gets the same list the adapter already holds, and
								// notifyDataSetChanged redraws the rows.
								mAdapter.setList(list);
								mAdapter.notifyDataSetChanged();
							} else {
								ToastUtil.showToast(response
										.getString("errormsg"));
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	public void onClickBack(View view) { // 返回
		finish();
	}
	public void onClickFinish(View view) { // 完成
		finish();
	}
	@Override
	public void onResume() {
		super.onResume();
		// As with onPageStart, the same page name must be passed to onPageEnd in onPause for the
		// two to pair.
		MobclickAgent.onPageStart("SplashScreen"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

}
