/*
 * Login screen that prefills name, mobile and company code from the application's cached profile.
 * It checks that none is empty, saves them through App.saveUserInfo, then runs App.login on a
 * worker thread. A main-thread Handler gets the return code. Success opens MainUiActivity and
 * finishes this screen; the listed error codes show the server message, and anything else shows a
 * generic failure. Another tap target shows the current Wi-Fi name and router MAC in a dialog.
 * Exiting all registered activities takes two back presses within two seconds.
 */
package com.ixrero.kaoqin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrero.kaoqin.App;
import com.ixrero.kaoqin.R;
import com.ixrero.kaoqin.bean.Result;
import com.ixrero.kaoqin.bean.UserInfo;
import com.ixrero.kaoqin.http.Url;
import com.ixrero.kaoqin.utils.UserOptionName;

public class LoginActivity extends Activity implements View.OnClickListener {
	App app=null;
	private ImageView imDelAccount;
	private ImageView imDelPhone;
	private ImageView imDelCorpNo;

	private TextView tvAccount;
	private TextView tvPhone;
	private TextView tvCorpNo;
	private TextView tvlogin;
    private TextView tvWifiInfo;
	/**
	 * Starts at 0, so the first back press is always more than 2000 ms later and shows the hint.
	 */
	private long mExitTime;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		tvAccount=(TextView)findViewById(R.id.login_account);
		tvPhone=(TextView)findViewById(R.id.login_phone_no);
		tvCorpNo=(TextView)findViewById(R.id.login_comp_no);
		tvlogin=(TextView)findViewById(R.id.login_btn);
		tvWifiInfo=(TextView)findViewById(R.id.login_wifi_info);
		
		tvlogin.setOnClickListener(this);
		tvWifiInfo.setOnClickListener(this);
		
		initData();
	}
	
	/**
	 * The fields show what App loaded from preferences in its onCreate, or the empty default it
	 * passes to Cfg.loadStr.
	 */
	private void initData(){
		if(app==null)app=(App)this.getApplication();
		UserInfo userinfo=app.getUserinfo();
		tvAccount.setText(userinfo.getEmpName());
		tvPhone.setText(userinfo.getMobile());
		tvCorpNo.setText(userinfo.getCorpCode());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:

			 String account=tvAccount.getText().toString();
			 String phone=tvPhone.getText().toString();
			 String cropno=tvCorpNo.getText().toString();
			 
				 // Each failed check breaks out of the switch after its toast, so nothing is saved
				 // or sent unless all three fields are filled.
				 if(account==null||account.isEmpty()){
				
					 Toast.makeText(LoginActivity.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
					 break;
				 }
				 if(phone==null||phone.isEmpty()){
			
					 Toast.makeText(LoginActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
					 break;
				 }
				 if(cropno==null||cropno.isEmpty()){

					 Toast.makeText(LoginActivity.this, "公司识别码不能为空", Toast.LENGTH_SHORT).show();
					 break;
				 }
				 // Must run before login, because App.login reads the fields from the cached
				 // profile, not from these views.
				 app.saveUserInfo(account, phone, cropno);
				login();
		
			break;
		case R.id.login_wifi_info:

			String strWifiName = UserOptionName.getWifiName(this);
			String strWifiMac = UserOptionName.getRouterMac(this);

			// 显示当前Wi-Fi信息（类型1）
			WifiDialog dl = new WifiDialog(LoginActivity.this,
					R.style.alert_dialog_style, null, strWifiName, strWifiMac, WifiDialog.WIFI_TYPE);
			dl.show();

			break;
		}
	}

	
	private void login(){
		// Built on the main thread, so navigation and toasts happen there while the network work
		// runs on the thread below.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == Url.Ok_Code200) {	
					Intent intentMenu = new Intent(LoginActivity.this, MainUiActivity.class);
					LoginActivity.this.startActivity(intentMenu);
					LoginActivity.this.finish();				
				} else if(msg.what==Url.errorCode400||msg.what==Url.errorCode500||msg.what==Url.errorCode30001){
					Toast.makeText(LoginActivity.this, "登录失败! " + msg.obj.toString(), Toast.LENGTH_SHORT)
							.show();
				}else{
					Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT)
					.show();
				}
			}
		};

		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					Result result = app.login(LoginActivity.this);
					msg.what = result.getiRetCode();
					// msg.obj is set only on failure, and the handler's error branch calls
					// toString on it.
					if (Url.Ok_Code200 != result.iRetCode){
						msg.obj = result.getStrMsg();	
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: presses at 10,000 ms and 11,500 ms are 1,500 ms apart, not over 2,000, so
			// the second press exits. A press 2,500 ms after the first only shows the hint again.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				// finish is also called directly, since appExit closes only activities passed to
				// addActivity.
				app.appExit(); // 结束程序
				this.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
