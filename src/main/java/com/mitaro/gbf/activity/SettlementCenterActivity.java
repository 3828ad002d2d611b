/*
 * Builds the order-confirmation screen from cart items, works out the amount to pay, and posts the
 * order to the server. onCreate starts two independent requests: one loads the cart, fills the
 * list and sets pricNum, and one loads point records and sets canUseIntegralDouble2. An address
 * and a pay type arrive later as Handler messages, and each one recalculates the displayed price.
 * onSubmit then sends a total built from the same pricNum and canUseIntegralDouble2 rules. Both
 * requests are asynchronous, so the price shown can change as each response lands.
 */
package com.mitaro.gbf.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mitaro.gbf.MyApplication;
import com.mitaro.gbf.R;
import com.mitaro.gbf.adapter.SettlementcenterAdapter;
import com.mitaro.gbf.bean.AddressBean;
import com.mitaro.gbf.bean.IntegralTixianBean;
import com.mitaro.gbf.bean.OrderBean;
import com.mitaro.gbf.bean.ShoppingCartBean;
import com.mitaro.gbf.fragment.ShoppingCartFragment;
import com.mitaro.gbf.tools.CommonUtil;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.GBFTools;
import com.mitaro.gbf.tools.HttpUtil;
import com.mitaro.gbf.tools.ToastUtil;
import com.mitaro.gbf.view.MyListView;
import com.mitaro.gbf.view.PayTypeWindow;
import com.umeng.analytics.MobclickAgent;
import com.yintong.pay.utils.Rsa;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class SettlementCenterActivity extends Activity implements View.OnClickListener {
	private MyListView mListView;
	private TextView mAddress, mPhone, mNmae, mPrice, mSelectAddress,
			textView_zhifu, textView_songhuo;
	private SettlementcenterAdapter mAdapter;
	private CheckBox mCheckBox;
	private AddressBean addressInfo;
	private List<ShoppingCartBean> list, listemp;
	private Context mContext;
	private PayTypeWindow payTypeWindow;
	public static String productname = null, deatlisaddress = null;
	private boolean isQuick = false;
	private LinearLayout mLoading;
	private EditText mEditText;
	private double pricNum = 0.00, sumpricNum = 0.00;
	private RelativeLayout settlementcenter_ziti;  //自提
	private TextView tv_peisong_address,tv_self_address;

	/**
	 * Registered with MyApplication in onCreate. Message 101 carries an AddressBean and 102
	 * carries an Integer pay type, and each one ends up resetting the mPrice text.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 101) {
				addressInfo = (AddressBean) msg.obj;
				setAddress();
			} else if (msg.what == 102) {
				paytype = (Integer) msg.obj;
				if (paytype == 1) {
					textView_zhifu.setText("使用积分");
					calPayMoneyWithIntegral();
				} else if (paytype == 2) {
					textView_zhifu.setText("不使用积分");
					calPayMoneyWithOutIntegral();
				}
			}
		}
	};
	/**
	 * Starts at 2, so the price is computed without points until a 102 message changes it.
	 */
	private Integer paytype = 2;

	/**
	 * The handler is registered before the views exist, so a message that arrives during the first
	 * lines of onCreate would touch null views. setData must run after init, because its response
	 * writes to mListView and mPrice.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settlementcenter);
		MyApplication.getInstance().setCenterHandler(mHandler);
		mContext = this;
		init();

		setPopupWindow();
		setData();
		getIntegralData();
	}

	/**
	 * Shows pricNum unchanged when it is at least 100 or the address is ziti; otherwise it adds
	 * 20. For example, a pricNum of 80 with a non-ziti address shows ￥100.
	 */
	protected void calPayMoneyWithOutIntegral() {
		double payMoney = pricNum;

		Log.v("big_s", "out");

		// With no address chosen yet, ziti counts as false, so the 20 is added below 100.
		boolean ziti = addressInfo == null ? false : addressInfo.isZiti();
		if (pricNum >= 100 || ziti) {
			mPrice.setText("￥" + CommonUtil.formaterDouble(payMoney));

		} else {
			payMoney = payMoney + 20;
			mPrice.setText("￥" + CommonUtil.formaterDouble(payMoney));
		}
	}

	/**
	 * Subtracts canUseIntegralDouble2 from pricNum, but never below zero, then applies the same
	 * rule of adding 20 below 100 unless the address is ziti. The label shows either the amount
	 * deducted or a notice when nothing can be used.
	 */
	protected void calPayMoneyWithIntegral() {
		Log.v("big_s", "get");
		double payMoney = pricNum;
		boolean ziti = addressInfo == null ? false : addressInfo.isZiti();
		
		// Example: pricNum 80 with 30.5 available gives 49.5, and because 80 is below 100 with no
		// ziti, the display is ￥69.5.
		if (pricNum > canUseIntegralDouble2) {
			payMoney = payMoney - canUseIntegralDouble2;
			if (canUseIntegralDouble2>0) {
				textView_zhifu.setText("使用" + canUseIntegralDouble2 + "元");
			}else {
				textView_zhifu.setText("暂无可使用积分");
			}
			if (pricNum >= 100 || ziti) {
				mPrice.setText("￥" + CommonUtil.formaterDouble(payMoney));

			} else {
				payMoney = payMoney + 20;
				mPrice.setText("￥" + CommonUtil.formaterDouble(payMoney));
			}

		} else {
			// Points cover the whole subtotal, so the amount paid is 0 (or 20 when the surcharge
			// applies). For example, pricNum 25 with 30 available gives useIntegral 2500.
			payMoney = 0;
			int useIntegral = (int) Math.round(pricNum * 100);
			if (canUseIntegralDouble2>0) {
			textView_zhifu.setText("使用" + CommonUtil.getInt_2_double(useIntegral) + "元");
			}else {
				textView_zhifu.setText("暂无可使用积分");
			}
			if (pricNum >= 100 || ziti) {
				mPrice.setText("￥" + CommonUtil.formaterDouble(payMoney));

			} else {
				payMoney = payMoney + 20;
				mPrice.setText("￥" + CommonUtil.formaterDouble(payMoney));
			}
		}
		
	}

	/**
	 * Creates the pay-type popup once and restores full window alpha on dismiss, undoing the 0.6
	 * dim set in onClickSelectPayType.
	 */
	private void setPopupWindow() {
		payTypeWindow = new PayTypeWindow(this);
		payTypeWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				GBFTools.backgroundAlpha(SettlementCenterActivity.this, 1f);
			}
		});
	}

	/**
	 * Looks up every view that the price and address methods write to. The ziti row opens
	 * AddressActivity with both isType and isZiti set, while the info row sets only isType.
	 */
	private void init() {
		mListView = (MyListView) findViewById(R.id.settlementcenter_mylv);
		textView_zhifu = (TextView) findViewById(R.id.textView_zhifu);
		mNmae = (TextView) findViewById(R.id.tv_name);
		mPhone = (TextView) findViewById(R.id.tv_phone);
		mAddress = (TextView) findViewById(R.id.textView3);
		textView_songhuo = (TextView) findViewById(R.id.textView_songhuo);
		mPrice = (TextView) findViewById(R.id.settlementcenter_sumprice_tv);
		tv_peisong_address = (TextView) findViewById(R.id.tv_peisong_address);
		tv_self_address = (TextView) findViewById(R.id.tv_self_address);
		mSelectAddress = (TextView) findViewById(R.id.select_address);
		mCheckBox = (CheckBox) findViewById(R.id.settlementcenter_chckbox);
		mLoading = (LinearLayout) findViewById(R.id.loading);
		mEditText = (EditText) findViewById(R.id.settlement_deit);
		settlementcenter_ziti = (RelativeLayout) findViewById(R.id.settlementcenter_self);

		findViewById(R.id.settlementcenter_submit).setOnClickListener(this);
		findViewById(R.id.settlementcenter_info).setOnClickListener(this);
		settlementcenter_ziti.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SettlementCenterActivity.this,
						AddressActivity.class);
				intent.putExtra("isType", true);
				intent.putExtra("isZiti", true);
				startActivity(intent);
			}
		});
	}

	/**
	 * Fetches the user's cart from the server and hands the parsed list to gotoAddNext. When
	 * status is false or the JSON is malformed, nothing is shown and pricNum stays 0.
	 */
	private void getShopcartData() {

		HttpUtil.get(Constant.IP + "ShoopingCartController/"
				+ Constant.bean.getUserid() + "/User",
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.v("big_sshop", response.toString());
						try {
							boolean status = response.getBoolean("status");
							if (status) {
								List<ShoppingCartBean> listShopCart = JSON
										.parseArray(response.getString("result"),
												ShoppingCartBean.class);

								gotoAddNext(listShopCart);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Picks which cart items to settle from the Intent extras, binds them to the list, adds their
	 * total to pricNum and shows a first price.
	 */
	protected void gotoAddNext(List<ShoppingCartBean> listShopCart) {
		isQuick = getIntent().getBooleanExtra("isQUICK", false);
		boolean isHas = getIntent().getBooleanExtra("isHasInShopCart", false);

		// A null server list leaves listemp as the empty list set up in setData, so the position
		// lookup below would find no item.
		if (listShopCart != null) {
			listemp = listShopCart;
		}

		// Quick checkout settles one item: either the item at position in the fetched list, or the
		// item whose cart id equals shopcartid. If no id matches, the list stays empty.
		if (isQuick) {
			list.clear();
			if (isHas) {
				int position = getIntent().getIntExtra("position", 0);
				list.add(listemp.get(position));
			} else {
				int shopcartid = getIntent().getIntExtra("shopcartid", 0);

				for (int j = 0; j < listShopCart.size(); j++) {

					if (listShopCart.get(j).getShoopingCartid() == shopcartid) {
						list.add(listShopCart.get(j));
					}
				}
			}

		} else {
			// The normal path ignores the fetched list and takes the items marked selected in
			// ShoppingCartFragment's static adapter, so that fragment's adapter must exist.
			list.clear();
			for (int i = 0; i < ShoppingCartFragment.shoppingCartAdapter
					.getList().size(); i++) {
				if (ShoppingCartFragment.shoppingCartAdapter.getList().get(i)
						.isSelect()) {
					list.add(ShoppingCartFragment.shoppingCartAdapter.getList()
							.get(i));
				}
			}
		}

		mAdapter = new SettlementcenterAdapter(this, list);
		mListView.setAdapter(mAdapter);

		// Only items that have a commodity and are selected count. pricNum is added to rather than
		// reset, and it starts at 0.00. Example: 2 × 30 + 1 × 15 gives 75.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getCommodity() != null) {
				if (list.get(i).isSelect()) {
					pricNum = pricNum
							+ list.get(i).getCommodity().getPrice()
									* list.get(i).getQty();
				}
			}
		}
		
		// No address is known here, so the 20 is added whenever the subtotal is below 100.
		// Example: 75 shows ￥95.
		if (pricNum >= 100) {
			mPrice.setText("￥" + CommonUtil.formaterDouble(pricNum));

		} else {
			mPrice.setText("￥" + CommonUtil.formaterDouble(pricNum + 20));

		}
	}

	/**
	 * Both lists must be created before the cart request returns, because gotoAddNext clears and
	 * fills them.
	 */
	private void setData() {
		listemp = new ArrayList<ShoppingCartBean>();
		list = new ArrayList<ShoppingCartBean>();
		getShopcartData();

	}

	/**
	 * Writes a ziti address to its own field and blanks the delivery fields; otherwise it joins
	 * the non-empty province, city and address name into the delivery line. Then it recomputes the
	 * price.
	 */
	private void setAddress() {
		if (addressInfo.isZiti()) {
			tv_self_address.setText(addressInfo.getAddressname());
			tv_peisong_address.setText("");
			mNmae.setText("");
			mPhone.setText("");
			isZitiToChangePrice();
		} else {
			tv_self_address.setText("");
			String address = "";
			if (!TextUtils.isEmpty(addressInfo.getProvince())) {
				address = address + addressInfo.getProvince();
			}

			if (!TextUtils.isEmpty(addressInfo.getCity())) {
				address = address + addressInfo.getCity();
			}
			if (!TextUtils.isEmpty(addressInfo.getAddressname())) {
				address = address + addressInfo.getAddressname();
			}
			tv_peisong_address.setText(address + "");
			mNmae.setText(addressInfo.getRecipientsname() + "");
			mPhone.setText(addressInfo.getRecipientsphone() + "");
		}
		
			// Runs for both address kinds, so the ziti branch reaches isZitiToChangePrice twice.
			isZitiToChangePrice();

	}

	/**
	 * Re-sums the selected items from list and shows that sum, adding 20 below 100 for non-ziti
	 * addresses. The pay-type method then overwrites mPrice using pricNum and the current paytype.
	 */
	private void isZitiToChangePrice() {
		double priceWithZiti = 0;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getCommodity() != null) {
				if (list.get(i).isSelect()) {
					priceWithZiti = priceWithZiti
							+1* list.get(i).getQty()*list.get(i).getCommodity().getPrice()
									;
				}
			}
		}
		if (priceWithZiti<100 && !addressInfo.isZiti())
			priceWithZiti = priceWithZiti + 20;
		Log.v("big_s", priceWithZiti + "priceWithZiti"+paytype+"paytype");
		mPrice.setText("￥" + CommonUtil.formaterDouble(priceWithZiti));
		
		if (paytype==1) {
			calPayMoneyWithIntegral();
		}else{
			calPayMoneyWithOutIntegral();
		}
	}



	/**
	 * Opens the pay-type popup at the bottom and dims the window; the dismiss listener undoes the
	 * dimming.
	 */
	public void onClickSelectPayType(View v) {
		payTypeWindow.showAtLocation(
				(View) findViewById(R.id.settlementcenter_mainlayout),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		GBFTools.backgroundAlpha(this, 0.6f);
	}

	/**
	 * Builds the order request from list, pricNum, paytype and the chosen address, and sends it to
	 * saveShoppingUrl.
	 */
	private void onSubmit() {
		// Stops with a toast when no address has been chosen or the chosen one has no id.
		if (addressInfo == null || addressInfo.getAddressid() == null) {
			ToastUtil.showToast("请选择收货地址");
			return;
		}
		// Joins cart ids, each followed by a comma. Ids 3 and 7 become "3,7,".
		String shoopingcartid = "";
		for (int i = 0; i < list.size(); i++) {
			shoopingcartid = shoopingcartid + list.get(i).getShoopingCartid()
					+ ",";
		}
		RequestParams params = new RequestParams();
		params.put(Constant.userId, Constant.bean.getUserid());
		params.put("shoopingcartid", shoopingcartid);
		// sumprice follows the same rules as the displayed price: add 20 below 100 unless the
		// address is ziti, and subtract points capped at pricNum when paytype is 1. actualprice
		// always sends the raw pricNum.
		if (paytype==2) {
			if (pricNum < 100 && !addressInfo.isZiti())
				params.put("sumprice", pricNum+20);
			else
				params.put("sumprice", pricNum);
		} else if (paytype==1) {
			double payMoney = pricNum;
			if (pricNum > canUseIntegralDouble2) {
				payMoney = payMoney - canUseIntegralDouble2;
				// Converts the deducted amount to whole points with ×100 and rounding. For
				// example, 30.5 gives 3050. When paytype is 2, paramsIntegral is not assigned
				// here.
				paramsIntegral = (int) Math.round(canUseIntegralDouble2*100);
				
				if (pricNum < 100 && !addressInfo.isZiti()) {
					payMoney = payMoney + 20;
					params.put("sumprice", payMoney);
				} else {
					params.put("sumprice", payMoney);
				}
			} else {
				// Points cover the subtotal, so only pricNum × 100 points are used, and sumprice
				// is 20 or 0.
				paramsIntegral = (int) Math.round(pricNum *100);
				if (pricNum < 100 && !addressInfo.isZiti()) {
					params.put("sumprice", 20);
				} else {
					params.put("sumprice", 0);

				}
			}
		}

		params.put("actualprice", pricNum);

		// Invoice fields are sent only when the text box is not empty.
		if (!"".equals(mEditText.getText().toString())) {
			params.put("invoicetitle", mEditText.getText().toString());
			params.put("flageinvoice", true);

		}
		params.put("address.addressid", addressInfo.getAddressid());
		params.put("useintegral", paramsIntegral);
		
		// The loading view is hidden on success, on a false status and on HTTP failure. It stays
		// visible only if parsing throws before that line.
		mLoading.setVisibility(View.VISIBLE);
		
		HttpUtil.post(Constant.Url.saveShoppingUrl, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);

						try {
							Log.i("response", response.toString());
							boolean status = response.getBoolean("status");
							if (status) {
								ToastUtil.showToast("提交订单成功");
								Log.v("submitOrder",response.toString());
								
								// The parsed order is re-serialised to JSON and passed to the
								// success screen together with paytype.
								OrderBean order = JSON.parseObject(response.getString("result"),OrderBean.class);
								startActivity(new Intent(mContext,SubmitOrderSuccessActivity.class)
										.putExtra("paytype", paytype)
										.putExtra("order", JSON.toJSONString(order)));
								// When the cart fragment is alive, its shared lists are cleared
								// and it reloads and recalculates before this screen finishes.
								if (ShoppingCartFragment.shopcartFragment != null) {
									MyApplication.getInstance()
											.getShoppingList().clear();
									ShoppingCartFragment.shoppingCartAdapter
											.getList().clear();
									ShoppingCartFragment.shoppingCartAdapter
											.notifyDataSetChanged();
									ShoppingCartFragment.shopcartFragment
											.getData();
									ShoppingCartFragment.shopcartFragment
											.calculateMoney();

								}
								finish();
							} else {
								ToastUtil.showToast("提交订单失败");
							}
							mLoading.setVisibility(View.GONE);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						Log.i("error", String.valueOf(errorResponse));
						mLoading.setVisibility(View.GONE);
						ToastUtil.showToast("提交订单失败");
					}
				});
	}
	
	private int paramsIntegral;
	
	public void onClickBack(View view) {
		finish();
	}

	public void onClickOrderDetails(View view) {
		startActivity(new Intent(this, OrderDetailsActivity.class));
	}

	/**
	 * Handles only the address row and the submit button, which are the two views wired to this
	 * listener in init.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.settlementcenter_info:
			// 点击地址
			Intent intent = new Intent(this, AddressActivity.class);
			intent.putExtra("isType", true);
			startActivity(intent);
			break;
		case R.id.settlementcenter_submit:
			// 点击提交订单
			onSubmit();
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

	/**
	 * Spendable points as an amount: it stays 0 until the point request completes, and it is never
	 * negative.
	 */
	private double canUseIntegralDouble2;

	/**
	 * Requests only page 1 of the user's point records, so getIn7Integral sees only the entries on
	 * that page.
	 */
	private void getIntegralData() {

		HttpUtil.get(Constant.IP + "IntegralController/getListByUserid?page="
				+ 1 + "&userid=" + Constant.bean.getUserid(),
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {

							boolean status = response.getBoolean("status");
							if (status) {
								Log.v("asd", response.toString());
								List<IntegralTixianBean> listIntegral = JSON
										.parseArray(
												response.getString("result"),
												IntegralTixianBean.class);
								getIn7Integral(listIntegral);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Adds up the positive points of type 1 or 3 created within the isless8 window, takes that
	 * from the user's total, divides by 100 and floors the result at 0. Example: 5000 total with
	 * 1200 recent gives 38.0.
	 */
	protected void getIn7Integral(List<IntegralTixianBean> listIntegral) {
		int in7Integral = 0;
		for (int i = 0; i < listIntegral.size(); i++) {
			if (isless8(listIntegral.get(i).getCreate_time().getTime())) {
				if (listIntegral.get(i).getIntegral() > 0) {
					if (listIntegral.get(i).getType() == 1
							|| listIntegral.get(i).getType() == 3) {
						in7Integral += listIntegral.get(i).getIntegral();
					}
				}

			}
		}

		
		// Dividing by 100.0 keeps the fraction; integer division would drop it.
		canUseIntegralDouble2 = Rsa.formatDouble2((Constant.bean.getIntegral()- in7Integral) / 100.0);
		if (canUseIntegralDouble2<=0) {
			canUseIntegralDouble2 = 0;
		}
	}

	/**
	 * True when createTime is less than 8 days (691,200,000 ms) before now. Future timestamps also
	 * count as true.
	 */
	private boolean isless8(long createTime) {
		if (System.currentTimeMillis() - createTime < 1000L * 24 * 60 * 60 * 8) {
			return true;
		}
		return false;
	}
}
