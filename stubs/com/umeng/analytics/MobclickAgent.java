// 替代品：友盟统计 SDK（com.umeng.analytics.MobclickAgent）。只做本地记录：页面停留时长写入日志，不上报。
package com.umeng.analytics;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";
	private static final Map<String, Long> pageStarts = new HashMap<String, Long>();
	private static long resumeTime;

	public static void onPageStart(String page) {
		pageStarts.put(page, SystemClock.elapsedRealtime());
	}

	public static void onPageEnd(String page) {
		Long start = pageStarts.remove(page);
		if (start != null) {
			Log.d(TAG, "page " + page + " " + (SystemClock.elapsedRealtime() - start) + "ms");
		}
	}

	/**
	 * The context is not used here, unlike in the Umeng SDK, which needs it to record the session;
	 * this stub only stores one shared start time that the next onPause measures from.
	 */
	public static void onResume(Context context) {
		resumeTime = SystemClock.elapsedRealtime();
	}

	public static void onPause(Context context) {
		Log.d(TAG, context.getClass().getSimpleName() + " " + (SystemClock.elapsedRealtime() - resumeTime) + "ms");
	}
}
