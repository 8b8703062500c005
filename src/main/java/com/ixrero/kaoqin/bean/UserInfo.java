/*
 * Process-wide singleton holding the signed-in employee, the session state and the company
 * configuration object. getUserInfo creates it lazily without any locking, and the constructor
 * fills in defaults. DecodeJson later writes the login and status responses into it. clearInfo
 * resets only the session fields, leaving the name, mobile, corp code and device fields as they
 * were.
 */
package com.ixrero.kaoqin.bean;

import android.graphics.Bitmap;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserInfo {

	private static UserInfo userInfo = null;

	private String empName;
	private String mobile;
	private String corpCode;
	private String uuid;
	private String token;
	private String terminal;
	private String osVersion;
	private String brand;
	
	private String deptName;
	private long empId;
	private int isSignIn;
	private String signinDate;
	private int isManager;
	private String taTime;		// 签到/签退时间
	private Bitmap bgBitmap;

	private boolean isLogined;

	private CorpConf cropConf;

	public String getTaTime() {
		return taTime;
	}

	/**
	 * 0 clears the time to an empty string; any other value is epoch milliseconds shown as HH:mm
	 * in the default time zone.
	 */
	public void setTaTime(long ta_time) {
		if (0 == ta_time) {
			taTime = "";
		} else {
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
			Date curDate = new Date(ta_time);
			taTime = formatter.format(curDate);
		}
	}

	public String getSigninDate() {
		return signinDate;
	}

	public void setSigninDate(String signinDate) {
		this.signinDate = signinDate;
	}

	public static UserInfo getUserInfo() {
		if (userInfo == null) {
			userInfo = new UserInfo();
		}
		return userInfo;
	}
	
	/**
	 * Identity and device fields; clearInfo does not call this, so these values survive clearInfo.
	 */
	private void initUserBaseInfo() {
		empName = "";
		mobile = "";
		corpCode = "";
		uuid = "";
		terminal = "2";
		osVersion = "";
		brand = "";
	}

	/**
	 * Session fields; -1 marks empId, isSignIn and isManager as not yet received from the server.
	 */
	private void init() {
		token = "";
		deptName = "";
		signinDate = "";
		isSignIn = -1;
		empId = -1;
		isLogined = false;
		isManager = -1;
		bgBitmap = null;
	}

	private UserInfo() {
		initUserBaseInfo();
		init();
		cropConf = new CorpConf();
	}

	public String getEmpName() {
		return empName;
	}

	public void setEmpName(String empName) {
		this.empName = empName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String phoneNum) {
		this.mobile = phoneNum;
	}

	

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getTerminal() {
		return terminal;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public int isSignIn() {
		return isSignIn;
	}

	public void setSignIn(int isSignIn) {
		// Any nonzero status stamps signinDate with today's device date in a year-month-day
		// pattern; 0 keeps the previous signinDate.
		if (0 != isSignIn) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			
			signinDate = formatter.format(curDate);
		}
		this.isSignIn = isSignIn;
	}

	public long getEmpId() {
		return empId;
	}

	public void setEmpId(long empId) {
		this.empId = empId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public CorpConf getCropConf() {
		return cropConf;
	}

	public void setCropConf(CorpConf cropConf) {
		this.cropConf = cropConf;
	}

	public boolean isLogined() {
		// The result is derived from the three identity fields rather than from the stored flag,
		// so a value passed to setLogined lasts only until this is called. All three fields must
		// be non-null, because isEmpty is called on each. Since clearInfo leaves them alone, this
		// can still return true after clearInfo.
		if (empName.isEmpty() || mobile.isEmpty() || corpCode.isEmpty()) {
			isLogined = false;
		} else {
			isLogined = true;
		}
		return isLogined;
	}

	public void setLogined(boolean isLogined) {
		this.isLogined = isLogined;
	}

	/**
	 * Resets the session fields and the corp config, but not the identity fields that isLogined
	 * checks.
	 */
	public void clearInfo() {
		init();
		cropConf.clearInfo();
	}

	public int isManager() {
		return isManager;
	}

	public void setManager(int isManager) {
		this.isManager = isManager;
	}

	public Bitmap getBgBitmap() {
		return bgBitmap;
	}

	public void setBgBitmap(Bitmap bgBitmap) {
		this.bgBitmap = bgBitmap;
	}
}
