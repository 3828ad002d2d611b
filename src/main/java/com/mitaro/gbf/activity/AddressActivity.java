/*
 * Lists the user's delivery addresses, or the pickup points when isZiti is set, and shows them
 * through AddressAdapter. The activity registers mHandler with MyApplication so that
 * AddAddressActivity can trigger a reload with 101 after a save. In picking mode, a tapped row
 * goes to MyApplication's center handler as message 101, with the AddressBean as obj, and the
 * screen closes; otherwise taps do nothing. Each row's delete calls the delete endpoint and
 * removes the row locally once the server confirms; for pickup points both delete and add are
 * hidden.
 */
package com.mitaro.gbf.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mitaro.gbf.MyApplication;
import com.mitaro.gbf.R;
import com.mitaro.gbf.bean.AddressBean;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.HttpUtil;
import com.mitaro.gbf.tools.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 收货地址（isZiti 为自提点）。isType 为 true 时（结算页打开）点选一条即把它以 101 交给结算页的 handler 并关闭；
 * 否则（个人资料打开）只做管理：删除、新增。
 */
@SuppressLint("HandlerLeak")
public class AddressActivity extends Activity {

	private ListView addresslistview;
	/**
	 * Replaced wholesale by each successful getData and shrunk in place by onDelete; the adapter
	 * always reads this field, so either change shows after notifyDataSetChanged.
	 */
	private List<AddressBean> list = new ArrayList<AddressBean>();
	private AddressAdapter mAdapter;
	/**
	 * isType enables picking a row; isZiti switches to the pickup-point list. Both come from
	 * intent extras and default to false.
	 */
	private boolean isType, isZiti;
	private Context mContext;

	// AddAddressActivity 保存成功后发 101，刷新列表
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 101) {
				getData();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		mContext = this;
		isType = getIntent().getBooleanExtra("isType", false);
		isZiti = getIntent().getBooleanExtra("isZiti", false);
		// Registered before the first fetch, so a save on the add screen opened from here reaches
		// this instance's handler.
		MyApplication.getInstance().setAddressHandler(mHandler);

		addresslistview = (ListView) findViewById(R.id.addresslistview);
		mAdapter = new AddressAdapter();
		addresslistview.setAdapter(mAdapter);
		addresslistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only in picking mode: the AddressBean is queued as the message obj to the center
				// handler, which handles it on its looper while this screen finishes.
				if (isType) {
					// 选中的地址交给结算页
					Message.obtain(MyApplication.getInstance().getCenterHandler(), 101,
							list.get(position)).sendToTarget();
					finish();
				}
			}
		});
		View add = findViewById(R.id.address_buttom_relativeLayout);
		// In pickup mode the add bar is hidden and the title changes; the click listener below is
		// still attached but can't be reached while the bar is gone.
		if (isZiti) {
			// 自提点由后台提供，不能新增
			add.setVisibility(View.GONE);
			((TextView) findViewById(R.id.textView1)).setText("选择自提点");
		}
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, AddAddressActivity.class));
			}
		});
		getData();
	}

	private void getData() {
		// The ternary has lower precedence than +, so the pickup URL is used as is, while only the
		// address URL gets the user id and "/User" appended, e.g. user id 7 gives addressUrl +
		// "7/User".
		String url = isZiti ? Constant.Url.zitiUrl : Constant.Url.addressUrl
				+ Constant.bean.getUserid() + "/User";
		HttpUtil.get(url, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if (response.getBoolean("status")) {
						// parseArray replaces the list reference, and the empty-result toast fires
						// only after the adapter has been told to show the empty list.
						list = JSON.parseArray(response.getString("result"), AddressBean.class);
						mAdapter.notifyDataSetChanged();
						if (list.size() == 0) {
							ToastUtil.showToast(isZiti ? "暂无自提点" : "暂无收货地址");
						}
					} else {
						ToastUtil.showToast(response.getString("errormsg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void onDelete(final AddressBean address) {
		// The address id goes into the path, e.g. id 12 gives addressUrl + "12/Delete"; no request
		// params are sent.
		HttpUtil.post(Constant.Url.addressUrl + address.getAddressid() + "/Delete",
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							if (response.getBoolean("status")) {
								// Removes the same AddressBean object that was captured when the
								// row was bound.
								list.remove(address);
								mAdapter.notifyDataSetChanged();
								ToastUtil.showToast("删除成功");
							} else {
								ToastUtil.showToast(response.getString("errormsg"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	public void onClickBack(View view) {
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

	private class AddressAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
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
			// Rows are recycled, so every text and the delete listener are set again on each bind;
			// otherwise a reused row would keep the previous address and delete the wrong one.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_address_item,
						parent, false);
			}
			final AddressBean address = list.get(position);
			TextView name = (TextView) convertView.findViewById(R.id.address_item_name);
			TextView phone = (TextView) convertView.findViewById(R.id.address_item_phone);
			TextView detail = (TextView) convertView.findViewById(R.id.address_item_address);
			View delete = convertView.findViewById(R.id.tv_delete);
			name.setText(address.getRecipientsname() == null ? "" : address.getRecipientsname());
			phone.setText(address.getRecipientsphone() == null ? "" : address.getRecipientsphone());
			// Province, city and street name are joined with no separators, and null parts are
			// dropped.
			detail.setText((address.getProvince() == null ? "" : address.getProvince())
					+ (address.getCity() == null ? "" : address.getCity())
					+ (address.getAddressname() == null ? "" : address.getAddressname()));
			// Pickup points can't be deleted, so their delete view is hidden on every bind.
			delete.setVisibility(isZiti ? View.GONE : View.VISIBLE);
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onDelete(address);
				}
			});
			return convertView;
		}
	}
}
