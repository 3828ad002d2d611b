/*
 * Tests the my-GBF tab of MainActivity and the screens it opens: orders, phone call, avatar,
 * favourites, referrals and coupons. openTab builds MainActivity, taps the tab, takes the window
 * root of the page and waits until textView8 has text before settling, which marks the user data
 * as loaded. Each test first sets the current user through TestSupport.login or
 * AccountTest.newUser and adds server data with ask, then compares the screens with records read
 * back from the server. The coupon-figure test instead exercises AutoTextView on its own, counting
 * the messages its animation posts through a Handler the test supplies.
 */
package com.mitaro.gbf;

import static com.mitaro.gbf.TestSupport.ask;
import static com.mitaro.gbf.ProductPageTest.next;
import static com.mitaro.gbf.ProductPageTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mitaro.gbf.activity.CollectionActivity;
import com.mitaro.gbf.activity.ContactsActivity;
import com.mitaro.gbf.activity.MainActivity;
import com.mitaro.gbf.activity.MyZhufuquanActivity;
import com.mitaro.gbf.activity.OrderActivity;
import com.mitaro.gbf.activity.ProductUpdateActivity;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.view.AutoTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The my-GBF tab, favourites, referrals and coupons. */
@RunWith(RobolectricTestRunner.class)
public class MyGbfTest {

