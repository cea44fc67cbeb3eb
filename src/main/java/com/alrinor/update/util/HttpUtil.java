/*
 * Sends a form-encoded POST and returns the response body as a UTF-8 string. It URL-encodes each
 * parameter and waits up to fifteen seconds each to connect and to read. Any non-200 status or I/O
 * failure becomes a ServiceException.
 */
package com.alrinor.update.util;

import com.alrinor.update.exception.ServiceException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtil {
	private static final int TIMEOUT = 15000;

	/**
	 * 同步POST表单请求，返回响应内容
	 * @param url
	 * @param params
	 * @return
	 * @throws ServiceException
	 */
	public static String postSync(String url, Map<String, String> params) throws ServiceException {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			// Pairs are joined with '&' in the map's iteration order, and a null value is sent as
			// empty, so {a="x y", b=null} becomes "a=x+y&b="; params itself must not be null.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200, including other 2xx codes, is thrown together with that
			// status code.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new ServiceException("服务器异常", conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] bytes = new byte[4096];
			int len;
			while ((len = in.read(bytes)) != -1) {
				buffer.write(bytes, 0, len);
			}
			in.close();
			return buffer.toString("UTF-8");
		} catch (IOException e) {
			throw new ServiceException("网络连接失败", e);
		} finally {
			// conn stays null if building the body or opening the URL failed, so disconnect runs
			// only on a connection that was created.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
