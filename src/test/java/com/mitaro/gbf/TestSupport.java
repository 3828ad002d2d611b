package com.mitaro.gbf;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mitaro.gbf.bean.UserBean;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.PreferenceUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** Runs the tests against the replacement server of stubs/server, as the app runs against its own server. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Starts the replacement server once per JVM on the loopback port that the app's server setting (gbf.server) names. */
	public static synchronized void startServer() {
		if (System.getProperty("gbf.server.running") == null) {
			server.ReplacementServer.start(URI.create(System.getProperty("gbf.server")).getPort());
			System.setProperty("gbf.server.running", "true");
		}
	}

	/** Logs in as LoginActivity does: asks the server, then keeps the user in Constant.bean and the "bean" preference. */
	public static void login(String phone, String password) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(Constant.Url.loginUrl).openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(("phone=" + phone + "&password=" + password).getBytes("UTF-8"));
		}
		Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
		JSONObject reply = JSON.parseObject(in.next());
		in.close();
		Constant.bean = reply.getObject("result", UserBean.class);
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "bean", JSON.toJSONString(Constant.bean));
	}

	/** Idles the main looper, where the app's replies land, until done holds; fails after 10 s. */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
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
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
