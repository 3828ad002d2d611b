/*
 * Shared helpers for the Robolectric tests. They provide one replacement server per JVM and direct
 * HTTP calls to it that fail the test on an error reply. They also provide a login that leaves the
 * app in the state its own login leaves it, and two ways to let asynchronous replies run on the
 * main looper. startServer must be called before ask or login. A test that starts a screen then
 * waits with waitFor or settle before checking it.
 */
package com.mitaro.gbf;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mitaro.gbf.bean.UserBean;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.PreferenceUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** Runs the tests against the replacement server of stubs/server, as the app runs against its own server. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Starts the replacement server once per JVM on the loopback port that the app's server setting (gbf.server) names. */
	public static synchronized void startServer() {
		// A system property marks the server as started, so every test class in the same JVM
		// reuses it. synchronized keeps two callers from both starting it.
		if (System.getProperty("gbf.server.running") == null) {
			// gbf.server must name its port explicitly, because URI.getPort gives -1 otherwise.
			server.ReplacementServer.start(URI.create(System.getProperty("gbf.server")).getPort());
			System.setProperty("gbf.server.running", "true");
		}
	}

	/** Logs in as LoginActivity does: asks the server, then keeps the user in Constant.bean and the "bean" preference. */
	public static void login(String phone, String password) throws Exception {
		JSONObject user = (JSONObject) ask("UserController/Login", "phone", phone, "password", password);
		// Setting Constant.bean directly lets app code running in this JVM see the user as logged
		// in without going through the login screen.
		Constant.bean = user.toJavaObject(UserBean.class);
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "bean", user.toJSONString());
	}

	/** Asks the replacement server directly (GET, or POST with name, value pairs): the reply's result. */
	public static Object ask(String path, String... form) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(Constant.IP + path).openConnection();
		// Any form pairs make this a POST, since setDoOutput switches HttpURLConnection from GET.
		// form must hold an even count, or form[i + 1] runs past the end.
		if (form.length > 0) {
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < form.length; i += 2) {
				// Names go in as given and only values are URL-encoded: ("qty", "1", "sku.skuid",
				// "5") gives qty=1&sku.skuid=5.
				body.append(i > 0 ? "&" : "").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
			}
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
		}
		try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
			// The \A delimiter makes the whole reply one token, so an empty body makes next()
			// throw.
			JSONObject reply = JSON.parseObject(scanner.useDelimiter("\\A").next());
			// A reply whose status is false fails the test, with the server's errormsg as the
			// message.
			assertTrue(reply.getString("errormsg"), reply.getBooleanValue("status"));
			return reply.get("result");
		}
	}

	/** Idles the main looper, where the app's replies land, until done holds; fails after 10 s. */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// The condition is checked before idling, so a condition that already holds returns at
		// once. The 20 ms sleeps give the app's background requests time to post their replies.
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Idles the main looper for about a second, so that pending replies land. */
	public static void settle() throws InterruptedException {
		// 50 rounds of idling plus a 20 ms sleep take about one second, whatever is pending.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
