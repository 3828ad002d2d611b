// 替代品：阿里云 OSS SDK（com.alibaba.sdk.android.oss.OSSServiceProvider）。对象存到替代服务器，见 storage.OSSFile。
package com.alibaba.sdk.android.oss;

public class OSSServiceProvider {

	private static final OSSService service = new OSSService();

	public static OSSService getService() {
		return service;
	}
}
