/*
 * Shows imported brands as a grid that loads more pages from the server, with a title toggle that
 * swaps the grid for a list of food categories. onActivityCreated runs initData, which creates the
 * lists, the grid adapter and the grid listeners, then initEvent, which wires the toggle and
 * category taps. getData appends each brand page to productlist and rolls the shared page counter
 * back when a request does not succeed. getFoodName refills the category names each time the
 * toggle opens the list. A tap on either list opens ImportFoodActivity with a name, an id and a
 * type: 0 for a brand, 1 for a category.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mitaro.gbf.MyApplication;
import com.mitaro.gbf.R;
import com.mitaro.gbf.activity.ImportFoodActivity;
import com.mitaro.gbf.adapter.BrandImportAdapter;
import com.mitaro.gbf.adapter.FoodNameAdapter;
import com.mitaro.gbf.bean.BrandBean;
import com.mitaro.gbf.bean.ProductInfo;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.HttpUtil;
import com.mitaro.gbf.tools.ToastUtil;
import com.mitaro.gbf.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class BrandImportedFragment extends Fragment {

    private GridView brand_import_gridview;
    /**
     * Number of the last brand page requested. It starts at 1, is raised before each next-page
     * request and is set back to one below the requested page when getData's request does not
     * succeed.
     */
    private int page = 1;

    private TextView mBrand;
    private RelativeLayout mCateGoryListLayout;
    private MyListView mCategoryList;
    /**
     * Flipped on each title click. True means the category list is shown and the grid and iv_top
     * are hidden.
     */
    private boolean isShow;
    private ImageView iv_top;

    /**
     * Category names shown by mCategoryList, in the same order as list, so a clicked row maps to
     * the ProductInfo at the same index.
     */
    private List<String> listNames;
    //列表数据
    private List<ProductInfo> list;
    //listview适配器
    private FoodNameAdapter mAdatper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the root layout params from the XML are not applied;
        // the class-level SuppressLint silences the lint warning about it.
        View view = inflater.inflate(R.layout.fragment_brand_import, null);
        brand_import_gridview = (GridView) view.findViewById(R.id.brand_import_gridview);
        mBrand = (TextView) view.findViewById(R.id.tv_catogry);
        mCateGoryListLayout = (RelativeLayout) view.findViewById(R.id.brand_category);
        mCateGoryListLayout = (RelativeLayout) view.findViewById(R.id.brand_category);
        mCategoryList = (MyListView) view.findViewById(R.id.category_list);
        mCategoryList.setFocusable(false);
        iv_top = (ImageView) view.findViewById(R.id.iv_top);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData has to run first because it creates listNames, which getFoodName clears once
        // the toggle opens the category list.
        initData();
        initEvent();
    }

    private void initEvent() {
        mBrand.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isShow = !isShow;
                setBrandShow(isShow);
            }
        });
        mCategoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Category taps send type 1 with the id and name at the clicked index of list,
                // which getFoodName filled in row order.
                startActivity(new Intent(getActivity(), ImportFoodActivity.class).putExtra("importfoodname", list.get(position).getProducttypename()).putExtra("importfoodid", list.get(position).getProducttypeid()).putExtra("type", 1));
            }
        });
    }


    //根据状态切换标题
    private void setBrandShow(boolean isShow) {
        // Every opening calls setCategoryList, so the categories are fetched again each time the
        // list is shown. Closing only hides the list and keeps its rows.
        if (isShow) {
            mBrand.setText("退出");
            mBrand.setTextColor(getActivity().getResources().getColor(R.color.white));
            mBrand.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_text_retct));
            mCateGoryListLayout.setVisibility(View.VISIBLE);
            brand_import_gridview.setVisibility(View.GONE);
            iv_top.setVisibility(View.GONE);
            setCategoryList();
        } else {
            mBrand.setText("分类");
            mBrand.setTextColor(getActivity().getResources().getColor(R.color.txt));
            mBrand.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_white_rect));
            mCateGoryListLayout.setVisibility(View.GONE);
            brand_import_gridview.setVisibility(View.VISIBLE);
            iv_top.setVisibility(View.VISIBLE);
        }
    }

//设置分类列表

    private void setCategoryList() {
        getFoodName();
    }

    /**
     * 获取分类名称
     */
    private void getFoodName() {
        // Always the first page of categories, whatever page the brand grid has reached.
        HttpUtil.get(Constant.getCategoryUrl(3, 1), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // When status is false nothing changes, and the previous rows and adapter stay
                    // in place.
                    if (response.getBoolean("status")) {
                        list = JSON.parseArray(response.getString("result"), ProductInfo.class);
                        // The names are cleared before refilling so that reopening the list does
                        // not stack duplicate rows.
                        listNames.clear();
                        for (int i = 0; i < list.size(); i++) {
                            listNames.add(list.get(i).getProducttypename());
                        }
                        // A new adapter is built for each response instead of updating the old
                        // one.
                        mAdatper = new FoodNameAdapter(getActivity(), listNames);
                        mCategoryList.setAdapter(mAdatper);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    private List<BrandBean> productlist;
    private BrandImportAdapter mAdapter;

    private void initData() {
        listNames = new ArrayList<String>();//listview数据
        productlist = new ArrayList<BrandBean>();
        // The adapter is given productlist, the same list that getData appends to.
        mAdapter = new BrandImportAdapter(getActivity(), productlist);
        brand_import_gridview.setAdapter(mAdapter);
        brand_import_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Brand taps read mAdapter.getList(), which getData sets to productlist, and send
                // type 0 with the brand's id and name.
                startActivity(new Intent(getActivity(), ImportFoodActivity.class).putExtra("importfoodname", mAdapter.getList().get(position).getBranbname()).putExtra("importfoodid", mAdapter.getList().get(position).getBrandid()).putExtra("type", 0));
            }
        });
        brand_import_gridview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // 滚动到底部时加载下一页
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == view
                        .getCount() - 1) {
                    // page is incremented before the request; a failed request steps it back,
                    // so that page is asked for again.
                    getData(++page);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });

    }

    /**
     * Requests the page held in page without advancing it. With page still at 1, this loads the
     * first brands.
     */
    public void onStartGetData() {
        getData(page);
    }

    /**
     * The parameter shadows the field. The handlers write the field through
     * BrandImportedFragment.this.page using the parameter's value, so a failed request for page 3
     * sets the field to 2.
     */
    private void getData(int page) {
        HttpUtil.get(Constant.getBrandUrl(3, page), new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if (response.getBoolean("status")) {
                        List<BrandBean> list = JSON.parseArray(
                                response.getString("result"),
                                BrandBean.class);
                        // MyApplication receives only the newly received page, not the accumulated
                        // list.
                        MyApplication.getInstance().setBrandImportList(list);
                        // Pages are appended in arrival order, and the adapter is pointed at the
                        // whole accumulated list before it is refreshed.
                        productlist.addAll(list);
                        mAdapter.setList(productlist);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        BrandImportedFragment.this.page = page - 1;
                        ToastUtil.showToast(response.getString("errormsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                BrandImportedFragment.this.page = page - 1;
            }

        });
    }
}
