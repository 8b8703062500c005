/*
 * Screen that lists attendance records of the type passed in the "type" extra and shows them
 * through a QueryListAdapter. initData starts a worker thread that posts the token and type to the
 * attendance-info endpoint and gives the reply to DecodeJson, passing along the shared
 * queryListDatas list. A Handler on the UI thread then either pushes that list into the adapter or
 * shows a toast with the server's message.
 */
package com.ixrero.kaoqin.activity;

import android.app.Activity;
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
import com.ixrero.kaoqin.adapter.QueryListAdapter;
import com.ixrero.kaoqin.bean.QueryListItem;
import com.ixrero.kaoqin.bean.Result;
import com.ixrero.kaoqin.http.HttpUtil;
import com.ixrero.kaoqin.http.Url;
import com.ixrero.kaoqin.http.json.DecodeJson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class QueryActivity  extends Activity implements View.OnClickListener{
	
	private ImageView imBack;
	private TextView tvTittle;
	private ListView lvQuery;
	
	/**
	 * Defaults to "0", which initData does not query, so without an extra the list stays empty.
	 */
	private String queryType = "0";
	
	private List<QueryListItem> queryListDatas;
	
	private QueryListAdapter queryListAdapter;
	
	App app = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_attendance_info);

		imBack = (ImageView)findViewById(R.id.query_back);
		tvTittle= (TextView)findViewById(R.id.query_tittle);
		lvQuery = (ListView)findViewById(R.id.query_list);
		
		if(this.getIntent().getExtras()!=null){
			// getString can return null when the bundle lacks "type"; initData then skips the
			// request.
			queryType =  this.getIntent().getExtras().getString("type");
			
			// Only type "2" changes the title, to the abnormal attendance records heading.
			if(queryType!=null &&queryType.equals("2"))
				tvTittle.setText("异常考勤记录");
		}
		
		queryListAdapter = new QueryListAdapter(this);
		
		lvQuery.setAdapter(queryListAdapter);
		
		lvQuery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				call_user(position);
			}});
		
		
		if(null==queryListDatas)
			queryListDatas  = new ArrayList<QueryListItem>();
		
		
		
		if(app==null)
			app =(App)getApplication();
		

		imBack.setOnClickListener(this);
		
		initData();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.query_back:finish();break;
		
		
		}
	}

	private void initData() {
		
		if(queryListDatas == null)
			queryListDatas = new ArrayList<QueryListItem>();
		
		// Only types "1" and "2" trigger a request.
		if(queryType != null && !queryType.isEmpty() &&
				(queryType.equals("1") || queryType.equals("2"))){
			getQueryList();
		}
		
		
	}
	
	/**
	 * Hands the shared list to the adapter and redraws; both checks keep it from running before
	 * onCreate has built them.
	 */
	public void uadateQueryList(){
		if(null !=queryListAdapter &&null!=queryListDatas){
			queryListAdapter.setDatas(queryListDatas);
			queryListAdapter.notifyDataSetChanged();
		}
	} 
	
	
	 private void call_user(int position){
		 
		 queryListDatas.get(position);
		 
		 
	 }
		 
		private void getQueryList(){
			
		
			// On code 200, shows whatever the decode step left in queryListDatas; server error
			// codes toast the server's message, and anything else toasts a generic failure.
			final Handler handler = new Handler(){
				public void handleMessage(Message msg) {
					if(msg.what== Url.Ok_Code200){
						uadateQueryList();
						
						
						
					}
					else if(msg.what== Url.errorCode400||msg.what==Url.errorCode500||msg.what==Url.errorCode30001){
						Toast.makeText(QueryActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					}
					else{
						Toast.makeText(QueryActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
					}

				}

			};
			new Thread(){
				public void run() {
					Message msg=new Message();
					try{
						Result result = send_quest();
						msg.what = result.getiRetCode();
						if(Url.Ok_Code200!=result.iRetCode)
						msg.obj=result.getStrMsg();
						
					}catch(Exception e){
						e.printStackTrace();
						msg.what=-1;
						// Code -1 falls through to the generic failure toast, so the exception
						// object is not shown.
						msg.obj = e;
					}
					handler.sendMessage(msg);
				}
			}.start();
			
						
		}
		
		private Result send_quest(){
			Result result = new Result();

			try {
				NameValuePair[] headers = {// 请求头键
				new BasicNameValuePair("token",app.getUserinfo().getToken()),
				};
				NameValuePair[] bodys = {// 请求实体
						                 
				new BasicNameValuePair("type",queryType),
			
				};
				
				
				
				String Res =new String();
				try {
					
					Res =HttpUtil.postByHttpClient(this,
							headers,
							"http://attendance.example/TAServer/api/ta/queryAttendanceInfo",
							bodys);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			// Gives the raw reply, the result and the list to DecodeJson.getQueryList; the code
			// the worker posts comes from result after this call.
			if(Res !=null && result!=null &&queryListDatas!=null )
				DecodeJson.instance(this).getQueryList(Res,result,queryListDatas);
			else
				result.setStrMsg("请求失败!");
				
			} catch (Exception e) {
				e.printStackTrace();
				result.setStrMsg("请求失败!");
				result = new Result();
			}

			
			return result;
		}
	
	
}
