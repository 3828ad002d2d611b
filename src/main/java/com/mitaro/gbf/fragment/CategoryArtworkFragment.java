/*
 * Shows products fetched page by page in a grid, adding each new page to one list that the adapter
 * draws. onActivityCreated builds the list and adapter, then asks for the first page. A scroll
 * listener asks for later pages when the grid comes to rest at its end. getData shows a loading
 * bar and sends the request; its callbacks either append the products or step the page field back,
 * then hide the bar. Tapping a cell opens CategorySpecificActivity with that product.
 */
package com.mitaro.gbf.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mitaro.gbf.R;
import com.mitaro.gbf.activity.CategorySpecificActivity;
import com.mitaro.gbf.adapter.CategoryArtWorkAdapter;
import com.mitaro.gbf.bean.ProductInfo;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.HttpUtil;
import com.mitaro.gbf.tools.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class CategoryArtworkFragment extends Fragment {
	private GridView category_artwork_gridview;
	
	private CategoryArtWorkAdapter mAdapter;
	/**
	 * Backing list shared with the adapter; pages are appended to it and it is never cleared here,
	 * so it holds rows in the order the pages arrived.
	 */
	private List<ProductInfo> mList;
	
	/**
	 * Last page asked for. It starts at 1, the scroll listener raises it before each next request,
	 * and the callbacks lower it again when that page yields nothing or fails.
	 */
	private int page=1;
	
	private LinearLayout mLoading;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_category_artwork, null);
		
		category_artwork_gridview = (GridView)view.findViewById(R.id.category_artwork_gridview);
		
		mLoading = (LinearLayout)view.findViewById(R.id.loading);
		
		return view;
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// initData must run first, because getData's callbacks append to mList and notify
		// mAdapter, and both are made there.
		initData();
		
		onGetData();
	}
	
	private void initData(){
		mList = new ArrayList<ProductInfo>();
		mAdapter = new CategoryArtWorkAdapter(getActivity(), mList);
		
		category_artwork_gridview.setAdapter(mAdapter);
		
		category_artwork_gridview.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(AbsListView.OnScrollListener.SCROLL_STATE_IDLE==scrollState){
					// When scrolling stops with the last cell on screen, the next page is
					// requested. page is raised before the request, so after page 1 this asks for
					// page 2; a page that brings nothing steps it back, so that page is asked for
					// again.
					if(view.getLastVisiblePosition()==(view.getCount()-1)){
						getData(++page);
					}
				}
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});
		category_artwork_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getActivity(),CategorySpecificActivity.class);
				// position indexes mList directly. The cast needs ProductInfo to be Serializable,
				// or it throws ClassCastException when a cell is tapped.
				intent.putExtra("productInfo", (Serializable) mList.get(position));
				intent.putExtra("type", "ProductType");
				startActivity(intent);
			}
		});
	}
	
	private void onGetData(){
		getData(page);
	}
	
	/**
	 * The parameter hides the page field. The callbacks read the requested number from the
	 * parameter and write the field through CategoryArtworkFragment.this, so asking for page 3 and
	 * getting nothing sets the field to 2.
	 */
	private void getData(int page){
		mLoading.setVisibility(View.VISIBLE);
		HttpUtil.get(Constant.getCategoryUrl(2,page), new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
					try {
						if (response.getBoolean("status")) {
							List<ProductInfo> products = JSON.parseArray(response.getString("result"),
									ProductInfo.class);
							if(products.size()==0){
								CategoryArtworkFragment.this.page = page - 1;
								ToastUtil.showToast(getActivity().getString(R.string.loading_over_txt));
							}else {
								mList.addAll(products);
								mAdapter.setList(mList);
								mAdapter.notifyDataSetChanged();
							}
						}else {
							CategoryArtworkFragment.this.page = page - 1;
							ToastUtil.showToast(response.getString("errormsg"));
						}
						mLoading.setVisibility(View.GONE);
					} catch (Exception e) {
						// A response without status or result, or one that will not parse, ends
						// here. The bar is hidden but page stays at the raised number.
						e.printStackTrace();
						mLoading.setVisibility(View.GONE);
					}
				
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					// A network or HTTP failure also steps page back, so the next stop at the end
					// of the grid asks for the same page again.
					CategoryArtworkFragment.this.page = page - 1;
					mLoading.setVisibility(View.GONE);
				}
			});
	}
}
