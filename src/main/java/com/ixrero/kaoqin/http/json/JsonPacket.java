package com.ixrero.kaoqin.http.json;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonPacket {

	public JsonPacket(Context context) {
	}

	/**
	 * 功能 : 读取json对象中的一个字符串节点，节点不存在时抛出异常.
	 */
	public String getString(String name, JSONObject json) throws JSONException {
		return json.getString(name);
	}

	/**
	 * 功能 : 读取json对象中的一个整数节点，节点不存在时抛出异常.
	 */
	public int getInt(String name, JSONObject json) throws JSONException {
		return json.getInt(name);
	}
}
