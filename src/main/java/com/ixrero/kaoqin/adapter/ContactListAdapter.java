/*
 * Adapts a list of ContactListItem to rows showing company, department, name and phone. Row views
 * are reused through a ViewHolder stored in each view's tag.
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
    /**
     * Stores the caller's list by reference and does not notify; the caller must call
     * notifyDataSetChanged after setting or changing it.
     */
    public void setDatas(List<ContactListItem> datas) {
    	listdatas = datas;
    }
	@Override
	public int getCount() {
		// A null or empty list gives zero rows, so the list can be drawn before setDatas.
		return listdatas!=null&&listdatas.size()>0 ? listdatas.size() : 0;
	}
	public void clear() {
		// Empties the list passed to setDatas, so the caller's list is cleared as well; setDatas
		// must first have been given a non-null list.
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
		// The row is inflated and its children looked up only for a new row; recycled rows reuse
		// the holder from their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.contact_list_item,null);
			holder.tvCorp = (TextView)convertView.findViewById(R.id.con_tv_crop);
			holder.tvDept = (TextView)convertView.findViewById(R.id.con_tv_depa);
			holder.tvName = (TextView)convertView.findViewById(R.id.con_tv_name);
			holder.tvPhone = (TextView)convertView.findViewById(R.id.con_tv_hpone);
			holder.top_space = (LinearLayout)convertView.findViewById(R.id.con_top_space);
			holder.bottom_space = (LinearLayout)convertView.findViewById(R.id.con_bottom_space);
			holder.line = convertView.findViewById(R.id.con_item_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Spacers are reset on every bind because a recycled row keeps whatever visibility it had
		// before.
		holder.top_space.setVisibility(View.VISIBLE);
		holder.bottom_space.setVisibility(View.VISIBLE);
		ContactListItem item = listdatas.get(position);
		holder.tvCorp.setText(item.getStrCrop());
		holder.tvDept.setText(item.getStrDepa());
	    holder.tvName.setText(item.getStrname());
	    holder.tvPhone.setText(item.getStrphone());
		return convertView;
	}
	class ViewHolder { // 自定义控件集合
		TextView tvCorp;
		TextView tvDept;
		TextView tvName;
		TextView tvPhone;
		LinearLayout top_space;
		LinearLayout bottom_space;
		View line;
	}
}
