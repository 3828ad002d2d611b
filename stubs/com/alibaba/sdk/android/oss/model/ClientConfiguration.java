// 替代品：阿里云 OSS SDK 的连接设置（com.alibaba.sdk.android.oss.model.ClientConfiguration）。
package com.alibaba.sdk.android.oss.model;

public class ClientConfiguration {

	private int connectTimeout = 15 * 1000;
	private int socketTimeout = 15 * 1000;
	/**
	 * maxConnections and maxConcurrentTaskNum have no getter and no effect in this stub, while the
	 * SDK limits connections and tasks by them.
	 */
	private int maxConnections = 50;
	private int maxConcurrentTaskNum = 10;

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public void setSocketTimeout(int socketTimeout) {
		this.socketTimeout = socketTimeout;
	}

	public void setMaxConnections(int maxConnections) {
		this.maxConnections = maxConnections;
	}

	public void setMaxConcurrentTaskNum(int maxConcurrentTaskNum) {
		this.maxConcurrentTaskNum = maxConcurrentTaskNum;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public int getSocketTimeout() {
		return socketTimeout;
	}
}
