/*
 * Mutable pair of return code and message that DecodeJson fills from a response before it decides
 * whether to parse the result list.
 */
package com.ixrero.kaoqin.bean;

public class Result {
	public int iRetCode;
	private String strMsg;
	
	public Result (int iRetCode, String strMsg) {
		this.iRetCode = iRetCode;
		this.strMsg = strMsg;
	}
	
	public Result () {
		this.iRetCode = 0;
		this.strMsg = "";
	}

	public int getiRetCode() {
		return iRetCode;
	}

	public void setiRetCode(int iRetCode) {
		this.iRetCode = iRetCode;
	}

	public String getStrMsg() {
		return strMsg;
	}

	public void setStrMsg(String strMsg) {
		this.strMsg = strMsg;
	}
}
