package com.ixrero.kaoqin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

public class UserOptionName {

	private static WifiManager wifi(Context context) {
		return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	// 当前网络是否为WIFI
	public static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	// WIFI名称（SSID，去掉引号）
	public static String getWifiName(Context context) {
		String ssid = wifi(context).getConnectionInfo().getSSID();
		return ssid == null ? null : ssid.replace("\"", "");
	}

	// 路由器MAC（BSSID）
	public static String getRouterMac(Context context) {
		return wifi(context).getConnectionInfo().getBSSID();
	}

	// 路由器（网关）IP
	public static String getApIp(Context context) {
		return Formatter.formatIpAddress(wifi(context).getDhcpInfo().gateway);
	}

	// 手机在WIFI上的IP
	public static String getLocalIp(Context context) {
		return Formatter.formatIpAddress(wifi(context).getConnectionInfo().getIpAddress());
	}
}
