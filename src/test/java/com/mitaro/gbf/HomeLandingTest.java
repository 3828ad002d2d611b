/*
 * Opens the pages that the home tab's tiles lead to and checks them against the server data for
 * each. open() taps a tile in the home fragment, checks which activity the tap starts and builds
 * that activity from the same intent. opened() then reads the product id from the next product
 * page intent. The tests cover the luxury page, which splits its items between featured slots and
 * a grid, the import food and artwork pages, a recycled countdown cell, and the web page. On the
 * web page, product and product-type links open app screens, other links stay inside the WebView,
 * and back walks the page history before closing.
 */
package com.mitaro.gbf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.mitaro.gbf.activity.CategorySpecificActivity;
import com.mitaro.gbf.activity.ExplosionActivity;
import com.mitaro.gbf.activity.ImportFoodAcitivity;
import com.mitaro.gbf.activity.LuxuryActivity;
import com.mitaro.gbf.activity.MainActivity;
import com.mitaro.gbf.activity.MipcaActivityCapture;
import com.mitaro.gbf.activity.ProductUpdateActivity;
import com.mitaro.gbf.activity.WebViewActivity;
import com.mitaro.gbf.adapter.LuxuryGridViewAdapter;
import com.mitaro.gbf.bean.CommodityBean;
import com.mitaro.gbf.tools.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The home tab's landing lists and web pages, opened from the home tab against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeLandingTest {

	private MainActivity main;

	@Before
	public void openHome() {
		TestSupport.startServer();
		// The home tab is the one shown on launch, so indexFragment's view is ready after setup.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Taps a view of the home tab and opens the activity it starts, as the app would. */
	private Activity open(int id, Class<?> expected) {
		main.indexFragment.getView().findViewById(id).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// Builds the started activity from the same intent so that it receives the extras the home
		// tab sent.
		return Robolectric.buildActivity(expected.asSubclass(Activity.class), intent).setup().get();
	}

	private static String opened(Activity a) {
		// Pops the intent, so each call checks the latest tap only.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(ProductUpdateActivity.class.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra("commodityid");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void luxuryShowsFourFeaturedAndTheRestInTheGrid() throws Exception {
		JSONArray items = MainScreenTest.result(Constant.getIndexUrl(1));
		// The luxury page puts the first four items in fixed slots and only the rest in the grid.
		assertEquals(5, items.size());
		final Activity luxury = open(R.id.index_luxury, LuxuryActivity.class);
		final AdapterView<?> grid = (AdapterView<?>) luxury.findViewById(R.id.listview);
		TestSupport.waitFor(() -> grid.getAdapter() != null);
		assertEquals(items.getJSONObject(0).getString("commodityname"), text(luxury, R.id.tv_name_1));
		assertEquals(items.getJSONObject(3).getString("commodityname"), text(luxury, R.id.tv_name_4));
		// 五件商品时第五件在网格里
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		assertEquals(items.getJSONObject(4).getString("commodityid"), opened(luxury));
		// The featured slots are numbered from 1, so slot 2 opens item 1.
		luxury.findViewById(R.id.iv_position_2).performClick();
		assertEquals(items.getJSONObject(1).getString("commodityid"), opened(luxury));
		((LuxuryActivity) luxury).onClickScanning(null);
		assertEquals(MipcaActivityCapture.class.getName(), shadowOf(luxury).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void gridCountdownFollowsTheItemOfARecycledCell() throws Exception {
		long now = System.currentTimeMillis();
		LuxuryGridViewAdapter adapter = new LuxuryGridViewAdapter(
				Arrays.asList(sale(0, 0), sale(now - 60000, now + 2000), sale(now - 60000, now + 3600000)), main);
		// One cell is reused for all three positions, the way a GridView recycles a view.
		View cell = adapter.getView(0, null, null); // no sale: the label is hidden
		adapter.getView(1, cell, null); // a sale that ends in two seconds
		adapter.getView(2, cell, null); // a sale that runs for an hour
		TextView label = (TextView) cell.findViewById(R.id.tv_rest_time);
		assertEquals(View.VISIBLE, label.getVisibility());
		// Advancing the looper by three seconds runs the pending countdown ticks; the two-second
		// sale would have ended by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.VISIBLE, label.getVisibility());
		// The label must follow the hour-long sale now bound to the cell: 3600000 ms minus about 3
		// s leaves 59 minutes and some seconds.
		assertTrue(label.getText().toString().startsWith("仅剩00天00小时59分"));
	}

	private static CommodityBean sale(long start, long end) {
		CommodityBean c = new CommodityBean();
		c.setPrice(100.0);
		c.setStarttime(start);
		c.setEndtime(end);
		return c;
	}

	@Test
	public void importFoodShowsTheFeaturedProductAndTheRest() throws Exception {
		JSONArray items = MainScreenTest.result(Constant.getIndexUrl(3));
		final Activity food = open(R.id.index_import, ImportFoodAcitivity.class);
		final AdapterView<?> grid = (AdapterView<?>) food.findViewById(R.id.listview);
		TestSupport.waitFor(() -> grid.getAdapter() != null);
		assertEquals(items.getJSONObject(0).getString("commodityname"), text(food, R.id.tv_title));
		// The first item is shown on its own at the top, so the grid holds every item but that
		// one.
		assertEquals(items.size() - 1, grid.getAdapter().getCount());
		food.findViewById(R.id.iv_position0).performClick();
		assertEquals(items.getJSONObject(0).getString("commodityid"), opened(food));
		grid.performItemClick(null, 0, 0);
		assertEquals(items.getJSONObject(1).getString("commodityid"), opened(food));
	}

	@Test
	public void artworkListsTypeTwoUnderItsHeader() throws Exception {
		JSONArray items = MainScreenTest.result(Constant.getIndexUrl(2));
		final Activity art = open(R.id.index_artwork, ExplosionActivity.class);
		final AdapterView<?> list = (AdapterView<?>) art.findViewById(R.id.explosion_listview);
		// The list holds one more row than there are items, so position 1 opens item 0.
		TestSupport.waitFor(() -> list.getCount() == items.size() + 1);
		list.performItemClick(null, 1, 1);
		assertEquals(items.getJSONObject(0).getString("commodityid"), opened(art));
	}

	@Test
	public void webPageLinksOpenProductAndProductTypeAndBackGoesBackThenCloses() throws Exception {
		Activity web = open(R.id.iv_one, WebViewActivity.class);
		WebView webview = (WebView) web.findViewById(R.id.webview);
		assertEquals(Constant.FOOD, shadowOf(webview).getLastLoadedUrl());
		// The test calls onPageFinished itself, which is what hides the loading view.
		shadowOf(webview).getWebViewClient().onPageFinished(webview, Constant.FOOD);
		assertEquals(View.GONE, web.findViewById(R.id.loading).getVisibility());
		// The "\\A" delimiter makes next() return the whole page as one token.
		Scanner in = new Scanner(new URL(Constant.FOOD).openStream(), "UTF-8").useDelimiter("\\A");
		String page = in.next();
		in.close();
		// Group 1 is the full link and group 2 is the numeric id; only the first link of each kind
		// is used.
		Matcher commodity = Pattern.compile("href=\"([^\"]*/(\\d+)/ShareCommodity)\"").matcher(page);
		Matcher type = Pattern.compile("href=\"([^\"]*/(\\d+)/ProductType)\"").matcher(page);
		assertTrue(commodity.find() && type.find());

		// Returning true means the app handles the link itself, here by opening the product page
		// with the id from the link.
		assertTrue(shadowOf(webview).getWebViewClient().shouldOverrideUrlLoading(webview, commodity.group(1)));
		assertEquals(commodity.group(2), opened(web));

		assertTrue(shadowOf(webview).getWebViewClient().shouldOverrideUrlLoading(webview, type.group(1)));
		Intent intent = shadowOf(web).getNextStartedActivity();
		assertEquals("ProductTypeBean", intent.getStringExtra("type"));
		// The type id travels as the int extra "webView", the same form CategorySpecificTest uses.
		assertEquals(Integer.parseInt(type.group(2)), intent.getIntExtra("webView", -1));
		// 分类商品列表按这个分类加载
		Activity products = Robolectric.buildActivity(CategorySpecificActivity.class, intent).setup().get();
		final AdapterView<?> grid = (AdapterView<?>) products.findViewById(R.id.brand_specific_gridview);
		TestSupport.waitFor(() -> grid.getCount() > 0);

		// 其他链接在本页打开；返回先回到上一页，再关闭
		assertFalse(shadowOf(webview).getWebViewClient().shouldOverrideUrlLoading(webview, Constant.flower));
		shadowOf(webview).pushEntryToHistory(Constant.FOOD);// 网页历史：先 FOOD，后 flower
		shadowOf(webview).pushEntryToHistory(Constant.flower);
		// With two history entries, back goes to the previous page instead of finishing.
		web.onBackPressed();
		assertFalse(web.isFinishing());
		assertEquals(Constant.FOOD, webview.getOriginalUrl());
		// Back is pressed again after returning to the earlier page, and this time the activity
		// finishes.
		web.onBackPressed();
		assertTrue(web.isFinishing());
	}
}
