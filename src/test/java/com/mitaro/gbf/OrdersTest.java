/*
 * Drives the order screens under Robolectric against the local server, logged in as user 1 before
 * every test. Each test opens OrderActivity for one status type through open, waits for the list
 * to load, taps a row through page to build the OrderListActivity it starts, and checks what that
 * page shows and starts. Server state is read back through ask, so an order made by placeOrder can
 * be checked for its status after the page cancels it. The last test replaces the HTTP client's
 * thread pool through reflection to hold one reply back, and must put the old pool back in
 * finally.
 */
package com.mitaro.gbf;

import static com.mitaro.gbf.TestSupport.ask;
import static com.mitaro.gbf.ProductPageTest.next;
import static com.mitaro.gbf.ProductPageTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.mitaro.gbf.activity.LogisticsActivity;
import com.mitaro.gbf.activity.OrderActivity;
import com.mitaro.gbf.activity.OrderListActivity;
import com.mitaro.gbf.activity.SubmitOrderSuccessActivity;
import com.mitaro.gbf.adapter.OrderAdapter;
import com.mitaro.gbf.bean.OrderBean;
import com.mitaro.gbf.tools.HttpUtil;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * User 1's orders by status, one order's page, paying again, cancelling and the delivery page.
 * User 1 has a shipped order (status 4, 顺丰速运 SF1000000003) and no after-sale order.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	/**
	 * Every test starts with the server running and user 1 logged in, so the orders and cart
	 * touched here are always user 1's.
	 */
	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		TestSupport.login("13800000001", "123456");
	}

	@Test
	public void unpaidOrderOpensPaysAgainAndCancelLeavesTheList() throws Exception {
		// placeOrder leaves a fresh unpaid order; only its number is kept, to find its row among
		// user 1's older orders.
		String orderno = placeOrder().getString("orderno");
		// Type 1 opens the list of orders waiting for payment, whose title is checked next.
		OrderActivity orders = open(1);
		assertEquals("待付款", text(orders, R.id.order_title));
		OrderListActivity page = page(orders, orderno);
		assertEquals(orderno, text(page, R.id.tv_order_num));
		assertEquals("未付款", text(page, R.id.tv_ordertatus));
		assertEquals("请尽快完成付款", text(page, R.id.tv_order_tips));
		// Zero points, matching the useintegral 0 that placeOrder sends.
		assertEquals("0", text(page, R.id.tv_order_integral));
		// Pick-up and the store address follow from address 1 in placeOrder's request.
		assertEquals("门店自提", text(page, R.id.tv_trans_type));
		assertEquals("静安区南京西路1号 GBF体验店", text(page, R.id.tv_address_detail));
		ListView lines = (ListView) page.findViewById(R.id.orderdetails_lv);
		// One detail line of quantity 1, as placeOrder ordered one cart line with qty 1.
		assertEquals(1, lines.getAdapter().getCount());
		View line = lines.getAdapter().getView(0, null, lines);
		assertEquals("意式浓缩咖啡豆", text(line, R.id.orderdetails_item_name));
		assertEquals("x1", text(line, R.id.orderdetails_item_number));

		// Paying again starts the pay screen with paytype 2 and the order as a JSON string, parsed
		// back here to compare the order number.
		page.findViewById(R.id.zhifubao).performClick();
		Intent pay = next(page);
		assertEquals(SubmitOrderSuccessActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(2, pay.getIntExtra("paytype", 0));
		assertEquals(orderno, JSON.parseObject(pay.getStringExtra("order"), OrderBean.class).getOrderno());

		// The row count is read before cancelling, so the wait below can expect exactly one row
		// fewer.
		int rows = list(orders).getAdapter().getCount();
		page.findViewById(R.id.order_exit).performClick();
		// The toast is only read after the page has finished, once the cancel reply has been
		// handled.
		TestSupport.waitFor(page::isFinishing);
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		TestSupport.waitFor(() -> list(orders).getAdapter().getCount() == rows - 1); // 1001 移除该行
		assertEquals(-1, position(orders, orderno));
		// Read straight from the server, the cancelled order holds status 3.
		assertEquals(3, ((JSONObject) ask("OrderMainController/" + orderno + "/OrderNO")).getIntValue("status"));
	}

	@Test
	public void shippedOrderOpensItsDeliveryAndEmptyStatusSaysSo() throws Exception {
		// Type 4 lists shipped orders; user 1 has one, so the first row is opened once the list is
		// non-empty.
		OrderActivity orders = open(4);
		TestSupport.waitFor(() -> list(orders).getAdapter().getCount() > 0);
		OrderListActivity page = page(orders, ((OrderBean) list(orders).getAdapter().getItem(0)).getOrderno());
		assertEquals("已发货", text(page, R.id.tv_ordertatus));
		assertEquals("顺丰速运 SF1000000003", text(page, R.id.tv_trans_type));
		// A shipped order offers neither paying nor cancelling.
		assertEquals(View.GONE, page.findViewById(R.id.zhifubao).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.order_exit).getVisibility());
		page.findViewById(R.id.rl_transport).performClick();
		Intent delivery = next(page);
		assertEquals(LogisticsActivity.class.getName(), delivery.getComponent().getClassName());
		// The delivery page is built from the intent the order page started, so it reads exactly
		// the extras that page put in.
		LogisticsActivity logistics = Robolectric.buildActivity(LogisticsActivity.class, delivery).setup().get();
		ListView steps = (ListView) logistics.findViewById(R.id.logisticeslistview);
		View first = steps.getAdapter().getView(0, null, steps);
		assertEquals("您的订单开始处理", text(first, R.id.logistics_name));
		assertEquals("2015-05-10 21:44:29", text(first, R.id.logistices_date));

		// Type 6 is the after-sale list; user 1 has none, so the empty view must turn visible with
		// its text.
		OrderActivity afterSale = open(6);
		TestSupport.waitFor(() -> afterSale.findViewById(R.id.content_null).getVisibility() == View.VISIBLE);
		assertEquals("暂无退款", text(afterSale, R.id.null_content));
	}

	@Test
	public void lateCountReplyLeavesARecycledRowToItsNewOrder() throws Exception {
		// Opened only to give the separate adapter a context and a parent list.
		OrderActivity orders = open(4);
		// Position 0 holds user 2's first two-type order, position 1 user 1's first one-type
		// order.
		OrderAdapter adapter = new OrderAdapter(orders, Arrays.asList(order("2", 2), order("1", 1)));
		// HttpUtil's static client is read by reflection to reach the pool its requests run on.
		Field field = HttpUtil.class.getDeclaredField("client");
		field.setAccessible(true);
		AsyncHttpClient client = (AsyncHttpClient) field.get(null);
		// held has one thread, blocked by its first task until gate counts down, so any request
		// submitted to it waits in its queue.
		ExecutorService pool = client.getThreadPool(), held = Executors.newSingleThreadExecutor();
		CountDownLatch gate = new CountDownLatch(1);
		held.execute(() -> {
			try {
				gate.await();
			} catch (InterruptedException e) {
			}
		});
		client.setThreadPool(held);
		final View row;
		try {
			row = adapter.getView(0, null, list(orders)); // the two-type order's count is held back
		} finally {
			// The old pool is restored even if getView throws, so the next request is answered at
			// once.
			client.setThreadPool(pool);
		}
		adapter.getView(1, row, list(orders)); // the row recycled for the one-type order
		// The recycled row first shows the one-type order's count from its own, unblocked reply.
		TestSupport.waitFor(() -> "共1种商品".equals(text(row, R.id.tv_sum_order)));
		// Opening the gate lets the two-type reply arrive late; awaitTermination waits up to ten
		// seconds for it and settle runs what it posted.
		gate.countDown();
		held.shutdown();
		held.awaitTermination(10, TimeUnit.SECONDS);
		TestSupport.settle();
		// The row still shows the newer order's count, so a late reply must not overwrite a row
		// already recycled.
		assertEquals("共1种商品", text(row, R.id.tv_sum_order));
	}

	/** The first order of a user with the given number of product types. */
	private static OrderBean order(String userid, int types) throws Exception {
		// Takes the first order of the user whose orderDetaillist size equals types; with none it
		// fails with an AssertionError instead of returning null.
		for (Object o : (JSONArray) ask("OrderMainController/" + userid + "/User")) {
			if (((JSONObject) o).getJSONArray("orderDetaillist").size() == types) {
				return ((JSONObject) o).toJavaObject(OrderBean.class);
			}
		}
		throw new AssertionError("no such order");
	}

	/** Puts 意式浓缩咖啡豆 (SKU of commodity 16) in user 1's cart and orders it unpaid, for pick-up at point 1: the server's order. */
	static JSONObject placeOrder() throws Exception {
		// Clearing first leaves a single coffee line, so the order covers only that line.
		clearCoffee();
		// The first SKU of commodity 16.
		int sku = ProductPageTest.skus("16").getJSONObject(0).getIntValue("skuid");
		JSONObject line = (JSONObject) ask("ShoopingCartController/Save", "user.userid", "1", "sku.skuid", "" + sku, "qty", "1");
		// Cart ids go as a comma-ended list, here one id and ","; sumprice equals actualprice at
		// 98 and no points are used. The reply is the server's order, holding orderno.
		return (JSONObject) ask("OrderMainController/Save", "user.userid", "1", "shoopingcartid", line.getString("shoopingCartid") + ",",
				"sumprice", "98", "actualprice", "98", "address.addressid", "1", "useintegral", "0");
	}

	/** Takes 意式浓缩咖啡豆 out of user 1's cart on the server. */
	static void clearCoffee() throws Exception {
		// Every line of commodity 16 is deleted, not only the first, so repeated runs leave none
		// behind.
		for (Object o : (JSONArray) ask("ShoopingCartController/1/User")) {
			JSONObject line = (JSONObject) o;
			if (line.getJSONObject("commodity").getIntValue("commodityid") == 16) {
				ask("ShoopingCartController/" + line.getIntValue("shoopingCartid") + "/Delete");
			}
		}
	}

	/** OrderActivity as the my-GBF rows open it, with its list loaded. */
	private static OrderActivity open(int type) throws Exception {
		// The type extra picks which status list the activity loads.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("type", type);
		OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
		// settle runs the first load before returning; callers still wait for the rows they need.
		TestSupport.settle();
		return orders;
	}

	/** Taps the row of orderno and opens the order page it starts, once the order has arrived. */
	private static OrderListActivity page(OrderActivity orders, String orderno) throws Exception {
		// Waits until the order's row is in the adapter, then taps the position found.
		TestSupport.waitFor(() -> position(orders, orderno) >= 0);
		list(orders).performItemClick(null, position(orders, orderno), 0);
		// next fails the test if the tap started no screen.
		OrderListActivity page = Robolectric.buildActivity(OrderListActivity.class, next(orders)).setup().get();
		// The order time filling in marks the order's details as arrived.
		TestSupport.waitFor(() -> text(page, R.id.tv_order_time).length() > 0);
		return page;
	}

	private static ListView list(OrderActivity orders) {
		return (ListView) orders.findViewById(R.id.orderlistView);
	}

	/**
	 * Linear scan by order number, returning -1 when the order is absent, which the cancel test
	 * relies on.
	 */
	private static int position(OrderActivity orders, String orderno) {
		for (int i = 0; i < list(orders).getAdapter().getCount(); i++) {
			if (orderno.equals(((OrderBean) list(orders).getAdapter().getItem(i)).getOrderno())) {
				return i;
			}
		}
		return -1;
	}
}
