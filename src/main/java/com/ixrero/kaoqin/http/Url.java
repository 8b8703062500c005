/*
 * Constants shared by the HTTP layer: a base address, numeric codes compared against the code
 * field of responses, and the action names of the server API.
 */
package com.ixrero.kaoqin.http;

public class Url {
	public static final String host = "http://attendance.example/TAServer/api/ta/";
	
	
	/**
	 * DecodeJson's list parsers treat only this code as success, and on any other code they stop
	 * before reading the result array.
	 */
	public static final int Ok_Code200         = 200;
	
	public static final int errorCode400         = 400;
	
	public static final int errorCode500         = 500;
	
	
	
	
	public static final int errorCode30001         = 30001;
	
	
	
	/**
	 * 点击登录功能url标示
	 */
	public static final String login   = "login";

	/**
	 * 签到
	 */
	public static final String signIn    = "signin";

	/**
	 * 签退
	 */
	public static final String signOut = "signout";
	
	
	/**
	 * 登出
	 */
	public static final String loginOut    = "logout";

	
	/**
	 * 出勤查询
	 */
	public static final String queryAttendanceInfo = "queryAttendanceInfo";

	
	
	/**
	 * 用户查询
	 */
	public static final String getEmployeeList = "getEmployeeList";
	
	/**
	 * 签到状态查询
	 */
	public static final String queryAttendanceStatus = "queryAttendanceStatus";
	
	
	
	
}
