/*
 * Shows luxury brands in a grid inside a ScrollView under a header image, loaded page by page,
 * plus an overlay that lists every loaded brand name sorted alphabetically with a letter bar for
 * jumping. onActivityCreated runs initData to set up the adapter and the touch, click and title
 * listeners, then onStartGetData fetches the header image and the first page. Releasing a touch at
 * the very bottom of the scroll view requests the next page. brandluxurylist accumulates all pages
 * and is read by the grid adapter, by getCityNames when the overlay is built and by both tap
 * handlers. A tap in the grid or the overlay opens BrandSpecificActivity with the chosen
 * BrandBean.
 */
package com.mitaro.gbf.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitaro.gbf.MyApplication;
import com.mitaro.gbf.R;
import com.mitaro.gbf.activity.BrandSpecificActivity;
import com.mitaro.gbf.adapter.BrandLuxuryAdapter;
import com.mitaro.gbf.adapter.CategoryListAdapter;
import com.mitaro.gbf.bean.BrandBean;
import com.mitaro.gbf.bean.CityModel;
import com.mitaro.gbf.bean.HeadImageBean;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.HttpUtil;
import com.mitaro.gbf.tools.Options;
import com.mitaro.gbf.tools.ToastUtil;
import com.mitaro.gbf.view.MyLetterListView;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONObject;

@SuppressLint({"InflateParams", "ClickableViewAccessibility"})
public class BrandLuxuryFragment extends Fragment {

    /**
     * 顶部图片
     */
    private ImageView mHeadImge;
    /**
     * 标题
     */
    private TextView mBrand;
    /**
     * 列表布局
     */
    private RelativeLayout mCateGoryListLayout;
    /**
     * 列表
     */
    private ListView mCategoryList;
    // Flipped on each title click. True means the A-Z overlay is visible.
    private boolean isShow;

    private ScrollView mScrollView;
    private LinearLayout mLoading;
    // Last brand page requested. It starts at 1, is raised on each bottom release and is stepped
    // back when a request fails, returns status false or returns an empty page.
    private int page = 1;
    private GridView brand_luxury_gridview;
    private LinearLayout ll_view;
    private MyLetterListView letterListView; // A-Z listview
    // Sized to the name count on each overlay rebuild and handed to CategoryListAdapter.
    private String[] sections;// 存放存在的汉语拼音首字母
    private BrandLuxuryAdapter brandLuxuryAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brand_luxury, null);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must come first so that the list and adapter exist before any response handler
        // appends to them.
        initData();
        onStartGetData();
    }

    private void initView(View view) {
        mScrollView = (ScrollView) view.findViewById(R.id.luxury_scrollView);
        brand_luxury_gridview = (GridView) view.findViewById(R.id.brand_luxury_gridview);
        brand_luxury_gridview.setFocusable(false);
        mLoading = (LinearLayout) view.findViewById(R.id.loading);
        ll_view = (LinearLayout) view.findViewById(R.id.ll_view);
        mHeadImge = (ImageView) view.findViewById(R.id.luxury_head);
        mBrand = (TextView) view.findViewById(R.id.brand_text);
        mCateGoryListLayout = (RelativeLayout) view.findViewById(R.id.brand_category);
        mCategoryList = (ListView) view.findViewById(R.id.category_list);
        letterListView = (MyLetterListView) view.findViewById(R.id.cityLetterListView);
    }

    // Accumulates every loaded page. The grid adapter, getCityNames and both tap handlers all read
    // this one list.
    private List<BrandBean> brandluxurylist;

    private void initData() {
        brandluxurylist = new ArrayList<BrandBean>();
        brandLuxuryAdapter = new BrandLuxuryAdapter(getActivity(), brandluxurylist);
        brand_luxury_gridview.setAdapter(brandLuxuryAdapter);
        brand_luxury_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(), BrandSpecificActivity.class);
                // The BrandBean at the clicked position is sent as a Serializable extra, because
                // the grid adapter is backed by this same list.
                intent.putExtra("brandBean", (Serializable) brandluxurylist.get(position));
                intent.putExtra("type", "Brand");
                startActivity(intent);
            }
        });
        // Returning false lets the ScrollView go on handling the touch itself, so scrolling still
        // works while this listener watches the gestures.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            // 手指抬起后是否已切换显示状态
            boolean isChanged = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_DOWN:
                        // The first down or move after a release switches the adapter back to
                        // isShow false and refreshes it once. Resetting isChanged makes later
                        // moves skip that refresh.
                        if (isChanged) {
                            brandLuxuryAdapter.setIsShow(false);
                            brandLuxuryAdapter.notifyDataSetChanged();
                        }
                        isChanged = false;
                        break;
                    // 手指离开后变换状态，滚动到底部时加载下一页
                    case MotionEvent.ACTION_UP:
                        // Bottom check example: with a child measured at 2400, a view height of
                        // 800 and scrollY at 1600, the sum equals 2400 and the next page is
                        // requested. The equality is exact, so a release even one pixel short does
                        // not load.
                        int scrollY = v.getScrollY();
                        int height = v.getHeight();
                        int scrollViewMeasuredHeight = mScrollView
                                .getChildAt(0).getMeasuredHeight();
                        // Every release sets the adapter's show flag, whether or not the view is
                        // at the bottom.
                        brandLuxuryAdapter.setIsShow(true);
                        if ((scrollY + height) == scrollViewMeasuredHeight) {
                            getData(++page);
                        }
                        isChanged = true;
                        brandLuxuryAdapter.notifyDataSetChanged();
                        break;
                }
                return false;
            }
        });
        mBrand.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isShow = !isShow;
                setBrandShow(isShow);
            }
        });
    }

    //根据状态切换标题
    private void setBrandShow(boolean isShow) {
        // Opening rebuilds the overlay from the brands loaded so far. Closing only hides it.
        if (isShow) {
            mBrand.setText("退出");
            mBrand.setTextColor(getActivity().getResources().getColor(R.color.white));
            mBrand.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_text_retct));
            mCateGoryListLayout.setVisibility(View.VISIBLE);
            setCategoryList();
        } else {
            mBrand.setText("A-Z");
            mBrand.setTextColor(getActivity().getResources().getColor(R.color.txt));
            mBrand.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_white_rect));
            mCateGoryListLayout.setVisibility(View.GONE);
        }
    }

