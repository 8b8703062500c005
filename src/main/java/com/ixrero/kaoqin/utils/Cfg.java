package com.ixrero.kaoqin.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Cfg {
	private static final String PREFS_NAME = "kaoqin_cfg";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String loadStr(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static void saveStr(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}
}
