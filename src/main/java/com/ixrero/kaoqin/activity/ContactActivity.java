/*
 * Shows the employee contact list and lets the user call a listed number. onCreate sets up the
 * adapter and starts getContactList. Its worker thread posts with the cached login token, and
 * DecodeJson fills contactListDatas and the Result. The return code goes to a main-thread Handler,
 * which refreshes the adapter on success or shows a toast with the server message or a generic
 * failure text. Tapping a row opens a call-type WifiDialog whose call button starts a phone call
 * intent.
 */
package com.ixrero.kaoqin.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrero.kaoqin.App;
import com.ixrero.kaoqin.R;
import com.ixrero.kaoqin.adapter.ContactListAdapter;
import com.ixrero.kaoqin.bean.ContactListItem;
import com.ixrero.kaoqin.bean.Result;
import com.ixrero.kaoqin.http.HttpUtil;
import com.ixrero.kaoqin.http.Url;
import com.ixrero.kaoqin.http.json.DecodeJson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ContactActivity extends Activity implements View.OnClickListener {
	private ImageView imBack;
	private TextView tvTittle;
	private ListView lvcontact;
	/**
	 * Filled by DecodeJson on the worker thread, then handed to the adapter on the main thread by
	 * uadateContactList.
	 */
	private List<ContactListItem> contactListDatas;
	private ContactListAdapter contactListAdapter;
	/**
	 * The dialog now shown; set to null when the user dismisses it with the no-call button.
	 */
	private WifiDialog callDl;
	App app=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		imBack=(ImageView)findViewById(R.id.contact_back);
		tvTittle=(TextView)findViewById(R.id.contact_tittle);
		lvcontact=(ListView)findViewById(R.id.contact_list);
		
		
		contactListAdapter=new ContactListAdapter(this);
		lvcontact.setAdapter(contactListAdapter);
		lvcontact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				call_user(position);
			}
		});
		// Created before initData starts the request, so send_quest finds a list to fill.
		if(contactListDatas==null)contactListDatas=new ArrayList<ContactListItem>();
		// Must be set before initData, because send_quest reads the token from it.
		if(app==null)app=(App)this.getApplication();
		imBack.setOnClickListener(this);
		initData();

	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.contact_back:
			this.finish();
			break;
	}
	}
    
	private void initData(){
	
	    if(contactListDatas==null)contactListDatas=new ArrayList<ContactListItem>();
	            getContactList();
	}

      public void uadateContactList(){
    	  if(null!=contactListAdapter&&null!=contactListDatas){
    		  contactListAdapter.setDatas(contactListDatas);
    		  contactListAdapter.notifyDataSetChanged();
    	  }
    	  
      }
    
      
	/**
	 * The row position indexes the same list that uadateContactList gave the adapter.
	 */
	private void call_user(int position) {

		String strTitle = contactListDatas.get(position).getStrphone();
		show_call_phone_dl(strTitle);
	}

	private void show_call_phone_dl(String tittle) {

		// 类型2：拨打电话对话框
		callDl = new WifiDialog(ContactActivity.this, R.style.alert_dialog_style,
				tittle, null,null,WifiDialog.CALL_TYPE, new WifiDialog.LeaveMyDialogListener() {
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
					
						case R.id.wifi_dialog_nocall:
							callDl.dismiss();
							callDl = null;
							break;
						case R.id.wifi_dialog_call:
							// Dials the number the dialog returns from getPhone; the dialog stays
							// open.
							call_phone(callDl.getPhone());
							break;
						}
					}
				});
		callDl.show();

	}
	private void call_phone(String phoneno) {

		// The CALL action places the call directly instead of opening the dialer with the number
		// filled in.
		Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:"
				+ phoneno));
		startActivity(intent);

	}
	private void getContactList(){
		// Created on the main thread, so handleMessage runs there. The list refresh and the toasts
		// go through it rather than running on the worker thread.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if(msg.what==Url.Ok_Code200){
					uadateContactList();
				}else if(msg.what==Url.errorCode400||msg.what==Url.errorCode500||msg.what==Url.errorCode30001){			
					Toast.makeText(ContactActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(ContactActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
				}
			}
		};
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					Result result = send_quest();
					msg.what = result.getiRetCode();
					// For the error codes the handler names, msg.obj holds the text to toast. A
					// thrown exception sets what to -1 and ends in the generic failure toast.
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
	/**
	 * Posts a token header and no body. DecodeJson fills contactListDatas in place, so the
	 * returned Result carries only the code and message.
	 */
	private Result send_quest(){
		
		Result result = new Result();
		try {
			NameValuePair[] headers={new BasicNameValuePair("token", app.getUserinfo().getToken()),
					};
			String Res=new String();
			try {
				
				 Res = HttpUtil.postByHttpClient(this, headers,
						"http://attendance.example/TAServer/api/ta/getEmployeeList", null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(Res!=null&&result!=null&&contactListDatas!=null){
				DecodeJson.instance(this).getContactList(Res, result, contactListDatas);
			}else{
				// A null response leaves the return code at the fresh Result's default.
				result.setStrMsg("请求失败!");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			result.setStrMsg("请求失败!");
			result = new Result();
	
		}
		return result;
	}
}
