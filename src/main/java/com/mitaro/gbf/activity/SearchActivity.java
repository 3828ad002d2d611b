/*
 * Runs a keyword product search and shows the results in a list that grows page by page. onSearch
 * resets the keyword, page and list and then calls getData. The scroll listener calls getData
 * again with the next page number when the last row comes into view. getData's response handler
 * appends results, updates hasMore and clears isLoading, and these two flags gate the scroll
 * listener so only one request runs at a time.
 */
package com.mitaro.gbf.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mitaro.gbf.R;
import com.mitaro.gbf.bean.SearchProductBean;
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
 * 搜索商品: searches by name, page by page as the list scrolls to its end; a row opens the
 * product page.
 */
@SuppressLint("InflateParams")
public class SearchActivity extends Activity {

	private Context mContext;
	private EditText search_et;
	private ListView mListView;
	private List<SearchProductBean> list = new ArrayList<SearchProductBean>();
	private SearchAdapter mAdapter;
	private String keyword;
	/**
	 * Page number sent with each request, starting at 1. It is reset to 1 on a new search and
	 * raised before each further load.
	 */
	private int page = 1;
	/**
	 * True from the moment a request is sent until a response for the current keyword arrives. It
	 * keeps onScroll, which fires many times per scroll, from asking for the same page twice.
	 */
	private boolean isLoading = false;
	/**
	 * Starts false, so scrolling does nothing before the first result arrives. It is then set from
	 * the size of the last page returned.
	 */
	private boolean hasMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		mContext = this;
		search_et = (EditText) findViewById(R.id.search_et);
		mListView = (ListView) findViewById(R.id.searchlistview);
		mAdapter = new SearchAdapter();
		mListView.setAdapter(mAdapter);

		findViewById(R.id.iv_serach).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onSearch();
			}
		});
		search_et.setOnEditorActionListener(new OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					onSearch();
					return true;
				}
				return false;
			}
		});
		mListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, ProductUpdateActivity.class);
				// Row positions map straight to list indexes because the list has no header rows.
				intent.putExtra("commodityid", list.get(position).getCommodityid());
				startActivity(intent);
			}
		});
		// 滑到底部加载下一页
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires when the last row is visible. With 20 rows, the first visible row at 15
				// and 5 rows visible, 15 + 5 >= 20, so page goes up and the next page is
				// requested. The totalItemCount check stops an empty list from matching, since 0 +
				// 0 >= 0.
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && hasMore && !isLoading) {
					page++;
					getData();
				}
			}
		});
	}

	/**
	 * Blank or whitespace-only input is refused with a toast and leaves the current results in
	 * place. Otherwise the list is emptied and redrawn before page 1 is requested, so old results
	 * never mix with the new keyword.
	 */
	private void onSearch() {
		String word = search_et.getText().toString().trim();
		if (word.length() == 0) {
			ToastUtil.showToast("请输入搜索内容");
			return;
		}
		keyword = word;
		page = 1;
		list.clear();
		mAdapter.notifyDataSetChanged();
		getData();
	}

	private void getData() {
		isLoading = true;
		// The keyword is captured when the request is made, so the handler can tell whether the
		// user has searched for something else since.
		final String word = keyword;
		HttpUtil.get(Constant.getSearchUrl(keyword, page), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// 已经换了搜索词的旧回复不再显示
				if (!word.equals(keyword)) {
					return;
				}
				isLoading = false;
				// A missing key or an unparsable result is only logged, and the list stays as it
				// was.
				try {
					if (response.getBoolean("status")) {
						List<SearchProductBean> temp = JSON.parseArray(response.getString("result"), SearchProductBean.class);
						// Any non-empty page means another page may exist, so one more request can
						// follow. The first empty page stops further loading.
						hasMore = temp.size() > 0;
						// An empty first page means nothing matched at all. An empty later page
						// just ends the list quietly.
						if (page == 1 && temp.size() == 0) {
							ToastUtil.showToast("没有找到相关商品");
						}
						list.addAll(temp);
						mAdapter.notifyDataSetChanged();
					} else {
						hasMore = false;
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

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private class SearchAdapter extends BaseAdapter {

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.activity_search_item, null);
				holder.mPic = (ImageView) convertView.findViewById(R.id.iv_pic);
				holder.mName = (TextView) convertView.findViewById(R.id.tv_title);
				holder.mVipPrice = (TextView) convertView.findViewById(R.id.tv_vipprice);
				holder.mPrice = (TextView) convertView.findViewById(R.id.tv_org_price);
				// The strike-through is set once, when the row view is created, and recycled views
				// keep it.
				holder.mPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SearchProductBean bean = list.get(position);
			ImageLoader.getInstance().displayImage(bean.getMainpic(), holder.mPic, Options.getListOptions());
			holder.mName.setText(bean.getCommodityname());
			holder.mVipPrice.setText("会员价￥" + bean.getVipprice());
			holder.mPrice.setText("￥" + bean.getPrice());
			return convertView;
		}
	}

	private static class ViewHolder {
		private ImageView mPic;
		private TextView mName;
		private TextView mVipPrice;
		private TextView mPrice;
	}
}
