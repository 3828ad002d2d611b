// 替代品：友盟自动更新 SDK（com.umeng.update.UmengUpdateAgent）。没有更新服务器，检查只记日志，不弹更新框。
package com.umeng.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class UmengUpdateAgent {

	private static boolean updateOnlyWifi = true;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void update(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		boolean wifi = info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
		if (updateOnlyWifi && !wifi) {
			Log.d("UmengUpdateAgent", "not on wifi, update check skipped");
		} else {
			Log.d("UmengUpdateAgent", "no update service, the installed version is kept");
		}
	}
}
