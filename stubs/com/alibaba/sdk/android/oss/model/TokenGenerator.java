// 替代品：阿里云 OSS SDK 的签名回调（com.alibaba.sdk.android.oss.model.TokenGenerator），由应用实现。
package com.alibaba.sdk.android.oss.model;

public interface TokenGenerator {

	/** 返回请求头 Authorization 的值 */
	String generateToken(String httpMethod, String md5, String type, String date, String ossHeaders, String resource);
}
