// 替代品：Ping++ 收银台（com.pingplusplus.libone.PayActivity）。没有真实支付：界面一打开就以结果码 101 返回，
// "code" 为 0（未支付）；只有测试自己把 answerPaid 设为 true 时，下一次才返回 1（已支付）。
package com.pingplusplus.libone;

import com.pingplusplus.android.PingppLog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class PayActivity extends Activity {

	/**
	 * The channel flags are never read in this stub; Ping++'s checkout offers only the channels
	 * they enable.
	 */
	public static boolean SHOW_CHANNEL_WECHAT = false;
	public static boolean SHOW_CHANNEL_ALIPAY = false;

	/** 只供测试设置：为 true 时下一次返回"已支付"，用过即复位 */
	public static boolean answerPaid = false;

	private static final int REQUEST_CODE = 100;
	private static final int RESULT_CODE = 101;

	public static void CallPayActivity(Activity activity, String bill, String url) {
		Intent intent = new Intent(activity, PayActivity.class);
		intent.putExtra("bill", bill);
		intent.putExtra("url", url);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (PingppLog.DEBUG) {
			Log.d("PayActivity", getIntent().getStringExtra("bill") + " -> " + getIntent().getStringExtra("url"));
		}
		Intent data = new Intent();
		data.putExtra("code", answerPaid ? 1 : 0);
		answerPaid = false;
		setResult(RESULT_CODE, data);
		finish();
	}
}
