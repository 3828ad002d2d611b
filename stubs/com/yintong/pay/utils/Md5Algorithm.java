// 替代品：连连支付 SDK 的 MD5 签名（com.yintong.pay.utils.Md5Algorithm）：签名是 内容+密钥 的 MD5 十六进制串。
package com.yintong.pay.utils;

import java.security.MessageDigest;

public class Md5Algorithm {

	private static final Md5Algorithm instance = new Md5Algorithm();

	public static Md5Algorithm getInstance() {
		return instance;
	}

	public String sign(String content, String key) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((content + key).getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
