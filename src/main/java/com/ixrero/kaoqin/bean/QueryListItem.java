/*
 * Serializable attendance-query row that stores raw numbers from the server; its getters turn them
 * into display strings. Times are epoch milliseconds shown as HH:mm, and statuses are codes mapped
 * to fixed labels. Zero or unknown values come back as null, so a list can show blanks.
 */
package com.ixrero.kaoqin.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class QueryListItem implements Serializable {

	private static final long serialVersionUID = -7470574927973900913L;

	/**
	 * These are the status codes that have a label; any other code, including the 0 that
	 * DecodeJson stores for a missing field, makes the status getters return null.
	 */
	private static final int SIGIN_STATUS_NORMAL = 1;
	private static final int SIGIN_STATUS_LATE = 2;
	private static final int SIGOUT_STATUS_LEAVE = 2;
	private static final int SIGOUT_STATUS_NOT = 3;
	private static final String SIGIN_NORMAL = "正常";
	private static final String SIGIN_LATE = "迟到";
	private static final String SIGOUT_LEAVE = "早退";
	private static final String SIGOUT_NOT = "未签退";
	

	private long empId;
	private int date;
	private long signInTime;
	private long signOutTime;
	private int signInStatus;
	private int signOutStatus;
	
	public QueryListItem(long id, int sDate, long siTime, long soTime, int siStatus, int soStatus) {
		empId = id;
		date = sDate;
		signInTime = siTime;
		signOutTime = soTime;
		signInStatus = siStatus;
		signOutStatus = soStatus;
	}
	
	public long getEmpId() {
		return empId;
	}
	public void setEmpId(long empId) {
		this.empId = empId;
	}
	public String getDate() {
		// Returns the stored int as decimal text, e.g. 7 becomes "7"; no date formatting is
		// applied.
		return date+"";
	}
	public void setDate(int date) {
		this.date = date;
	}
	public String getSignInTime() {
		// Zero or negative means no sign-in was recorded, so null is returned instead of
		// formatting the epoch start.
		if (signInTime <= 0) {
			return null;
		}
		return getTime(signInTime+"", "HH:mm");
	}
	public void setSignInTime(long signInTime) {
		this.signInTime = signInTime;
	}
	public String getSignOutTime() {
		if (signOutTime <= 0) {
			return null;
		}
		return getTime(signOutTime+"", "HH:mm");
	}
	public void setSignOutTime(long signOutTime) {
		this.signOutTime = signOutTime;
	}
	public String getSignInStatus() {
		if (signInStatus == SIGIN_STATUS_NORMAL) {
			return SIGIN_NORMAL;
		} else if (signInStatus == SIGIN_STATUS_LATE) {
			return SIGIN_LATE;
		}
		return null;
	}
	public void setSignInStatus(int signInStatus) {
		this.signInStatus = signInStatus;
	}
	public String getSignOutStatus() {
		// Code 1 reuses the sign-in normal label, while 2 and 3 map to SIGOUT_LEAVE and
		// SIGOUT_NOT.
		if (signOutStatus == SIGIN_STATUS_NORMAL) {
			return SIGIN_NORMAL;
		} else if (signOutStatus == SIGOUT_STATUS_LEAVE) {
			return SIGOUT_LEAVE;
		} else if (signOutStatus == SIGOUT_STATUS_NOT) {
			return SIGOUT_NOT;
		}
		return null;
	}
	public void setSignOutStatus(int signOutStatus) {
		this.signOutStatus = signOutStatus;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	/**
	 * Parses the text back into a long and formats it with a new SimpleDateFormat in the default
	 * time zone and locale; callers have already filtered out non-positive values.
	 */
	private String getTime(String strTime, String format) {
		String strTA = null;
        SimpleDateFormat dateformat = new SimpleDateFormat(format);
        
        long lt = Long.valueOf(strTime);
        strTA = dateformat.format(new Date(lt));
        
		return strTA;
	}
}