//设置分类列表

    private void setCategoryList() {

        // The names reflect only the pages loaded at the moment of opening; later pages appear
        // after the overlay is closed and reopened.
        List<CityModel> mCityNames = getCityNames();
        letterListView
                .setOnTouchingLetterChangedListener(new LetterListViewListener());
        sections = new String[mCityNames.size()];
        CategoryListAdapter mAdapter = new CategoryListAdapter(getActivity(), mCityNames, sections);
        mCategoryList.setAdapter(mAdapter);
        mCategoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A row is resolved by name. Each brand's label is rebuilt the same way as in
                // getCityNames and compared with the row's name, and the first match is opened.
                // The position check compares against brandluxurylist, which has at least as many
                // entries as the rows.
                if (position < brandluxurylist.size() && brandluxurylist.get(position) != null) {
                    CityModel cityModel = (CityModel) mCategoryList.getAdapter().getItem(position);
                    for (int i = 0; i < brandluxurylist.size(); i++) {
                        String en = brandluxurylist.get(i).getBranbnameEnglish().trim(), cn = brandluxurylist.get(i).getBranbname().trim();
                        // Label rule: an English name "Abc" with a Chinese name "X" gives "Abc X".
                        // An empty English name gives just "X".
                        String name = TextUtils.isEmpty(en) ? cn : en + " " + cn;
                        if (name.equals(cityModel.getCityName())) {
                            Intent intent = new Intent(getActivity(), BrandSpecificActivity.class);
                            intent.putExtra("brandBean", (Serializable) brandluxurylist.get(i));
                            intent.putExtra("type", "Brand");
                            startActivity(intent);
                            break;
                        }
                    }
                }
            }

        });
    }

    private ArrayList<CityModel> getCityNames() {
        String[] newArray = new String[brandluxurylist.size()];
        for (int i = 0; i < brandluxurylist.size(); i++) {
            Log.v("big_s", brandluxurylist.get(i).getBranbnameEnglish().trim() + "=== " + brandluxurylist.get(i).getBranbname().trim());
            if (TextUtils.isEmpty(brandluxurylist.get(i).getBranbnameEnglish().trim())) {
                newArray[i] = brandluxurylist.get(i).getBranbname().trim();
            } else {
                newArray[i] = brandluxurylist.get(i).getBranbnameEnglish().trim() + " " + brandluxurylist.get(i).getBranbname().trim();
            }
        }
        // Sorting uses a US-locale Collator on the labels, so the row order does not depend on the
        // order the pages were loaded.
        Collator com = Collator.getInstance(Locale.US);
        Arrays.sort(newArray, com);

        ArrayList<CityModel> names = new ArrayList<>();
        for (int i = 0; i < newArray.length; i++) {
            CityModel cityModel = new CityModel();
            cityModel.setCityName(newArray[i]);
            // The section key is the label's first character, for example "A" for "Abc X". This
            // requires every label to have at least one character.
            cityModel.setNameSort("" + newArray[i].subSequence(0, 1));
            names.add(cityModel);
        }
        return names;
    }

    // The two requests are independent, and either may finish first.
    private void onStartGetData() {
        getHeadImage();
        getData(page);
    }

    /**
     * 获取头部图片
     */
    private void getHeadImage() {
        HttpUtil.get(Constant.Url.luxuryTopUrl, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if (response.getBoolean("status")) {
                        List<HeadImageBean> mHeadInfo = JSON.parseArray(response.getString("result"), HeadImageBean.class);
                        // Only the first image of the result is used. An empty result leaves the
                        // header unchanged.
                        if (mHeadInfo.size() > 0)
                            ImageLoader.getInstance().displayImage(mHeadInfo.get(0).getImageurl(), mHeadImge, Options.getListOptions());
                    } else {
                        ToastUtil.showToast(response.getString("errormsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    // The parameter shadows the field, so the handlers step the field back using the page that was
    // actually requested.
    private void getData(int page) {
        // setData hides the loading view again. It runs after both status branches; a failed
        // request or a parse error hides it too.
        mLoading.setVisibility(View.VISIBLE);
        HttpUtil.get(Constant.getBrandUrl(1, page), new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if (response.getBoolean("status")) {
                        Log.e("tag", response.toString());
                        List<BrandBean> list = JSON.parseArray(
                                response.getString("result"),
                                BrandBean.class);
                        // MyApplication receives only the newly received page, even when it is
                        // empty.
                        MyApplication.getInstance().setBrandLuxuryList(list);
                        // An empty page means no more brands. The page counter steps back, so the
                        // next bottom release asks for the same page again.
                        if (list.size() == 0) {
                            BrandLuxuryFragment.this.page = page - 1;
                            ToastUtil.showToast(getActivity().getString(R.string.loading_over_txt));
                        } else {
                            brandluxurylist.addAll(list);
                        }
                    } else {
                        BrandLuxuryFragment.this.page = page - 1;
                        ToastUtil.showToast(response.getString("errormsg"));
                    }
                    // Pushes the whole accumulated list to the grid adapter after either status
                    // branch.
                    setData();
                } catch (Exception e) {
                    e.printStackTrace();
                    mLoading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // A failed request steps the page back and hides the loading view without calling
                // setData, so the grid keeps its current rows.
                BrandLuxuryFragment.this.page = page - 1;
                mLoading.setVisibility(View.GONE);
            }

        });
    }

    private void setData() {
        mLoading.setVisibility(View.GONE);
        // The adapter gets the same list reference that the handlers append to.
        brandLuxuryAdapter.setData(brandluxurylist);
        brandLuxuryAdapter.notifyDataSetChanged();
    }

    private class LetterListViewListener implements
            MyLetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(final String s) {
            // alphaIndexer is a static map on CategoryListAdapter. A letter with no entry is
            // ignored; if "B" maps to 5, touching "B" selects row 5.
            HashMap<String, Integer> alphaIndexer = CategoryListAdapter.alphaIndexer;
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                mCategoryList.setSelection(position);
            }
        }
    }
}
