/*
 * Checks how CategorySpecificActivity sorts and filters one product type's list against the same
 * list fetched straight from the test server. Each test opens the activity as a web link would,
 * waits until the grid shows every server product, and then drives the price, time, price-cap or
 * category controls. After each step it reads the grid back in display order and compares it with
 * the server JSON. It then taps a row and checks that the product page receives the commodityid of
 * the product shown there, so the positions map to the sorted or filtered data and not to the
 * original order.
 */
package com.mitaro.gbf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSONArray;
import com.mitaro.gbf.activity.CategorySpecificActivity;
import com.mitaro.gbf.activity.ProductUpdateActivity;
import com.mitaro.gbf.bean.ProductBean;
import com.mitaro.gbf.bean.ProductTypeBean;
import com.mitaro.gbf.tools.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** CategorySpecificActivity's sort and filter rules, on the products of product type 2 as the web page's quick link opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CategorySpecificTest {

	/**
	 * The raw JSON for page 1 of type 2, read directly from the server and used as the expected
	 * set in every test.
	 */
	private JSONArray server;
	private CategorySpecificActivity activity;
	/**
	 * The two-column product grid; shown() and tap() read it.
	 */
	private AdapterView<?> grid;
	/**
	 * The option list that the price and time buttons fill; item 0 and item 1 pick the two
	 * directions.
	 */
	private AdapterView<?> choices;

	@Before
	public void open() throws Exception {
		TestSupport.startServer();
		// The URL matches the one the activity loads for the same type, so its size and fields are
		// the expected values.
		server = MainScreenTest.result(Constant.IP + "CommodityController/2/ProductType?page=1");
		// At least three products are needed so the order checks compare more than one pair and so
		// position 1 exists in the single-column list.
		assertTrue(server.size() >= 3);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategorySpecificActivity.class)
				.putExtra("type", "ProductTypeBean").putExtra("webView", 2);
		activity = Robolectric.buildActivity(CategorySpecificActivity.class, intent).setup().get();
		grid = (AdapterView<?>) activity.findViewById(R.id.brand_specific_gridview);
		choices = (AdapterView<?>) activity.findViewById(R.id.listViewType);
		// Loading is asynchronous, so the tests start only once every server product is on screen.
		TestSupport.waitFor(() -> grid.getCount() == server.size());
	}

	/**
	 * Collects the adapter's items in display order, which is the order the sort and filter steps
	 * leave them in.
	 */
	private List<ProductBean> shown() {
		List<ProductBean> list = new ArrayList<ProductBean>();
		for (int i = 0; i < grid.getCount(); i++) {
			list.add((ProductBean) grid.getAdapter().getItem(i));
		}
		return list;
	}

	/** Taps a product of the grid or the list and returns the commodityid the product page gets. */
	private String tap(AdapterView<?> view, int position) {
		// The clicked View is null and the id equals the position; only the position reaches the
		// activity's item listener.
		view.performItemClick(null, position, position);
		// getNextStartedActivity removes the intent it returns, so a later tap sees only its own
		// intent.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProductUpdateActivity.class.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra("commodityid");
	}

	@Test
	public void priceSortOrdersAllProductsAndATapOpensTheOneShown() {
		activity.onClickPrice(null);
		choices.performItemClick(null, 1, 1);// 价格从高到低
		List<ProductBean> list = shown();
		assertEquals(server.size(), list.size());
		for (int i = 1; i < list.size(); i++) {
			// Equal prices pass, because ties may stay in any order.
			assertTrue(list.get(i - 1).getPrice() >= list.get(i).getPrice());
		}
		assertEquals("" + list.get(0).getCommodityid(), tap(grid, 0));
		activity.onClickPrice(null);
		choices.performItemClick(null, 0, 0);// 价格从低到高
		list = shown();
		for (int i = 1; i < list.size(); i++) {
			assertTrue(list.get(i - 1).getPrice() <= list.get(i).getPrice());
		}
		// Switching views must keep the sorted data: tapping position 1 of the single-column list
		// has to open the same product as list.get(1).
		activity.onClickChangeView(null);// 单栏列表显示同样的顺序
		AdapterView<?> single = (AdapterView<?>) activity.findViewById(R.id.cate_listivew);
		assertEquals(View.VISIBLE, single.getVisibility());
		assertEquals("" + list.get(1).getCommodityid(), tap(single, 1));
	}

	@Test
	public void timeSortOrdersOldestOrNewestFirst() {
		activity.onClickTime(null);
		choices.performItemClick(null, 0, 0);// 时间↑
		List<ProductBean> list = shown();
		for (int i = 1; i < list.size(); i++) {
			// getCreatetime returns a Date, and the comparison uses its millisecond value.
			assertTrue(list.get(i - 1).getCreatetime().getTime() <= list.get(i).getCreatetime().getTime());
		}
		activity.onClickTime(null);
		choices.performItemClick(null, 1, 1);// 时间↓
		list = shown();
		for (int i = 1; i < list.size(); i++) {
			assertTrue(list.get(i - 1).getCreatetime().getTime() >= list.get(i).getCreatetime().getTime());
		}
		assertEquals("" + list.get(0).getCommodityid(), tap(grid, 0));
	}

	@Test
	public void priceCapKeepsCheaperProducts() {
		// cap becomes the highest price read as an int. below counts the products strictly cheaper
		// than it; for prices 98, 150 and 300 that gives cap 300 and below 2.
		int cap = 0, below = 0;
		for (int i = 0; i < server.size(); i++) {
			cap = Math.max(cap, server.getJSONObject(i).getIntValue("price"));
		}
		for (int i = 0; i < server.size(); i++) {
			below += server.getJSONObject(i).getIntValue("price") < cap ? 1 : 0;
		}
		activity.onClickShaiXun(null);
		SeekBar sb = (SeekBar) activity.findViewById(R.id.sb);
		sb.setProgress(cap);
		// setProgress does not fire onStopTrackingTouch, so the test calls the listener itself to
		// commit the slider value as the activity would after a drag.
		shadowOf(sb).getOnSeekBarChangeListener().onStopTrackingTouch(sb);
		// The filter takes effect only once the start button is pressed.
		activity.findViewById(R.id.bt_start).performClick();
		List<ProductBean> list = shown();
		// The filter keeps prices strictly below the slider value, so products at the cap are
		// dropped.
		assertEquals(below, list.size());
		for (ProductBean p : list) {
			assertTrue(p.getPrice() < cap);
		}
		assertEquals("" + list.get(0).getCommodityid(), tap(grid, 0));
	}

	@Test
	public void categoryFilterKeepsThatCategoryAndATapOpensTheOneShown() {
		activity.onClickShaiXun(null);
		AdapterView<?> categories = (AdapterView<?>) activity.findViewById(R.id.listView_category);
		assertTrue(categories.getCount() > 1);
		// Picks the second category row; the test takes the expected code from what is then shown
		// rather than from the row itself.
		categories.performItemClick(null, 1, 1);
		List<ProductBean> list = shown();
		String code = list.get(0).getcCcode();
		int expected = 0;
		for (int i = 0; i < server.size(); i++) {
			// Counts the server products that carry the same cCcode; the filtered list must match
			// that count.
			expected += code.equals(server.getJSONObject(i).getString("cCcode")) ? 1 : 0;
		}
		assertEquals(expected, list.size());
		for (ProductBean p : list) {
			assertEquals(code, p.getcCcode());
		}
		// Tapping the last filtered position checks the mapping at the far end of the filtered
		// data.
		assertEquals("" + list.get(list.size() - 1).getCommodityid(), tap(grid, list.size() - 1));
	}

	@Test
	public void screeningShowsTheProductTypeName() {
		ProductTypeBean art = new ProductTypeBean();
		art.setProducttypeid(2);
		art.setProducttypename("欧洲艺术品");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategorySpecificActivity.class)
				.putExtra("type", "ProductTypeBean").putExtra("productTypeBean", art);
		CategorySpecificActivity typed = Robolectric.buildActivity(CategorySpecificActivity.class, intent).setup().get();
		typed.onClickScreening(null);
		assertEquals("欧洲艺术品", shadowOf(typed).getNextStartedActivity().getStringExtra("brandname"));
	}
}
