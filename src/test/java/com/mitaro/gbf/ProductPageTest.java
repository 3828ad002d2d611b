/*
 * Tests ProductUpdateActivity under Robolectric against the local server: what the page shows, big
 * pictures, the parameter popup, share and call, adding to the cart with SKU choice and stock
 * limits, favourites, buying at once and the cart badge. setUp clears user 3's cart, so quantities
 * read back through line count from an empty cart. open waits for textView5 to fill as the sign
 * the product loaded; next takes the next started intent and fails if there is none; popup and
 * dialogTips read the latest popup window and alert dialog Robolectric recorded; skus and line
 * query the server through ask. The other test classes reuse text, next, dialogTips and skus from
 * here.
 */
package com.mitaro.gbf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.mitaro.gbf.TestSupport.ask;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mitaro.gbf.activity.BigImageActivity;
import com.mitaro.gbf.activity.LoginActivity;
import com.mitaro.gbf.activity.ProductUpdateActivity;
import com.mitaro.gbf.activity.SettlementCenterActivity;
import com.mitaro.gbf.adapter.ShoppingCartAdapter;
import com.mitaro.gbf.bean.SKUBean;
import com.mitaro.gbf.bean.ShoppingCartBean;
import com.mitaro.gbf.fragment.ShoppingCartFragment;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.view.ProductSlideShowView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The product page against the replacement server. Cart and favourites are user 3's. */
@RunWith(RobolectricTestRunner.class)
public class ProductPageTest {

