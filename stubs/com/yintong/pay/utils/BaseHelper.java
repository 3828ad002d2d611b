// 替代品：连连支付 SDK 的辅助类（com.yintong.pay.utils.BaseHelper）：待签名串、结果串解析、提示框。
package com.yintong.pay.utils;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

public class BaseHelper {

	/** 按参数名排序、去掉空值和 sign 本身，拼成 k1=v1&k2=v2 */
	public static String sortParam(PayOrder order) {
		Map<String, String> params = new TreeMap<String, String>();
		params.put("busi_partner", order.busi_partner);
		params.put("no_order", order.no_order);
		params.put("dt_order", order.dt_order);
		params.put("name_goods", order.name_goods);
		params.put("notify_url", order.notify_url);
		params.put("sign_type", order.sign_type);
		params.put("money_order", order.money_order);
		params.put("risk_item", order.risk_item);
		params.put("oid_partner", order.oid_partner);
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (TextUtils.isEmpty(entry.getValue())) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return sb.toString();
	}

	/** 解析支付结果串；不是 JSON 时得到空对象 */
	public static JSONObject string2JSON(String str) {
		try {
			return new JSONObject(str == null ? "" : str);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	public static void showDialog(Activity context, String title, String message, int icon) {
		new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).show();
	}
}
