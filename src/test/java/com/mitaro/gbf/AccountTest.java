/*
 * Drives the account screens under Robolectric against the server that setUp starts: registration,
 * a password change from settings, the settings rows and logout, profile and avatar edits, and
 * identity certification. Each test builds a screen with buildActivity, takes the intent that
 * screen started through next, and builds the following screen from that intent, so a broken
 * hand-off fails at the build step. Server replies arrive asynchronously, so clickUntil and
 * TestSupport.waitFor poll for the toast or state that marks a finished reply. newUser and
 * TestSupport.login fill Constant.bean, which the screens opened afterwards read as the current
 * user.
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
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mitaro.gbf.activity.CertificationActivity;
import com.mitaro.gbf.activity.ForgotActivity;
import com.mitaro.gbf.activity.HelpDetailsActivity;
import com.mitaro.gbf.activity.LoginActivity;
import com.mitaro.gbf.activity.MainActivity;
import com.mitaro.gbf.activity.MoldbabyActivity;
import com.mitaro.gbf.activity.PersonActivity;
import com.mitaro.gbf.activity.RigisterActivity;
import com.mitaro.gbf.activity.SettingActivity;
import com.mitaro.gbf.bean.ShoppingCartBean;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.PreferenceUtils;

import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Register, password, settings and logout, profile, certification, help. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Every test needs a running server. Tests that don't register a fresh user log in as
	 * 13800000001, an account the server already holds.
	 */
	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	/** Registers a new user on the server (with an inviter's member number, or "") and logs in as that user; returns the phone. */
	static String newUser(String inviter) throws Exception {
		// The phone is 139 followed by the current microsecond count modulo 10^8, zero-padded to
		// eight digits, giving an 11-digit number that differs between runs. For example, nanoTime
		// 123456789012345 gives 123456789012, then 56789012, then 13956789012.
		String phone = String.format("139%08d", System.nanoTime() / 1000 % 100000000);
		// sendMessage replies with the verification code itself, and Register takes that code
		// directly, with no screen involved.
		String code = (String) ask("ToolsController/sendMessage?phone=" + phone);
		ask("UserController/Register", "phone", phone, "password", "123456", "introducercode", inviter, "code", code);
		// Logging in after registering fills Constant.bean, so the screens a test opens next act
		// for this new user.
		TestSupport.login(phone, "123456");
		return phone;
	}

	/** The errormsg with which the server refuses the request. */
	private static String refused(String path, String... form) throws Exception {
		// ask throws AssertionError when the server refuses, and that error's message is returned
		// here. An accepted request falls through to the throw below, which sits outside the try,
		// so it isn't caught and the test fails.
		try {
			ask(path, form);
		} catch (AssertionError e) {
			return e.getMessage();
		}
		throw new AssertionError(path + " was accepted");
	}

	/** The shown view under root whose text is exactly text. */
	static View find(View root, String text) {
		// Matching is on exact text only. A view is checked before its children, and children are
		// checked in index order, so the first match in that depth-first order wins; null means
		// nothing under root matched.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		// The loop condition repeats the instanceof test, so a plain View simply has no children
		// to visit.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Clicks the view, then waits for the toast the reply shows. */
	private static void clickUntil(View view, String toast) throws Exception {
		// Resetting first stops an identical toast from an earlier reply from ending the wait
		// before this click's reply arrives.
		ShadowToast.reset();
		view.performClick();
		TestSupport.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Reaches SettingActivity through the main_mygbf_r tab and its settings icon, then builds it
	 * from the intent MainActivity started, so the hand-off is checked too.
	 */
	private static SettingActivity setting() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_mygbf_r).performClick();
		main.findViewById(R.id.mygbf_setting_imageview).performClick();
		return Robolectric.buildActivity(SettingActivity.class, next(main)).setup().get();
	}

	@Test
	public void registersWithItsChecks() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		find(login.getWindow().getDecorView(), "注册").performClick();
		RigisterActivity register = Robolectric.buildActivity(RigisterActivity.class, next(login)).setup().get();
		View next = find(register.getWindow().getDecorView(), "立即注册");
		// The form checks its fields in a fixed order: empty phone, malformed phone, code,
		// password length, then the repeated password. Each later step fixes only the field the
		// previous toast named.
		next.performClick();
		assertEquals("手机号没填哦！", ShadowToast.getTextOfLatestToast());
		type(register, R.id.register_phone, "12345");
		next.performClick();
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());

		String phone = String.format("137%08d", System.nanoTime() / 1000 % 100000000);
		type(register, R.id.register_phone, phone);
		// Requesting a code goes to the server, so the wait is for its success toast. After it,
		// the timer button shows a countdown ending in 秒.
		clickUntil(register.findViewById(R.id.register_timer), "获取成功");
		assertTrue(text(register, R.id.register_timer).endsWith("秒"));
		type(register, R.id.register_code, "x");
		next.performClick();
		assertEquals("验证码输入不正确", ShadowToast.getTextOfLatestToast());
		// The code the server sent is read from the activity's private code field by reflection,
		// because the screen never displays it.
		type(register, R.id.register_code, (String) ReflectionHelpers.getField(register, "code"));
		type(register, R.id.register_password, "12");
		next.performClick();
		assertEquals("密码须由6~16位字母或数字组成", ShadowToast.getTextOfLatestToast());
		type(register, R.id.register_password, "abc123");
		type(register, R.id.register_password2, "abc124");
		next.performClick();
		assertEquals("两次密码输入不一致，请重新输入！", ShadowToast.getTextOfLatestToast());

		type(register, R.id.register_password2, "abc123");
		type(register, R.id.register_introducercode, "800001");
		// These two calls go straight to the server with the same phone. They show it refuses a
		// wrong code and a missing one, and neither registers the phone before the form submits.
		assertEquals("验证码不正确", refused("UserController/Register", "phone", phone, "password", "abc123", "code", "x"));
		assertEquals("请输入验证码", refused("UserController/Register", "phone", phone, "password", "abc123"));
		// Success finishes the screen and logs the new user in, which is why Constant.bean already
		// holds the new phone.
		clickUntil(next, "注册成功");
		assertTrue(register.isFinishing());
		assertEquals(phone, Constant.bean.getPhone());
		// The new phone appears in the OfflineController/1/Parent reply after the form submitted
		// introducercode 800001.
		assertTrue(ask("OfflineController/1/Parent").toString().contains(phone));
	}

	@Test
	public void changesThePasswordFromSettings() throws Exception {
		// Registers with an empty introducercode and logs in as that user. The form below is then
		// filled with the returned phone.
		String phone = newUser("");
		SettingActivity setting = setting();
		find(setting.getWindow().getDecorView(), "登录密码").performClick();
		Intent intent = next(setting);
		// Settings opens ForgotActivity with string type "101", and in that mode the screen titles
		// itself 修改密码.
		assertEquals("101", intent.getStringExtra("type"));
		ForgotActivity forgot = Robolectric.buildActivity(ForgotActivity.class, intent).setup().get();
		assertEquals("修改密码", text(forgot, R.id.forget_title));
		type(forgot, R.id.forget_phone, phone);
		clickUntil(forgot.findViewById(R.id.forget_timer), "获取成功");
		type(forgot, R.id.forget_code, (String) ReflectionHelpers.getField(forgot, "code"));
		type(forgot, R.id.forget_password, "newpw1");
		type(forgot, R.id.forget_password2, "newpw1");
		// The refused wrong-code request leaves the password as it was, so the final login with
		// newpw1 can only succeed through the form's own change.
		assertEquals("验证码不正确", refused("UserController/LostPassword", "phone", phone, "password", "other1", "code", "x"));
		clickUntil(forgot.findViewById(R.id.forget_next), "修改成功");
		assertTrue(forgot.isFinishing());
		// A server login with the new password returns the user record, whose phone must match.
		assertEquals(phone, ((JSONObject) ask("UserController/Login", "phone", phone, "password", "newpw1")).getString("phone"));
	}

	@Test
	public void settingsRowsAndLogout() throws Exception {
		TestSupport.login("13800000001", "123456");
		SettingActivity setting = setting();
		View root = setting.getWindow().getDecorView();
		assertEquals("V1.0", text(setting, R.id.tv_version));
		// Each row is checked by the intent it starts. 个人资料 opens PersonActivity, setting_zy opens
		// MoldbabyActivity, and 购物问题 opens help with int type 2, whose details list holds 11
		// entries.
		find(root, "个人资料").performClick();
		assertEquals(PersonActivity.class.getName(), next(setting).getComponent().getClassName());
		setting.findViewById(R.id.setting_zy).performClick();
		assertEquals(MoldbabyActivity.class.getName(), next(setting).getComponent().getClassName());
		find(root, "购物问题").performClick();
		Intent help = next(setting);
		assertEquals(2, help.getIntExtra("type", 0));
		HelpDetailsActivity details = Robolectric.buildActivity(HelpDetailsActivity.class, help).setup().get();
		assertEquals("购物问题", text(details, R.id.helpdetails_title));
		assertEquals(11, ((ListView) details.findViewById(R.id.helpdetails_listview)).getAdapter().getCount());

		// The cart badge on a live MainActivity is made visible before logout, so the GONE check
		// afterwards proves logout hid it rather than that it was never shown.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.settle();
		MyApplication.getInstance().getShoppingList().add(new ShoppingCartBean());
		// Sends what 102 with arg1 1 to the application's main handler; the wait below shows this
		// makes main_shop_num visible.
		MyApplication.getInstance().getMainHandler().obtainMessage(102, 1, 0).sendToTarget();
		TestSupport.waitFor(() -> main.findViewById(R.id.main_shop_num).getVisibility() == View.VISIBLE);
		// Logout clears Constant.bean's userid, the stored "bean" preference and the shared
		// shopping list. It also hides the badge and starts MainActivity with
		// FLAG_ACTIVITY_CLEAR_TOP while finishing settings; settle lets that work run before the
		// checks.
		setting.findViewById(R.id.setting_submit).performClick();
		TestSupport.settle();
		assertNull(Constant.bean.getUserid());
		assertNull(PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), "bean", null));
		assertTrue(MyApplication.getInstance().getShoppingList().isEmpty());
		assertEquals(View.GONE, main.findViewById(R.id.main_shop_num).getVisibility());
		Intent home = next(setting);
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(setting.isFinishing());
	}

	@Test
	public void editsTheProfileAndAvatar() throws Exception {
		// A fresh user shows its phone and the uncertified label 未认证.
		String phone = newUser("");
		PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
		assertEquals(phone, text(person, R.id.person_phone));
		assertEquals("未认证", text(person, R.id.person_renzheng));
		// Each row is {view to click, new value, view that shows it}. The ids are kept as strings
		// so the rows fit one String array, and are parsed back with Integer.parseInt.
		String[][] names = { { "" + R.id.person_trueName, "李四", "" + R.id.person_name }, { "" + R.id.person_nickname, "阿四", "" + R.id.person_user_name } };
		for (String[] n : names) {
			person.findViewById(Integer.parseInt(n[0])).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			((EditText) dialog.findViewById(R.id.dialog_content)).setText(n[1]);
			// OK sends the change to the server. Only after 修改成功 shows is the profile text
			// expected to hold the new value.
			clickUntil(dialog.findViewById(R.id.dialog_ok), "修改成功");
			assertEquals(n[1], text(person, Integer.parseInt(n[2])));
		}
		person.findViewById(R.id.person_sex_layout).performClick();
		Dialog sex = ShadowDialog.getLatestDialog();
		sex.findViewById(R.id.dialog_sex_woman).performClick();
		clickUntil(sex.findViewById(R.id.dialog_ok), "修改成功");
		assertEquals("女", text(person, R.id.person_sex));

		person.findViewById(R.id.person_imageview).performClick();
		// Item 1 of the picture menu starts a camera intent whose EXTRA_OUTPUT uri names the file
		// the screen reads back.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent camera = shadowOf(person).getNextStartedActivityForResult().intent;
		Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// No camera runs under Robolectric, so the test writes a 40×40 JPEG to that path itself.
		// That way the screen finds a picture when the result arrives.
		try (FileOutputStream out = new FileOutputStream(shot.getPath())) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// A RESULT_OK from the camera makes the screen start the crop action on the shot.
		shadowOf(person).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(person).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// Checked before any crop result, so the later non-null avatar can only come from a crop
		// that carried data.
		assertNull(Constant.bean.getAvatar());
		shadowOf(person).receiveResult(crop, Activity.RESULT_OK, new Intent()); // no cropped picture: nothing is uploaded
		TestSupport.settle();
		assertNull(((JSONObject) ask("UserController/" + Constant.bean.getUserid())).getString("avatar"));
		// A crop result with a bitmap under "data" is uploaded. The wait ends when Constant.bean
		// gets the avatar, which must equal the one the server now holds.
		shadowOf(person).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(18, 18, Bitmap.Config.ARGB_8888)));
		TestSupport.waitFor(() -> Constant.bean.getAvatar() != null);
		assertEquals(Constant.bean.getAvatar(), ((JSONObject) ask("UserController/" + Constant.bean.getUserid())).getString("avatar"));
		String first = Constant.bean.getAvatar(); // a crop that returns to a recreated screen still counts
		// The wait needs an avatar different from first, so the crop on the newly built
		// PersonActivity must really replace the earlier upload.
		MoldbabyTest.recreatedWhileCropping(Robolectric.buildActivity(PersonActivity.class).setup(), R.id.person_imageview);
		TestSupport.waitFor(() -> !first.equals(Constant.bean.getAvatar()));

		// Tapping the certification status opens CertificationActivity.
		person.findViewById(R.id.person_renzheng).performClick();
		assertEquals(CertificationActivity.class.getName(), next(person).getComponent().getClassName());
	}

	@Test
	public void certifiesWithItsChecks() throws Exception {
		newUser("");
		CertificationActivity form = Robolectric.buildActivity(CertificationActivity.class).setup().get();
		View submit = form.findViewById(R.id.certification_submit);
		// A two-element row only clicks submit, while a three-element row first types its value
		// into the view id. The last element is always the expected toast, so each row fixes
		// exactly the field the previous toast named.
		String[][] steps = { { "", "姓名不能为空" }, { "" + R.id.certification_name, "王五", "身份证号不能为空" },
				{ "" + R.id.certification_number, "123456", "身份证号码不合法" },
				{ "" + R.id.certification_number, "11010519491231002X", "请填入银行卡号或支付宝账号" },
				{ "" + R.id.et_bank_cardnum, "6222000000000009", "请上传个人信息所在面" } };
		// 123456 fails the identity-number check and 11010519491231002X passes it. The card number
		// alone then satisfies the bank-or-Alipay check, leaving only the photo check.
		for (String[] step : steps) {
			if (step.length == 3) {
				type(form, Integer.parseInt(step[0]), step[1]);
			}
			submit.performClick();
			assertEquals(step[step.length - 1], ShadowToast.getTextOfLatestToast());
		}
		// The bank name is filled here because no validation toast in the steps asks for it.
		type(form, R.id.et_bank_name, "中国银行");
		// Each photo button goes from gallery to crop. Menu item 0 starts ACTION_GET_CONTENT, a
		// content uri result makes the form start a crop, and a 30×20 bitmap from the crop marks
		// that button 上传完成.
		for (int id : new int[] { R.id.certification_number1, R.id.certification_number2, R.id.certification_number3 }) {
			form.findViewById(id).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
			shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
			Intent crop = shadowOf(form).getNextStartedActivityForResult().intent;
			shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888)));
			assertEquals("上传完成", text(form, id));
		}
		// Reset so the toast checked after the wait must come from this submit.
		ShadowToast.reset();
		submit.performClick();
		// Submission is asynchronous. The form finishes on success, and Constant.bean then reports
		// verification true.
		TestSupport.waitFor(() -> form.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(Constant.bean.getVerification());
		// a photo whose crop returns to a recreated form still lands on its button
		CertificationActivity again = MoldbabyTest.recreatedWhileCropping(Robolectric.buildActivity(CertificationActivity.class).setup(), R.id.certification_number2);
		assertEquals("上传完成", text(again, R.id.certification_number2));
	}
}
