/*
 * Shows a header image and a grid of product types for one category, loaded page by page.
 * onActivityCreated builds the list and adapter, then onGetData sends two independent requests,
 * one for the header image and one for the first page. The grid sits inside a ScrollView, so
 * paging is driven by a touch listener that checks whether the scroll view is at its bottom when
 * the finger lifts. Tapping a cell opens ImportFoodActivity with that product type's name and id.
 */
package com.mitaro.gbf.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitaro.gbf.R;
import com.mitaro.gbf.activity.ImportFoodActivity;
import com.mitaro.gbf.adapter.CategoryImportAdapter;
import com.mitaro.gbf.bean.HeadImageBean;
import com.mitaro.gbf.bean.ProductInfo;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.HttpUtil;
import com.mitaro.gbf.tools.Options;
import com.mitaro.gbf.tools.ToastUtil;
import com.mitaro.gbf.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class CategoryImportedFragment extends Fragment {
	private MyGridView category_import_gridview;
	private ImageView category_import_top;
	
	private CategoryImportAdapter mAdapter;
	
	/**
	 * Shared with the adapter and only appended to.
	 */
	private List<ProductInfo> productlist;
	/**
	 * Last page asked for; the touch listener raises it and the callbacks lower it when a page
	 * fails or comes back empty.
	 */
	private int page = 1;
	private ScrollView mScollView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_category_import, null);
		
		category_import_gridview = (MyGridView)view.findViewById(R.id.category_import_gridview);
		category_import_top = (ImageView)view.findViewById(R.id.category_import_top);
		mScollView = (ScrollView)view.findViewById(R.id.category_scrollView);
		category_import_gridview.setFocusable(false);
		return view;
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		initData();
		
		// Runs after initData, because the callbacks use the list and adapter made there.
		onGetData();
	}
	
	private void initData(){
		productlist = new ArrayList<ProductInfo>();
		mAdapter = new CategoryImportAdapter(getActivity(), productlist);
		category_import_gridview.setAdapter(mAdapter);
		
		category_import_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Reads from mAdapter.getList(), which after each load is productlist again
				// through setList. Passes type 1 along with the name and id.
				startActivity(new Intent(getActivity(), ImportFoodActivity.class)
				.putExtra("importfoodname", mAdapter.getList().get(position).getProducttypename())
				.putExtra("importfoodid", mAdapter.getList().get(position).getProducttypeid())
				.putExtra("type", 1));
			}
		});
		
		category_import_top.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		 //用来监听ScrollView的滑动事件
		mScollView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                   break;
                case MotionEvent.ACTION_MOVE:
                   break;
                case MotionEvent.ACTION_UP:
                	//mScollView.getScrollY()是获取滚动条的Y轴的下标。
                	//mScollView.getHeight()是指ScrollView的高度
                	//mScollView.getChildAt(0)是指获取子item，这里是指获取LinearLayout的整体内容。
                	//getMeasuredHeight()是测量LinearLayout加起来之后的总高度。
					if(mScollView.getScrollY()+mScollView.getHeight() 
					== mScollView.getChildAt(0).getMeasuredHeight()){
						 // The bottom is reached when scroll offset plus visible height equals the
						 // content height, for example 1200 + 800 == 2000. This is checked only
						 // when the finger lifts. A page that brings nothing steps page back, so
						 // that page is asked for again.
						 getData(++page);
					}
                   break;
                   default:
                   break;
                  }
				// Returning false leaves the event unconsumed, so the ScrollView still scrolls as
				// usual.
				return false;
			}
		});
	}
	
	/**
	 * Fetches the header list and shows only the first entry's image in category_import_top. An
	 * empty list leaves the view as it was, and a false status shows errormsg.
	 */
	private void getHeadImage(){
		HttpUtil.get(Constant.Url.categoryTopUrl, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if (response.getBoolean("status")) {
						List<HeadImageBean> mHeadInfo = JSON.parseArray(response.getString("result"), HeadImageBean.class);
						//加载大图片
						if(mHeadInfo.size()>0){
							ImageLoader.getInstance().displayImage(mHeadInfo.get(0).getImageurl(), category_import_top, Options.getListOptions());
						}
					}else {
						ToastUtil.showToast(response.getString("errormsg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void onGetData(){
		//请求顶部图片
		getHeadImage();
		// Both requests go out at once and neither waits for the other. The header request has no
		// paging.
		getData(page);
	}
	
	/**
	 * The parameter hides the field, and the callbacks write CategoryImportedFragment.this.page
	 * from it, so an empty page 4 sets the field back to 3. Unlike the other two list fragments,
	 * no loading bar is shown.
	 */
	private void getData(int page){
		HttpUtil.get(Constant.getCategoryUrl(3,page), new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if (response.getBoolean("status")) {
						List<ProductInfo> list = JSON.parseArray(response.getString("result"), ProductInfo.class);
						if(list.size()==0){
							CategoryImportedFragment.this.page = page - 1;
							ToastUtil.showToast(getActivity().getString(R.string.loading_over_txt));
						}else {
							productlist.addAll(list);
							mAdapter.setList(productlist);
							mAdapter.notifyDataSetChanged();
						}
					}else {
						CategoryImportedFragment.this.page = page - 1;
						ToastUtil.showToast(response.getString("errormsg"));
						// On a false status whatever "result" parses to is added like a page, so
						// the products already loaded stay in the list.
						productlist.addAll(JSON.parseArray(response.getString("result"),
								ProductInfo.class));
						mAdapter.setList(productlist);
						mAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					// Missing keys or unparsable data end here with nothing added and page left as
					// raised. In the false-status branch this also catches a result that will not
					// parse, after page has already been stepped back.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// A failure only steps page back; the list is left untouched.
				CategoryImportedFragment.this.page = page - 1;
			}
		});
	}
}
