/*
 * A themed dialog that lays out one of three forms, chosen by the type given to the constructor: a
 * call prompt with two buttons, a Wi-Fi name and MAC display, or a one-line notice. Only the call
 * form registers click handlers. Those clicks go to the LeaveMyDialogListener set by the
 * constructor or by setListenter.
 */
package com.ixrero.kaoqin.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixrero.kaoqin.R;

public class WifiDialog extends Dialog implements android.view.View.OnClickListener{
	private Context context=null;
	private String strTittle = null;
	private String strWifiName = null;
	private String strWifiMac = null;
	private int type=0;
	
	public static final int WIFI_TYPE=1;
	public static final int CALL_TYPE=2;
	public static final int PROMIT_TYPE=3;
	
	private LeaveMyDialogListener listener;
	public WifiDialog(Context context,int theme,String tittle,String name,String mac,int type,
			LeaveMyDialogListener listener) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
		this.type = type;
		if (tittle!=null) {
			strTittle = tittle;
		}
		strWifiName = name;
		strWifiMac = mac;
	}
	/**
	 * Leaves listener null, so setListenter must be called before a call-form dialog is shown and
	 * tapped.
	 */
	public WifiDialog(Context context,int theme,String tittle,String name,String mac,int type) {
		super(context, theme);
		this.context = context;
		this.type = type;
		if (tittle!=null) {
			strTittle = tittle;
		}
		strWifiName = name;
		strWifiMac = mac;
	}

	public void setListenter(LeaveMyDialogListener listener){
		this.listener = listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_wifi_info);
		TextView tvTittle = (TextView)findViewById(R.id.wifi_dialog_tittle);
		TextView tvName = (TextView)findViewById(R.id.wifi_dialog_name);
		TextView tvMac = (TextView)findViewById(R.id.wifi_dialog_mac);
		// Rows are shown or hidden by type in onCreate; a type other than the three constants
		// keeps the layout's defaults and sets no text.
		if (type==CALL_TYPE) {//电话匹配
			findViewById(R.id.wifi_dialog_name_row).setVisibility(View.GONE);
			findViewById(R.id.wifi_dialog_mac_row).setVisibility(View.GONE);
			findViewById(R.id.wifi_dialog_hor_line).setVisibility(View.VISIBLE);
			findViewById(R.id.wifi_dialog_but_row).setVisibility(View.VISIBLE);
			
			if (strTittle!=null) {
				// The title is prefixed with a question asking whether to dial it.
				tvTittle.setText("是否拨打"+strTittle);
			}
			
			findViewById(R.id.wifi_dialog_call).setOnClickListener(this);
			findViewById(R.id.wifi_dialog_nocall).setOnClickListener(this);
		}else if(type==WIFI_TYPE){//wifi匹配
			findViewById(R.id.wifi_dialog_name_row).setVisibility(View.VISIBLE);
			findViewById(R.id.wifi_dialog_mac_row).setVisibility(View.VISIBLE);
			findViewById(R.id.wifi_dialog_hor_line).setVisibility(View.GONE);
			findViewById(R.id.wifi_dialog_but_row).setVisibility(View.GONE);
			
			if (strTittle!=null) {
				tvTittle.setText(strTittle);
			}
			if (strWifiName!=null) {
				tvName.setText(strWifiName);
			}
			if (strWifiMac!=null) {
				tvMac.setText(strWifiMac);
			}
		}else if(type==PROMIT_TYPE){
			findViewById(R.id.wifi_dialog_tittle_row).setVisibility(View.GONE);
			findViewById(R.id.wifi_dialog_mac_row).setVisibility(View.GONE);
			findViewById(R.id.wifi_dialog_hor_line).setVisibility(View.GONE);
			findViewById(R.id.wifi_dialog_but_row).setVisibility(View.GONE);
			findViewById(R.id.wifi_dialog_name_Label).setVisibility(View.GONE);
			if (strWifiName!=null) {
				tvName.setText(strWifiName);
			}
		}
	}
	/**
	 * Returns the raw title, without the dial prefix that the call form adds.
	 */
	public String getPhone(){
		return strTittle;
	}
	@Override
	public void onClick(View v) {
		// Passes the clicked view through, so the listener tells the call and no-call buttons
		// apart by view id.
		listener.onClick(v);
	}
	public interface LeaveMyDialogListener {
		public void onClick(View v);
	}
}
