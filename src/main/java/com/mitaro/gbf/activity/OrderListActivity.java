/*
 * Shows one order. It first draws the order number and status from the intent extras, then fetches
 * the full order by number. The reply redraws the status, time, points used, address or pickup,
 * delivery method and product lines. The status decides which actions show: repay for unpaid,
 * cancel for unpaid or unshipped, and logistics only from shipped onward. Repay hands the fetched
 * order as JSON to SubmitOrderSuccessActivity; a successful cancel sends 1001 with the order main
 * id to MyApplication's order handler and closes.
 */
package com.mitaro.gbf.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mitaro.gbf.MyApplication;
import com.mitaro.gbf.R;
import com.mitaro.gbf.adapter.OrderdetailsAdapter;
import com.mitaro.gbf.bean.AddressBean;
import com.mitaro.gbf.bean.CommodityBean;
import com.mitaro.gbf.bean.OrderBean;
import com.mitaro.gbf.bean.OrderdetailsBean;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.HttpUtil;
import com.mitaro.gbf.tools.ToastUtil;
import com.mitaro.gbf.tools.ValidateUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 订单属性：一张订单的详情。未付款可重新支付；未付款、未发货可取消（通知订单列表 1001 移除该行）；
 * 已发货之后可查看物流。
 */
public class OrderListActivity extends Activity implements View.OnClickListener {

	// 订单状态 1未付款 2未发货 3取消 4已发货 5已签收 6售后中 7完成
	private static final String[] STATUS = { "", "未付款", "未发货", "订单取消", "已发货", "已签收", "售后中", "完成" };
	/**
	 * Indexed like STATUS: entry i is the tip for status i, and entry 0 is unused.
	 */
	private static final String[] TIPS = { "", "请尽快完成付款", "商品正在备货中", "订单已取消", "商品已发货，请注意查收",
			"订单已签收", "售后处理中", "交易完成" };

