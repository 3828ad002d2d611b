/*
 * Exercises the cart tab of MainActivity for user 3 against the shared replacement server. setUp
 * logs in and empties the user's cart on the server. It then looks up the first SKU of commodities
 * 11 and 14 and saves a line for each directly through the server. Finally it opens the tab and
 * waits for both rows, so every test starts from the same two lines whatever earlier tests left
 * behind. The tests click rows and buttons, then poll the server's copy of a line with line(...)
 * until it shows the expected quantity. They check totals, settling, stock limits, racing taps,
 * deleting and adding to favourites.
 */
package com.mitaro.gbf;

import static com.mitaro.gbf.TestSupport.ask;
import static com.mitaro.gbf.ProductPageTest.next;
import static com.mitaro.gbf.ProductPageTest.skus;
import static com.mitaro.gbf.ProductPageTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mitaro.gbf.activity.MainActivity;
import com.mitaro.gbf.activity.SettlementCenterActivity;
import com.mitaro.gbf.adapter.ShoppingCartAdapter;
import com.mitaro.gbf.bean.ShoppingCartBean;
import com.mitaro.gbf.fragment.ShoppingCartFragment;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cart tab with user 3's cart, set up on the server: 运河风光版画 ×2 (￥1200, stock 50), 黑巧克力礼盒 ×1 (￥168). */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartTest {

	/**
	 * SKU ids of the print (commodity 11) and the chocolate (commodity 14), read from the server
	 * in setUp.
	 */
	private int print, chocolate;
	private MainActivity main;
	private View cart;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		TestSupport.login("13800000003", "123456");
		// The server lives for the whole JVM, so lines saved by an earlier test are removed before
		// the two fixed lines are added.
		clearCart();
		print = skus("11").getJSONObject(0).getIntValue("skuid");
		chocolate = skus("14").getJSONObject(0).getIntValue("skuid");
		ask("ShoopingCartController/Save", "user.userid", "3", "sku.skuid", "" + chocolate, "qty", "1");
		ask("ShoopingCartController/Save", "user.userid", "3", "sku.skuid", "" + print, "qty", "2");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_shoppingcart_r).performClick();
		cart = MainActivity.shoppingCartFragment.getView();
		list = (ListView) cart.findViewById(R.id.shoppingcart_listview);
		// The tests rely on row 0 being the print line and row 1 the chocolate line.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
		TestSupport.settle(); // the tab's second load lands too
	}

	@Test
	public void showsTheLinesAndSettlesTheSelected() throws Exception {
		// The badge counts lines, not pieces: two lines holding three pieces show 2.
		TestSupport.waitFor(() -> "2".equals(text(main, R.id.main_shop_num)));
		View row = row(0);
		assertEquals("运河风光版画", text(row, R.id.textView2));
		assertEquals("X2", text(row, R.id.textView4));
		// Both lines start selected, so the total is 2 × 1200 + 168 = 2568.
		assertEquals("合计：￥2568.00", text(cart, R.id.shoppingcart_statistics));

		// Tapping the print row's selector deselects that row. Only the chocolate's 168 is left,
		// which is enough to open the settlement screen.
		row.findViewById(R.id.rl_select).performClick();
		assertEquals("合计：￥168.00", text(cart, R.id.shoppingcart_statistics));
		cart.findViewById(R.id.shoppingcart_submit).performClick();
		assertEquals(SettlementCenterActivity.class.getName(), next(main).getComponent().getClassName());

		row(1).findViewById(R.id.rl_select).performClick();
		// With nothing selected the total is 0.00, and submitting only shows a toast without
		// starting any activity.
		assertEquals("合计：￥0.00", text(cart, R.id.shoppingcart_statistics));
		cart.findViewById(R.id.shoppingcart_submit).performClick();
		assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void editsQuantitiesWithinStock() throws Exception {
		// textView5 switches the list into edit mode, which reveals each row's quantity controls.
		cart.findViewById(R.id.textView5).performClick();
		assertEquals("完成", text(cart, R.id.textView5));
		TestSupport.waitFor(() -> row(0).findViewById(R.id.shop_edit).getVisibility() == View.VISIBLE);

		row(0).findViewById(R.id.shop_add).performClick();
		// Plus on the print line asks the server for 3, and the total then becomes 3 × 1200 + 168
		// = 3768.
		TestSupport.waitFor(() -> line(print).getIntValue("qty") == 3);
		TestSupport.waitFor(() -> "合计：￥3768.00".equals(text(cart, R.id.shoppingcart_statistics)));
		row(0).findViewById(R.id.shop_cut).performClick();
		TestSupport.waitFor(() -> line(print).getIntValue("qty") == 2);
		// The chocolate line is already at 1, so minus must leave it there. There is no change to
		// wait on, hence the fixed settle.
		row(1).findViewById(R.id.shop_cut).performClick();
		TestSupport.settle();
		assertEquals(1, line(chocolate).getIntValue("qty"));

		// Stock is 50. Typing 51 only shows a toast and keeps the dialog open, while 5 is
		// accepted, closes the dialog and is stored.
		row(0).findViewById(R.id.shop_number).performClick();
		Dialog typed = ShadowDialog.getLatestDialog();
		((EditText) typed.findViewById(R.id.et_account)).setText("51");
		typed.findViewById(R.id.bt_ok).performClick();
		assertEquals("超出库存", ShadowToast.getTextOfLatestToast());
		((EditText) typed.findViewById(R.id.et_account)).setText("5");
		typed.findViewById(R.id.bt_ok).performClick();
		TestSupport.waitFor(() -> !typed.isShowing());
		assertEquals(5, line(print).getIntValue("qty"));
	}

	@Test
	public void quickDoubleTapsKeepTheServersQuantity() throws Exception {
		cart.findViewById(R.id.textView5).performClick();
		TestSupport.waitFor(() -> row(0).findViewById(R.id.shop_edit).getVisibility() == View.VISIBLE);
		// This is the adapter's own bean for the print line, kept so its quantity can be checked
		// after both replies.
		ShoppingCartBean printLine = ShoppingCartFragment.shoppingCartAdapter.getList().get(0);
		// two taps before the first reply: both ask for the same quantity
		row(0).findViewById(R.id.shop_add).performClick();
		row(0).findViewById(R.id.shop_add).performClick();
		TestSupport.waitFor(() -> line(print).getIntValue("qty") == 3);
		TestSupport.settle();
		// Two taps starting from 2 end at 3, not 4, both on the server and in the row.
		assertEquals(3, printLine.getQty());
		assertEquals("3", text(row(0), R.id.shop_number));
		// In the same way, two quick minus taps starting from 3 both ask for 2.
		row(0).findViewById(R.id.shop_cut).performClick();
		row(0).findViewById(R.id.shop_cut).performClick();
		TestSupport.waitFor(() -> line(print).getIntValue("qty") == 2);
		TestSupport.settle();
		assertEquals(2, printLine.getQty());

		// a SKU that comes without a stock value: plus refuses, as the typed number does
		printLine.getSku().setStock(null);
		// The refusal toast appears at once, before any request is sent.
		row(0).findViewById(R.id.shop_add).performClick();
		assertEquals("商品数量超出库存", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deletesAndFavouritesTheirOwnLines() throws Exception {
		cart.findViewById(R.id.textView5).performClick();
		ShoppingCartAdapter adapter = ShoppingCartFragment.shoppingCartAdapter;
		// both rows bound before either delete lands: each acts on its own line
		View first = adapter.getView(0, null, list), second = adapter.getView(1, null, list);
		// Deleting the print line through the first row leaves the chocolate line as the only one.
		first.findViewById(R.id.shop_delete).performClick();
		TestSupport.waitFor(() -> adapter.getCount() == 1);
		List<ShoppingCartBean> left = adapter.getList();
		assertEquals(chocolate, left.get(0).getSku().getSkuid().intValue());
		assertNull(line(print));

		// The second row was bound at position 1 and still acts on the chocolate, even though that
		// line now sits at position 0.
		second.findViewById(R.id.shop_collect).performClick();
		TestSupport.waitFor(() -> "添加收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		boolean saved = false;
		// The user's favourites are read back from the server. saved becomes true if any of them
		// is commodity 14, the chocolate.
		for (Object collect : (JSONArray) ask("CollectController/3/User")) {
			saved |= ((JSONObject) collect).getJSONObject("commodity").getIntValue("commodityid") == 14;
		}
		assertTrue(saved);

		second.findViewById(R.id.shop_delete).performClick();
		TestSupport.waitFor(() -> adapter.getCount() == 0);
		assertNull(line(chocolate));
		// With the last line gone, the empty-cart view replaces the list and the badge hides.
		assertEquals(View.VISIBLE, cart.findViewById(R.id.shopping_null).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		TestSupport.waitFor(() -> main.findViewById(R.id.main_shop_num).getVisibility() == View.GONE);
	}

	/**
	 * Waits until the ListView has laid out more than position children. getChildAt counts
	 * on-screen children, which match adapter positions only while the list is scrolled to the
	 * top.
	 */
	private View row(int position) throws Exception {
		TestSupport.waitFor(() -> list.getChildCount() > position);
		return list.getChildAt(position);
	}

	static JSONObject line(int skuid) throws Exception {
		return ProductPageTest.line(skuid);
	}

	/** Empties user 3's cart on the server. */
	static void clearCart() throws Exception {
		// Each line on the server is deleted by its own id; an empty cart sends no deletes.
		for (Object line : (JSONArray) ask("ShoopingCartController/3/User")) {
			ask("ShoopingCartController/" + ((JSONObject) line).getIntValue("shoopingCartid") + "/Delete");
		}
	}
}
