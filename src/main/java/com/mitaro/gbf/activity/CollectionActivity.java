/*
 * Shows the user's favourite products in a grid loaded from the collect endpoint for the logged-in
 * user. Tapping a cell opens ProductUpdateActivity for that product's commodity id. A cell's
 * delete icon posts a delete for that favourite and drops it from the grid once the server
 * confirms. All reads and writes of list happen on these callbacks, and the adapter renders
 * straight from it.
 */
package com.mitaro.gbf.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mitaro.gbf.R;
import com.mitaro.gbf.bean.CollectBean;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.HttpUtil;
import com.mitaro.gbf.tools.Options;
import com.mitaro.gbf.tools.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 我的收藏：收藏的商品，可删除，点击打开商品详情
 */
public class CollectionActivity extends Activity {

	private GridView collectiongridview;
	/**
	 * Always the same list object: getData clears and refills it, and delete removes from it.
	 */
	private List<CollectBean> list = new ArrayList<CollectBean>();
	private CollectionAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection);
		collectiongridview = (GridView) findViewById(R.id.collectiongridview);
		adapter = new CollectionAdapter();
		collectiongridview.setAdapter(adapter);
		collectiongridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(CollectionActivity.this, ProductUpdateActivity.class);
				// The commodity id is passed as a String extra, built by concatenating it with "".
				intent.putExtra("commodityid", "" + list.get(position).getCommodity().getCommodityid());
				startActivity(intent);
			}
		});
		// The grid is loaded only here, so it isn't refreshed when the user returns to this
		// screen.
		getData();
	}

	private void getData() {
		// Needs Constant.bean to be set; e.g. user id 7 gives collectUrl + "7/User".
		HttpUtil.get(Constant.Url.collectUrl + Constant.bean.getUserid() + "/User", new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if (response.getBoolean("status")) {
						// Clearing before adding means a repeated load replaces the grid instead
						// of appending duplicates.
						list.clear();
						list.addAll(JSON.parseArray(response.getString("result"), CollectBean.class));
						adapter.notifyDataSetChanged();
					} else {
						ToastUtil.showToast(response.getString("errormsg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void delete(final CollectBean bean) {
		// The favourite's own collect id addresses the delete, not the commodity id, e.g.
		// collectid 3 gives collectUrl + "3/Delete".
		HttpUtil.post(Constant.Url.collectUrl + bean.getCollectid() + "/Delete", new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if (response.getBoolean("status")) {
						// The bean captured when the cell was bound is the one removed, so only
						// that cell disappears.
						list.remove(bean);
						adapter.notifyDataSetChanged();
						ToastUtil.showToast("删除成功");
					} else {
						ToastUtil.showToast(response.getString("errormsg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void onClickBack(View view) {
		finish();
	}

	class CollectionAdapter extends BaseAdapter {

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
			if (convertView == null) {
				convertView = LayoutInflater.from(CollectionActivity.this).inflate(
						R.layout.activity_collection_item, parent, false);
			}
			final CollectBean bean = list.get(position);
			// The picture is loaded asynchronously into this cell's ImageView with the list
			// display options from Options.
			ImageLoader.getInstance().displayImage(bean.getCommodity().getMainpic(),
					(ImageView) convertView.findViewById(R.id.collection_item_picture), Options.getListOptions());
			((TextView) convertView.findViewById(R.id.collection_item_name)).setText(bean.getCommodity().getCommodityname());
			((TextView) convertView.findViewById(R.id.collection_item_price)).setText("￥" + bean.getCommodity().getPrice());
			((TextView) convertView.findViewById(R.id.collection_item_vipprive)).setText("会员价￥" + bean.getCommodity().getVipprice());
			// The listener is rebound on every bind because grid cells are recycled; a stale
			// listener would delete the favourite of the cell's previous occupant.
			convertView.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delete(bean);
				}
			});
			return convertView;
		}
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
