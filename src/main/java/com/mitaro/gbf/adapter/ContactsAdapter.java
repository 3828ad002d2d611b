/*
 * Lists the users linked to the current account as avatar and phone rows, one OfflineBean per row.
 * Rows are inflated through a LayoutInflater obtained once from the context. Passing parent with
 * attachToRoot false lets the row take its layout params from the parent.
 */
package com.mitaro.gbf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitaro.gbf.R;
import com.mitaro.gbf.bean.OfflineBean;
import com.mitaro.gbf.tools.ImageLoaderDisplay;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的联络人：用我的邀请码注册的用户（头像、手机号）
 */
public class ContactsAdapter extends BaseAdapter {

	private List<OfflineBean> list;
	private LayoutInflater inflater;

	public ContactsAdapter(Context context, List<OfflineBean> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view can be set before any data arrives.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_contacts_item, parent, false);
			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.contacts_item_avatar);
			holder.phone = (TextView) convertView.findViewById(R.id.contacts_item_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OfflineBean bean = list.get(position);
		// A row whose bean has no user sets neither phone nor avatar, so a recycled row keeps
		// whatever the previous row bound there.
		if (bean.getUser() != null) {
			holder.phone.setText(bean.getUser().getPhone());
			ImageLoader.getInstance().displayImage(bean.getUser().getAvatar(), holder.avatar,
					ImageLoaderDisplay.getOptions(200));
		}
		return convertView;
	}

	class ViewHolder {
		ImageView avatar;
		TextView phone;
	}
}
