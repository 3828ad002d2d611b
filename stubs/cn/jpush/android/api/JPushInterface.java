// 替代品：极光推送 SDK（cn.jpush.android.api.JPushInterface）。没有推送服务，初始化只记日志。
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

	private static boolean debug;

	public static void setDebugMode(boolean debugMode) {
		debug = debugMode;
	}

	/**
	 * This only logs, and only after setDebugMode(true); the real init starts JPush's push
	 * service.
	 */
	public static void init(Context context) {
		if (debug) {
			Log.d("JPushInterface", "init " + context.getPackageName() + ", no push service");
		}
	}
}
