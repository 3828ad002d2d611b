// 替代品：阿里云 OSS SDK 的签名工具（com.alibaba.sdk.android.oss.util.OSSToolKit）：HMAC-SHA1 后 Base64。
package com.alibaba.sdk.android.oss.util;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

public class OSSToolKit {

	/** 返回 "OSS <AccessKeyID>:<Base64(HMAC-SHA1(AccessKeySecret, content))>" */
	public static String generateToken(String accessKeyId, String accessKeySecret, String content) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(accessKeySecret.getBytes("UTF-8"), "HmacSHA1"));
			byte[] signature = mac.doFinal(content.getBytes("UTF-8"));
			return "OSS " + accessKeyId + ":" + Base64.encodeToString(signature, Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
