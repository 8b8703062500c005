/*
 * Holds the process-wide application object that caches the user's profile, tracks activities so
 * they can be closed together, and performs the login request. onCreate records the instance for
 * getApp, then fills the profile from saved preferences and device properties. saveUserInfo writes
 * the three login fields to preferences and to the profile. login posts the profile fields to the
 * server. On a success code it copies the returned login data and company configuration into the
 * same UserInfo and downloads the background image; otherwise it clears the profile.
 */
package com.ixrero.kaoqin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.ixrero.kaoqin.bean.Result;
import com.ixrero.kaoqin.bean.UserInfo;
import com.ixrero.kaoqin.http.CustomHttpClient;
import com.ixrero.kaoqin.http.HttpUtil;
import com.ixrero.kaoqin.http.Url;
import com.ixrero.kaoqin.http.json.DecodeJson;
import com.ixrero.kaoqin.utils.Cfg;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class App extends Application {
/**
 * Loaded in onCreate; getUserinfo and the setters fetch it again if it is still null.
 */
private UserInfo userinfo=null;
/**
 * Set only in onCreate, so getApp returns null before the Application is created.
 */
private static App mAppApplication;
/**
 * appExit finishes each entry without emptying the list; entries leave only through
 * removeActivity.
 */
private List<Activity> listActivities=new ArrayList<Activity>();


public UserInfo getUserinfo() {
	if(userinfo==null){
		userinfo=UserInfo.getUserInfo();
	}
	return userinfo;
}

public void appExit(){
	for(int i=0;i<listActivities.size();i++){
		listActivities.get(i).finish();
	}
}
public void addActivity(Activity activity){
	if(listActivities!=null&&activity!=null)
	listActivities.add(activity);
}
public void removeActivity(Activity activity){
	listActivities.remove(activity);
}

/**
 * The getters return null when the profile is not loaded, while the setters fetch it first.
 */
public String getStrUsername() {
	
	return userinfo==null?null:userinfo.getEmpName();
}

public void setStrUsername(String strUsername) {
	if(userinfo==null){
		userinfo=UserInfo.getUserInfo();
	}
   userinfo.setEmpName(strUsername);
}

public String getStrPhoneNo() {
	return userinfo==null?null:userinfo.getMobile();
}

public void setStrPhoneNo(String strPhoneNo) {
	if(userinfo==null){
		userinfo=UserInfo.getUserInfo();
	}
	userinfo.setMobile(strPhoneNo);
}

public String getStrCompNo() {
	return userinfo==null?null:userinfo.getCorpCode();
}

public void setStrCompNo(String strCompNo) {
	if(userinfo==null){
		userinfo=UserInfo.getUserInfo();
	}
	userinfo.setCorpCode(strCompNo);
}


  @Override
  public  void  onCreate() {
	super.onCreate();
	userinfo=UserInfo.getUserInfo();
	mAppApplication=this;
	getUserLoginInfo();
	
  }

  public  String getUUid(){
	  
	  TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
		    
		   return tm.getDeviceId();	

  }
 
  /**
   * Called from a worker thread in LoginActivity because it does network I/O. If the company code,
   * name or mobile is null or empty, it returns a default Result without sending any request.
   */
  public Result login(Context context){
	  
	  String loginRes =null;
	  Result result=new Result();
	  if(getStrCompNo()==null||getStrCompNo().isEmpty()||
			  getStrUsername()==null||getStrUsername().isEmpty()||
			  getStrPhoneNo()==null||getStrPhoneNo().isEmpty())return result;
	  try {
		NameValuePair[] bodys={new BasicNameValuePair("brand", userinfo.getBrand()),
				new BasicNameValuePair("corpCode", userinfo.getCorpCode()),
				new BasicNameValuePair("empName", userinfo.getEmpName()),
				new BasicNameValuePair("mobile", userinfo.getMobile()),
				new BasicNameValuePair("osVersion", userinfo.getOsVersion()),
				new BasicNameValuePair("terminal", userinfo.getTerminal()),
				new BasicNameValuePair("uuid", userinfo.getUuid()),
		};
		// If the POST throws, loginRes stays this empty string and parsing goes on with it.
		loginRes = new String();
		try {
			loginRes = HttpUtil.postByHttpClient(context, "http://attendance.example/TAServer/api/ta/login", bodys);
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		result.setStrMsg(DecodeJson.instance(context).readResMsg(loginRes));
		//读取服务器返回值
		if(loginRes!=null&&(result.iRetCode=DecodeJson.instance(context).readResCode(loginRes))!=0&&
				result.iRetCode==Url.Ok_Code200){
				//读取登录结果，保存在userinfo中
				DecodeJson.instance(context).getLoginResResult(userinfo, DecodeJson.instance(context).readResResult(loginRes));
				//读取公司配置，保存在userinfo中
				DecodeJson.instance(context).getLoginResCrop(userinfo, DecodeJson.instance(context).readResCorpConfigResult(loginRes));
				//下载背景图片
				String bgurl=userinfo.getCropConf().getBgUrl();
				// setBgBitmap is called only when a URL is configured and the download returned a
				// bitmap.
				if(bgurl!=null&&!bgurl.isEmpty()){
					Bitmap bg=CustomHttpClient.getNetBitmap(context, bgurl);
					if(bg!=null)
					userinfo.setBgBitmap(bg);
				}
			
		
		}else{//读取失败，清除用户信息
                  
			// Any other outcome, including a null response, wipes the cached profile.
			userinfo.clearInfo();
			
		}
	} catch (Exception e) {
		e.printStackTrace();
		// An exception anywhere above discards the partly filled result, so the caller gets a
		// fresh default Result.
		result=new Result();

	}
  
	  return result;	  
  }


 //获取用户登录信息
  private void getUserLoginInfo(){
	// Restores the fields saved by saveUserInfo, using empty-string defaults. It then adds the OS
	// version, brand and device id, which login also sends.
	setStrUsername(Cfg.loadStr(getApplicationContext(), "account", ""));
	setStrPhoneNo(Cfg.loadStr(getApplicationContext(), "phone", ""));
	setStrCompNo(Cfg.loadStr(getApplicationContext(), "comp", ""));	 
	userinfo.setOsVersion(Build.VERSION.RELEASE);
	userinfo.setBrand(Build.BRAND);
	userinfo.setUuid(getUUid());
  }
  
  /**
   * Writes to preferences first, then updates the in-memory profile, so both hold the same values
   * before LoginActivity calls login.
   */
  public void saveUserInfo(String username,String phone,String cropno){
	  
		Cfg.saveStr(getApplicationContext(), "account", username);
		Cfg.saveStr(getApplicationContext(), "phone", phone);
		Cfg.saveStr(getApplicationContext(), "comp", cropno);		 
		setStrUsername(username);
		setStrPhoneNo(phone);
		setStrCompNo(cropno);		  
	  
  }
  public WifiInfo getWifiIfo(){

	  WifiManager wifi = (WifiManager) this.getSystemService(WIFI_SERVICE);

	    return  wifi.getConnectionInfo();

  }
  
  public static  Bitmap getNetBitmap(String url) throws Exception{
	 return null;
  }
 public static App getApp(){
	 return mAppApplication;
 }
}
