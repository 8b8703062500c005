/*
 * Shows the signed-in user's profile from the application-wide App object and routes taps to the
 * contact, attendance-query and logout flows. onCreate binds the views, makes this activity the
 * one click listener for them, then calls init to fill the text fields. Logout posts the user's
 * token and device fields on a worker thread through logout_quest. It packs the returned code and
 * message into a Message for a Handler made on the UI thread, which either clears the cached user
 * and returns to LoginActivity or shows the message in a Toast.
 */
package com.ixrero.kaoqin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrero.kaoqin.App;
import com.ixrero.kaoqin.R;
import com.ixrero.kaoqin.bean.Result;
import com.ixrero.kaoqin.bean.UserInfo;
import com.ixrero.kaoqin.http.HttpUtil;
import com.ixrero.kaoqin.http.Url;
import com.ixrero.kaoqin.http.json.DecodeJson;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserInfoActivity extends Activity implements View.OnClickListener{
	private ImageView imBack = null;
	private TextView tvName = null;
	private TextView tvMobile = null;
	private TextView tvPartment = null;
	private TextView tvCorpNo = null;
	private TextView tvLogout = null;
	private LinearLayout llConnetionList = null;
	private LinearLayout llTAALL = null;
	private LinearLayout llTAException = null;
	/**
	 * Cached App instance; init and the logout handler each fetch it only while it is still null.
	 */
	private App app = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);
		
		imBack = (ImageView)findViewById(R.id.user_back);
		tvName = (TextView)findViewById(R.id.user_account);
		tvMobile = (TextView)findViewById(R.id.user_phone);
		tvPartment = (TextView)findViewById(R.id.user_partment);
		tvCorpNo = (TextView)findViewById(R.id.user_comp_no);
		tvLogout = (TextView)findViewById(R.id.user_logout);
		llConnetionList = (LinearLayout)findViewById(R.id.user_contact_row);
		
		llTAALL = (LinearLayout)findViewById(R.id.user_sign_all_row);
		llTAException = (LinearLayout)findViewById(R.id.user_sign_err_row);
		
		imBack.setOnClickListener(this);
		tvLogout.setOnClickListener(this);
		llConnetionList.setOnClickListener(this);
		llTAALL.setOnClickListener(this);
		llTAException.setOnClickListener(this);
		init();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_back://返回按钮
			finish();
			break;
		case R.id.user_contact_row:
			Intent intentMenu = new Intent(UserInfoActivity.this, ContactActivity.class);
			startActivity(intentMenu);
			break;
		case R.id.user_sign_all_row: //查询全部打卡状况
			Intent intent = new Intent(UserInfoActivity.this, QueryActivity.class);
			// Both query rows open QueryActivity; only the "type" extra differs, "1" here and "2"
			// for the exception row.
			intent.putExtra("type", "1");
			startActivity(intent);
			break;
		case R.id.user_sign_err_row:
			Intent intenterr = new Intent(UserInfoActivity.this, QueryActivity.class);
			intenterr.putExtra("type", "2");
			startActivity(intenterr);
			break;
		case R.id.user_logout:
			logout();
			break;
		default:
			break;
		}
	}
	
	private void init() {
		if (app==null) {
			app = (App)getApplication();
		}
		UserInfo userinfo = app.getUserinfo();
		tvName.setText(userinfo.getEmpName());
		tvMobile.setText(userinfo.getMobile());
		tvPartment.setText(userinfo.getDeptName());
		tvCorpNo.setText(userinfo.getCorpCode());
	}
	private void logout() {
		// logout is called from onClick on the UI thread, so this no-argument Handler delivers
		// messages on that thread, where it may update views and start activities.
		final Handler handler = new Handler(){

			public void handleMessage(Message msg) {
				if (msg.what==Url.Ok_Code200) {
					if (app==null) {
						app = (App)getApplication();
					}
					app.getUserinfo().clearInfo();
					Intent intentMenu = new Intent(UserInfoActivity.this, LoginActivity.class);
					// With CLEAR_TOP, if a LoginActivity is already in the back stack, the
					// activities above it are removed; finish() also drops this screen so Back
					// cannot return to the profile.
					intentMenu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intentMenu);
					finish();
				}else if(msg.what==Url.errorCode400||msg.what==Url.errorCode500||msg.what==Url.errorCode30001){
					Toast.makeText(UserInfoActivity.this,msg.obj.toString(), Toast.LENGTH_SHORT).show();;
					
				}else{
					Toast.makeText(UserInfoActivity.this,msg.obj.toString(), Toast.LENGTH_SHORT).show();;
				}
			};
		};
		new Thread(){
			public void run() {
				Message msg = new Message();
				try{
					Result result = logout_quest();
					msg.what = result.getiRetCode();
					// obj is filled only for non-success codes, and only the handler's non-success
					// branches read it.
					if(Url.Ok_Code200!=result.iRetCode){
						msg.obj=result.getStrMsg();
					}
				}catch(Exception e){
					// Any exception, including one thrown while reading the result, is sent as
					// code -1 with a network-error text in obj.
					e.printStackTrace();
					msg.what=-1;
					msg.obj="网路异常！";
				}
				handler.sendMessage(msg);
			};
		}.start();
	}
	
	/**
	 * Runs on the worker thread: builds the token header and the device body from the cached
	 * UserInfo, posts them, and reads the response code and message with DecodeJson.
	 */
	private Result logout_quest(){
		Result result = new Result();
		try{
			NameValuePair[] headers = { new BasicNameValuePair("token", app.getUserinfo().getToken())};
			NameValuePair[] bodys = { new BasicNameValuePair("uuid", app.getUserinfo().getUuid()),
					new BasicNameValuePair("osVersion", app.getUserinfo().getOsVersion()),
					new BasicNameValuePair("terminal", app.getUserinfo().getTerminal()),
					new BasicNameValuePair("brand", app.getUserinfo().getBrand())};
			String logoutRes = new String();
			try {
				logoutRes = HttpUtil.postByHttpClient(this, headers, "http://attendance.example/TAServer/api/ta/logout", bodys);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A null response leaves iRetCode at Result's default and sets only a failure text.
			if (logoutRes != null) {
				result.iRetCode = DecodeJson.instance(this).readResCode(logoutRes);
				result.setStrMsg(DecodeJson.instance(this).readResMsg(logoutRes));
			}else{
				result.setStrMsg("请求失败!");
			}
		}catch(Exception e){
			// A failure while building or parsing swaps the partial result for a fresh one with
			// the failure text, so the caller always gets a non-null Result.
			e.printStackTrace();
			result = new Result();
			result.setStrMsg("请求失败!");
		}
		return result;
	}
}
