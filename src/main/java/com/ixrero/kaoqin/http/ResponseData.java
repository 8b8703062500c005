/*
 * Callback type with one method that receives an integer state and a response string.
 */
package com.ixrero.kaoqin.http;

public interface ResponseData {
	public void getResponseData(int state, String response);
}
