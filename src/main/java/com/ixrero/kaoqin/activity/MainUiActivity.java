/*
 * Main attendance screen: it shows a live HH:mm clock, the user's attendance state and a company
 * background and description, and it sends a sign-in or sign-out request when the slider is
 * dragged to its end. Each network call runs on a new worker thread that builds a Result and posts
 * a Message to a Handler created on the UI thread, where the labels are updated or a toast is
 * shown. The sign-in state lives in the App's shared UserInfo, read and written both by the
 * request methods and by the handlers. onResume refreshes the status and background on every
 * return to the screen, and onDestroy stops the clock thread and unregisters the clock receiver
 * that init set up.
 */
package com.ixrero.kaoqin.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrero.kaoqin.App;
import com.ixrero.kaoqin.R;
import com.ixrero.kaoqin.bean.Result;
import com.ixrero.kaoqin.bean.UserInfo;
import com.ixrero.kaoqin.http.CustomHttpClient;
import com.ixrero.kaoqin.http.HttpUtil;
import com.ixrero.kaoqin.http.Url;
import com.ixrero.kaoqin.http.json.DecodeJson;
import com.ixrero.kaoqin.utils.UserOptionName;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("NewApi")
public class MainUiActivity  extends Activity implements View.OnClickListener{


	private ImageView imUserCenter;
	private SeekBar btSign_in;
	
	private TextView tvSignInProm;
	private TextView tvSoulProm;
	
	/**
	 * Success dialog shown after a sign-in or sign-out; runnable dismisses it one second later.
	 */
	WifiDialog promDl = null;
	
	/**
	 * Slider range. A release at END_PROGRESS or above counts as a full swipe: with a release at
	 * 98 the request is sent, with a release at 97 the slider only snaps back.
	 */
	private final static int MAX_PROGRESS = 100;
	private final static int END_PROGRESS = 98;
	
	private TextView timeDateText;
	
	private RelativeLayout mainLayout;
	/**
	 * Time of the last back press, used by onKeyDown for the press-twice-to-exit check.
	 */
	private long mExitTime;

