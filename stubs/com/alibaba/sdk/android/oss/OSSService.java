// 替代品：阿里云 OSS SDK 的服务对象（com.alibaba.sdk.android.oss.OSSService）：保存全局设置，给出存储空间和对象。
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;

public class OSSService {

	private Context applicationContext;
	private String globalDefaultHostId;
	private AuthenticationType authenticationType;
	private TokenGenerator tokenGenerator;
	private ClientConfiguration clientConfiguration = new ClientConfiguration();

	public void setApplicationContext(Context context) {
		this.applicationContext = context;
	}

	public void setGlobalDefaultHostId(String hostId) {
		this.globalDefaultHostId = hostId;
	}

	public void setAuthenticationType(AuthenticationType type) {
		this.authenticationType = type;
	}

	public void setGlobalDefaultTokenGenerator(TokenGenerator generator) {
		this.tokenGenerator = generator;
	}

	public void setClientConfiguration(ClientConfiguration conf) {
		this.clientConfiguration = conf;
	}

	/** 替身不连全局 host：存储空间放在替代服务器上，地址由应用的服务器设置 gbf.server 给出，即 <服务器>oss/<空间名>/ */
	public OSSBucket getOssBucket(String bucketName) {
		return new OSSBucket(bucketName, System.getProperty("gbf.server", "http://127.0.0.1:8080/gbf/") + "oss/" + bucketName + "/");
	}

	public OSSFile getOssFile(OSSBucket bucket, String objectKey) {
		TokenGenerator generator = authenticationType == AuthenticationType.ORIGIN_AKSK ? tokenGenerator : null;
		return new OSSFile(bucket, objectKey, generator, clientConfiguration);
	}
}
