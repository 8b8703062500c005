/*
 * Adapts a list of QueryListItem to attendance rows with a date, sign-in and sign-out times, and
 * their two status texts. Row views are reused through a ViewHolder kept in each view's tag.
 */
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
    /**
     * Keeps the caller's list by reference without notifying; call notifyDataSetChanged
     * afterwards.
     */
    public void setDatas(List<QueryListItem> datas) {
    	listdatas = datas;
    }
	@Override
	public int getCount() {
		// Returns zero for a null or empty list, so the adapter can be used before any data
		// arrives.
		return listdatas!=null&&listdatas.size()>0 ? listdatas.size() : 0;
	}
	public void clear() {
		// Clears the caller's own list; setDatas must first have been given a non-null list.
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
		ViewHolder holder;
		// A new row is inflated and its children looked up once; recycled rows take the holder
		// from their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.query_list_item,null);
			holder.tvDate = (TextView)convertView.findViewById(R.id.query_tv_dotime);
			holder.tvSignInTime = (TextView)convertView.findViewById(R.id.query_tv_sigintime);
			holder.tvSignOutTime = (TextView)convertView.findViewById(R.id.query_tv_sigouttime);
			holder.tvNull = (TextView)convertView.findViewById(R.id.query_tv_null);
			holder.tvSignInStatus = (TextView)convertView.findViewById(R.id.query_tv_sigindes);
			holder.tvSignOutStatus = (TextView)convertView.findViewById(R.id.query_tv_sigoutdes);
			holder.des_row = (LinearLayout)convertView.findViewById(R.id.query_item_des);
			holder.line = convertView.findViewById(R.id.query_item_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Visibility and every text are rewritten on each bind because a recycled row still shows
		// the previous item's state; tvNull is blanked for the same reason.
		holder.des_row.setVisibility(View.VISIBLE);
		QueryListItem item = listdatas.get(position);
		holder.tvDate.setText(item.getDate());
	    holder.tvSignInTime.setText(item.getSignInTime());
	    holder.tvSignOutTime.setText(item.getSignOutTime());
	    holder.tvNull.setText("");
	    holder.tvSignInStatus.setText(item.getSignInStatus());
	    holder.tvSignOutStatus.setText(item.getSignOutStatus());
		return convertView;
	}
	class ViewHolder { // 自定义控件集合
		TextView tvDate;
		TextView tvSignInTime;
		TextView tvSignOutTime;
		TextView tvNull;
		TextView tvSignInStatus;
		TextView tvSignOutStatus;
		LinearLayout des_row;
		View line;
	}
}