	/**
	 * Clearing before each test makes the expected quantities, such as 2 then 3, counted from an
	 * empty cart rather than left over from another test.
	 */
	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		ShoppingCartTest.clearCart();
	}

	@Test
	public void showsTheProduct() throws Exception {
		ProductUpdateActivity page = open("1");
		// The loading view is hidden once the product has arrived.
		assertEquals(View.GONE, page.findViewById(R.id.loading).getVisibility());
		assertEquals("零售价：￥12800.0", text(page, R.id.textView6));
		assertEquals("会员批发价返现1280.0元", text(page, R.id.productdetails_marketvalue));
		assertEquals("Stella Milano", text(page, R.id.textView36));
		assertEquals("米兰之星创立于米兰，以手工皮具闻名。", text(page, R.id.textView33));
		assertEquals("库存30件", text(page, R.id.tv_kucun));

		// slide and detail pictures open the big picture
		ViewPager slides = (ViewPager) ((ProductSlideShowView) page.findViewById(R.id.viewpager)).getChildAt(0);
		// Two slide pictures in the pager that is the slideshow view's first child.
		assertEquals(2, slides.getAdapter().getCount());
		// The pager's page views exist only after it has laid out, so the test waits before
		// tapping one.
		TestSupport.waitFor(() -> slides.getChildCount() > 0);
		slides.getChildAt(0).performClick();
		assertEquals(BigImageActivity.class.getName(), next(page).getComponent().getClassName());
		ListView details = (ListView) page.findViewById(R.id.commodity_details_list);
		assertEquals(2, details.getAdapter().getCount());
		// The second detail picture is tapped; its intent's url must end with that picture's path.
		details.getAdapter().getView(1, null, details).findViewById(R.id.product_item_iv).performClick();
		Intent big = next(page);
		assertEquals(BigImageActivity.class.getName(), big.getComponent().getClassName());
		assertTrue(big.getStringExtra("url").endsWith("images/pink.png"));

		// parameters: attributes and barcode
		page.onClickShowParameter(null);
		// The parameter popup's content comes from the latest popup window the application shadow
		// recorded: two attributes and the barcode.
		View parameters = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals(2, ((ListView) parameters.findViewById(R.id.productparameterpopuplistview)).getAdapter().getCount());
		assertEquals("6900000000011", ((TextView) parameters.findViewById(R.id.tv_code)).getText().toString());

		// share sheet with the share link, and the phone call
		page.findViewById(R.id.productdetails_share_iv).performClick();
		// Share starts a chooser; the send intent inside EXTRA_INTENT carries the share link of
		// commodity 1 with a memberid.
		Intent send = next(page).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(Constant.ShareCommodityURL + "1/ShareCommodity?memberid=00001"));
		page.findViewById(R.id.product_cs).performClick();
		Intent call = next(page);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:02100000000", call.getDataString());

		// Commodity 17 has no stock left, so its stock text says it is sold out.
		assertEquals("库存已被抢光", text(open("17"), R.id.tv_kucun));
	}

	@Test
	public void addsToTheCart() throws Exception {
		// User 3 logs in because the cart checks read user 3's cart.
		TestSupport.login("13800000003", "123456");
		JSONArray skus = skus("5");
		// The first two SKUs of commodity 5; grid position 1 is expected to be the medium one.
		int small = skus.getJSONObject(0).getIntValue("skuid"), medium = skus.getJSONObject(1).getIntValue("skuid");
		ProductUpdateActivity page = open("5");
		// With nothing in the cart, the lower button opens the SKU popup; settle lets it fill
		// before plus raises the count from 1 to 2.
		page.findViewById(R.id.setting_submit).performClick();
		View popup = popup();
		TestSupport.settle();
		popup.findViewById(R.id.textAdd).performClick();
		assertEquals("2", text(popup, R.id.textNum));
		popup.findViewById(R.id.product_addshoppingcart_submit).performClick();
		// The button's label turning to checkout is the sign the add reply came back.
		TestSupport.waitFor(() -> "去结算".equals(text(page, R.id.setting_submit)));
		assertEquals(2, line(small).getIntValue("qty"));

		// another SKU picked after the first: a new line, the first line keeps its quantity
		page.findViewById(R.id.product_color).performClick();
		TestSupport.settle();
		// The same popup view is shown again, so the reference taken earlier still reaches its
		// grid.
		GridView grid = (GridView) popup.findViewById(R.id.gridView);
		grid.performItemClick(null, 1, 1);
		popup.findViewById(R.id.product_addshoppingcart_submit).performClick();
		// The second SKU gets its own line with qty 1; the small line keeps its 2.
		TestSupport.waitFor(() -> line(medium) != null);
		assertEquals(1, line(medium).getIntValue("qty"));
		assertEquals(2, line(small).getIntValue("qty"));

		// the SKU already in the cart: its line is raised
		page.findViewById(R.id.product_color).performClick();
		TestSupport.settle();
		// Submitting again raises the small line from 2 to 3, so the popup comes back on the first
		// SKU with quantity 1.
		popup.findViewById(R.id.product_addshoppingcart_submit).performClick();
		TestSupport.waitFor(() -> line(small).getIntValue("qty") == 3);
		// checkout reads the app's cart list: its line is raised too
		TestSupport.settle();
		// The app's own cart list must follow the server; only the line with the small line's cart
		// id is checked.
		for (ShoppingCartBean cartLine : MyApplication.getInstance().getShoppingList()) {
			if (cartLine.getShoopingCartid().equals(line(small).getInteger("shoopingCartid"))) {
				assertEquals(3, cartLine.getQty());
			}
		}

		page.findViewById(R.id.setting_submit).performClick();
		Intent settle = next(page);
		assertEquals(SettlementCenterActivity.class.getName(), settle.getComponent().getClassName());
		// The default true makes a missing isQUICK extra fail the test.
		assertFalse(settle.getBooleanExtra("isQUICK", true));
	}

	@Test
	public void quantityStaysWithinStock() throws Exception {
		TestSupport.login("13800000003", "123456");
		// Plus stops at 2 here, showing the over-stock dialog on the second tap, and minus stops
		// at 1.
		ProductUpdateActivity page = open("9");
		page.findViewById(R.id.product_color).performClick();
		View popup = popup();
		TestSupport.settle();
		popup.findViewById(R.id.textAdd).performClick();
		popup.findViewById(R.id.textAdd).performClick();
		assertEquals("2", text(popup, R.id.textNum));
		assertEquals("超出库存", dialogTips());
		popup.findViewById(R.id.textCut).performClick();
		popup.findViewById(R.id.textCut).performClick();
		assertEquals("1", text(popup, R.id.textNum));

		// Tapping the number opens a dialog to type one: 3 is refused with a toast and the dialog
		// stays open, 2 is accepted.
		popup.findViewById(R.id.textNum).performClick();
		Dialog typed = ShadowDialog.getLatestDialog();
		((EditText) typed.findViewById(R.id.et_account)).setText("3");
		typed.findViewById(R.id.bt_ok).performClick();
		assertEquals("超出库存", ShadowToast.getTextOfLatestToast());
		assertTrue(typed.isShowing());
		((EditText) typed.findViewById(R.id.et_account)).setText("2");
		typed.findViewById(R.id.bt_ok).performClick();
		assertEquals("2", text(popup, R.id.textNum));

		// a SKU that comes without a stock value: a typed number is refused, as plus refuses it
		GridView grid = (GridView) popup.findViewById(R.id.gridView);
		((SKUBean) grid.getAdapter().getItem(0)).setStock(null);
		grid.performItemClick(null, 0, 0);
		popup.findViewById(R.id.textNum).performClick();
		typed = ShadowDialog.getLatestDialog();
		((EditText) typed.findViewById(R.id.et_account)).setText("1");
		// Even 1 is refused with no stock value, and the number stays 1.
		typed.findViewById(R.id.bt_ok).performClick();
		assertEquals("超出库存", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(popup, R.id.textNum));
	}

	@Test
	public void savesAFavourite() throws Exception {
		// While logged out, saving a favourite shows a toast and starts the login screen.
		ProductUpdateActivity page = open("2");
		page.findViewById(R.id.collection_iv).performClick();
		assertEquals("请先登录，才可以收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), next(page).getComponent().getClassName());

		TestSupport.login("13800000003", "123456");
		page.findViewById(R.id.collection_iv).performClick();
		// After logging in, the success dialog appears once the server replies; the server's
		// favourites of user 3 are then searched for commodity 2.
		TestSupport.waitFor(() -> "您已成功收藏，请往我的收藏查看".equals(dialogTips()));
		boolean saved = false;
		for (Object collect : (JSONArray) ask("CollectController/3/User")) {
			saved |= ((JSONObject) collect).getJSONObject("commodity").getIntValue("commodityid") == 2;
		}
		assertTrue(saved);
		page.findViewById(R.id.collection_iv).performClick();
		// A second tap only tells that the product is already saved.
		assertEquals("您已收藏该商品，请往我的收藏里进行删除操作", dialogTips());
	}

	@Test
	public void buysAtOnce() throws Exception {
		ProductUpdateActivity page = open("13");
		page.findViewById(R.id.quick_submit).performClick();
		// Buying at once while logged out starts the login screen.
		assertEquals(LoginActivity.class.getName(), next(page).getComponent().getClassName());

		TestSupport.login("13800000003", "123456");
		int skuid = skus("13").getJSONObject(0).getIntValue("skuid");
		page.findViewById(R.id.quick_submit).performClick();
		// The checkout screen starts only after the server has saved the cart line, so the test
		// waits for it.
		TestSupport.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
		Intent quick = next(page);
		assertTrue(quick.getBooleanExtra("isQUICK", false));
		// The started checkout carries the new cart line's id, and that line has qty 1.
		assertEquals(line(skuid).getIntValue("shoopingCartid"), quick.getIntExtra("shopcartid", 0));
		assertEquals(1, line(skuid).getIntValue("qty"));

		// now in the cart: checkout opens on that line, nothing is saved
		page.findViewById(R.id.quick_submit).performClick();
		TestSupport.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
		quick = next(page);
		assertTrue(quick.getBooleanExtra("isHasInShopCart", false));
		JSONArray cart = (JSONArray) ask("ShoopingCartController/3/User");
		// When the SKU is already in the cart, position indexes the server's cart list of user 3
		// and points at that SKU's line; nothing is added.
		assertEquals(skuid, cart.getJSONObject(quick.getIntExtra("position", -1)).getJSONObject("sku").getIntValue("skuid"));
		assertEquals(1, line(skuid).getIntValue("qty"));

		ProductUpdateActivity soldOut = open("17");
		soldOut.findViewById(R.id.quick_submit).performClick();
		TestSupport.waitFor(() -> "该商品已被抢光".equals(ShadowToast.getTextOfLatestToast()));
		// For the sold-out commodity only a toast is shown and no screen starts.
		assertNull(shadowOf(soldOut).getNextStartedActivity());
	}

	@Test
	public void cartBadgeShowsAgainWhenTheCartFills() throws Exception {
		// The static adapter is cleared first, so the badge starts hidden.
		ShoppingCartFragment.shoppingCartAdapter = null;
		ActivityController<ProductUpdateActivity> controller = Robolectric.buildActivity(ProductUpdateActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ProductUpdateActivity.class).putExtra("commodityid", "1")).setup();
		ProductUpdateActivity page = controller.get();
		TestSupport.waitFor(() -> text(page, R.id.textView5).length() > 0);
		assertEquals(View.GONE, page.findViewById(R.id.shop_number).getVisibility());
		// A one-line adapter set in place makes pause and resume show the badge with count 1.
		ShoppingCartFragment.shoppingCartAdapter = new ShoppingCartAdapter(null, page, Arrays.asList(new ShoppingCartBean()), null);
		try {
			controller.pause().resume();
			assertEquals(View.VISIBLE, page.findViewById(R.id.shop_number).getVisibility());
			assertEquals("1", text(page, R.id.shop_number));
		} finally {
			// The static adapter is reset even when an assertion fails, so other tests start
			// without it.
			ShoppingCartFragment.shoppingCartAdapter = null;
		}
	}

	@Test
	public void shareWaitsForTheProduct() throws Exception {
		// Commodity 9999 does not exist, so the page shows a toast and the share tap must start
		// nothing.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductUpdateActivity.class).putExtra("commodityid", "9999");
		ProductUpdateActivity page = Robolectric.buildActivity(ProductUpdateActivity.class, intent).setup().get();
		TestSupport.waitFor(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
		page.findViewById(R.id.productdetails_share_iv).performClick();
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	// ---------------------------------------------------------------- helpers

	static ProductUpdateActivity open(String commodityid) throws Exception {
		// Built through the same intent extra the app uses.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductUpdateActivity.class).putExtra("commodityid", commodityid);
		ProductUpdateActivity page = Robolectric.buildActivity(ProductUpdateActivity.class, intent).setup().get();
		// textView5 filling in is the sign the product reply has been shown.
		TestSupport.waitFor(() -> text(page, R.id.textView5).length() > 0);
		return page;
	}

	/**
	 * Reads a text view of an activity as a string; the View form below does the same for rows,
	 * popups and dialogs.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static Intent next(Activity activity) {
		// Robolectric removes the intent it returns, so each call takes one started screen; null
		// fails the assert.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull(intent);
		return intent;
	}

	static View popup() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Fails the test unless the latest popup is on screen.
		assertTrue(popup.isShowing());
		return popup.getContentView();
	}

	static String dialogTips() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null while no alert dialog has been shown, so waitFor can poll before one
		// appears.
		return dialog == null ? null : ((TextView) dialog.findViewById(R.id.tv_tips)).getText().toString();
	}

	static JSONArray skus(String commodityid) throws Exception {
		// The commodity's skulist as the server returns it.
		return ((JSONObject) ask("CommodityController/" + commodityid)).getJSONArray("skulist");
	}

	/** User 3's cart line of a SKU, or null. */
	static JSONObject line(int skuid) throws Exception {
		// Returns the first line of user 3's cart holding the SKU, or null when there is none.
		for (Object o : (JSONArray) ask("ShoopingCartController/3/User")) {
			if (((JSONObject) o).getJSONObject("sku").getIntValue("skuid") == skuid) {
				return (JSONObject) o;
			}
		}
		return null;
	}
}
