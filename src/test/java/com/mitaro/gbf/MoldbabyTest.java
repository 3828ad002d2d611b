/*
 * Walks a new product through the three listing screens, as user 1, and then checks that the
 * server and the product lists hold it. setUp logs in, opens the category tab and waits until
 * MyApplication holds the luxury and import type lists, which step 1's pickers read. It then opens
 * step 1 from the intent started by the settings entry and waits for the import brand list.
 * Picture choice is played out with Robolectric shadows: tapping a picture view, choosing the
 * gallery, answering with a content URI and answering the crop with a bitmap.
 * recreatedWhileCropping delivers the crop result to a recreated instance instead. The saved
 * record is read back with ask after each step.
 */
package com.mitaro.gbf;

import static com.mitaro.gbf.TestSupport.ask;
import static com.mitaro.gbf.ProductPageTest.next;
import static com.mitaro.gbf.ProductPageTest.popup;
import static com.mitaro.gbf.ProductPageTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mitaro.gbf.activity.BrandSpecificActivity;
import com.mitaro.gbf.activity.MainActivity;
import com.mitaro.gbf.activity.MoldbabyActivity;
import com.mitaro.gbf.activity.MoldbabyNextActivity;
import com.mitaro.gbf.activity.MoldbabyOkActivity;
import com.mitaro.gbf.activity.SettingActivity;
import com.mitaro.gbf.bean.BrandBean;
import com.mitaro.gbf.bean.CommodityBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * User 1 lists a wine of 美岸酒庄 (brand 8, type 葡萄酒) in the three steps opened from settings, the
 * gallery and the crop answered by the test; the types come from the category tab, as in the app.
 */
@RunWith(RobolectricTestRunner.class)
public class MoldbabyTest {

