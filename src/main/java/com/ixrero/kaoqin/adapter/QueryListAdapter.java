package com.ixrero.kaoqin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrero.kaoqin.R;
import com.ixrero.kaoqin.bean.QueryListItem;

import java.util.List;

public class QueryListAdapter extends BaseAdapter {
	private List<QueryListItem> listdatas;
	private Context context;
	private LayoutInflater inflater;
	
	public QueryListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
    public void setDatas(List<QueryListItem> datas) {
    	listdatas = datas;
    }
	@Override
	public int getCount() {
		return listdatas!=null&&listdatas.size()>0 ? listdatas.size() : 0;
	}
	public void clear() {
		listdatas.clear();
		this.notifyDataSetChanged();
	}
	@Override
	public Object getItem(int position) {
		return listdatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position,View convertView,ViewGroup parent) {
		BlackListItemView holder;
		if (convertView == null) {
			holder = new BlackListItemView();
			convertView = inflater.inflate(R.layout.query_list_item,null);
			holder.tv1 = (TextView)convertView.findViewById(R.id.query_tv_dotime);
			holder.tv2 = (TextView)convertView.findViewById(R.id.query_tv_sigintime);
			holder.tv3 = (TextView)convertView.findViewById(R.id.query_tv_sigouttime);
			holder.tv4 = (TextView)convertView.findViewById(R.id.query_tv_null);
			holder.tv5 = (TextView)convertView.findViewById(R.id.query_tv_sigindes);
			holder.tv6 = (TextView)convertView.findViewById(R.id.query_tv_sigoutdes);
			holder.des_row = (LinearLayout)convertView.findViewById(R.id.query_item_des);
			holder.line = (View)convertView.findViewById(R.id.query_item_line);
			convertView.setTag(holder);
		} else {
			holder = (BlackListItemView) convertView.getTag();
		}
		
		holder.des_row.setVisibility(View.VISIBLE);
		QueryListItem item = listdatas.get(position);
		holder.tv1.setText(item.getDate());
	    holder.tv2.setText(item.getSignInTime());
	    holder.tv3.setText(item.getSignOutTime());
	    holder.tv4.setText("");
	    holder.tv5.setText(item.getSignInStatus());
	    holder.tv6.setText(item.getSignOutStatus());
		return convertView;
	}
	class BlackListItemView { // 自定义控件集合
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv4;
		TextView tv5;
		TextView tv6;
		LinearLayout des_row;
		View line;
	}
}
