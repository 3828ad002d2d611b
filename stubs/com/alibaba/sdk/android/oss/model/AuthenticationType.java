// 替代品：阿里云 OSS SDK 的鉴权方式（com.alibaba.sdk.android.oss.model.AuthenticationType）。
package com.alibaba.sdk.android.oss.model;

public enum AuthenticationType {
	/** 用 AccessKey 在本地签名，签名由 TokenGenerator 给出 */
	ORIGIN_AKSK
}