	private ActivityController<MoldbabyActivity> screen1;
	private MoldbabyActivity step1;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		TestSupport.login("13800000001", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_category_r).performClick();
		// Both lists must be present before step 1 is built, since its type pickers take their
		// entries from MyApplication.
		TestSupport.waitFor(() -> MyApplication.getInstance().getMoldbabyLuxuryList() != null
				&& MyApplication.getInstance().getMoldbabyImportList() != null);
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.setting_zy).performClick();
		// The controller is kept in screen1 so the test can later recreate step 1 while a crop is
		// pending.
		screen1 = Robolectric.buildActivity(MoldbabyActivity.class, next(setting)).setup();
		step1 = screen1.get();
		TestSupport.waitFor(() -> MyApplication.getInstance().getBrandImportList() != null);
	}

	@Test
	public void listsAProductInThreeStepsAndFindsItInItsLists() throws Exception {
		// each step's picture lands even when the system recreates the screen while the cropper is open
		step1 = recreatedWhileCropping(screen1, R.id.moldbaby_icon);

		// luxury: the third level lists the children of the second-level pick
		pick(R.id.moldbaby_type1, "奢侈品");
		// Choosing the luxury top level shows a third picker, whose entries are the children of
		// the second-level pick; for 腕表 that is exactly two entries.
		assertEquals(View.VISIBLE, step1.findViewById(R.id.moldbaby_type3).getVisibility());
		pick(R.id.moldbaby_type2, "腕表");
		step1.findViewById(R.id.moldbaby_type3).performClick();
		assertEquals("[机械表, 石英表]", names().toString());

		// Switching the top level to imports hides the third picker and clears the second-level
		// text, so a subtype from the other branch is not carried over.
		pick(R.id.moldbaby_type1, "进口食品");
		assertEquals(View.GONE, step1.findViewById(R.id.moldbaby_type3).getVisibility());
		assertEquals("", text(step1, R.id.moldbaby_type2));
		pick(R.id.moldbaby_type2, "葡萄酒");
		pick(R.id.moldbaby_brand, "美岸酒庄");
		// The timestamp suffix gives each run its own product name.
		String name = "阿尔萨斯起泡酒" + System.currentTimeMillis();
		type(step1, R.id.moldbaby_name, name);
		type(step1, R.id.moldbaby_price, "88");
		type(step1, R.id.moldbaby_vipprice, "78");
		type(step1, R.id.moldbaby_code, "W-100");
		step1.findViewById(R.id.moldbaby_bt_next).performClick();
		// Step 2 only starts after the save reply arrives, so the test polls for the started
		// intent; the CommodityBean it carries holds the id used for every later server check.
		TestSupport.waitFor(() -> shadowOf(step1).peekNextStartedActivity() != null);
		Intent second = next(step1);
		CommodityBean commodity = (CommodityBean) second.getSerializableExtra("commodity");
		assertEquals(name, commodity.getCommodityname());
		assertTrue(step1.isFinishing());

		// step 2: one main and two detail pictures, each uploaded as it is chosen
		ActivityController<MoldbabyNextActivity> screen2 = Robolectric.buildActivity(MoldbabyNextActivity.class, second).setup();
		MoldbabyNextActivity step2 = screen2.get();
		// Each picture uploads on its own. The toast is reset before the next picture so the next
		// wait cannot be met by the previous "上传成功".
		picture(step2, R.id.moldbaby_main_icon1);
		TestSupport.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		// Filling the first main slot reveals the second one.
		assertEquals(View.VISIBLE, step2.findViewById(R.id.moldbaby_main_icon2).getVisibility());
		ShadowToast.reset();
		picture(step2, R.id.moldbaby_detail_icon1);
		TestSupport.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
		step2 = recreatedWhileCropping(screen2, R.id.moldbaby_detail_icon2);
		TestSupport.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, step2.findViewById(R.id.moldbaby_detail_icon3).getVisibility());
		// The server record must hold one main image and two detail images, so the upload made
		// after the recreate was stored too.
		JSONObject saved = (JSONObject) ask("CommodityController/" + commodity.getCommodityid());
		assertEquals(1, saved.getJSONArray("commodityImageList").size());
		assertEquals(2, saved.getJSONArray("commodityDetialsList").size());
		step2.findViewById(R.id.moldbaby_bt_next).performClick();

		// step 3: the SKU
		MoldbabyOkActivity step3 = recreatedWhileCropping(Robolectric.buildActivity(MoldbabyOkActivity.class, next(step2)).setup(), R.id.moldbaby_suk_icon);
		type(step3, R.id.moldbaby_color, "白色");
		type(step3, R.id.moldbaby_size, "750ml");
		type(step3, R.id.moldbaby_count, "12");
		// The reset makes sure the success toast checked after finishing comes from the SKU
		// submit.
		ShadowToast.reset();
		step3.findViewById(R.id.moldbaby_bt_ok).performClick();
		TestSupport.waitFor(step3::isFinishing);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		// The first SKU takes its colour from the colour field and its stock from the count field:
		// 12 in, 12 stored.
		JSONArray skus = ((JSONObject) ask("CommodityController/" + commodity.getCommodityid())).getJSONArray("skulist");
		assertEquals("白色", skus.getJSONObject(0).getString("colorvalue"));
		assertEquals(12, skus.getJSONObject(0).getIntValue("stock"));

		// the brand's list shows it; so does its type's
		BrandBean brand = new BrandBean();
		// Brand 8 and its name match the brand picked in step 1; the setter is named setBranbname.
		brand.setBrandid(8);
		brand.setBranbname("美岸酒庄");
		Intent intent = new Intent().putExtra("brandBean", brand).putExtra("type", "Brand");
		BrandSpecificActivity products = Robolectric.buildActivity(BrandSpecificActivity.class, intent).setup().get();
		AdapterView<?> grid = (AdapterView<?>) products.findViewById(R.id.brand_specific_gridview);
		// The grid fills from a server reply, so it is polled; contains returns false while the
		// adapter is still null.
		TestSupport.waitFor(() -> contains(grid.getAdapter(), commodity.getCommodityid()));
		boolean inType = false;
		for (Object c : (JSONArray) ask("CommodityController/41/ProductType")) {
			// `|=` keeps inType true once any entry of the type listing has the new id; an entry
			// with no id gives null, which equals never matches.
			inType |= commodity.getCommodityid().equals(((JSONObject) c).getInteger("commodityid"));
		}
		assertTrue(inType);
	}

	@Test
	public void incompleteStepsStay() throws Exception {
		pick(R.id.moldbaby_type1, "进口食品");
		type(step1, R.id.moldbaby_name, "半成品");
		step1.findViewById(R.id.moldbaby_bt_next).performClick();
		assertEquals("请填写完信息", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(step1).getNextStartedActivity());
		assertTrue(!step1.isFinishing());

		Intent intent = new Intent().putExtra("commodity", new CommodityBean());
		MoldbabyOkActivity step3 = Robolectric.buildActivity(MoldbabyOkActivity.class, intent).setup().get();
		type(step3, R.id.moldbaby_color, "白色");
		step3.findViewById(R.id.moldbaby_bt_ok).performClick();
		assertEquals("请填写信息", ShadowToast.getTextOfLatestToast());
		assertTrue(!step3.isFinishing());
	}

	/** Opens the pop-up list under the view id and picks the entry called name. */
	private void pick(int id, String name) {
		step1.findViewById(id).performClick();
		// The entry's index in the pop-up decides the click; the assert message names the entry if
		// it is absent. The picker's text must then show the picked name.
		int position = names().indexOf(name);
		assertTrue(name, position >= 0);
		((ListView) popup().findViewById(R.id.moldbaby_list)).performItemClick(null, position, position);
		assertEquals(name, text(step1, id));
	}

	private static java.util.List<String> names() {
		// Reads every adapter item as a String, in adapter order, so the list's indexes are the
		// positions that pick clicks.
		ListAdapter adapter = ((ListView) popup().findViewById(R.id.moldbaby_list)).getAdapter();
		java.util.List<String> names = new java.util.ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add((String) adapter.getItem(i));
		}
		return names;
	}

	/** Taps the picture view, picks 相册 and answers the gallery and then the crop, as those apps would. */
	static void picture(Activity activity, int id) {
		// Uses the same instance for both the request and the crop answer.
		crop(activity, toCrop(activity, id));
	}

	/** As picture, but the system recreates the screen while the cropper is open; returns the new screen. */
	static <T extends Activity> T recreatedWhileCropping(ActivityController<T> screen, int id) {
		// The crop request is captured from the first instance and answered on the instance that
		// recreate returns, as happens when the system rebuilds the screen while the cropper is in
		// front.
		Intent crop = toCrop(screen.get(), id);
		T again = screen.recreate().get();
		crop(again, crop);
		return again;
	}

	/** Taps the picture view, picks 相册 and answers the gallery; returns the crop request that follows. */
	private static Intent toCrop(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Item 0 of the chooser dialog is the gallery choice.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity shadow = shadowOf(activity);
		Intent gallery = shadow.getNextStartedActivityForResult().intent;
		// The shadow keeps started-for-result intents and all started intents in separate queues,
		// so both are drained here; otherwise a later next() would return this gallery start
		// instead of the intent it is looking for.
		shadow.getNextStartedActivity(); // the same start, in the list of all starts
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// The gallery answers with a fixed media URI, and the activity must then start a CROP
		// request, which is returned for the caller to answer.
		shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		shadow.getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		return crop;
	}

	private static void crop(Activity activity, Intent crop) {
		// The cropped picture is returned as a filled 40×40 bitmap under the "data" extra, the
		// extra this test answers every crop request with.
		Bitmap cropped = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(0xFF8E2445);
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
	}

	private static boolean contains(android.widget.Adapter adapter, Integer commodityid) {
		// A null adapter gives false instead of throwing, so waitFor can poll before the grid has
		// an adapter; items that are not CommodityBean are skipped.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof CommodityBean && commodityid.equals(((CommodityBean) item).getCommodityid())) {
				return true;
			}
		}
		return false;
	}

	private static void type(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}
}
