/*
 * Shows an order-details list backed by four default-constructed OrderdetailsBean entries and
 * offers back and pay actions; the pay action opens PayActivity. initData builds the list before
 * init attaches the adapter, so the adapter is created with four rows.
 */
package com.mitaro.gbf.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mitaro.gbf.R;
import com.mitaro.gbf.adapter.OrderdetailsAdapter;
import com.mitaro.gbf.bean.OrderdetailsBean;
import com.mitaro.gbf.view.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsActivity extends Activity {

    private MyListView orderdetails_lv;
    private OrderdetailsAdapter orderdetailsAdapter;
    private List<OrderdetailsBean> orderdetailslist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetails);
        initData();
        init();
    }

    private void initData()
    {
        orderdetailslist = new ArrayList<OrderdetailsBean>();
        orderdetailslist.add(new OrderdetailsBean());
        orderdetailslist.add(new OrderdetailsBean());
        orderdetailslist.add(new OrderdetailsBean());
        orderdetailslist.add(new OrderdetailsBean());
    }

    private void init()
    {
        orderdetails_lv = (MyListView) findViewById(R.id.orderdetails_lv);
        orderdetailsAdapter = new OrderdetailsAdapter(OrderDetailsActivity.this,orderdetailslist);
        orderdetails_lv.setAdapter(orderdetailsAdapter);
    }

    /**
     * Public with a single View parameter, which is the signature Android needs for a handler
     * named in a layout's onClick attribute.
     */
    public void onClickBack(View v)
    {
        finish();
    }

    public void onClickPay(View v)
    {
        startActivity(new Intent(OrderDetailsActivity.this, PayActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page to Umeng under the name "SplashScreen"; onPause closes the same page.
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);

    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }
}
