/*
 * Shows the current user's orders, optionally filtered by the order status passed in the "type"
 * extra, and opens OrderListActivity for a tapped order. getData fetches the list from the server
 * both during onCreate and on each resume, and every successful reply replaces orderlist and hands
 * it to the adapter. onCreate registers mHandler with the application object so other code can ask
 * this screen to drop an order by id, and onDestroy unregisters it. The same status value chooses
 * the title and the empty-list text.
 */
package com.mitaro.gbf.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mitaro.gbf.MyApplication;
import com.mitaro.gbf.R;
import com.mitaro.gbf.adapter.OrderAdapter;
import com.mitaro.gbf.bean.OrderBean;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.HttpUtil;
import com.mitaro.gbf.tools.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class OrderActivity extends Activity {
	private ListView orderlistView;
	private OrderAdapter orderAdapter;
	private List<OrderBean> orderlist;
	private LinearLayout mLoading;
	private TextView mTitle;
	private Context mContext;
	/**
	 * Status filter from the intent; 0 means no filter, and only 1, 2, 4 and 6 have titles and
	 * empty texts.
	 */
	private Integer status;
	private LinearLayout mContentNull;
	private TextView mNullContent;
    private boolean isFirstCome = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		mContext= this;
		 MyApplication.getInstance().setOrderHandler(mHandler);
		initView();
		initDate();
	}

	private void initView() {
		orderlistView = (ListView) findViewById(R.id.orderlistView);
		mLoading = (LinearLayout)findViewById(R.id.loading);
		mTitle = (TextView)findViewById(R.id.order_title);
		mContentNull = (LinearLayout)findViewById(R.id.content_null);
		mNullContent = (TextView)findViewById(R.id.null_content);
	}
    // 1001: remove the order whose id is in arg1
    Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1001){
                int orderId = msg.arg1;
                // Removes only the first order whose main id matches, then stops and pushes the
                // shortened list to the adapter; if nothing matches, the list is left unchanged.
                for(int i =0; i < orderlist.size(); i++){
                    OrderBean ob = orderlist.get(i);
                    if(ob.getOrderMainid() == orderId){
                        orderlist.remove(ob);
                        orderAdapter.setList(orderlist);
                        orderAdapter.notifyDataSetChanged();
                        break;
                    }
                }

            }
        }
    };
	private void initDate() {
		// This value is unboxed to int in setTitleContent and getData, so the launching intent
		// must supply a "type" extra.
		status = (Integer) getIntent().getExtras().get("type");
		orderlist = new ArrayList<OrderBean>();
		orderAdapter = new OrderAdapter(this, orderlist);
		orderlistView.setAdapter(orderAdapter);
		setTitleContent(status);
		// The listener reads the orderlist field on each tap, so after a reload it indexes into
		// the list the server last returned, which is the same list the adapter shows.
		orderlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, OrderListActivity.class);
				intent.putExtra("orderNO", orderlist.get(position).getOrderno());
                intent.putExtra("orderMainid", orderlist.get(position).getOrderMainid());
                intent.putExtra("status",orderlist.get(position).getStatus());
				startActivity(intent);
			}
		});
		getData(status);

	}
	
	/**
	 * A status with no case, such as 0, leaves the layout's title text unchanged.
	 */
	private void setTitleContent(int status) {
		switch (status) {
		case 1:
			mTitle.setText("待付款");
			break;
		case 2:
			mTitle.setText("待发货");
			break;
		
		case 4:
			mTitle.setText("待收货");
			break;
		case 6:
			mTitle.setText("售后/退款");
			break;
		}
	}
	
	private void setNullContent(int status) {
		switch (status) {
		case 1:
			mNullContent.setText("暂无待付款");
			break;
		case 2:
			mNullContent.setText("暂无发货");
			break;
		
		case 4:
			mNullContent.setText("暂无收货");
			break;
		case 6:
			mNullContent.setText("暂无退款");
			break;
		}
	}

	private void getData(int status) {
		// Without a logged-in user bean and user id, nothing is fetched and the loading view stays
		// hidden.
		if (null == Constant.bean) {
			return;
		}
		if (null == Constant.bean.getUserid()) {
			return;
		}
		mLoading.setVisibility(View.VISIBLE);
		String url;
		// Status 0 requests all of the user's orders; otherwise the status is added as a query
		// parameter, so user id 42 with status 2 gives getOrderUrl + "42/User?status=2".
		if(status == 0){
			url = Constant.Url.getOrderUrl + Constant.bean.getUserid() + "/User";
		}else{
			url = Constant.Url.getOrderUrl + Constant.bean.getUserid() + "/User?status=" + status;
			Log.v("ffuuu",url);
		}
		
		HttpUtil.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if (response.getBoolean("status")) {
                        // Replaces the list object instead of filling it, which is why the adapter
                        // is given the new list before being notified.
                        orderlist = JSON.parseArray(
                                response.getString("result"), OrderBean.class);
                        Log.v("ffuuu",response.getString("result") + "");
                        Log.i("big",response.toString());
                        orderAdapter.setList(orderlist);
                        orderAdapter.notifyDataSetChanged();
                        // An empty result shows the empty-content view with a status-specific
                        // message; a non-empty result hides it again.
                        if(orderlist.size() > 0){
                        	mContentNull.setVisibility(View.GONE);
                        }else{
                        	mContentNull.setVisibility(View.VISIBLE);
                        	setNullContent(status);
                        }
                    } else {
                        ToastUtil.showToast(response.getString("errormsg"));
                    }
                    // The loading view is hidden on every path: success, a false status, a parsing
                    // exception and HTTP failure.
                    mLoading.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    mLoading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                mLoading.setVisibility(View.GONE);
            }
        });
				
			
	}

	public void onClickBack(View v)
	{
		finish();
	}

    @Override
    public void onResume() {
        super.onResume();
        isFirstCome = false;
        // getData runs on every resume, including the one that follows onCreate, and reuses the
        // status read there.
        if(!isFirstCome){
            getData(status);
        }
        // Umeng page tracking under the name "SplashScreen"; onPause ends the same page name.
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);

    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Lets go of this screen's handler, unless a newer order list has registered its own.
        if (MyApplication.getInstance().getOrderHandler() == mHandler) {
            MyApplication.getInstance().setOrderHandler(null);
        }
        super.onDestroy();
    }
}
