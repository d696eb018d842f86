/*
 * Credential provider that the OSS SDK calls for temporary STS credentials. It performs a blocking
 * HTTP GET on AppKey.OSS plus "sts", so that base must end with a slash. It then builds an
 * OSSFederationToken from the JSON fields AccessKeyId, AccessKeySecret, SecurityToken and
 * Expiration. A non-200 response and any I/O error both surface as ClientException, and an opened
 * connection is disconnected in every case.
 */
package com.aliyun.oss;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.bm.zhm.constants.AppKey;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从存储服务的sts地址获取临时访问凭证（OSS SDK在工作线程里调用）
 */
public class STSGetter extends OSSFederationCredentialProvider {

	public STSGetter() {
	}

	@Override
	public OSSFederationToken getFederationToken() throws ClientException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(AppKey.OSS + "sts").openConnection();
			conn.setConnectTimeout(15 * 1000);
			conn.setReadTimeout(15 * 1000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new ClientException("sts request failed: " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			// The body is decoded as UTF-8 only after it has been read in full.
			JSONObject json = JSON.parseObject(out.toString("UTF-8"));
			// Expiration为ISO-8601的GMT时间，如2016-01-01T00:00:00Z
			return new OSSFederationToken(json.getString("AccessKeyId"),
					json.getString("AccessKeySecret"),
					json.getString("SecurityToken"),
					json.getString("Expiration"));
		} catch (IOException e) {
			throw new ClientException(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
