/*
 * Drives the login screen the way a logged-out user reaches it, against the test server started
 * before each test. setUp clears the shared user bean, taps the my-GBF tab on a fresh MainActivity
 * and builds LoginActivity from the intent that tap started. One test goes through the blank-field
 * checks, a wrong password and then the right one, checking the toast, whether the screen finishes
 * and the shared bean. The other test follows the forgot-password and register links, then checks
 * that the screen closes once a user has been registered.
 */
package com.mitaro.gbf;

import static com.mitaro.gbf.ProductPageTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.mitaro.gbf.activity.ForgotActivity;
import com.mitaro.gbf.activity.LoginActivity;
import com.mitaro.gbf.activity.MainActivity;
import com.mitaro.gbf.activity.RigisterActivity;
import com.mitaro.gbf.bean.UserBean;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The login screen that the my-GBF tab opens for a logged-out user. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private LoginActivity login;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		// Constant.bean is static and shared by all tests, so resetting it here makes getUserid
		// start out null whatever an earlier test logged in.
		Constant.bean = new UserBean();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_mygbf_r).performClick();
		// Building from next(main), the intent the tab tap started, gives LoginActivity whatever
		// extras MainActivity puts on it rather than an empty intent.
		login = Robolectric.buildActivity(LoginActivity.class, next(main)).setup().get();
	}

	/**
	 * Fills both fields and taps the submit button, whose id is setting_submit even though it sits
	 * on the login layout.
	 */
	private void submit(String phone, String password) {
		((EditText) login.findViewById(R.id.login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.setting_submit).performClick();
	}

	@Test
	public void checksThenLogsIn() throws Exception {
		// The blank checks are asserted straight after the click, so these toasts must appear at
		// once, before any reply from the server.
		submit("", "");
		assertEquals("手机号码或会员名不能为空", ShadowToast.getTextOfLatestToast());
		submit("13800000001", "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

		// The wrong-password toast only comes after the server answers, so it is polled; the
		// screen stays open and userid stays null, so a failed login writes nothing into the
		// shared bean.
		submit("13800000001", "654321");
		TestSupport.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertEquals(null, Constant.bean.getUserid());

		// A good login finishes the screen, sets userid "1" for this phone and stores a "bean"
		// preference string.
		submit("13800000001", "123456");
		TestSupport.waitFor(() -> login.isFinishing());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", Constant.bean.getUserid());
		assertNotNull(PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), "bean", null));
	}

	@Test
	public void linksToForgotAndRegisterAndClosesOnceRegistered() throws Exception {
		login.findViewById(R.id.forgot_password).performClick();
		Intent forgot = next(login);
		assertEquals(ForgotActivity.class.getName(), forgot.getComponent().getClassName());
		assertEquals("100", forgot.getStringExtra("type"));

		// A second screen is built from a bare intent, because the first one has already started
		// ForgotActivity.
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
		login = controller.get();
		// The register link is found by its visible text, not by an id.
		AccountTest.find(login.getWindow().getDecorView(), "注册").performClick();
		assertEquals(RigisterActivity.class.getName(), next(login).getComponent().getClassName());
		// Between pause and resume a new account is created, and the resumed screen must finish
		// itself.
		controller.pause();
		AccountTest.newUser("");
		controller.resume();
		assertTrue(login.isFinishing());
	}
}
