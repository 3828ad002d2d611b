/*
 * Shows a staggered grid of brands fetched page by page from the server. BrandFragment triggers
 * the first load through onStartGetData, and a touch release at the bottom of the grid requests
 * each later page. Index 0 of brandList holds a placeholder BrandBean that is added before any
 * data arrives. It takes a brand name from each non-empty result and never opens on click. The
 * page field tracks the last page asked for and is stepped back when a request fails or returns
 * nothing.
 */
package com.mitaro.gbf.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mitaro.gbf.MyApplication;
import com.mitaro.gbf.R;
import com.mitaro.gbf.activity.BrandSpecificActivity;
import com.mitaro.gbf.adapter.BrandArtworkAdapter;
import com.mitaro.gbf.bean.BrandBean;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.HttpUtil;
import com.mitaro.gbf.tools.ToastUtil;
import com.mitaro.gbf.view.myGirdView.StaggeredGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class BrandArtworkFragment extends Fragment {

    private StaggeredGridView category_artwork_gridview;
    private BrandArtworkAdapter mAdapter;
    private List<BrandBean> brandList;
    /**
     * Starts at 1 and is advanced before each scroll-triggered request. It goes back down when
     * that page brings no data.
     */
    private int page = 1;
    private LinearLayout mLoading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brand_artwork, null);
        category_artwork_gridview = (StaggeredGridView) view.findViewById(R.id.brand_artwork_gridview);
        // setPadding takes raw pixels, so this spacing does not scale with screen density.
        category_artwork_gridview.setPadding(30, 20, 30, 20);
        category_artwork_gridview.setItemMargin(20);
        mLoading = (LinearLayout) view.findViewById(R.id.loading);
        return view;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        brandList = new ArrayList<>();
        mAdapter = new BrandArtworkAdapter(getActivity(), brandList);
        // The placeholder takes index 0 before any data arrives, so loaded brands start at index 1
        // and grid positions line up with brandList indexes.
        brandList.add(new BrandBean());
        category_artwork_gridview.setAdapter(mAdapter);
        // Only attaches listeners; no request is made until onStartGetData is called.
        initData();
    }

    private void initData() {
        category_artwork_gridview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                        switch (arg1.getAction()) {
                        case MotionEvent.ACTION_UP:
                                /**
                                 * 网格自己滚动: getScrollY()大于0且已不能再往下滚(canScrollVertically(1)为false)时,
                                 * 就代表已经滚动到底部,即要加载新的内容.
                                 */
                                if (arg0.getScrollY() > 0 && !arg0.canScrollVertically(1)) {
                                        // The field is incremented before the request; a failed or
                                        // empty load steps it back, so that page is asked for again.
                                        getData(++page);
                                }
                                break;

                        default:
                                break;
                        }
                // Returning false leaves the event to the grid, so its own scrolling and item
                // clicks keep working.
                return false;
            }
        });

        category_artwork_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder, so only real brands, from position 1 on, open the
                // detail screen.
                if (position != 0) {
                    Intent intent = new Intent(getActivity(),
                            BrandSpecificActivity.class);
                    // The cast needs BrandBean to be Serializable. The receiving screen gets the
                    // bean under the key brandBean and the string Brand under type.
                    intent.putExtra("brandBean", (Serializable) brandList.get(position));
                    intent.putExtra("type", "Brand");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * First load, triggered by BrandFragment. page is 1 until scrolling advances it.
     */
    public void onStartGetData() {
        // BrandFragment reaches this only on the first artwork tab click, through its isArtwork
        // flag, so page 1 is not appended twice from there.
        getData(page);
    }

    private void getData(int page) {
        // The parameter shadows the field; only a page that brings nothing steps the field back.
        HttpUtil.get(Constant.getBrandUrl(2, page), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if (response.getBoolean("status")) {
                        List<BrandBean> list = JSON.parseArray(response.getString("result"), BrandBean.class);
                        // Each page's list, even an empty one, is handed to MyApplication before
                        // the size check.
                        MyApplication.getInstance().setBrandArtyList(list);
                        if (list.size() == 0) {
                            // Example: a bottom swipe on page 3 sets the field to 4. If page 4
                            // comes back empty, the field returns to 3, so the next swipe asks for
                            // 4 again.
                            BrandArtworkFragment.this.page = page - 1;
                            ToastUtil.showToast(getActivity().getString(R.string.loading_over_txt));
                        } else {
                            // Runs on every non-empty page, so the placeholder ends up with the
                            // first brand name from the most recent page.
                            brandList.get(0).setBranbname(list.get(0).getBranbname());
                            brandList.addAll(list);
                            mAdapter.setList(brandList);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A false status is treated like an empty page: the page is reverted and
                        // the server's errormsg is shown.
                        BrandArtworkFragment.this.page = page - 1;
                        ToastUtil.showToast(response.getString("errormsg"));
                    }
                    // Runs for both true and false status; a parse exception or a failed request
                    // hides the loading view too.
                    mLoading.setVisibility(View.GONE);
                } catch (Exception e) {
                    // Unlike the empty, false-status and onFailure paths, an exception here leaves
                    // page where it was.
                    e.printStackTrace();
                    mLoading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                BrandArtworkFragment.this.page = page - 1;
                mLoading.setVisibility(View.GONE);
            }
        });
    }
}
