/*
 * Shows the user's points balance and history, and lets the user withdraw. onCreate sizes the
 * banner, then initData shows the balance from Constant.bean, attaches the adapter and requests
 * history. Each successful fetch appends to listIntegral and recomputes the recent total in
 * in7IntegralDouble2. A withdrawal is checked against the balance minus that total. A successful
 * withdrawal stores the new balance, clears the history and fetches it again. Constant.bean is
 * dereferenced without a null check throughout.
 */
package com.mitaro.gbf.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mitaro.gbf.R;
import com.mitaro.gbf.adapter.IntegralAdapter;
import com.mitaro.gbf.bean.IntegralTixianBean;
import com.mitaro.gbf.bean.ProductBean;
import com.mitaro.gbf.callback.AccountCallBack;
import com.mitaro.gbf.tools.BitmapTools;
import com.mitaro.gbf.tools.CommonUtil;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.HttpUtil;
import com.mitaro.gbf.tools.ToastUtil;
import com.mitaro.gbf.view.MyListView;
import com.mitaro.gbf.view.TixianIntegralDialog;
import com.umeng.analytics.MobclickAgent;
import com.yintong.pay.utils.Rsa;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class IntegralActivity extends Activity {
	private ScrollView integralscrollview;
	private MyListView integrallistview;
	private List<ProductBean> productlist;

	private IntegralAdapter integralAdapter;    //积分提现adapter
	private List<IntegralTixianBean> listIntegral;   //积分提现list
	
	private TextView integral_background_txt;
	private TextView integral_submit;
	private TextView tv_has_integral;  //可用积分
	private TextView tv_in7_integral; //七天积分
	private Context context;
	public TixianIntegralDialog tiDialog;
	/**
	 * Never changes, so every history request asks for page 1.
	 */
	private int page = 1;

	/**
	 * Stays zero until the first history response, so until then a withdrawal check subtracts
	 * nothing.
	 */
	private double in7IntegralDouble2; //未过7天、暂不可提现的积分
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral);
		context = this;

		integral_background_txt = (TextView) findViewById(R.id.integral_background_txt);
		integral_submit = (TextView) findViewById(R.id.integral_submit);
		tv_has_integral = (TextView) findViewById(R.id.textView4);
		tv_in7_integral = (TextView) findViewById(R.id.textView5);

		// Takes its height from BitmapTools for the same drawable that is set as the background
		// just after.
		integral_background_txt.setHeight(BitmapTools.getImageHeight(
				IntegralActivity.this, R.drawable.integral_background));
		integral_background_txt
				.setBackgroundResource(R.drawable.integral_background);

		integralscrollview = (ScrollView) findViewById(R.id.integralscrollview);
		integralscrollview.smoothScrollTo(0, 20);

		integrallistview = (MyListView) findViewById(R.id.integrallistview);
		
		initData();
		initEvent();
	}


	
	private void initEvent() {
		integral_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//提现积分
				tiDialog = new TixianIntegralDialog(context);
				tiDialog.setAccount(new AccountCallBack() {
					
					@Override
					public void getAccount(String account) {
						// The entered account text must be numeric for parseDouble.
						Double dbAccount = Double.parseDouble(account);
						
						// Available amount is the balance minus the recent total. With a balance
						// of 50.00 and a recent total of 12.30, 37.70 is available, so a request
						// of 40 is rejected and 30 is sent.
						if(CommonUtil.getInt_2_double(Constant.bean.getIntegral()) - in7IntegralDouble2 < dbAccount){
							ToastUtil.showToast("积分不足");
							return;
						}
						postAccount(dbAccount);
					}
				});
			}
		});
	}

	private void postAccount(Double dbAccount) {
		// The amount goes into the query string via Double's text form, so 30 is sent as 30.0.
		HttpUtil.get(Constant.IP + "IntegralController/BuyWithdrawMoney?userid="+Constant.bean.getUserid()+"&withdrawMoney="+dbAccount, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if(response.getBoolean("status")){

						tv_has_integral.setText(response.getString("result"));
						// The result is the new balance in yuan and is stored back rounded to
						// hundredths, so "37.7" becomes 3770. Afterwards the history is cleared
						// and fetched again, so the list and the recent total follow the server.
						Constant.bean.setIntegral((int) Math.round(Double.parseDouble(response.getString("result")) * 100));
						//清理listIntegral
						listIntegral.clear();
						//重新刷新listIntegral
						getIntegralData();
					}else{
						ToastUtil.showToast(response.getString("errormsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void initData() {
		
		productlist = new ArrayList<ProductBean>();

		//用户自己的积分数量
		listIntegral = new ArrayList<IntegralTixianBean>();
		// The balance label stays empty when the user has no integral value.
		if (Constant.bean.getIntegral() != null){
			tv_has_integral.setText(""+CommonUtil.getInt_2_double(Constant.bean.getIntegral()));
		}
		integralAdapter = new IntegralAdapter(IntegralActivity.this,listIntegral);
		integrallistview.setAdapter(integralAdapter);
		getIntegralData();

	}

	/**
	 * 获取用户积分
	 */
	private void getIntegralData(){
		// Results are appended, so a caller that needs a fresh list must clear listIntegral first,
		// as postAccount does. An empty result leaves both the list and the recent total
		// unchanged.
		HttpUtil.get(Constant.IP + "IntegralController/getListByUserid?page="+page+"&userid="+Constant.bean.getUserid(), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if (response.getBoolean("status")) {
						Log.v("asd",response.toString());
						List<IntegralTixianBean> listTemp = JSON.parseArray(response.getString("result"),IntegralTixianBean.class);
						if(listTemp != null && listTemp.size()>0){
							listIntegral.addAll(listTemp);
							integralAdapter.setList(listIntegral);
							integralAdapter.notifyDataSetChanged();

							//七天以内的积分
							getIn7Integral();
						}
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 七天以内的积分
	 */
	protected void getIn7Integral() {
		// Sums, in hundredths, the entries of type 1 or 3 that isless8 accepts, then divides by
		// 100.0. Entries of 500 and 230 give 730, which becomes 7.3 before Rsa.formatDouble2. Only
		// the loaded page is counted.
		int in7Integral = 0;
		for (int i=0;i<listIntegral.size();i++){
			if(isless8(listIntegral.get(i).getCreate_time().getTime())){
				if(listIntegral.get(i).getType() == 1 || listIntegral.get(i).getType() == 3 )
					in7Integral += listIntegral.get(i).getIntegral();
			}
		}
		in7IntegralDouble2 = Rsa.formatDouble2(in7Integral/100.0);
		tv_in7_integral.setText("元  未过7天："+in7IntegralDouble2+"元");
	}


	/**
	 * 创建时间是否在8天以内
	 * @param createTime 创建时间
	 */
	private boolean isless8(long createTime) {
		long now = System.currentTimeMillis();
		// 86400000 times 8 is 691,200,000, which fits in an int. The comparison is strict, so an
		// entry exactly that old is excluded.
		return (now-createTime)<(86400000*8);
	}

	public void onClickBack(View view){
		finish();
	}


	@Override
	public void onResume() {
		super.onResume();
		// Page start here pairs with page end in onPause.
		MobclickAgent.onPageStart("SplashScreen");	//统计页面
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
}
