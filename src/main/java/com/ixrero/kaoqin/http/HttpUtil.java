package com.ixrero.kaoqin.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.NameValuePair;

public class HttpUtil {
	private static final int TIMEOUT = 10000;

	static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	/**
	 * 功能 : POST表单请求.
	 * Return : 响应内容，请求失败时为null
	 */
	public static String postByHttpClient(Context context, String url, NameValuePair[] bodys) {
		return postByHttpClient(context, null, url, bodys);
	}

	/**
	 * 功能 : 带请求头的POST表单请求.
	 * Return : 响应内容，请求失败时为null
	 */
	public static String postByHttpClient(Context context, NameValuePair[] headers, String url, NameValuePair[] bodys) {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			if (bodys != null) {
				for (NameValuePair pair : bodys) {
					if (form.length() > 0)
						form.append('&');
					String value = pair.getValue() == null ? "" : pair.getValue();
					form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
							.append(URLEncoder.encode(value, "UTF-8"));
				}
			}
			byte[] data = form.toString().getBytes("UTF-8");

			conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			if (headers != null) {
				for (NameValuePair header : headers)
					conn.setRequestProperty(header.getName(), header.getValue());
			}
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();

			InputStream in = conn.getInputStream();
			ByteArrayOutputStream res = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1)
				res.write(buf, 0, n);
			in.close();
			return res.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
