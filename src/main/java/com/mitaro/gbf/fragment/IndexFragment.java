/*
 * Home-screen fragment that shows three category panels and fills them from a server response,
 * each panel and banner opening another screen on tap. onCreateView inflates the layout into the
 * shared view field. onActivityCreated then runs initView, which needs that view. initView finds
 * the widgets, sizes the three panel images to the screen width, sets click listeners and starts
 * getData. getData's asynchronous callback stores the parsed list in mainList and calls setData to
 * bind text and images.
 */
package com.mitaro.gbf.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitaro.gbf.R;
import com.mitaro.gbf.activity.ExplosionActivity;
import com.mitaro.gbf.activity.ImportFoodAcitivity;
import com.mitaro.gbf.activity.LuxuryActivity;
import com.mitaro.gbf.activity.WebViewActivity;
import com.mitaro.gbf.bean.MainBean;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.HttpUtil;
import com.mitaro.gbf.tools.NetWorkUtil;
import com.mitaro.gbf.tools.Options;
import com.mitaro.gbf.tools.ToastUtil;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 首页
 */
@SuppressLint("InflateParams")
public class IndexFragment extends Fragment implements OnClickListener {
	/**
	 * Root layout kept from onCreateView; every findViewById in initView depends on it being set
	 * first.
	 */
	private View view;

	private LinearLayout index_artwork;
	private LinearLayout index_import;
	private LinearLayout index_luxury;

	private ImageView mImage1;
	private ImageView mImage2;
	private ImageView mImage3;

	private TextView mText1;
	private TextView mText2;
	private TextView mText3;

	private LinearLayout mLoading;

