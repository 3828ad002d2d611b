// 替代品：Ping++ 支付 SDK 的日志开关（com.pingplusplus.android.PingppLog）。
package com.pingplusplus.android;

public class PingppLog {

	/** 为 true 时，支付替代界面把收到的账单写入日志 */
	public static boolean DEBUG = false;
}
