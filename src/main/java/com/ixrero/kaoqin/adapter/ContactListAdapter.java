package com.ixrero.kaoqin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrero.kaoqin.R;
import com.ixrero.kaoqin.bean.ContactListItem;

import java.util.List;

public class ContactListAdapter extends BaseAdapter {
	private List<ContactListItem> listdatas;
	private Context context;
	private LayoutInflater inflater;
	
	public ContactListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
    public void setDatas(List<ContactListItem> datas) {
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
			convertView = inflater.inflate(R.layout.contact_list_item,null);
			holder.tv1 = (TextView)convertView.findViewById(R.id.con_tv_crop);
			holder.tv2 = (TextView)convertView.findViewById(R.id.con_tv_depa);
			holder.tv3 = (TextView)convertView.findViewById(R.id.con_tv_name);
			holder.tv4 = (TextView)convertView.findViewById(R.id.con_tv_hpone);
			holder.top_space = (LinearLayout)convertView.findViewById(R.id.con_top_space);
			holder.bottom_space = (LinearLayout)convertView.findViewById(R.id.con_bottom_space);
			holder.line = (View)convertView.findViewById(R.id.con_item_line);
			convertView.setTag(holder);
		} else {
			holder = (BlackListItemView) convertView.getTag();
		}
		holder.top_space.setVisibility(View.VISIBLE);
		holder.bottom_space.setVisibility(View.VISIBLE);
		ContactListItem item = listdatas.get(position);
		holder.tv1.setText(item.getStrCrop());
		holder.tv2.setText(item.getStrDepa());
	    holder.tv3.setText(item.getStrname());
	    holder.tv4.setText(item.getStrphone());
		return convertView;
	}
	class BlackListItemView { // 自定义控件集合
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv4;
		LinearLayout top_space;
		LinearLayout bottom_space;
		View line;
	}
}
