/*
 * Shows the cart in a ListView, toggles edit mode, keeps the total of selected lines current and
 * opens settlement. onCreateView wires the views and the adapter and, when a user id is present,
 * calls getData, which fetches the cart, refills the list in place, refreshes the adapter, the
 * empty view and the total, and reports the line count to the main handler. Every change of
 * selection or quantity ends in calculateMoney, either through the adapter's two callbacks or
 * through setListSize.
 */
package com.mitaro.gbf.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mitaro.gbf.MyApplication;
import com.mitaro.gbf.R;
import com.mitaro.gbf.activity.SettlementCenterActivity;
import com.mitaro.gbf.adapter.ShoppingCartAdapter;
import com.mitaro.gbf.bean.ShoppingCartBean;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.HttpUtil;
import com.mitaro.gbf.tools.ToastUtil;

import java.text.DecimalFormat;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 购物车
 * The list is MyApplication's shopping list itself, so product pages that add to it and the
 * settlement screen that reads the adapter see the same lines. MainActivity is recreated through
 * CLEAR_TOP, so the statics point at the newest instance.
 */
@SuppressLint("InflateParams")
public class ShoppingCartFragment extends Fragment implements ShoppingCartAdapter.CallBackCalculate {

	public static ShoppingCartAdapter shoppingCartAdapter;
	public static ShoppingCartFragment shopcartFragment;

	private View view;
	private ListView mListView;
	private View mButtom;
	private View mNull;
	private TextView mStatistics;
	private TextView mEdit;//编辑/完成
	private List<ShoppingCartBean> list;
	private boolean isEdit = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_shoppingcart, null);
		mListView = (ListView) view.findViewById(R.id.shoppingcart_listview);
		mButtom = view.findViewById(R.id.shoppingcart_buttom);
		mNull = view.findViewById(R.id.shopping_null);
		mStatistics = (TextView) view.findViewById(R.id.shoppingcart_statistics);
		mEdit = (TextView) view.findViewById(R.id.textView5);

		// Reassigned on every onCreateView, so the statics follow the most recently created view
		// and adapter.
		shopcartFragment = this;
		list = MyApplication.getInstance().getShoppingList();
		shoppingCartAdapter = new ShoppingCartAdapter(this, getActivity(), list, this);
		// This discount callback and calCualMoney from CallBackCalculate both just rerun
		// calculateMoney.
		shoppingCartAdapter.setCallPriceDiscount(new ShoppingCartAdapter.CalCulatePrice() {
			public void setDiscount() {
				calculateMoney();
			}
		});
		mListView.setAdapter(shoppingCartAdapter);

		mEdit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				isEdit = !isEdit;
				mEdit.setText(isEdit ? "完成" : "编辑");
				shoppingCartAdapter.isEdit(isEdit);
				shoppingCartAdapter.notifyDataSetChanged();
			}
		});
		view.findViewById(R.id.shoppingcart_submit).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onSubmit();
			}
		});
		// Runs before any reply arrives, so the empty view and total first reflect what the shared
		// list already holds.
		setListSize(list);
		// 登录后才加载购物车
		if (Constant.bean != null && Constant.bean.getUserid() != null) {
			getData();
		}
		return view;
	}

	/**
	 * 刷新购物车并返回当前的数量
	 */
	public int onGetData() {
		// getData is asynchronous, so the count returned here is the list as it stands now; the
		// refreshed count reaches the main screen later through the handler message.
		getData();
		shoppingCartAdapter.notifyDataSetChanged();
		return list.size();
	}

	/**
	 * 获取购物车数据
	 */
	public void getData() {
		// Needs Constant.bean to hold a user id, which onCreateView checks before calling; the
		// path is that id followed by /User.
		HttpUtil.get(Constant.IP + "ShoopingCartController/" + Constant.bean.getUserid() + "/User",
				new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if (response.getBoolean("status")) {
						// Parsing comes before clear, so a malformed result throws into the catch
						// below and the old contents stay; fetched lines start selected unless the
						// JSON sets select, because that field defaults to true.
						List<ShoppingCartBean> temp = JSON.parseArray(response.getString("result"), ShoppingCartBean.class);
						// Clearing and refilling, instead of assigning temp, keeps the one list
						// object that the other holders see.
						list.clear();
						list.addAll(temp);
						shoppingCartAdapter.notifyDataSetChanged();
						setListSize(list);
						// 主界面的购物车数量
						Handler handler = MyApplication.getInstance().getMainHandler();
						if (handler != null) {
							Message msg = new Message();
							msg.what = 102;
							msg.arg1 = list.size();
							handler.sendMessage(msg);
						}
					} else {
						ToastUtil.showToast(response.getString("errormsg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 计算选中商品的总价
	 */
	public void calculateMoney() {
		// Adds commodity price times qty over selected lines, skipping any line whose commodity or
		// price is null; for example, selected lines at 12.5 × 2 and 3 × 1 give 28, shown as
		// 合计：￥28.00.
		double sum = 0;
		for (int i = 0; i < list.size(); i++) {
			ShoppingCartBean bean = list.get(i);
			if (bean.isSelect() && bean.getCommodity() != null && bean.getCommodity().getPrice() != null) {
				sum += bean.getCommodity().getPrice() * bean.getQty();
			}
		}
		mStatistics.setText("合计：￥" + new DecimalFormat("0.00").format(sum));
	}

	/**
	 * 列表数量变化后刷新空视图和总价
	 */
	public void setListSize(List<ShoppingCartBean> list) {
		// An empty list hides the list and the bottom bar, so the submit button cannot be reached
		// with nothing in the cart.
		if (list.size() == 0) {
			mNull.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			mButtom.setVisibility(View.GONE);
		} else {
			mNull.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mButtom.setVisibility(View.VISIBLE);
		}
		calculateMoney();
	}

	private void onSubmit() {
		// Settlement opens as soon as one selected line is found; the selected lines are not put
		// in the Intent.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isSelect()) {
				startActivity(new Intent(getActivity(), SettlementCenterActivity.class));
				return;
			}
		}
		ToastUtil.showToast("请选择商品");
	}

	@Override
	public void calCualMoney() {
		calculateMoney();
	}
}