	private Context mContext;
	private String orderNO;
	/**
	 * orderMainid addresses the cancel call. status starts from the intent, 0 if absent, and is
	 * overwritten by the server's value once the order loads.
	 */
	private int orderMainid, status;
	/**
	 * Null until getData succeeds; repay does nothing before then.
	 */
	private OrderBean order;
	private TextView tv_order_num, tv_order_time, tv_order_integral, tv_ordertatus, tv_order_tips,
			tv_name, tv_phone, tv_address, tv_address_detail, tv_trans_type;
	private View zhifubao, order_exit, rl_transport;
	private ListView orderdetails_lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);
		mContext = this;
		orderNO = getIntent().getStringExtra("orderNO");
		orderMainid = getIntent().getIntExtra("orderMainid", 0);
		status = getIntent().getIntExtra("status", 0);

		tv_order_num = (TextView) findViewById(R.id.tv_order_num);
		tv_order_time = (TextView) findViewById(R.id.tv_order_time);
		tv_order_integral = (TextView) findViewById(R.id.tv_order_integral);
		tv_ordertatus = (TextView) findViewById(R.id.tv_ordertatus);
		tv_order_tips = (TextView) findViewById(R.id.tv_order_tips);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_address_detail = (TextView) findViewById(R.id.tv_address_detail);
		tv_trans_type = (TextView) findViewById(R.id.tv_trans_type);
		orderdetails_lv = (ListView) findViewById(R.id.orderdetails_lv);
		zhifubao = findViewById(R.id.zhifubao);
		order_exit = findViewById(R.id.order_exit);
		rl_transport = findViewById(R.id.rl_transport);
		zhifubao.setOnClickListener(this);
		order_exit.setOnClickListener(this);
		rl_transport.setOnClickListener(this);

		tv_order_num.setText(orderNO);
		// Drawn from the intent first so the actions are right before the network reply arrives;
		// with status 0, no text is set and both buttons stay hidden.
		setStatus();
		getData();
	}

	/** 按状态显示文字和可用的操作 */
	private void setStatus() {
		// The bounds check keeps an unknown status, e.g. 9 or 0, from indexing past the arrays;
		// the labels then keep their previous text, while both buttons are still hidden.
		if (status > 0 && status < STATUS.length) {
			tv_ordertatus.setText(STATUS[status]);
			tv_order_tips.setText(TIPS[status]);
		}
		zhifubao.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
		order_exit.setVisibility(status == 1 || status == 2 ? View.VISIBLE : View.GONE);
	}

	private void getData() {
		// The order number goes into the path, e.g. "A1" gives getOrderListUrl + "A1/OrderNO".
		HttpUtil.get(Constant.Url.getOrderListUrl + orderNO + "/OrderNO", new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if (response.getBoolean("status")) {
						order = JSON.parseObject(response.getString("result"), OrderBean.class);
						setOrder();
					} else {
						ToastUtil.showToast(response.getString("errormsg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void setOrder() {
		// A null server status keeps the intent's status and the buttons it chose.
		if (order.getStatus() != null) {
			status = order.getStatus();
			setStatus();
		}
		tv_order_time.setText(ValidateUtil.getDateTime(order.getCreatetime()));
		// A null points value shows as 0.
		tv_order_integral.setText((order.getUseintegral() == null ? 0 : order.getUseintegral()) + "");
		AddressBean address = order.getAddress();
		if (address != null) {
			// Pickup orders clear the name and phone and show the pickup label twice; the detail
			// line below still shows the address name for both kinds.
			if (address.isZiti()) {
				tv_name.setText("");
				tv_phone.setText("");
				tv_address.setText("门店自提");
				tv_trans_type.setText("门店自提");
			} else {
				tv_name.setText(address.getRecipientsname());
				tv_phone.setText(address.getRecipientsphone());
				tv_address.setText((address.getProvince() == null ? "" : address.getProvince())
						+ (address.getCity() == null ? "" : address.getCity()));
				// Without a logistics name, the default courier label is shown; otherwise the name
				// and the tracking number, separated by a space.
				tv_trans_type.setText(order.getLogisticsname() == null ? "快递配送"
						: order.getLogisticsname() + " " + order.getLogisticsno());
			}
			tv_address_detail.setText(address.getAddressname());
		}
		List<OrderdetailsBean> lines = new ArrayList<OrderdetailsBean>();
		if (order.getOrderDetaillist() != null) {
			// Each CommodityBean becomes one OrderdetailsBean line, with quantum carried over as
			// the line's number.
			for (CommodityBean c : order.getOrderDetaillist()) {
				OrderdetailsBean line = new OrderdetailsBean();
				line.setName(c.getCommodityname());
				line.setMainpic(c.getMainpic());
				line.setPrice(c.getPrice());
				line.setNumber(c.getQuantum());
				lines.add(line);
			}
		}
		// A fresh adapter is set on each load; a null detail list gives an empty list.
		orderdetails_lv.setAdapter(new OrderdetailsAdapter(mContext, lines));
	}

	/** 取消订单：成功后让订单列表（OrderActivity）移除这一行 */
	private void onCancel() {
		// The path uses orderMainid, not the order number, e.g. 42 gives getOrderUrl +
		// "42/Cancel".
		HttpUtil.post(Constant.Url.getOrderUrl + orderMainid + "/Cancel", new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if (response.getBoolean("status")) {
						Handler handler = MyApplication.getInstance().getOrderHandler();
						if (handler != null) {
							// arg1 carries orderMainid. When no order list has registered a
							// handler, the cancel still succeeds and only the toast and finish
							// follow.
							Message.obtain(handler, 1001, orderMainid, 0).sendToTarget();
						}
						ToastUtil.showToast("订单已取消");
						finish();
					} else {
						ToastUtil.showToast(response.getString("errormsg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhifubao:
			// 重新支付
			if (order != null) {
				// paytype is 1 when the order used points, e.g. useintegral 50, and 2 when it used
				// none or the field is null.
				Integer useintegral = order.getUseintegral();
				startActivity(new Intent(mContext, SubmitOrderSuccessActivity.class)
						.putExtra("paytype", useintegral != null && useintegral > 0 ? 1 : 2)
						.putExtra("order", JSON.toJSONString(order)));
			}
			break;
		case R.id.order_exit:
			onCancel();
			break;
		// Status 4 and above counts, so signed, after-sales and completed orders qualify too; taps
		// on earlier statuses are ignored.
		case R.id.rl_transport:
			// 已发货之后才有物流
			if (status >= 4) {
				startActivity(new Intent(mContext, LogisticsActivity.class));
			}
			break;
		}
	}

	public void onClickBack(View view) {
		finish();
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
}
