// 替代品：阿里云 OSS SDK 的对象（com.alibaba.sdk.android.oss.storage.OSSFile）：upload 把文件原样 PUT 到
// 空间地址 + 对象名，替代服务器存下后在同一地址返回它。
package com.alibaba.sdk.android.oss.storage;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.model.TokenGenerator;

public class OSSFile {

	private final OSSBucket bucket;
	private final String objectKey;
	private final TokenGenerator tokenGenerator;
	private final ClientConfiguration conf;
	private String uploadFilePath;
	private String contentType;

	public OSSFile(OSSBucket bucket, String objectKey, TokenGenerator tokenGenerator, ClientConfiguration conf) {
		this.bucket = bucket;
		this.objectKey = objectKey;
		this.tokenGenerator = tokenGenerator;
		this.conf = conf;
	}

	public void setUploadFilePath(String path, String contentType) {
		this.uploadFilePath = path;
		this.contentType = contentType;
	}

	/** 对象的地址 */
	public String getResourceURL() {
		return bucket.getBaseUrl() + objectKey;
	}

	/** 同步上传，不能在主线程调用；服务器没有答 2xx 时抛出 IOException */
	public void upload() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(getResourceURL()).openConnection();
		try {
			conn.setConnectTimeout(conf.getConnectTimeout());
			conn.setReadTimeout(conf.getSocketTimeout());
			conn.setRequestMethod("PUT");
			conn.setDoOutput(true);
			SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			String date = format.format(new Date());
			conn.setRequestProperty("Date", date);
			conn.setRequestProperty("Content-Type", contentType);
			if (tokenGenerator != null) {
				conn.setRequestProperty("Authorization", tokenGenerator.generateToken("PUT", "", contentType, date, "",
						"/" + bucket.getBucketName() + "/" + objectKey));
			}
			InputStream in = new FileInputStream(uploadFilePath);
			OutputStream out = conn.getOutputStream();
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("OSS upload of " + objectKey + " answered " + code);
			}
		} finally {
			conn.disconnect();
		}
	}
}
