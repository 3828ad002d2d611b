/*
 * Walks through checkout and payment for a logged-in user against the test server. The quick-buy
 * test goes from the product page to checkout, then through the pay-type popup and the address
 * lists, and submits the order. It then checks totals on screen, the order saved on the server and
 * the cart. Other tests cover managing addresses, the payment round trip and its cancelled answer,
 * the order details screen and a submit that cannot reach the network. Steps that hand results
 * back through the main-thread handler need idle() before the screen shows them. The offline test
 * swaps HttpUtil's shared static client and always restores it.
 */
package com.mitaro.gbf;

import static com.mitaro.gbf.TestSupport.ask;
import static com.mitaro.gbf.ProductPageTest.next;
import static com.mitaro.gbf.ProductPageTest.popup;
import static com.mitaro.gbf.ProductPageTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.mitaro.gbf.activity.AddAddressActivity;
import com.mitaro.gbf.activity.AddressActivity;
import com.mitaro.gbf.activity.OrderDetailsActivity;
import com.mitaro.gbf.activity.PayActivity;
import com.mitaro.gbf.activity.SettlementCenterActivity;
import com.mitaro.gbf.activity.SubmitOrderSuccessActivity;
import com.mitaro.gbf.bean.AddressBean;
import com.mitaro.gbf.bean.OrderBean;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.HttpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;

