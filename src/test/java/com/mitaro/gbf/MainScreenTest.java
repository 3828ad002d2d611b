/*
 * Checks MainActivity's bottom tabs, its redirects to login, the cart badge, back-press handling
 * and the home banners, against the test server and at a fixed screen size set by the Config
 * qualifiers. Each test resets the shared user bean and builds its own MainActivity. Expected
 * values such as the cart size and the banner names are read straight from the server with result,
 * so the assertions follow whatever data the server holds rather than fixed numbers. Waits are
 * used wherever the screen fills itself from a server reply.
 */
package com.mitaro.gbf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mitaro.gbf.activity.LoginActivity;
import com.mitaro.gbf.activity.MainActivity;
import com.mitaro.gbf.bean.UserBean;
import com.mitaro.gbf.tools.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;

/** The main screen and the home banners through MainActivity against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MainScreenTest {

	@Before
	public void server() {
		TestSupport.startServer();
		Constant.bean = new UserBean();
	}

	/** The "result" of a GET to the replacement server, read directly. */
	static JSONArray result(String url) throws Exception {
		// The "\\A" delimiter only matches at the start of the input, so next() returns the whole
		// body as one token, which must be a JSON object with a "result" array; an empty body
		// makes next() throw NoSuchElementException.
		Scanner in = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A");
		JSONObject reply = JSON.parseObject(in.next());
		in.close();
		return reply.getJSONArray("result");
	}

	private static boolean shows(MainActivity main, int ib, int tv) {
		// A tab counts as selected when its icon is visible and its label is gone; unselected tabs
		// show the label instead, as the home label check after switching to brand shows.
		return main.findViewById(ib).getVisibility() == View.VISIBLE && main.findViewById(tv).getVisibility() == View.GONE;
	}

	@Test
	public void startsOnHomeAndTabsSwitchFragmentAndIcon() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The app's singleton must be the same object that Robolectric created as the application.
		assertSame(RuntimeEnvironment.getApplication(), MyApplication.getInstance());
		assertTrue(main.indexFragment.isVisible() && main.brandFragment.isHidden() && main.categoryFragment.isHidden());
		assertTrue(shows(main, R.id.main_index_ib, R.id.main_index_tv));
		main.findViewById(R.id.main_brand_r).performClick();
		// Fragment visibility is only checked after settle has run, never straight after the
		// click.
		TestSupport.settle();
		assertTrue(main.brandFragment.isVisible() && main.indexFragment.isHidden());
		assertTrue(shows(main, R.id.main_brand_ib, R.id.main_brand_tv));
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_index_tv).getVisibility());
		main.findViewById(R.id.main_category_r).performClick();
		TestSupport.settle();
		assertTrue(main.categoryFragment.isVisible() && main.brandFragment.isHidden());
		assertTrue(shows(main, R.id.main_category_ib, R.id.main_category_tv));
	}

	@Test
	public void cartAndMyGbfOpenLoginWhenLoggedOut() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_shoppingcart_r).performClick();
		// The bean reset in @Before leaves userid null, so both the cart tab and the my-GBF tab
		// start LoginActivity instead of switching, and the index fragment stays in front.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.main_mygbf_r).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.indexFragment.isVisible());
	}

	@Test
	public void cartBadgeShowsTheUsersCartSize() throws Exception {
		TestSupport.login("13800000001", "123456");
		// The expected badge is the length of user 1's cart array on the server; the size > 0
		// check makes sure the comparison means something, e.g. 3 entries must show "3".
		int size = result(Constant.IP + "ShoopingCartController/" + Constant.bean.getUserid() + "/User").size();
		assertTrue(size > 0);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final TextView badge = (TextView) main.findViewById(R.id.main_shop_num);
		// The badge only becomes visible once the cart reply arrives, so the test waits for that
		// before reading its text.
		TestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("" + size, badge.getText().toString());
	}

	@Test
	public void backOnceHintsTwiceGoesHome() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The first back press only shows a toast and starts nothing; the second starts a
		// HOME-category intent instead of finishing, so the activity keeps running behind the
		// launcher.
		main.onBackPressed();
		assertEquals("再按一次返回退出程序", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
		main.onBackPressed();
		Intent home = shadowOf(main).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertTrue(!main.isFinishing());
	}

	@Test
	public void bannersShowTheServersMainBeans() throws Exception {
		JSONArray mains = result(Constant.Url.getMainUrl);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final View view = main.indexFragment.getView();
		// Banner text is compared only once the fragment's loading view is gone, which marks the
		// data as loaded.
		TestSupport.waitFor(() -> view.findViewById(R.id.loading).getVisibility() == View.GONE);
		int[] texts = { R.id.textView1, R.id.textView3, R.id.textView2 };// 进口食品、奢侈品、欧洲艺术品横幅
		for (int i = 0; i < 3; i++) {
			JSONObject m = mains.getJSONObject(i);
			// Each banner shows a newline, englishname with every comma turned into a newline,
			// another newline, then producttypename; for example englishname "A,B" with type name
			// "X" gives "\nA\nB\nX". Server entries 0, 1 and 2 map to textView1, textView3 and
			// textView2 in that order.
			String expected = "\n" + m.getString("englishname").replace(",", "\n") + "\n" + m.getString("producttypename");
			assertEquals(expected, ((TextView) view.findViewById(texts[i])).getText().toString());
		}
	}

	@Test
	public void noNetworkShowsAToast() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the loading view is already gone right after setup and a toast is
		// shown, with no waiting.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.GONE, main.indexFragment.getView().findViewById(R.id.loading).getVisibility());
		assertTrue(ShadowToast.showedToast("无网络连接"));
	}
}
