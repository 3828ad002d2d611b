/*
 * Opens the brand product screen and the imported-food screen with hand-built intents carrying the
 * extras the brand tab uses. Each test waits for the lists to fill from the server, then checks
 * the product ids each adapter holds after sorting, a price cap, a category filter and view
 * switching. The helpers read ids out of adapters, click list positions without laid-out rows, and
 * drive the filter panel, which both screens expose under the same view ids. addToCartBranches
 * covers the logged-out, out-of-stock, already-in-cart and added paths, then deletes the added
 * cart row so user 1's cart on the server is as before.
 */
package com.mitaro.gbf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mitaro.gbf.activity.BrandSpecificActivity;
import com.mitaro.gbf.activity.ImportFoodActivity;
import com.mitaro.gbf.activity.LoginActivity;
import com.mitaro.gbf.activity.ProductUpdateActivity;
import com.mitaro.gbf.activity.ScreeningActivity;
import com.mitaro.gbf.adapter.BrandListAdapter;
import com.mitaro.gbf.adapter.BrandSpecificAdapter;
import com.mitaro.gbf.adapter.ImportFoodAdapter;
import com.mitaro.gbf.bean.BrandBean;
import com.mitaro.gbf.bean.CommodityBean;
import com.mitaro.gbf.bean.NativeCategoryBean;
import com.mitaro.gbf.bean.ProductBean;
import com.mitaro.gbf.bean.ProductTypeBean;
import com.mitaro.gbf.bean.ShoppingCartBean;
import com.mitaro.gbf.bean.UserBean;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.HttpUtil;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A brand's products (BrandSpecificActivity, ScreeningActivity) and imported-food products (ImportFoodActivity),
 * opened with the extras the brand tab sends, against the replacement server.
 * Brand 10 (托斯卡纳庄园) sells 16 咖啡 (98, code 3004, newer) and 15 橄榄油 (128, code 3003);
 * brand 9 sells 17 (58, out of stock) and 14 (168, already in user 1's cart).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class BrandProductListTest {

	@Before
	public void start() {
		TestSupport.startServer();
		// A new empty UserBean means each test starts with nobody logged in. addToCartBranches
		// relies on this for its first click to go to LoginActivity.
		Constant.bean = new UserBean();
	}

	private static Callable<Boolean> filled(final AdapterView<?> v, final int n) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Polled by TestSupport.waitFor. A list whose adapter isn't set yet counts as not
				// filled.
				return v.getAdapter() != null && v.getAdapter().getCount() >= n;
			}
		};
	}

	private BrandSpecificActivity openBrand() throws Exception {
		BrandBean brand = new BrandBean();
		brand.setBrandid(10);
		brand.setBranbname("托斯卡纳庄园");
		brand.setBranbnameEnglish("Tuscany Estate");
		Intent intent = new Intent().putExtra("brandBean", brand).putExtra("type", "Brand");
		// Waiting for 3 entries means the title entry at position 0 plus both of brand 10's
		// products.
		BrandSpecificActivity a = Robolectric.buildActivity(BrandSpecificActivity.class, intent).setup().get();
		TestSupport.waitFor(filled((AdapterView<?>) a.findViewById(R.id.brand_specific_gridview), 3));
		return a;
	}

	/** 瀑布流里的商品id（跳过第0项标题） */
	private static List<Integer> gridIds(Activity a) {
		List<Integer> ids = new ArrayList<Integer>();
		List<CommodityBean> list = ((BrandSpecificAdapter) ((AdapterView<?>) a.findViewById(R.id.brand_specific_gridview)).getAdapter()).getList();
		for (int i = 1; i < list.size(); i++) {
			ids.add(list.get(i).getCommodityid());
		}
		return ids;
	}

	private static List<Integer> importIds(Activity a) {
		List<Integer> ids = new ArrayList<Integer>();
		for (ProductBean p : ((ImportFoodAdapter) ((ListView) a.findViewById(R.id.importfoodlistview)).getAdapter()).getList()) {
			ids.add(p.getCommodityid());
		}
		return ids;
	}

	private static void pick(Activity a, int listId, int position) {
		AdapterView<?> list = (AdapterView<?>) a.findViewById(listId);
		// The view is passed as null and the position doubles as the row id, so only listeners
		// that use the position are exercised.
		list.performItemClick(null, position, position);
	}

	/** 价格上限：拖到 cap 松手，点开始 */
	private static void cap(Activity a, int cap) {
		SeekBar sb = (SeekBar) a.findViewById(R.id.sb);
		sb.setProgress(cap);
		// setProgress alone doesn't call onStopTrackingTouch, so the listener is called by hand as
		// a finished drag would call it. bt_start then applies the cap.
		shadowOf(sb).getOnSeekBarChangeListener().onStopTrackingTouch(sb);
		a.findViewById(R.id.bt_start).performClick();
	}

	/** 筛选列表里名为 name 的分类 */
	private static void category(Activity a, String name) {
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.listView_category);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Looks the category up by name so the test doesn't depend on the order the server
			// lists categories in. A missing name fails the test.
			if (name.equals(((NativeCategoryBean) list.getAdapter().getItem(i)).getCategoryName())) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no category " + name);
	}

	@Test
	public void brandProductsOpenAndScreeningListsTheirTypes() throws Exception {
		BrandSpecificActivity a = openBrand();
		// The title is the English name followed directly by the Chinese one, with no separator.
		assertEquals("Tuscany Estate托斯卡纳庄园", ((TextView) a.findViewById(R.id.brandspecific_brandname)).getText().toString());
		assertEquals("[16, 15]", gridIds(a).toString());
		// Position 1 is the first product because the grid's position 0 is the title, so this
		// opens 16.
		pick(a, R.id.brand_specific_gridview, 1);
		assertEquals("16", shadowOf(a).getNextStartedActivity().getStringExtra("commodityid"));

		a.onClickChangeView(null);
		assertEquals(View.VISIBLE, a.findViewById(R.id.brand_listview_rl).getVisibility());
		// The list view has no title row, so its position 1 is the second product, 15, and the
		// screen it opens is ProductUpdateActivity.
		pick(a, R.id.brand_listview, 1);
		assertEquals(ProductUpdateActivity.class.getName(), shadowOf(a).peekNextStartedActivity().getComponent().getClassName());
		assertEquals("15", shadowOf(a).getNextStartedActivity().getStringExtra("commodityid"));

		a.onClickScreening(null);
		Intent intent = shadowOf(a).getNextStartedActivity();
		ScreeningActivity s = Robolectric.buildActivity(ScreeningActivity.class, intent).setup().get();
		assertEquals("Tuscany Estate托斯卡纳庄园", ((TextView) s.findViewById(R.id.screening_brandname)).getText().toString());
		s.onClickFenLei(null);
		ListView types = (ListView) s.findViewById(R.id.screeninglistview);
		// Screening lists one type per kind of product the brand sells, 咖啡 and 橄榄油. Picking
		// position 0 reopens BrandSpecificActivity in ProductTypeBean mode.
		assertEquals(2, types.getAdapter().getCount());
		types.performItemClick(null, 0, 0);
		intent = shadowOf(s).getNextStartedActivity();
		assertEquals(BrandSpecificActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("ProductTypeBean", intent.getStringExtra("type"));
		assertEquals("咖啡", ((ProductTypeBean) intent.getSerializableExtra("productTypeBean")).getProducttypename());
		BrandSpecificActivity typed = Robolectric.buildActivity(BrandSpecificActivity.class, intent).setup().get();
		typed.onClickScreening(null); // 品类界面把自己的标题交给筛选，不是上一个品牌
		assertEquals("咖啡", shadowOf(typed).getNextStartedActivity().getStringExtra("brandname"));
	}

	@Test
	public void brandProductsSortCapAndFilter() throws Exception {
		BrandSpecificActivity a = openBrand();
		// Each sort opens the listViewType menu first. Descending price puts 15 (128) before 16
		// (98), ascending reverses that, and ascending time puts the older 15 first.
		a.onClickPrice(null);
		pick(a, R.id.listViewType, 1); // 价格从高到低
		assertEquals("[15, 16]", gridIds(a).toString());
		a.onClickPrice(null);
		pick(a, R.id.listViewType, 0); // 价格从低到高
		assertEquals("[16, 15]", gridIds(a).toString());
		a.onClickTime(null);
		pick(a, R.id.listViewType, 0); // 时间↑
		assertEquals("[15, 16]", gridIds(a).toString());

		a.onClickShaiXun(null);
		// A cap of 100 keeps 16 at 98 and drops 15 at 128.
		cap(a, 100);
		assertEquals("[16]", gridIds(a).toString());

		a.onClickShaiXun(null);
		category(a, "橄榄油");
		assertEquals("[15]", gridIds(a).toString());
		// The category filter applies to the list view's adapter as well as the grid, so that
		// adapter also holds a single row.
		BrandListAdapter rows = (BrandListAdapter) ((ListView) a.findViewById(R.id.brand_listview)).getAdapter();
		assertEquals(1, rows.getCount());
		pick(a, R.id.brand_specific_gridview, 1);
		assertEquals("15", shadowOf(a).getNextStartedActivity().getStringExtra("commodityid"));
	}

	private ImportFoodActivity openImportFood(int brandid) throws Exception {
		// A display name, a brand id and int type 0 make this a brand listing rather than a type
		// listing.
		Intent intent = new Intent().putExtra("importfoodname", "品牌").putExtra("importfoodid", Integer.valueOf(brandid))
				.putExtra("type", 0);
		ImportFoodActivity a = Robolectric.buildActivity(ImportFoodActivity.class, intent).setup().get();
		// This list has no title entry, so 2 rows means both products.
		TestSupport.waitFor(filled((AdapterView<?>) a.findViewById(R.id.importfoodlistview), 2));
		return a;
	}

	@Test
	public void importFoodListsSortsFiltersAndOpens() throws Exception {
		ImportFoodActivity a = openImportFood(10);
		assertEquals("[16, 15]", importIds(a).toString());
		pick(a, R.id.importfoodlistview, 1);
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals("15", intent.getStringExtra("commodityid"));
		// Products opened from this list get int type 1.
		assertEquals(1, intent.getIntExtra("type", 0));

		// The same sort, cap and category steps as on the brand screen give the same ids, because
		// both screens show brand 10's two products.
		a.onClickPrice(null);
		pick(a, R.id.listViewType, 1);
		assertEquals("[15, 16]", importIds(a).toString());
		a.onClickShaiXun(null);
		cap(a, 100);
		assertEquals("[16]", importIds(a).toString());
		a.onClickShaiXun(null);
		category(a, "橄榄油");
		assertEquals("[15]", importIds(a).toString());

		// Switching hides the list and shows the grid under brand_specific_gridview.
		a.onClickViewSwitch(null);
		assertEquals(View.VISIBLE, a.findViewById(R.id.brand_specific_gridview).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.importfoodlistview).getVisibility());
	}

	/** 点第 row 行的加入购物车 */
	private static void addToCart(ImportFoodActivity a, int row) {
		ListView list = (ListView) a.findViewById(R.id.importfoodlistview);
		// The row comes from the adapter's getView rather than from the ListView's children, so
		// the click doesn't depend on the list having been laid out.
		list.getAdapter().getView(row, null, list).findViewById(R.id.iv_add_shopcart).performClick();
	}

	private static Callable<Boolean> tips(final String text) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Polled by TestSupport.waitFor. It is true only while the newest dialog is
				// showing with exactly that tip text.
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && text.equals(((TextView) d.findViewById(R.id.tv_tips)).getText().toString());
			}
		};
	}

	@Test
	public void addToCartBranches() throws Exception {
		ImportFoodActivity a = openImportFood(9);
		assertEquals("[17, 14]", importIds(a).toString());
		// With no user logged in, the cart button opens LoginActivity instead of calling the
		// server.
		addToCart(a, 0);
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		TestSupport.login("13800000001", "123456");
		addToCart(a, 0);
		// Product 17 is out of stock and 14 is already in user 1's cart, so each gives its tip in
		// a dialog. The first dialog is closed before the second click.
		TestSupport.waitFor(tips("库存已被抢光"));
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_close).performClick();
		addToCart(a, 1);
		TestSupport.waitFor(tips("该商品已存在购物车中"));

		ImportFoodActivity b = openImportFood(10);
		final List<ShoppingCartBean> cart = MyApplication.getInstance().getShoppingList();
		final int before = cart.size(), num = MyApplication.getInstance().getShopNum();
		// The new entry lands at index 0 of the shared cart list, and the count MyApplication
		// reports rises by one.
		addToCart(b, 0);
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return cart.size() == before + 1;
			}
		});
		assertEquals("已加入购物车~", ShadowToast.getTextOfLatestToast());
		assertEquals(num + 1, MyApplication.getInstance().getShopNum());
		assertEquals(Integer.valueOf(16), cart.get(0).getCommodity().getCommodityid());
		// 还原服务器上的购物车
		final boolean[] done = { false };
		// A one-element array lets the anonymous handler report back, since it may only use
		// effectively final locals. The wait keeps the test from ending before the delete
		// completes.
		HttpUtil.post(Constant.Url.shopDelUrl + cart.get(0).getShoopingCartid() + "/Delete", new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, org.json.JSONObject response) {
				done[0] = true;
			}
		});
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return done[0];
			}
		});
	}
}