/**
 * User 1 buys 意式浓缩咖啡豆 (￥98, commodity 16) with quick buy, chooses an address or a
 * pick-up point and points, orders and pays through the Ping++ stand-in, which answers unpaid.
 * User 1 owns address 3 (上海市上海市浦东新区世纪大道100号); 2000 of their points are under 8 days old.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		// Every test needs a logged-in session; Constant.bean then holds the user's point balance.
		TestSupport.login("13800000001", "123456");
	}

	@Test
	public void quickBuyChargesFreightAndPointsAndPlacesTheOrder() throws Exception {
		OrdersTest.clearCoffee();
		// The usable discount in yuan is the balance minus the 2000 recent points, at 100 points
		// per yuan; a balance of 5000 gives 30.0.
		double usable = (Constant.bean.getIntegral() - 2000) / 100.0;
		Activity product = ProductPageTest.open("16");
		product.findViewById(R.id.quick_submit).performClick();
		SettlementCenterActivity checkout = settle(product);
		// 98 plus 20 freight shows as ￥118.00 before any points are applied.
		assertEquals("￥118.00", text(checkout, R.id.settlementcenter_sumprice_tv)); // 不满100加20运费

		checkout.findViewById(R.id.settlementcenter_submit).performClick();
		assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
		// A submit with no address only shows a toast and starts no activity.
		assertNull(shadowOf(checkout).getNextStartedActivity());

		checkout.onClickSelectPayType(null);
		popup().findViewById(R.id.settlementcenter_paytype_alipayOrwx).performClick();
		// The popup's choice reaches the screen through main-looper work, so the looper is drained
		// before the labels are read.
		idle();
		// The label concatenates the double directly, so 30.0 appears as "30.0" and not with two
		// decimals.
		assertEquals("使用" + usable + "元", text(checkout, R.id.textView_zhifu));
		assertEquals("￥" + money(98 - usable + 20), text(checkout, R.id.settlementcenter_sumprice_tv));

		checkout.findViewById(R.id.settlementcenter_info).performClick();
		choose(checkout, false, "张三");
		assertEquals("上海市上海市浦东新区世纪大道100号", text(checkout, R.id.tv_peisong_address));
		assertEquals("13800000001", text(checkout, R.id.tv_phone));
		// Choosing a delivery address leaves the total unchanged from the points-only total.
		assertEquals("￥" + money(98 - usable + 20), text(checkout, R.id.settlementcenter_sumprice_tv));

		checkout.findViewById(R.id.settlementcenter_self).performClick();
		choose(checkout, true, "GBF静安体验店");
		assertEquals("静安区南京西路1号 GBF体验店", text(checkout, R.id.tv_self_address));
		// Switching to pick-up removes the 20 freight; with 30.0 usable the total is ￥68.00.
		assertEquals("￥" + money(98 - usable), text(checkout, R.id.settlementcenter_sumprice_tv)); // 自提不收运费

		((EditText) checkout.findViewById(R.id.settlement_deit)).setText("GBF");
		checkout.findViewById(R.id.settlementcenter_submit).performClick();
		// Order submission is asynchronous; the test waits for the success page intent without
		// consuming it.
		TestSupport.waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null);
		Intent placed = next(checkout);
		assertEquals(SubmitOrderSuccessActivity.class.getName(), placed.getComponent().getClassName());
		// Paytype 1 is the points choice, and the success page shows it as using points.
		assertEquals(1, placed.getIntExtra("paytype", 0));
		OrderBean order = JSON.parseObject(placed.getStringExtra("order"), OrderBean.class);
		// The order's sumprice is the pick-up total, with points taken off and no freight.
		assertEquals(98 - usable, order.getSumprice(), 0.001);
		JSONObject saved = (JSONObject) ask("OrderMainController/" + order.getOrderno() + "/OrderNO");
		// Points are stored as an integer, so usable * 100 is rounded to undo any binary error in
		// the double.
		assertEquals((int) Math.round(usable * 100), saved.getIntValue("useintegral"));
		assertEquals("GBF", saved.getString("invoicetitle"));
		// After a quick buy the cart must hold no line for commodity 16.
		for (Object line : (JSONArray) ask("ShoopingCartController/1/User")) {
			assertTrue(((JSONObject) line).getJSONObject("commodity").getIntValue("commodityid") != 16);
		}
		assertTrue(checkout.isFinishing());

		SubmitOrderSuccessActivity success = Robolectric.buildActivity(SubmitOrderSuccessActivity.class, placed).setup().get();
		assertEquals("使用积分", text(success, R.id.submitordersuccess_paytype));
		assertEquals(money(98 - usable) + "元", text(success, R.id.submitordersuccess_total));
	}

	@Test
	public void addressesAreListedAddedCheckedAndDeleted() throws Exception {
		// opened from the profile (isType false): a tap only manages
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class).putExtra("isType", false);
		AddressActivity addresses = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
		ListView list = (ListView) addresses.findViewById(R.id.addresslistview);
		TestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
		int before = list.getAdapter().getCount();
		// With isType false a row tap must not close the list.
		list.performItemClick(null, 0, 0);
		assertFalse(addresses.isFinishing());

		addresses.findViewById(R.id.address_buttom_relativeLayout).performClick();
		AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, next(addresses)).setup().get();
		// Validation runs in order: an empty name is reported first, then a bad phone number, and
		// the save goes through only once every field passes.
		add.findViewById(R.id.address_submit).performClick();
		assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
		type(add, R.id.address_name, "赵六");
		type(add, R.id.address_phone, "12345");
		add.findViewById(R.id.address_submit).performClick();
		assertEquals("联系电话格式不正确", ShadowToast.getTextOfLatestToast());
		type(add, R.id.address_phone, "13900000009");
		type(add, R.id.address_location, "徐汇区漕溪北路1号");
		type(add, R.id.et_province, "上海市");
		type(add, R.id.et_city, "上海市");
		add.findViewById(R.id.address_submit).performClick();
		// The save is asynchronous; the add screen closes only after the server answers.
		TestSupport.waitFor(add::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		TestSupport.waitFor(() -> list.getAdapter().getCount() == before + 1); // 地址列表经 address handler 刷新

		// A row is built fresh for the new address's position, and its delete button acts on that
		// row.
		list.getAdapter().getView(position(list, "赵六"), null, list).findViewById(R.id.tv_delete).performClick();
		TestSupport.waitFor(() -> list.getAdapter().getCount() == before);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// The server's own list for user 1 confirms that the delete reached it and not only the
		// adapter.
		assertEquals(before, ((JSONArray) ask("AddressController/1/User")).size());
	}

	@Test
	public void payAnswersUnpaidAndAZeroTotalOnlyCloses() throws Exception {
		JSONObject order = OrdersTest.placeOrder();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitOrderSuccessActivity.class)
				.putExtra("paytype", 2).putExtra("order", order.toJSONString());
		SubmitOrderSuccessActivity success = Robolectric.buildActivity(SubmitOrderSuccessActivity.class, intent).setup().get();
		// Paytype 2 shows no points, and the total is the full 98.00.
		assertEquals("不使用积分", text(success, R.id.submitordersuccess_paytype));
		assertEquals("98.00元", text(success, R.id.submitordersuccess_total));

		success.findViewById(R.id.setting_submit).performClick();
		ShadowActivity shadow = shadowOf(success);
		// Paying starts the payment library's activity for a result, with a bill JSON whose amount
		// is in cents: 98.00 yuan gives 9800.
		Intent bill = shadow.getNextStartedActivityForResult().intent;
		assertEquals(com.pingplusplus.libone.PayActivity.class.getName(), bill.getComponent().getClassName());
		assertEquals(9800, JSON.parseObject(bill.getStringExtra("bill")).getIntValue("amount"));
		Activity pay = Robolectric.buildActivity(com.pingplusplus.libone.PayActivity.class, bill).setup().get();
		// Feeds the payment activity's result code and intent back to the success page as the
		// system would, which triggers its result handling.
		shadow.receiveResult(bill, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		// A cancelled payment leaves the saved order at status 1.
		assertEquals(1, ((JSONObject) ask("OrderMainController/" + order.getString("orderno") + "/OrderNO")).getIntValue("status"));

		// With a total of 0 the same button changes its label and only finishes, starting no
		// payment.
		order.put("sumprice", 0);
		intent.putExtra("order", order.toJSONString());
		SubmitOrderSuccessActivity done = Robolectric.buildActivity(SubmitOrderSuccessActivity.class, intent).setup().get();
		assertEquals("下单完成,正在备货中", text(done, R.id.setting_submit));
		done.findViewById(R.id.setting_submit).performClick();
		assertTrue(done.isFinishing());
		assertNull(shadowOf(done).getNextStartedActivityForResult());
	}

	@Test
	public void orderDetailsPlaceholderOpensThePayPage() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettlementCenterActivity.class).putExtra("isQUICK", true);
		// The checkout is opened bare, with no cart line or address, to reach the details screen
		// directly.
		SettlementCenterActivity checkout = Robolectric.buildActivity(SettlementCenterActivity.class, intent).setup().get();
		checkout.onClickOrderDetails(null);
		OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, next(checkout)).setup().get();
		// The details list shows four rows even though nothing was ordered.
		assertEquals(4, ((ListView) details.findViewById(R.id.orderdetails_lv)).getAdapter().getCount());
		details.onClickPay(null);
		Intent page = next(details);
		assertEquals(PayActivity.class.getName(), page.getComponent().getClassName());
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, page).setup().get();
		pay.onClickBack(null);
		assertTrue(pay.isFinishing());
	}

	@Test
	public void aSubmitThatCannotReachTheServerStopsLoadingAndSaysSo() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettlementCenterActivity.class).putExtra("isQUICK", true);
		SettlementCenterActivity checkout = Robolectric.buildActivity(SettlementCenterActivity.class, intent).setup().get();
		// Lets the checkout's own loads finish before the address is injected.
		TestSupport.settle();
		AddressBean address = new AddressBean();
		address.setAddressid(3);
		// Sends the checkout handler the same message that tapping an address row sends, with
		// address 3, so the submit gets past the address check.
		MyApplication.getInstance().getCenterHandler().obtainMessage(101, address).sendToTarget();
		idle();
		// HttpUtil keeps one static client; reflection replaces it for this test and the finally
		// block puts it back so later tests reach the server.
		Field field = HttpUtil.class.getDeclaredField("client");
		field.setAccessible(true);
		Object client = field.get(null);
		AsyncHttpClient offline = new AsyncHttpClient(); // 网络不通：经一个没人监听的代理端口
		offline.setMaxRetriesAndTimeout(0, 0);
		// The socket is closed when the try block ends, so its port then has no listener and every
		// request through that proxy fails to connect; zero retries make the failure quick.
		try (ServerSocket closed = new ServerSocket(0)) {
			offline.setProxy("127.0.0.1", closed.getLocalPort());
		}
		field.set(null, offline);
		try {
			checkout.findViewById(R.id.settlementcenter_submit).performClick();
			// The loading view appears as soon as submit is pressed and must be hidden again once
			// the failure callback runs.
			assertEquals(View.VISIBLE, checkout.findViewById(R.id.loading).getVisibility());
			TestSupport.waitFor(() -> checkout.findViewById(R.id.loading).getVisibility() == View.GONE);
			assertEquals("提交订单失败", ShadowToast.getTextOfLatestToast());
		} finally {
			field.set(null, client);
		}
	}

	/** Builds the checkout that quick buy opened, once its line has arrived. */
	private static SettlementCenterActivity settle(Activity product) throws Exception {
		// Quick buy starts checkout only after a server call, so the test waits with peek and then
		// pops the intent.
		TestSupport.waitFor(() -> shadowOf(product).peekNextStartedActivity() != null);
		Intent intent = next(product);
		SettlementCenterActivity checkout = Robolectric.buildActivity(SettlementCenterActivity.class, intent).setup().get();
		ListView lines = (ListView) checkout.findViewById(R.id.settlementcenter_mylv);
		// Checkout is ready once exactly one line, the quick-buy product, has loaded.
		TestSupport.waitFor(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 1);
		TestSupport.settle(); // 积分记录
		return checkout;
	}

	/** Opens the address list checkout started, and taps the row named name: it goes back on message 101. */
	private static void choose(SettlementCenterActivity checkout, boolean ziti, String name) throws Exception {
		Intent intent = next(checkout);
		// Opened from checkout, the address list gets isType true so that a tap chooses; isZiti
		// selects the pick-up point list.
		assertTrue(intent.getBooleanExtra("isType", false));
		assertEquals(ziti, intent.getBooleanExtra("isZiti", false));
		AddressActivity addresses = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
		ListView list = (ListView) addresses.findViewById(R.id.addresslistview);
		TestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
		list.performItemClick(null, position(list, name), 0);
		// A choosing tap finishes the address list at once.
		assertTrue(addresses.isFinishing());
		// The choice reaches checkout as a handler message, so the looper is drained before
		// checkout is read.
		idle();
	}

	/** The position of the address row showing name. */
	private static int position(ListView list, String name) {
		// Each row is built with no convertView and its name text is compared; a name that no row
		// shows fails with an AssertionError.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(text(list.getAdapter().getView(i, null, list), R.id.address_item_name))) {
				return i;
			}
		}
		throw new AssertionError("no address " + name);
	}

	private static void type(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	private static String money(double value) {
		// Formats with two decimals, as the screen does: 88.0 gives "88.00".
		return String.format("%.2f", value);
	}

	private static void idle() {
		// Runs everything queued on the main looper, including handler messages from other
		// activities.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
