/*
 * Shows the logged-in user's team, fetched from the server, as a list with a count. It offers two
 * ways to invite: a ShareSDK share panel and a prefilled SMS, both carrying a registration link
 * made from Constant.ShareRegisterURL and the user id. The list is fetched once in onCreate, and
 * onResume and onPause report page time to Umeng analytics.
 */
package com.mitaro.gbf.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mitaro.gbf.R;
import com.mitaro.gbf.adapter.ContactsAdapter;
import com.mitaro.gbf.bean.OfflineBean;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.HttpUtil;
import com.mitaro.gbf.tools.ToastUtil;
import com.mitaro.gbf.view.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class ContactsActivity extends Activity {
	private ScrollView contactsscrollview;
	private TextView contacts_sum;
	private MyListView listView;
	private List<OfflineBean> offlinelist;
	private ContactsAdapter contactsAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);
		initView();
		initData();
	}

	private void initView() {
		contacts_sum = (TextView) findViewById(R.id.contacts_sum);
		contactsscrollview = (ScrollView) findViewById(R.id.contactsscrollview);
		contactsscrollview.smoothScrollTo(0, 20);
		listView = (MyListView) findViewById(R.id.contactslistview);
	}

	public void initData() {
		// Without a user id no request is made and the list stays empty; this check calls a method
		// on Constant.bean, so it needs a non-null bean even when nobody is logged in.
		if(TextUtils.isEmpty(Constant.bean.getUserid())){
			ToastUtil.showToast("请登录！");
		}else{
		// The URL is Constant.IP followed by OfflineController/{userid}/Parent, so user 42 gives
		// ...OfflineController/42/Parent. A parse error or a false status leaves the list and
		// count as they were, with no message.
		HttpUtil.get(Constant.IP + "OfflineController/" + Constant.bean.getUserid() + "/Parent",
				new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
				if(response.getBoolean("status")){
					offlinelist = JSON.parseArray(response.getString("result"), OfflineBean.class);
					//咨询团队
					contactsAdapter = new ContactsAdapter(ContactsActivity.this.getApplicationContext(), offlinelist);
					// The size is turned into a String on the next line because
					// TextView.setText(int) would treat a bare number as a string resource id.
					listView.setAdapter(contactsAdapter);
					//咨询团队数量
					contacts_sum.setText(offlinelist.size()+"");
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		}
	}
	
	
	
	// 点击分享按钮
		public void onClickShare(View v) {
			// ShareSDK is initialised on every tap before the panel is built. The title link, the
			// link and the site link are all the registration URL with the user id appended, so
			// each share carries this user's id.
			ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();
			
			// 关闭sso授权
			oks.disableSSOWhenAuthorize();
			oks.setTitle("下载注册GBF爆款");
			oks.setTitleUrl(""+Constant.ShareRegisterURL+""+Constant.bean.getUserid());
			oks.setText("比免税还便宜");
			
			oks.setImageUrl("http://images.example/120.png");
			oks.setUrl(""+Constant.ShareRegisterURL+""+Constant.bean.getUserid());
			oks.setSite("下载注册GBF爆款");
			oks.setSiteUrl(""+Constant.ShareRegisterURL+""+Constant.bean.getUserid());

			
			// 启动分享界面
			oks.show(this);
		}
		/**
		 * Builds the same panel as onClickShare but with fixed links and a comment, so nothing in
		 * it depends on the logged-in user.
		 */
		private void share() {
			
			ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();
			
			// 关闭sso授权
			oks.disableSSOWhenAuthorize();
			oks.setTitle("下载注册GBF爆款");
			oks.setTitleUrl("http://assets.example/logo.png");
			oks.setText("比免税还便宜");
			
			oks.setImageUrl("http://images.example/120.png");
			oks.setUrl("http://assets.example/logo.png");
			oks.setComment("GBF");
			oks.setSite("下载注册GBF爆款");
			oks.setSiteUrl("http://assets.example/logo.png");
			

			
			// 启动分享界面
			oks.show(this);
		}

		public void onClickSMS(View v) {
			// This guards against a null bean before the SMS body appends its user id.
			if(Constant.bean == null) {
				ToastUtil.showToast("请登录才可以使用");
				return;
			}
			// The bare "smsto:" URI leaves the recipient empty, and the sms_body extra fills in
			// the message text in the SMS app.
			Uri smsToUri = Uri.parse("smsto:");    
			Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);   
			mIntent.putExtra("sms_body", "比免税还便宜！点击注册下载："+Constant.ShareRegisterURL+Constant.bean.getUserid());    
			startActivity(mIntent); 
			
		}
		
		
		public void onClickBack(View view){
			this.finish();
		}
		
		// 添加朋友
		public void onClickAddFriend(View view) {
			
		}

		@Override
		public void onResume() {
			super.onResume();
			// The page name given to onPageStart must match the one given to onPageEnd in onPause
			// so the analytics can pair them.
			MobclickAgent.onPageStart("SplashScreen"); //统计页面
			MobclickAgent.onResume(this);          //统计时长
		}
		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPageEnd("SplashScreen");
			MobclickAgent.onPause(this);
		}
}
