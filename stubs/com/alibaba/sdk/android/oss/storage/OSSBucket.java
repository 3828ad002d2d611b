// 替代品：阿里云 OSS SDK 的存储空间（com.alibaba.sdk.android.oss.storage.OSSBucket）：空间名和对象所在的地址。
package com.alibaba.sdk.android.oss.storage;

public class OSSBucket {

	private final String bucketName;
	private final String baseUrl;

	public OSSBucket(String bucketName, String baseUrl) {
		this.bucketName = bucketName;
		this.baseUrl = baseUrl;
	}

	public String getBucketName() {
		return bucketName;
	}

	/** 对象放在 baseUrl（以"/"结尾）+ 对象名 下 */
	public String getBaseUrl() {
		return baseUrl;
	}
}
