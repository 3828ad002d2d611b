/*
 * Shows a list of category rows fetched page by page, appending each page to one list the adapter
 * draws. Unlike the other two category fragments, it sends no request when created: initData only
 * builds the list, adapter and scroll listener, and the first page is asked for when the host
 * calls onStartGetData. Later pages come from the scroll listener when the list comes to rest at
 * its last row. getData shows a loading bar, and its callbacks append rows or step page back, then
 * hide the bar.
 */
package com.mitaro.gbf.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mitaro.gbf.R;
import com.mitaro.gbf.adapter.CategoryLuxuryAdapter;
import com.mitaro.gbf.bean.CategoryBean;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.HttpUtil;
import com.mitaro.gbf.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class CategoryLuxuryFragment extends Fragment {
	private ListView mListview;
	
	private CategoryLuxuryAdapter mAdapter;
	/**
	 * Shared with the adapter and only appended to, so rows appear in the order their pages
	 * arrived.
	 */
	private List<CategoryBean> categoryList;
	
	private LinearLayout mLoading;
	
	private int page = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_category_luxury, null);
		mLoading = (LinearLayout)view.findViewById(R.id.loading);
		initView(view);
			
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// No fetch here; the first request comes from onStartGetData.
		initData();
	}
	
	
	private void initView(View view){
		mListview = (ListView)view.findViewById(R.id.category_luxury_listview);
	}
	
	private void initData(){
		categoryList = new ArrayList<CategoryBean>();
		mAdapter = new CategoryLuxuryAdapter(getActivity(), categoryList);
		
		mListview.setAdapter(mAdapter);
		
		mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(AbsListView.OnScrollListener.SCROLL_STATE_IDLE==scrollState){
					if(view.getLastVisiblePosition()==(view.getCount()-1)){
						// When scrolling stops with the last row on screen, the next page is
						// requested. page is raised first, so after page 1 this asks for page 2; a
						// page that brings nothing steps it back, so that page is asked for again.
						getData(++page);
					}
				}
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {}
		});
	}
	
	/**
	 * Asks for the current page, which is 1 on a fresh fragment. Call it only after
	 * onActivityCreated, because the callbacks add to categoryList and notify mAdapter, and both
	 * are made in initData.
	 */
	public void onStartGetData(){
		getData(page);
	}
	
	/**
	 * The parameter hides the page field, and the callbacks write the field from it. This uses the
	 * one-argument getCategoryUrl, while the other two fragments pass a number first.
	 */
	private void getData(int page){
		mLoading.setVisibility(View.VISIBLE);
		// Logs the request URL here, and the whole response in onSuccess, at verbose level under
		// the tag ca_lu.
		Log.v("ca_lu", Constant.getCategoryUrl(page));
		HttpUtil.get(Constant.getCategoryUrl(page), new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
					try {
						Log.v("ca_lu", response.toString());
						if (response.getBoolean("status")) {
							List<CategoryBean> mList = JSON.parseArray(response.getString("result"), CategoryBean.class);
							if(mList.size()==0){
								CategoryLuxuryFragment.this.page = page - 1;
								ToastUtil.showToast(getActivity().getString(R.string.loading_over_txt));
							}else {
								categoryList.addAll(mList);
								mAdapter.setList(categoryList);
								mAdapter.notifyDataSetChanged();
							}
						}else {
							CategoryLuxuryFragment.this.page = page - 1;
							ToastUtil.showToast(response.getString("errormsg"));
						}
						mLoading.setVisibility(View.GONE);
					} catch (Exception e) {
						// Parse errors or missing keys hide the bar but leave page at the raised
						// number.
						e.printStackTrace();
						mLoading.setVisibility(View.GONE);
					}
				
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					// A failed request steps page back, so stopping at the last row again retries
					// the same page.
					CategoryLuxuryFragment.this.page = page - 1;
					mLoading.setVisibility(View.GONE);
				}
			});
	}
}
