/*
 * Exercises the category tab inside MainActivity against the test server. Setup taps the tab's
 * radio button, lets pending work settle and keeps the fragment's root view. Each test then works
 * through the tab's views: switching between the luxury, import and artwork sub-tabs, expanding
 * luxury rows into their child types, and tapping grid items. next() pops the intent each tap
 * starts and checks its target activity and extras. The sub-tabs are nested fragments that child()
 * looks up by container id through the activity's support fragment manager.
 */
package com.mitaro.gbf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitaro.gbf.activity.BrandSpecificActivity;
import com.mitaro.gbf.activity.CategorySpecificActivity;
import com.mitaro.gbf.activity.ImportFoodActivity;
import com.mitaro.gbf.activity.MainActivity;
import com.mitaro.gbf.activity.MipcaActivityCapture;
import com.mitaro.gbf.activity.SearchActivity;
import com.mitaro.gbf.bean.CategoryBean;
import com.mitaro.gbf.bean.ProductInfo;
import com.mitaro.gbf.bean.ProductTypeBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The category tab through MainActivity against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CategoryTabTest {

	private MainActivity main;
	private View tab;

	@Before
	public void openCategoryTab() throws Exception {
		TestSupport.startServer();
		// setup() runs the activity through create, start and resume, so the tab button is laid
		// out and clickable.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_category_r).performClick();
		// Lets the fragment transaction and the first loads run before the fragment's view is
		// read.
		TestSupport.settle();
		tab = main.categoryFragment.getView();
	}

	private Fragment child(int id) {
		// The sub-tab fragments are found through the activity's manager by container id;
		// visibility and hidden state come from the transaction that the radio clicks perform.
		return main.getSupportFragmentManager().findFragmentById(id);
	}

	private Intent next(Class<?> expected) {
		// Pops the next started intent, so each call checks a different tap.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void subTabsSwitchWithTheirColoursAndOpenSearchAndScan() throws Exception {
		// On opening, luxury is the visible sub-tab and import is hidden.
		assertTrue(child(R.id.category_luxury_fragment).isVisible() && child(R.id.category_import_fragment).isHidden());
		tab.findViewById(R.id.category_radio_import).performClick();
		TestSupport.settle();
		assertTrue(child(R.id.category_import_fragment).isVisible());
		assertTrue(child(R.id.category_luxury_fragment).isHidden() && child(R.id.category_artwork_fragment).isHidden());
		int green = main.getResources().getColor(R.color.new_green), white = main.getResources().getColor(R.color.white);
		// The selected tab gets a green background and white text; the unselected luxury tab keeps
		// green text.
		assertEquals(green, ((ColorDrawable) tab.findViewById(R.id.category_radio_import).getBackground()).getColor());
		assertEquals(white, ((TextView) tab.findViewById(R.id.category_radio_import_txt)).getCurrentTextColor());
		assertEquals(green, ((TextView) tab.findViewById(R.id.category_radio_luxury_txt)).getCurrentTextColor());
		tab.findViewById(R.id.category_search).performClick();
		next(SearchActivity.class);
		tab.findViewById(R.id.imageView2).performClick();
		next(MipcaActivityCapture.class);
	}

	@Test
	public void luxuryRowFlipsOpenToChildTypesThatOpenBrandSpecific() throws Exception {
		final ListView list = (ListView) tab.findViewById(R.id.category_luxury_listview);
		// Rows exist only after the category list has loaded and been laid out.
		TestSupport.waitFor(() -> list.getChildCount() > 0);
		CategoryBean first = (CategoryBean) list.getAdapter().getItem(0);
		View row = list.getChildAt(0);
		row.performClick();
		TestSupport.settle();
		// Tapping a row flips the bean's sign flag, and the adapter expands rows by that flag.
		assertTrue(first.isSign());
		// The list re-renders after the flag changes, so the row view is fetched again instead of
		// reusing the one that was tapped.
		row = list.getChildAt(0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.category_luxury_item_other).getVisibility());
		GridView types = (GridView) row.findViewById(R.id.category_luxury_item_gridview);
		// The expanded row's grid shows exactly the bean's child types.
		assertEquals(first.getChildlist().size(), types.getAdapter().getCount());
		types.performItemClick(null, 1, 1);
		Intent intent = next(BrandSpecificActivity.class);
		assertEquals("ProductTypeBean", intent.getStringExtra("type"));
		// Position 1 of the child grid must send the second child type as the serialized
		// ProductTypeBean.
		assertEquals(first.getChildlist().get(1).getProducttypeid(),
				((ProductTypeBean) intent.getSerializableExtra("productTypeBean")).getProducttypeid());
		row.performClick();// 再点一下合上
		assertFalse(first.isSign());
	}

	@Test
	public void anOpenRowKeepsItsChildTypesInARecycledView() throws Exception {
		final ListView list = (ListView) tab.findViewById(R.id.category_luxury_listview);
		// Needs a second row so that its view can be handed back as a recycled view.
		TestSupport.waitFor(() -> list.getChildCount() > 1);
		CategoryBean first = (CategoryBean) list.getAdapter().getItem(0);
		list.getChildAt(0).performClick();
		TestSupport.settle();
		// the open row comes back in a view that showed row 1
		View row = list.getAdapter().getView(0, list.getAdapter().getView(1, null, list), list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.category_luxury_item_other).getVisibility());
		// The title is the type name and the English name joined by a single space.
		assertEquals(first.getProducttypename() + " " + first.getEnglishname(), ((TextView) row.findViewById(R.id.textView1)).getText().toString());
		GridView types = (GridView) row.findViewById(R.id.category_luxury_item_gridview);
		assertEquals(first.getChildlist().size(), types.getAdapter().getCount());
		types.performItemClick(null, 1, 1);
		assertEquals(first.getChildlist().get(1).getProducttypeid(),
				((ProductTypeBean) next(BrandSpecificActivity.class).getSerializableExtra("productTypeBean")).getProducttypeid());
	}

	@Test
	public void artworkTypeOpensCategorySpecificWithItsProducts() throws Exception {
		tab.findViewById(R.id.category_radio_artwork).performClick();
		final AdapterView<?> grid = (AdapterView<?>) tab.findViewById(R.id.category_artwork_gridview);
		TestSupport.waitFor(() -> grid.getCount() > 0);
		ProductInfo first = (ProductInfo) grid.getAdapter().getItem(0);
		grid.performItemClick(null, 0, 0);
		Intent intent = next(CategorySpecificActivity.class);
		// Artwork types open the product list with type "ProductType" and a ProductInfo extra,
		// unlike the "ProductTypeBean" form the luxury grid uses.
		assertEquals("ProductType", intent.getStringExtra("type"));
		assertEquals(first.getProducttypeid(), ((ProductInfo) intent.getSerializableExtra("productInfo")).getProducttypeid());
		// Builds the product list from the same intent to confirm it loads that type's products
		// and shows the type name in its header.
		CategorySpecificActivity products = Robolectric.buildActivity(CategorySpecificActivity.class, intent).setup().get();
		final AdapterView<?> items = (AdapterView<?>) products.findViewById(R.id.brand_specific_gridview);
		TestSupport.waitFor(() -> items.getCount() > 0);
		assertEquals(first.getProducttypename(), ((TextView) products.findViewById(R.id.brandspecific_brandname)).getText().toString());
	}

	@Test
	public void importTypeOpensImportFoodWithTypeOne() throws Exception {
		tab.findViewById(R.id.category_radio_import).performClick();
		final AdapterView<?> grid = (AdapterView<?>) tab.findViewById(R.id.category_import_gridview);
		TestSupport.waitFor(() -> grid.getCount() > 0);
		ProductInfo first = (ProductInfo) grid.getAdapter().getItem(0);
		grid.performItemClick(null, 0, 0);
		Intent intent = next(ImportFoodActivity.class);
		// Import types go to ImportFoodActivity with type 1, the type id and the type name.
		assertEquals(1, intent.getIntExtra("type", 0));
		assertEquals((int) first.getProducttypeid(), intent.getIntExtra("importfoodid", 0));
		assertEquals(first.getProducttypename(), intent.getStringExtra("importfoodname"));
	}
}