	/**
	 * Parsed server result, null until a successful response with a true status arrives.
	 */
	private List<MainBean> mainList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_index, null);
		mLoading = (LinearLayout) view.findViewById(R.id.loading);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	private ImageView iv_one;// 名品食材
	private ImageView iv_two;// 品牌奢侈品
	private ImageView iv_three;// 花艺

	/**
	 * 初始化控件
	 */
	public void initView() {
		mLoading = (LinearLayout) view.findViewById(R.id.loading);
		index_artwork = (LinearLayout) view.findViewById(R.id.index_artwork);
		index_import = (LinearLayout) view.findViewById(R.id.index_import);
		index_luxury = (LinearLayout) view.findViewById(R.id.index_luxury);

		// textView2 is bound to mText3 and textView3 to mText2, so the second list item shows in
		// textView3 and the third in textView2.
		mText1 = (TextView) view.findViewById(R.id.textView1);
		mText3 = (TextView) view.findViewById(R.id.textView2);
		mText2 = (TextView) view.findViewById(R.id.textView3);

		mImage1 = (ImageView) view.findViewById(R.id.index_import_logo);
		iv_one = (ImageView) view.findViewById(R.id.iv_one);
		iv_two = (ImageView) view.findViewById(R.id.iv_two);
		iv_three = (ImageView) view.findViewById(R.id.iv_three);

		// Artwork logo goes to mImage3 and luxury logo to mImage2, matching setData's use of list
		// items 2 and 1 respectively.
		mImage3 = (ImageView) view.findViewById(R.id.index_artwork_logo);
		mImage2 = (ImageView) view.findViewById(R.id.index_luxury_logo);

		int width = this.getActivity().getWindow().getWindowManager()
				.getDefaultDisplay().getWidth();

		// Copies mImage1's existing params so its other layout attributes carry over.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mImage1
				.getLayoutParams());
		// Fixes a 16:6 ratio with integer math, e.g. width 1080 gives 1080*6/16 = 405 pixels high.
		params.height = width * 6 / 16;
		params.width = width;

		// One params object is shared by all three images, so they all take the same size.
		mImage1.setLayoutParams(params);
		mImage2.setLayoutParams(params);
		mImage3.setLayoutParams(params);

		index_artwork.setOnClickListener(this);
		index_import.setOnClickListener(this);
		index_luxury.setOnClickListener(this);

		// Runs the request before the banner listeners are attached; the banners work regardless
		// of whether data arrives.
		getData();
		initEvent();
	}

	private void initEvent() {
		iv_one.setOnClickListener(new OnClickListener() {// 名品食材

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), WebViewActivity.class);
				intent.putExtra("url", Constant.FOOD);
				intent.putExtra("type", "goods");
				startActivity(intent);
			}
		});
		iv_two.setOnClickListener(new OnClickListener() {// 品牌奢侈品

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), WebViewActivity.class);
				intent.putExtra("url", Constant.pingpaishechiping);
				startActivity(intent);
			}
		});
		iv_three.setOnClickListener(new OnClickListener() {// 花艺

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), WebViewActivity.class);
				intent.putExtra("url", Constant.flower);
				startActivity(intent);
			}
		});

	}

	/**
	 * 获得数据
	 */
	private void getData() {
		// Offline case only hides the spinner and shows a toast, so mainList stays unset and
		// setData is never reached.
		if (!NetWorkUtil.isConnected()) {
			ToastUtil.showToast("无网络连接");
			mLoading.setVisibility(View.GONE);
		} else {
			HttpUtil.get(Constant.Url.getMainUrl, new JsonHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						// When status is false, mainList keeps its previous value; on a first load
						// that is null, so setData's size call throws and the catch below hides
						// the spinner.
						if (response.getBoolean("status")) {
							Log.v("aasas", response.toString());
							mainList = JSON.parseArray(
									response.getString("result"),
									MainBean.class);
						}
						// Called even when status is false, so the spinner is always hidden on a
						// success callback, either here or in the catch.
						setData();
					} catch (Exception e) {
						e.printStackTrace();
						mLoading.setVisibility(View.GONE);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable,
							errorResponse);
					mLoading.setVisibility(View.GONE);
					// The spinner is hidden on every failure, but a toast appears only when the
					// server sent a JSON error body.
					if (errorResponse != null) {
						ToastUtil.showToast("fal" + errorResponse.toString());
					}
				}

			});
		}
	}

	/**
	 * 绑定数据
	 */
	private void setData() {
		mLoading.setVisibility(View.GONE);
		// With fewer than three items only the spinner is hidden and the panels keep their layout
		// defaults.
		if (mainList.size() >= 3) {
			mText1.setText(getString(mainList.get(0).getEnglishname()) + "\n"
					+ mainList.get(0).getProducttypename());
			mText2.setText(getString(mainList.get(1).getEnglishname()) + "\n"
					+ mainList.get(1).getProducttypename());
			mText3.setText(getString(mainList.get(2).getEnglishname()) + "\n"
					+ mainList.get(2).getProducttypename());

			ImageLoader.getInstance().displayImage(
					mainList.get(0).getBackgroundpic(), mImage1,
					Options.getListOptions());
			ImageLoader.getInstance().displayImage(
					mainList.get(1).getBackgroundpic(), mImage2,
					Options.getListOptions());
			ImageLoader.getInstance().displayImage(
					mainList.get(2).getBackgroundpic(), mImage3,
					Options.getListOptions());
		}
	}

	/**
	 * Turns a comma list into lines, each prefixed by a newline, e.g. "A,B" becomes "\nA\nB"; null
	 * gives "". The leading newline separates the English name from the text above it.
	 */
	private String getString(String string) {
		if (string == null) {
			return "";
		} else {
			String str = "";
			String[] array = string.split(",");
			for (int i = 0; i < array.length; i++) {
				str += "\n" + array[i];
			}
			return str;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Handles only the three panels registered in initView; other view ids fall through and
		// nothing starts.
		switch (v.getId()) {
		case R.id.index_import:
			intent = new Intent(getActivity(), ImportFoodAcitivity.class);
			startActivity(intent);
			break;
		case R.id.index_luxury:
			intent = new Intent(getActivity(), LuxuryActivity.class);
			startActivity(intent);
			break;
		case R.id.index_artwork:
			intent = new Intent(getActivity(), ExplosionActivity.class);
			// The artwork panel passes the integer type 2 to ExplosionActivity.
			intent.putExtra("type", 2);
			startActivity(intent);
			break;

		}
	}

}
