/*
 * Drives the search screen against the shared replacement server. setUp builds SearchActivity
 * through create, start and resume, and keeps its search field and result list. Each test types a
 * word and starts a search, either with the search icon or with the keyboard's search action. It
 * then idles the main looper until the list's adapter holds the server's answer. The first test
 * checks a result row and that tapping the row opens ProductUpdateActivity. The second checks that
 * a blank word only shows a toast and that a word with no match empties the list.
 */
package com.mitaro.gbf;

import static com.mitaro.gbf.ProductPageTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mitaro.gbf.activity.ProductUpdateActivity;
import com.mitaro.gbf.activity.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Searching commodities by name on the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	private SearchActivity search;
	private EditText word;
	private ListView list;

	@Before
	public void setUp() {
		TestSupport.startServer();
		search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		word = (EditText) search.findViewById(R.id.search_et);
		list = (ListView) search.findViewById(R.id.searchlistview);
	}

	@Test
	public void findsAndOpensACommodity() throws Exception {
		word.setText("油画");
		search.findViewById(R.id.iv_serach).performClick();
		// The adapter count and the laid-out rows are awaited separately. The adapter can already
		// hold both results before the ListView has made any rows, and getChildAt(0) would then be
		// null.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
		TestSupport.waitFor(() -> list.getChildCount() > 0);
		assertEquals("托斯卡纳风景油画", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
		assertEquals("会员价￥5800.0", ((TextView) list.getChildAt(0).findViewById(R.id.tv_vipprice)).getText().toString());

		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent product = next(search);
		assertEquals(ProductUpdateActivity.class.getName(), product.getComponent().getClassName());
		// The commodity id travels as a String extra, so the expected value is "7", not the number
		// 7.
		assertEquals("7", product.getExtras().get("commodityid"));
	}

	@Test
	public void emptyWordSendsNothingAndNoMatchSaysSo() throws Exception {
		word.setText("巧克力");
		word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);

		// an empty word keeps the last results: nothing is cleared or asked
		word.setText("  ");
		search.findViewById(R.id.iv_serach).performClick();
		// This is checked before any looper idling, because the toast comes straight from the
		// click handler with no server round trip.
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		// After about a second, any request the blank word had sent would have landed. A count
		// still at 2 therefore shows that no request was made.
		TestSupport.settle();
		assertEquals(2, list.getAdapter().getCount());

		word.setText("没有这种商品");
		search.findViewById(R.id.iv_serach).performClick();
		// This toast only arrives with the server's reply, so the test waits for it instead of
		// reading it at once.
		TestSupport.waitFor(() -> "没有找到相关商品".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list.getAdapter().getCount());
		assertNull(shadowOf(search).getNextStartedActivity());
	}
}