	private Handler mhandler = new Handler();
	
	
	/**
	 * Dismisses the success dialog and also removes itself from mhandler, so no queued copy is
	 * left to run again.
	 */
	private Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			if(promDl!=null)
				promDl.dismiss();
			mhandler.removeCallbacks(runnable);
		}
	};
	
	App app = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		app = (App)getApplication();
		
		
		mainLayout = (RelativeLayout)findViewById(R.id.main_layout);
		// Starts with the bitmap already cached in UserInfo; loadBackGround replaces it from the
		// network in onResume.
		mainLayout.setBackground(new BitmapDrawable(getResources(),app.getUserinfo().getBgBitmap()));
		
		imUserCenter = (ImageView)findViewById(R.id.main_user);
		
		tvSignInProm = (TextView)findViewById(R.id.main_sign_in);
		tvSoulProm = (TextView)findViewById(R.id.main_res);
		timeDateText = (TextView)findViewById(R.id.main_time);
		
		btSign_in = (SeekBar)findViewById(R.id.main_sign_in_button);
		
		// Alpha 100 out of 255 makes the user-center icon's background partly transparent.
		imUserCenter.getBackground().setAlpha(100);
		
		
		btSign_in.setMax(MAX_PROGRESS);
		btSign_in.setProgress(0);
		btSign_in.incrementProgressBy(1);
		
		imUserCenter.setOnClickListener(this);
		
		btSign_in.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int iprogressed = btSign_in.getProgress();
				if(END_PROGRESS<=iprogressed){
					// The request reports the access point's BSSID, IP and SSID, so it is only
					// sent while on Wi-Fi.
					if(UserOptionName.isWifi(MainUiActivity.this)){
						sign_in();
					}else{
						Toast.makeText(MainUiActivity.this, "没有链接WIFI，请链接WIFI!", Toast.LENGTH_SHORT).show();
					}
				}
				// Resets the slider on every release, whether or not a request was sent.
				btSign_in.setProgress(0);
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				
			}
		});
		
		
		init();
		app.addActivity(this);
	}
	
	
	
	
	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.main_user:
			Intent intentMenu = new Intent(this, UserInfoActivity.class);
			startActivity(intentMenu);
			break;
		
		}
	}

	
	
	/**
	 * Fetches the configured background on a worker thread. The handler caches and shows the
	 * bitmap on success, or shows a toast for each failure case. The description text and colour
	 * are applied right away from the current config.
	 */
	private  void loadBackGround(){
		final Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				if(msg.what== Url.Ok_Code200){
					try {
						// Caching the bitmap in UserInfo lets onCreate show it at once the next
						// time this screen is built.
						app.getUserinfo().setBgBitmap((Bitmap)msg.obj);
						mainLayout.setBackground(new BitmapDrawable(getResources(),(Bitmap)msg.obj));
					} catch (Exception e) {
						e.printStackTrace();
					}

        		}else if(msg.what== Url.errorCode400||msg.what==Url.errorCode500||msg.what==Url.errorCode30001){
					Toast.makeText(MainUiActivity.this, "背景加载失败! "+msg.obj.toString(), Toast.LENGTH_SHORT).show();
				}
				else if(msg.what==2){
					Toast.makeText(MainUiActivity.this, "未指定背景", Toast.LENGTH_SHORT).show();
				}
				else{
					Toast.makeText(MainUiActivity.this, "背景加载失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
		new Thread(){
			public void run() {
				Message msg=new Message();
				String bgurl = app.getUserinfo().getCropConf().getBgUrl();
				if(bgurl ==null){
					msg.what = 2;
					handler.sendMessage(msg);
				}else{
					try {
						Bitmap bitmap = CustomHttpClient.getNetBitmap(MainUiActivity.this, bgurl);
						if(bitmap !=null){
							msg.obj =bitmap;
							msg.what = Url.Ok_Code200;
						}
					} catch (Exception e) {
						e.printStackTrace();
						msg.what = -1;
						msg.obj = e;
					}
					handler.sendMessage(msg);
				}
			}
		}.start();
		
		
		// Uses whatever config UserInfo holds now; getStatus may replace it after this runs.
		tvSoulProm.setText(app.getUserinfo().getCropConf().getDesc());
		try {
			// Color.parseColor throws on an unparseable string; the empty catch leaves the view's
			// current background.
			tvSoulProm.setBackgroundColor(Color.parseColor(app.getUserinfo().getCropConf().getColor()));
		} catch (Exception e) {
		}

	}
	
	
	/**
	 * Sets the clock once, then starts the receiver and thread that keep it current, and shows the
	 * stored sign-in state.
	 */
	private void init(){
		
		
		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
		timeDateText.setText(dateFormat.format(date));
		
	//注册广播	
		 IntentFilter intentFilter = new IntentFilter();
		 intentFilter.addAction(UPDATE);
		 // Registered before myThread starts, so no tick broadcast is sent before anything listens
		 // for it.
		 registerReceiver(myReceiver, intentFilter);
		 // A Thread can be started only once; init is called only from onCreate.
		 myThread.start();

		 
		if(app==null)
			app =(App)getApplication();

		UserInfo userinfo =app.getUserinfo();
		
		// State codes: 0 is not signed in, 1 is signed out, 2 is signed in; any other value leaves
		// the label unchanged.
		switch(userinfo.isSignIn())
		{
		case 0:tvSignInProm.setText("未签到");break;
		case 1:tvSignInProm.setText("已签退");break;
		case 2:tvSignInProm.setText("已签到");break;
		}
		
		tvSoulProm.setText(userinfo.getCropConf().getDesc());
		
	}
	
	private void showPromitDl(){
		promDl = new WifiDialog(MainUiActivity.this,R.style.alert_dialog_style, null, "打卡成功", "",WifiDialog.PROMIT_TYPE);
		promDl.show();
	}



	/**
	 * Sends the sign-in or sign-out request off the UI thread, then toggles the local state and
	 * shows the result on the UI thread.
	 */
	private void sign_in(){
		
		final Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				if(msg.what== Url.Ok_Code200){
					showPromitDl();
					
					// Mirrors the endpoint sign_in_quest chose: state 0 or 1 becomes 2 (signed
					// in), and state 2 becomes 1 (signed out). The label appends the taTime that
					// sign_in_quest stored from the response.
					if(app.getUserinfo().isSignIn() ==0 ||app.getUserinfo().isSignIn() ==1 ){
						app.getUserinfo().setSignIn(2);
						tvSignInProm.setText("已签到"+app.getUserinfo().getTaTime());
					}else if(app.getUserinfo().isSignIn() ==2){
						app.getUserinfo().setSignIn(1);
						tvSignInProm.setText("已签退"+app.getUserinfo().getTaTime());
					}
					
					
					
					
					// Lets the success dialog stay visible for 1000 ms before runnable closes it.
					mhandler.postDelayed(runnable, 1000);
				}
				else if(msg.what== Url.errorCode400||msg.what==Url.errorCode500||msg.what==Url.errorCode30001){
					Toast.makeText(MainUiActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				}
				
				
				else{
					Toast.makeText(MainUiActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				}

			}
		};
		new Thread(){
			public void run() {
		
				Message msg=new Message();
				try{
					Result result = sign_in_quest();
					// The code comes from the server reply; msg.obj is set only on failure because
					// the success branch never reads it.
					msg.what = result.getiRetCode();
					if(Url.Ok_Code200!=result.iRetCode)
					msg.obj=result.getStrMsg();

				}catch(Exception e){
					e.printStackTrace();
					msg.what=-1;
					msg.obj = "网路异常！";
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	//签到请求
		private Result sign_in_quest(){
			// Builds a token header and a body describing the user, the device and the connected
			// access point, then posts it to signin or signout depending on the stored state.
			Result result = new Result();

			try {
				NameValuePair[] headers = {// 请求头键
				new BasicNameValuePair("token",app.getUserinfo().getToken()),
				};
				NameValuePair[] bodys = {// 请求实体
						new BasicNameValuePair("uuid", app.getUserinfo().getUuid()),
						
						new BasicNameValuePair("apMac",  app.getWifiIfo().getBSSID()),

						new BasicNameValuePair("apIp",UserOptionName.getApIp(this)),
						
						new BasicNameValuePair("mobileIp",UserOptionName.getLocalIp(this)),
						
						new BasicNameValuePair("mobile", app.getUserinfo().getMobile()),
						
						new BasicNameValuePair("osVersion",app.getUserinfo().getOsVersion()),
						
						new BasicNameValuePair("terminal", app.getUserinfo().getTerminal()),
						
						new BasicNameValuePair("brand", app.getUserinfo().getBrand()),
						new BasicNameValuePair("apSsid",UserOptionName.getWifiName(this))
				};
				
				String siginInRes =new String();
				
				try {
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
					Date curDate = new Date(System.currentTimeMillis());
					String strDate = formatter.format(curDate);
					// The date is formatted as year年month月day日; if the stored sign-in date is not
					// today, the state is reset to 0, so the first swipe of a new day goes to
					// signin.
					if(!strDate.equals(app.getUserinfo().getSigninDate()))
						app.getUserinfo().setSignIn(0);
					
					// State 0 or 1 posts to signin and state 2 posts to signout; any other state
					// sends nothing and keeps the empty response string.
					if(app.getUserinfo().isSignIn() ==0||app.getUserinfo().isSignIn() ==1 ){
						
						siginInRes =HttpUtil.postByHttpClient(this,
								headers,
								"http://attendance.example/TAServer/api/ta/signin",
								bodys);
						
					}else if(app.getUserinfo().isSignIn() ==2){
						
						siginInRes =HttpUtil.postByHttpClient(this,
								headers,
								"http://attendance.example/TAServer/api/ta/signout",
								bodys);
					}
					
					
				} catch (Exception e) {
					e.printStackTrace();
				}

				
				// siginInRes starts as an empty string, so it is null only if postByHttpClient
				// returned null.
				if(siginInRes !=null){
					result.iRetCode = DecodeJson.instance(this).readResCode(siginInRes);
					result.setStrMsg(DecodeJson.instance(this).readResMsg(siginInRes));
					if(Url.Ok_Code200==result.iRetCode){
						// taTime is stored here on the worker, before the handler reads it for the
						// label.
						app.getUserinfo().setTaTime(DecodeJson.instance(this).readJsonNode("result", siginInRes).getLong("taTime"));
					}
				}else{
					result.setStrMsg("请求失败!");
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				result = new Result();
				result.setStrMsg("请求失败!");
			}
			
			return result;
		}
		
	

		/**
		 * Action name shared by myThread, which broadcasts it, and myReceiver, which listens for
		 * it.
		 */
		String UPDATE = "updateTime";
	  
		
		/**
		 * Runs on the main thread for each tick and rewrites the clock text as HH:mm.
		 */
		private BroadcastReceiver myReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
					if(intent.getAction().equals(UPDATE)){
			        Date date = new Date();
					SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
					timeDateText.setText(dateFormat.format(date));
			        }
							
			}
			    
		}; 
	 
	
		
		
	  /**
	   * Broadcasts a tick every second. The loop has no exit of its own; interrupt() in onDestroy
	   * makes sleep throw InterruptedException, which ends run.
	   */
	  private Thread myThread = new Thread(){
		    public void run(){
		        try{
		            while(true){
		                Thread.sleep(1000);
		                Intent intent = new Intent();
		                intent.setAction(UPDATE);
		                sendBroadcast(intent);
		     
		            }
		                
		        }catch(InterruptedException e){
		            e.printStackTrace();
		            
						
		            }
		        }
		    };
		
		
		
		   /**
		    * Stops the clock thread and unregisters the receiver registered in init before the
		    * activity is torn down.
		    */
		   protected void onDestroy() {
		     myThread.interrupt();
		     app.removeActivity(this);
		     this.unregisterReceiver(myReceiver);
		     super.onDestroy();
		     
		   }
		   
		   @Override
		   protected void onResume() {
			super.onResume();
			getStatus();
			loadBackGround();
		}
		
		/**
		 * Queries the server's attendance status on a worker thread, then redraws the sign-in
		 * label from the refreshed UserInfo.
		 */
		private void getStatus(){
			
			final Handler handler_status = new Handler(){
				public void handleMessage(Message msg) {
					if(msg.what== Url.Ok_Code200){

						if(app.getUserinfo().isSignIn()==0)
							tvSignInProm.setText("未签到");
						else if(app.getUserinfo().isSignIn() ==2){
							tvSignInProm.setText("已签到"+app.getUserinfo().getTaTime());
						}else if(app.getUserinfo().isSignIn() ==1){
							tvSignInProm.setText("已签退"+app.getUserinfo().getTaTime());
						}
					}
					else if(msg.what== Url.errorCode400||msg.what==Url.errorCode500||msg.what==Url.errorCode30001){
						Toast.makeText(MainUiActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					}
					
					
					else{
						Toast.makeText(MainUiActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					}

				}
			};
			new Thread(){
				public void run() {
			
					Message msg=new Message();
					try{
						Result result = get_status_reqeust();
						msg.what = result.getiRetCode();
						if(Url.Ok_Code200!=result.iRetCode)
						msg.obj=result.getStrMsg();

					}catch(Exception e){
						e.printStackTrace();
						msg.what=-1;
						msg.obj = "网路异常！";
					}
					handler_status.sendMessage(msg);
				}
			}.start();

		}
		
		
		private Result get_status_reqeust(){
			Result result = new Result();

			try {
				NameValuePair[] headers = {// 请求头键
				new BasicNameValuePair("token",app.getUserinfo().getToken()),
				};

				
				String statusRes =new String();
				
				try {

					statusRes =HttpUtil.postByHttpClient(this,
							headers,
							"http://attendance.example/TAServer/api/ta/queryAttendanceStatus",
							null);
					
				} catch (Exception e) {
					e.printStackTrace();
				}

				
				if(statusRes !=null){
					result.iRetCode = DecodeJson.instance(this).readResCode(statusRes);
					result.setStrMsg(DecodeJson.instance(this).readResMsg(statusRes));
					if(result.iRetCode ==Url.Ok_Code200){
						// On success, writes the status fields and the company config into the
						// shared UserInfo, which the status handler and loadBackGround then read.
						DecodeJson.instance(this).getStatusResResult(app.getUserinfo(), DecodeJson.instance(this).readResResult(statusRes));
						DecodeJson.instance(this).getLoginResCrop(app.getUserinfo(), DecodeJson.instance(this).readResCorpConfigResult(statusRes));
					}
					
					
				}else{
					result.setStrMsg("请求失败!");
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				result = new Result();
				result.setStrMsg("请求失败!");
			}
			
			return result;
		}
		
		
		/**
		 * Back must be pressed twice within 2000 ms to finish. A second press 1500 ms after the
		 * first finishes; a second press 2500 ms after it shows the toast again and restarts the
		 * window.
		 */
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean result;
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (System.currentTimeMillis() - mExitTime > 2000) {
					Toast.makeText(MainUiActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();
				} else {
					finish();
				}
				result = true;
			} else {
				result = super.onKeyDown(keyCode, event);
			}
			return result;
		}
}