	private MainActivity main;
	private View page;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	private void openTab() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_mygbf_r).performClick();
		// The root view of one page element is the whole window, so every later id lookup on the
		// page goes through it.
		page = main.findViewById(R.id.mygbf_showallorder).getRootView();
		TestSupport.waitFor(() -> text(page, R.id.textView8).length() > 0);
		TestSupport.settle();
	}

	@Test
	public void showsTheUserAndOpensOrdersAndCalls() throws Exception {
		TestSupport.login("13800000001", "123456");
		openTab();
		// Expected counts come from user 1's server record, so these checks follow the stored data
		// rather than fixed numbers.
		JSONObject user = (JSONObject) ask("UserController/1");
		assertEquals("13800000001", text(page, R.id.mygbf_phone));
		assertEquals("会员号：800001", text(page, R.id.mygbf_memberid));
		assertEquals("级别： VIP会员    爆款专员", text(page, R.id.mygbf_level));
		assertEquals("收藏：" + user.getIntValue("collectionsum"), text(page, R.id.mygbf_shoucang));
		assertEquals(user.getIntValue("offlinesum") + "", text(page, R.id.textView20));
		// The badge dots on the to-pay and to-ship entries are shown only when their count is
		// above zero.
		assertEquals(user.getIntValue("tobepaid") > 0 ? View.VISIBLE : View.GONE, page.findViewById(R.id.mygbf_order_daifukan1).getVisibility());
		assertEquals(user.getIntValue("tobeshipped") > 0 ? View.VISIBLE : View.GONE, page.findViewById(R.id.mygbf_order_daifukan2).getVisibility());

		page.findViewById(R.id.mygbf_order_daishouhuo).performClick();
		Intent orders = next(main);
		assertEquals(OrderActivity.class.getName(), orders.getComponent().getClassName());
		// This order entry opens OrderActivity with type 4, and the customer-service icon starts a
		// phone call.
		assertEquals(4, orders.getIntExtra("type", 0));
		page.findViewById(R.id.mygbf_kefu_imageview).performClick();
		assertEquals(Intent.ACTION_CALL, next(main).getAction());
	}

	@Test
	public void couponFigureClimbsOnceToItsValueAndStops() throws Exception {
		// The count sits in an array so the anonymous Handler can update it; overriding
		// sendMessageAtTime sees every message posted through this handler, delayed or not.
		final int[] posts = { 0 };
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				posts[0]++;
				return super.sendMessageAtTime(msg, uptimeMillis);
			}
		};
		AutoTextView figure = new AutoTextView(RuntimeEnvironment.getApplication(), (AttributeSet) null);
		figure.setText("300", TextView.BufferType.NORMAL, handler);
		figure.setText("600", TextView.BufferType.NORMAL, handler); // a new figure replaces the climb under way
		// idleFor moves the main looper's clock forward and runs whatever falls due. The second
		// setText cancels the first climb, so "300" is never reached and only the climb to 600 is
		// counted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(520));
		assertEquals("200.00", figure.getText().toString()); // ten ticks of 20
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("600.00", figure.getText().toString());
		assertEquals(31, posts[0]); // the first call's post, then 30 ticks to 600: no tick after it
	}

	@Test
	public void avatarUploadsOnlyTheCroppedPhoto() throws Exception {
		AccountTest.newUser("");
		openTab();
		page.findViewById(R.id.mygbf_avatar_imageview).performClick();
		// List item 1 of the avatar dialog is the camera choice.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);// 拍照
		Intent camera = next(main);
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The photo file at the path given in EXTRA_OUTPUT is written before the result is
		// delivered; the fragment handles result 1 as the camera result and answers it by starting
		// a crop.
		Files.write(shot.toPath(), new byte[] { 1, 2, 3 });
		main.myGBFFragment.onActivityResult(1, Activity.RESULT_OK, null);
		assertEquals("com.android.camera.action.CROP", next(main).getAction());
		// 裁剪返回 OK 却没带图：未裁剪的照片不上传
		main.myGBFFragment.onActivityResult(2, Activity.RESULT_OK, new Intent());
		TestSupport.settle();
		String user = "UserController/" + Constant.bean.getUserid();
		assertNull(((JSONObject) ask(user)).getString("avatar"));
		main.myGBFFragment.onActivityResult(2, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888)));
		// Only the crop result that carries a bitmap uploads it, so the avatar is then set on the
		// server.
		TestSupport.waitFor(() -> ((JSONObject) ask(user)).getString("avatar") != null);
	}

	@Test
	public void favouritesOpenAndDelete() throws Exception {
		AccountTest.newUser("");
		// Two favourites are saved on the server for the new user before the tab opens, so the
		// label must read 2.
		ask("CollectController/Save", "user.userid", Constant.bean.getUserid(), "commodity.commodityid", "1");
		ask("CollectController/Save", "user.userid", Constant.bean.getUserid(), "commodity.commodityid", "12");
		openTab();
		TestSupport.waitFor(() -> "收藏：2".equals(text(page, R.id.mygbf_shoucang)));
		page.findViewById(R.id.mygbf_shoucang).performClick();
		CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class, next(main)).setup().get();
		GridView grid = (GridView) collection.findViewById(R.id.collectiongridview);
		TestSupport.waitFor(() -> grid.getAdapter().getCount() == 2);
		// The cell is built straight from the adapter and used both to open the product and to
		// reach its delete button.
		View cell = grid.getAdapter().getView(0, null, grid);
		String name = text(cell, R.id.collection_item_name);
		assertTrue(text(cell, R.id.collection_item_vipprive).startsWith("会员价￥"));

		grid.performItemClick(cell, 0, 0);
		Intent product = next(collection);
		assertEquals(ProductUpdateActivity.class.getName(), product.getComponent().getClassName());
		cell.findViewById(R.id.iv_delete).performClick();
		// After the delete the grid drops to one item, a different product from the deleted one,
		// and the server count drops to 1.
		TestSupport.waitFor(() -> grid.getAdapter().getCount() == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(!name.equals(text(grid.getAdapter().getView(0, null, grid), R.id.collection_item_name)));
		assertEquals(1, ((JSONObject) ask("UserController/" + Constant.bean.getUserid())).getIntValue("collectionsum"));
	}

	@Test
	public void referralsListAndInvite() throws Exception {
		TestSupport.login("13800000001", "123456");
		// A new account is created with "800001", the member number shown for user 1 in the other
		// test; user 1 then logs in again so the tab shows that account.
		String phone = AccountTest.newUser("800001");
		TestSupport.login("13800000001", "123456");
		openTab();
		page.findViewById(R.id.mygbf_contacts).performClick();
		ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class, next(main)).setup().get();
		ListView list = (ListView) contacts.findViewById(R.id.contactslistview);
		TestSupport.waitFor(() -> list.getAdapter() != null);
		int count = list.getAdapter().getCount();
		assertEquals(count + "", text(contacts, R.id.contacts_sum));
		// The referral just created must be the last row, and the total above the list must match
		// the row count.
		assertEquals(phone, text(list.getAdapter().getView(count - 1, null, list), R.id.contacts_item_phone));

		AccountTest.find(contacts.getWindow().getDecorView(), "短信邀请").performClick();
		Intent sms = next(contacts);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// Both invitations end with ShareRegisterURL followed by user 1's id; SMS uses SENDTO, and
		// sharing starts a chooser that carries the share intent in EXTRA_INTENT.
		assertTrue(sms.getStringExtra("sms_body").endsWith(Constant.ShareRegisterURL + "1"));
		AccountTest.find(contacts.getWindow().getDecorView(), "分享邀请").performClick();
		Intent share = next(contacts).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(Constant.ShareRegisterURL + "1"));
	}

	@Test
	public void couponsInThreeTabs() throws Exception {
		TestSupport.login("13800000001", "123456");
		openTab();
		page.findViewById(R.id.mygbf_zhufuquan).performClick();
		MyZhufuquanActivity coupons = Robolectric.buildActivity(MyZhufuquanActivity.class, next(main)).setup().get();
		ListView list = (ListView) coupons.findViewById(R.id.zhufuquanlistview);
		// Each row holds a tab id stored as a string, plus the expected title and price; user 1
		// has exactly one coupon under each tab.
		String[][] tabs = { { "" + R.id.youhuiquan_weishiyong, "新人祝福券", "￥50.0" }, { "" + R.id.youhuiquan_yishiyong, "生日祝福券", "￥30.0" },
				{ "" + R.id.youhuiquan_yiguoqi, "满1000减100", "￥100.0" } };
		for (String[] tab : tabs) {
			coupons.findViewById(Integer.parseInt(tab[0])).performClick();
			TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
			View row = list.getAdapter().getView(0, null, list);
			assertEquals(tab[1], text(row, R.id.tv_title));
			assertEquals(tab[2], text(row, R.id.tv_price));
		}
		// The empty-list notice stays hidden because every tab had a coupon.
		assertEquals(View.GONE, coupons.findViewById(R.id.null_content).getVisibility());

		AccountTest.newUser("");
		// A brand-new user has no coupons, so the screen, built here without extras, shows the
		// empty-list notice instead.
		MyZhufuquanActivity none = Robolectric.buildActivity(MyZhufuquanActivity.class).setup().get();
		TestSupport.waitFor(() -> none.findViewById(R.id.null_content).getVisibility() == View.VISIBLE);
		assertEquals("暂无祝福券", text(none, R.id.null_content));
	}
}
