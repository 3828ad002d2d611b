/*
 * Tests the profit and points screens for user 1, opened through rows of the my-GBF tab in
 * MainActivity. Expected figures are computed from server data and from Constant.bean, the
 * logged-in user, and compared with the text the screens show through Rsa.formatDouble2. withdraw
 * drives the withdraw dialogs, asking Constant.bean whether the user is verified, because only a
 * verified user is offered the choice between withdrawing and buying points. locked sums
 * commission on orders younger than eight days, the part not yet available.
 */
package com.mitaro.gbf;

import static com.mitaro.gbf.TestSupport.ask;
import static com.mitaro.gbf.ProductPageTest.dialogTips;
import static com.mitaro.gbf.ProductPageTest.next;
import static com.mitaro.gbf.ProductPageTest.text;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mitaro.gbf.activity.IntegralActivity;
import com.mitaro.gbf.activity.MainActivity;
import com.mitaro.gbf.activity.MyProfitActivity;
import com.mitaro.gbf.activity.MyProfitDetailsActivity;
import com.mitaro.gbf.tools.Constant;
import com.yintong.pay.utils.Rsa;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Profit (totals, withdraw, buy points, details) and points. */
@RunWith(RobolectricTestRunner.class)
public class ProfitTest {

	/**
	 * 8 × 24 × 3600 is 691200 seconds; the 1000L factor makes the product a long, 691200000 ms.
	 */
	private static final long EIGHT_DAYS = 8 * 24 * 3600 * 1000L;
	/**
	 * Kept in a field so fromTab can read the screen its rows start.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		TestSupport.login("13800000001", "123456");
	}

	/** Opens a row of the my-GBF tab; returns the screen it starts. */
	private Intent fromTab(int row) throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The my-GBF tab is opened first so its rows can be tapped.
		main.findViewById(R.id.main_mygbf_r).performClick();
		main.findViewById(row).performClick();
		return next(main);
	}

	private static MyProfitActivity profit(Intent intent) throws Exception {
		MyProfitActivity profit = Robolectric.buildActivity(MyProfitActivity.class, intent).setup().get();
		// The page is returned only once the locked total is filled in, so all totals have been
		// computed.
		TestSupport.waitFor(() -> text(profit, R.id.tv_7days).length() > 0);
		return profit;
	}

	/** Taps the page's 提现 button, then 提现 (or 买积分) in the choice, then enters the amount if asked. */
	private static void withdraw(MyProfitActivity profit, int choice, String amount) {
		profit.findViewById(R.id.bt_tixian).performClick();
		// Only a verified user gets the choice dialog; otherwise the latest dialog is the one the
		// button showed directly.
		if (Constant.bean.getVerification()) {
			ShadowAlertDialog.getLatestAlertDialog().findViewById(choice).performClick();
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// With a null amount the dialog is left open, so the caller can read its tips.
		if (amount != null) {
			((EditText) dialog.findViewById(R.id.et_account)).setText(amount);
			dialog.findViewById(R.id.bt_ok).performClick();
		}
	}

	/** Opens the details of the first row on the profit list's current tab. */
	private static MyProfitDetailsActivity details(MyProfitActivity profit) {
		((ListView) profit.findViewById(R.id.myprofitlistview)).performItemClick(null, 0, 0);
		return Robolectric.buildActivity(MyProfitDetailsActivity.class, next(profit)).setup().get();
	}

	private static double locked(String path) throws Exception {
		double sum = 0;
		for (Object o : (JSONArray) ask(path)) {
			JSONObject b = (JSONObject) o;
			// Only rows younger than eight days count, each adding both rates: a row of 10 and 2
			// created three days ago adds 12.
			if (System.currentTimeMillis() - b.getJSONObject("ordermain").getLongValue("createtime") < EIGHT_DAYS) {
				sum += b.getDoubleValue("ratePrice") + b.getDoubleValue("twoRatePrice");
			}
		}
		return sum;
	}

	@Test
	public void totalsFollowInMinusLockedMinusWithdrawn() throws Exception {
		MyProfitActivity profit = profit(fromTab(R.id.mygbf_myprofit));
		double in = Constant.bean.getProfitsum(), out = Constant.bean.getWithdrawMoney();
		// Both the user's own and the child benefits add to the locked sum.
		double lockedSum = locked("UserController/AgentBenefit/1") + locked("UserController/AgentBenefitChild/1");
		assertEquals("￥" + Rsa.formatDouble2(in) + "\n进账总额", text(profit, R.id.tv_account_all));
		assertEquals("￥" + Rsa.formatDouble2(lockedSum) + "\n未过7天", text(profit, R.id.tv_7days));
		// Available is income minus locked minus withdrawn: 500, 120 and 100 give 380.
		assertEquals("￥" + Rsa.formatDouble2(in - lockedSum - out) + "\n可提现", text(profit, R.id.tv_can_get));
		assertEquals("￥" + Rsa.formatDouble2(out) + "\n已提现", text(profit, R.id.tv_already_get));
	}

	@Test
	public void withdrawBranches() throws Exception {
		MyProfitActivity profit = profit(fromTab(R.id.mygbf_myprofit));
		double out = Constant.bean.getWithdrawMoney();
		ListView records = (ListView) profit.findViewById(R.id.recordlistview);
		int count = records.getAdapter().getCount();
		// An amount above the available total is refused with a dialog tip.
		withdraw(profit, R.id.bt_tixian, "1000000");
		assertEquals("超出可提现总额", dialogTips());
		// A withdrawal of 100 adds one record, and the withdrawn total rises by 100.
		withdraw(profit, R.id.bt_tixian, "100");
		TestSupport.waitFor(() -> records.getAdapter().getCount() == count + 1);
		assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
		assertEquals("￥" + Rsa.formatDouble2(out + 100) + "\n已提现", text(profit, R.id.tv_already_get));
		// The first record's details show the same account text as the page.
		assertEquals(text(profit, R.id.tv_account_toast), text(details(profit), R.id.tv_already_account));

		int bought = Constant.bean.getBuyIntegral();
		withdraw(profit, R.id.bt_jifen, "1");
		TestSupport.waitFor(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
		// One yuan buys 100 points and the page shows bought points in yuan: 300 points before
		// give 400, shown as 4.00.
		assertEquals("￥" + Rsa.formatDouble2((bought + 100) / 100.0) + "\n已换积分", text(profit, R.id.tv_integral));

		// A fresh user who has not been verified gets only the verification tip.
		AccountTest.newUser("");
		MyProfitActivity unverified = profit(null);
		withdraw(unverified, 0, null);
		assertEquals("请进行实名认证登记支付方式后再执行提现操作", dialogTips());
		// After verifying on the server, logging in again loads the verified user into
		// Constant.bean; with less than 100 to withdraw the tip says so.
		ask("UserController/Authentication", "userid", Constant.bean.getUserid(), "truename", "王五", "identitycard", "11010519491231002X");
		TestSupport.login(Constant.bean.getPhone(), "123456");
		withdraw(profit(null), R.id.bt_tixian, null);
		assertEquals("可提现金额不足100元", dialogTips());
	}

	@Test
	public void aRowOpensItsDetailsOnEitherTab() throws Exception {
		MyProfitActivity profit = profit(fromTab(R.id.mygbf_myprofit));
		// On the second-level tab the first row matches the first child benefit, showing its order
		// number and twoRatePrice.
		profit.findViewById(R.id.myprofit_erjishouyi).performClick();
		JSONObject row = ((JSONArray) ask("UserController/AgentBenefitChild/1")).getJSONObject(0);
		MyProfitDetailsActivity details = details(profit);
		assertEquals(row.getJSONObject("ordermain").getString("orderno"), text(details, R.id.myprofit_item_ordernumber));
		assertEquals("￥" + Rsa.formatDouble2(row.getDoubleValue("twoRatePrice")), text(details, R.id.myprofit_item_bili));
		assertEquals(text(profit, R.id.tv_can_get), text(details, R.id.tv_can_get));
		assertEquals(text(profit, R.id.tv_account_toast), text(details, R.id.tv_already_account));
	}

	@Test
	public void pointsTurnIntoMoneyWhenEnough() throws Exception {
		ask("WithdrawController/buyIntegral?userid=1&integral=100"); // bought points are usable at once (checkout may have spent the rest)
		// Logging in again refreshes Constant.bean after the points were bought.
		TestSupport.login("13800000001", "123456");
		IntegralActivity points = Robolectric.buildActivity(IntegralActivity.class, fromTab(R.id.mygbf_integral)).setup().get();
		ListView history = (ListView) points.findViewById(R.id.integrallistview);
		TestSupport.waitFor(() -> history.getAdapter().getCount() > 0);
		int count = history.getAdapter().getCount();
		int locked = 0;
		for (Object o : (JSONArray) ask("IntegralController/getListByUserid?page=1&userid=1")) {
			JSONObject i = (JSONObject) o;
			// Points of type 1 or 3 younger than eight days are locked; 250 locked points show as
			// 2.50 yuan.
			boolean young = System.currentTimeMillis() - i.getLongValue("create_time") < EIGHT_DAYS;
			locked += young && (i.getIntValue("type") == 1 || i.getIntValue("type") == 3) ? i.getIntValue("integral") : 0;
		}
		assertEquals("元  未过7天：" + Rsa.formatDouble2(locked / 100.0) + "元", text(points, R.id.textView5));
		double usable = Double.parseDouble(text(points, R.id.textView4));

		points.findViewById(R.id.integral_submit).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.et_account)).setText("" + (usable - locked / 100.0 + 1));
		dialog.findViewById(R.id.bt_ok).performClick();
		assertEquals("积分不足", ShadowToast.getTextOfLatestToast());

		points.findViewById(R.id.integral_submit).performClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.et_account)).setText("1");
		dialog.findViewById(R.id.bt_ok).performClick();
		TestSupport.waitFor(() -> history.getAdapter().getCount() == count + 1);
		assertEquals("" + (usable - 1), text(points, R.id.textView4));
		assertEquals(usable - 1, Constant.bean.getIntegral() / 100.0, 0.001); // the next balance check uses the new balance
	}
}
