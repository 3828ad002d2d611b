/*
 * Opens MainActivity on its brand tab and drives the three brand fragments inside it: luxury
 * brands in a scroll view with an A–Z list, imported brands with a type list, and artwork brands
 * in a staggered grid. Each test waits for a fragment's list to fill from the server, clicks
 * entries, and checks the intent MainActivity recorded. Where a test changes a height to force
 * scrolling or a one-row list, relayout measures and lays out the tree at its current bounds at
 * once. The w360dp-h640dp qualifier fixes the screen size, so the measurements and touch positions
 * are the same on every run.
 */
package com.mitaro.gbf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mitaro.gbf.activity.BrandSpecificActivity;
import com.mitaro.gbf.activity.ImportFoodActivity;
import com.mitaro.gbf.activity.MainActivity;
import com.mitaro.gbf.activity.MipcaActivityCapture;
import com.mitaro.gbf.activity.SearchActivity;
import com.mitaro.gbf.bean.BrandBean;
import com.mitaro.gbf.bean.CityModel;
import com.mitaro.gbf.view.MyLetterListView;
import com.mitaro.gbf.view.myGirdView.StaggeredGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The brand tab through MainActivity against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class BrandTabTest {

	private MainActivity main;

	@Before
	public void openBrandTab() throws Exception {
		TestSupport.startServer();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_brand_r).performClick();
		// Idling the main looper runs what the tab click posted, so the fragments' views exist
		// before child reads them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 按现有大小重新测量、排版 */
	private static void relayout(View v) {
		// Measuring with EXACTLY at the current size and laying out at the current bounds applies
		// changed child LayoutParams without waiting for a frame.
		v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
		v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
	}

	private View child(int fragmentId) {
		Fragment f = main.getSupportFragmentManager().findFragmentById(fragmentId);
		// Throws NullPointerException if the support fragment manager holds no fragment with that
		// id.
		return f.getView();
	}

	private static Callable<Boolean> filled(final AdapterView<?> v, final int n) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Polled by TestSupport.waitFor. A missing adapter counts as not filled.
				return v.getAdapter() != null && v.getAdapter().getCount() >= n;
			}
		};
	}

	private Intent next() {
		// Takes the next recorded started intent off MainActivity's queue, or null when none was
		// started.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void tabsSwitchWithTheirColoursAndOpenSearchAndScan() throws Exception {
		View luxury = child(R.id.brand_luxury_fragment), imported = child(R.id.brand_import_fragment);
		assertTrue(luxury.isShown());
		main.findViewById(R.id.brand_radio_import).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(imported.isShown());
		assertTrue(!luxury.isShown());
		// After the switch, both the import button's background and the luxury label's text use
		// new_green.
		int green = main.getResources().getColor(R.color.new_green);
		assertEquals(green, ((ColorDrawable) main.findViewById(R.id.brand_radio_import).getBackground()).getColor());
		assertEquals(green, ((TextView) main.findViewById(R.id.brand_radio_luxury_txt)).getCurrentTextColor());
		// 第一次进入才加载
		TestSupport.waitFor(filled((AdapterView<?>) imported.findViewById(R.id.brand_import_gridview), 3));

		// The search box opens SearchActivity and imageView2 opens MipcaActivityCapture, both from
		// the brand tab header.
		main.findViewById(R.id.brand_search_et).performClick();
		assertEquals(SearchActivity.class.getName(), next().getComponent().getClassName());
		main.findViewById(R.id.imageView2).performClick();
		assertEquals(MipcaActivityCapture.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void luxuryBrandsPageAndOpenFromGridAndLetterList() throws Exception {
		View v = child(R.id.brand_luxury_fragment);
		AdapterView<?> grid = (AdapterView<?>) v.findViewById(R.id.brand_luxury_gridview);
		TestSupport.waitFor(filled(grid, 4));
		// The first page holds exactly 4 luxury brands. Position 0 opens BrandSpecificActivity in
		// Brand mode.
		assertEquals(4, grid.getAdapter().getCount());

		grid.performItemClick(null, 0, 0);
		Intent intent = next();
		assertEquals(BrandSpecificActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Brand", intent.getStringExtra("type"));
		assertEquals("Stella Milano", ((BrandBean) intent.getSerializableExtra("brandBean")).getBranbnameEnglish());

		// 滚到底部松手：下一页为空，提示已加载完
		ScrollView scroll = (ScrollView) v.findViewById(R.id.luxury_scrollView);
		// luxury_head is made 200 pixels taller than the scroll view so the content can scroll.
		// scrollTo(10000) is clamped to the bottom, and the ACTION_UP there asks for the next
		// page.
		v.findViewById(R.id.luxury_head).getLayoutParams().height = scroll.getHeight() + 200;
		v.findViewById(R.id.luxury_head).requestLayout();
		relayout(v);
		scroll.scrollTo(0, 10000);
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		final String over = main.getString(R.string.loading_over_txt);
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return over.equals(ShadowToast.getTextOfLatestToast());
			}
		});

		// A-Z：按字母排好的品牌，字母条跳到该字母，点一行打开该品牌
		v.findViewById(R.id.brand_text).performClick();
		ListView list = (ListView) v.findViewById(R.id.category_list);
		// The A–Z list is sorted by name: Geneva is at 0, London Atelier at 1 and Temps de Paris
		// at 3.
		assertEquals("Geneva Horlogerie 日内瓦表行", ((CityModel) list.getAdapter().getItem(0)).getCityName());
		assertEquals("Temps de Paris 巴黎时光", ((CityModel) list.getAdapter().getItem(3)).getCityName());
		// 列表只留一行高，按住字母 T 后第一行是 T 组
		list.getLayoutParams().height = 40;
		list.requestLayout();
		relayout(v);
		MyLetterListView letters = (MyLetterListView) v.findViewById(R.id.cityLetterListView);
		// y aims at the middle of T's band among 26 equal bands. T is index 19, so a 520-pixel
		// strip gives 520 × 19.5 / 26 = 390.
		float y = letters.getHeight() * ('T' - 'A' + 0.5f) / 26;
		letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		relayout(v);
		// Position 3 is the first T entry, Temps de Paris.
		assertEquals(3, list.getFirstVisiblePosition());
		list.performItemClick(null, 1, 1);
		assertEquals("London Atelier", ((BrandBean) next().getSerializableExtra("brandBean")).getBranbnameEnglish());
	}

	@Test
	public void importedBrandsAndTypesOpenImportFood() throws Exception {
		main.findViewById(R.id.brand_radio_import).performClick();
		View v = child(R.id.brand_import_fragment);
		AdapterView<?> grid = (AdapterView<?>) v.findViewById(R.id.brand_import_gridview);
		TestSupport.waitFor(filled(grid, 3));
		grid.performItemClick(null, 0, 0);
		Intent intent = next();
		assertEquals(ImportFoodActivity.class.getName(), intent.getComponent().getClassName());
		// Grid position 0 is brand 8 with type 0. The type list's position 1 later sends id 42
		// with type 1, so one screen serves both brands and types.
		assertEquals(8, intent.getIntExtra("importfoodid", 0));
		assertEquals("美岸酒庄", intent.getStringExtra("importfoodname"));
		assertEquals(0, intent.getIntExtra("type", -1));

		v.findViewById(R.id.tv_catogry).performClick();
		// Showing the type list hides the brand grid.
		assertEquals(View.GONE, grid.getVisibility());
		AdapterView<?> types = (AdapterView<?>) v.findViewById(R.id.category_list);
		TestSupport.waitFor(filled(types, 4));
		assertEquals("巧克力", types.getAdapter().getItem(1));
		types.performItemClick(null, 1, 1);
		intent = next();
		assertEquals(42, intent.getIntExtra("importfoodid", 0));
		assertEquals(1, intent.getIntExtra("type", -1));
	}

	@Test
	public void artworkBrandsStaggerIntoTheShortestColumn() throws Exception {
		main.findViewById(R.id.brand_radio_artwork).performClick();
		View v = child(R.id.brand_artwork_fragment);
		StaggeredGridView grid = (StaggeredGridView) v.findViewById(R.id.brand_artwork_gridview);
		TestSupport.waitFor(filled(grid, 4));
		// Laid out at 720×1200, the grid shows the banner as child 0. The first brand goes into
		// the other column and the second into the banner's column, which is shorter.
		grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 720, 1200);
		View banner = grid.getChildAt(0), first = grid.getChildAt(1), second = grid.getChildAt(2);
		assertTrue(first.getLeft() > banner.getLeft());
		// 横幅那一列更短，第二个品牌放在横幅下面
		assertEquals(banner.getLeft(), second.getLeft());
		assertTrue(second.getTop() >= banner.getBottom());

		grid.performItemClick(first, 0, 0);
		// Position 0 is the banner and starts nothing; position 1 is the first brand, id 5.
		assertEquals(null, next());
		grid.performItemClick(first, 1, 1);
		Intent intent = next();
		assertEquals(BrandSpecificActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(Integer.valueOf(5), ((BrandBean) intent.getSerializableExtra("brandBean")).getBrandid());

		// 网格矮一些，滚到底部松手：请求下一页，下一页为空，提示已加载完
		grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 720, 300);
		// At 300 pixels high the content is taller than the grid. Scrolling to the bottom and
		// releasing therefore asks for the next page, which is empty.
		grid.scrollTo(0, 10000);
		relayout(grid);
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		final String over = main.getString(R.string.loading_over_txt);
		TestSupport.waitFor(() -> over.equals(ShadowToast.getTextOfLatestToast()));
	}
}
