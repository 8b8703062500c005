package com.ixrero.kaoqin.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class CustomHttpClient {

	/**
	 * 功能 : 下载网络图片.
	 * Return : 图片，下载失败时为null
	 */
	public static Bitmap getNetBitmap(Context context, String url) {
		HttpURLConnection conn = null;
		try {
			conn = HttpUtil.open(url);
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
