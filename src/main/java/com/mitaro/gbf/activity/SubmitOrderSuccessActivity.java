/*
 * Shows the payment choice and total of an order that was just submitted, and starts payment for
 * it. onCreate reads the pay type and the order, sent as JSON, from the launching intent.
 * onClickToPay then either closes the screen for a zero total or passes the order number and the
 * amount in cents to the Ping++ pay screen, whose outcome is read in onActivityResult. The handler
 * reads ret_code results, and the two construct methods build a signed PayOrder with risk data;
 * every step reads orderBean, so onCreate must have run first.
 */
package com.mitaro.gbf.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pingplusplus.android.PingppLog;
import com.pingplusplus.libone.PayActivity;
import com.mitaro.gbf.R;
import com.mitaro.gbf.bean.OrderBean;
import com.mitaro.gbf.tools.CommonUtil;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.yintong.pay.utils.BaseHelper;
import com.yintong.pay.utils.Md5Algorithm;
import com.yintong.pay.utils.PayOrder;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "ShowToast", "SimpleDateFormat","HandlerLeak" })
public class SubmitOrderSuccessActivity extends Activity {

	private Integer paytype = 1;
	
	private OrderBean orderBean = null;

	private Button setting_submit; 
	private TextView submitordersuccess_paytype;
	private TextView submitordersuccess_total;
	
	
	
	private Handler mHandler = createHandler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submitordersuccess);
		
		submitordersuccess_paytype = (TextView)findViewById(R.id.submitordersuccess_paytype);
		submitordersuccess_total = (TextView)findViewById(R.id.submitordersuccess_total);
		
		setting_submit = (Button) findViewById(R.id.setting_submit);
		
		
		// A missing extra falls back to 1, the same default the field holds.
		paytype = getIntent().getIntExtra("paytype", 1);
		
		// Value 0 blanks the label and 1 and 2 each get their own text; any other value leaves the
		// layout's text unchanged.
		if(paytype==0){
			 submitordersuccess_paytype.setText("");
		}else if (paytype==1) {
			 submitordersuccess_paytype.setText("使用积分");
		}
		else if (paytype==2) {
		   submitordersuccess_paytype.setText("不使用积分");
		}
		// The order arrives as a JSON string under the extra order and is parsed into OrderBean,
		// so the launching intent must carry it.
		orderBean = JSON.parseObject(getIntent().getStringExtra("order"), OrderBean.class);
		
		// The exact test against 0 marks a fully covered order: the button then says the order is
		// placed, and onClickToPay only closes the screen.
		if(orderBean.getSumprice() == 0){
			setting_submit.setText("下单完成,正在备货中");
		}
		submitordersuccess_total.setText(CommonUtil.formaterDouble(orderBean.getSumprice())+"元");
		
		
	}
	
	public void onClickBack(View view) {
		finish();
	}
	
	@SuppressWarnings("unused")
	public void onClickToPay(View view) {
		if(orderBean.getSumprice() == 0){
			 finish();
		}else {
			// With a nonzero total, only pay types 1 and 2 start payment; type 0 does nothing on
			// this tap.
			if(paytype==1||paytype==2){
				// These are static flags on PayActivity, so the WeChat and Alipay channels and
				// debug logging stay enabled for later launches in the process.
				PayActivity.SHOW_CHANNEL_WECHAT = true;
		        PayActivity.SHOW_CHANNEL_ALIPAY = true;
				PingppLog.DEBUG = true;
				JSONObject bill = new JSONObject();
				JSONObject app = new JSONObject();
				// Formatting with pattern 0 rounds to the nearest whole number before parsing, so
				// a product that lands a hair below a whole number, such as 1989.9999, still
				// becomes 1990 cents; 25.5 yuan gives 2550.
				double sumPrice = orderBean.getSumprice();
				// amount in cents
				Integer totalPrice = Integer.parseInt(new DecimalFormat("0").format((sumPrice*100)));
				try {
					JSONArray tag = new JSONArray();
					tag.put(app);
					// The bill sent carries only the order number and the amount; if a put throws,
					// the trace is printed and the bill is sent with whatever was put.
					bill.put("order_no", orderBean.getOrderno());
					bill.put("amount", totalPrice);
	            } catch (JSONException e) {
	                e.printStackTrace();
	            }
	        	Log.v("pay_param",bill.toString());
	        	// The pay screen gets the bill JSON and a server endpoint built from Constant.IP;
	        	// its result is read in onActivityResult.
	        	PayActivity.CallPayActivity(this, bill.toString(),Constant.IP+"PingXXController/Pay");
        	}
		}
		
	}
	
	
	/**
	 * 创建mHandler
	 * 
	 * @return
	 */
		private Handler createHandler() {
			// Built in a field initializer with no Looper argument, so it binds to the thread that
			// constructs the activity, the main thread. For RQF_PAY the message's obj must be the
			// result string. ret_code 0000 toasts success and closes the screen; 2008 shows a
			// dialog only when result_pay is PROCESSING in any letter case and stays silent
			// otherwise; every other code shows a failure dialog with ret_msg and the code.
			return new Handler() {
				public void handleMessage(Message msg) {
					String strRet = (String) msg.obj;
					switch (msg.what) {
					case RQF_PAY:
					{
						JSONObject objContent = BaseHelper.string2JSON(strRet);
						String retCode = objContent.optString("ret_code");
						String retMsg = objContent.optString("ret_msg");

						// 成功
						if ("0000".equals(retCode)) {
							CommonUtil.ToastLong(SubmitOrderSuccessActivity.this.getApplicationContext(),"支付成功");
							SubmitOrderSuccessActivity.this.finish();
						}
						else if ("2008".equals(retCode)) {
							// 支付中,交易状态未知
							String resulPay = objContent.optString("result_pay");
							if ("PROCESSING"
									.equalsIgnoreCase(resulPay)) {
								BaseHelper.showDialog(SubmitOrderSuccessActivity.this,
										"提示", objContent.optString("ret_msg")+ "交易状态码："+ retCode,
										android.R.drawable.ic_dialog_alert);
							}
						}
						// 失败
						else {
							BaseHelper.showDialog(SubmitOrderSuccessActivity.this, "提示", retMsg
											+ "，交易状态码:" + retCode,
									android.R.drawable.ic_dialog_alert);
						}
						break;
					
					}
					default:
						break;
					}
					super.handleMessage(msg);
				}
			};
		}
	
	    static final int RQF_PAY = 1;
	    
	// Only request code 100 with result code 101 is handled, and there the extras must be present;
	// their code 0 means cancelled, 1 means completed, and any other code shows nothing.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    /** 支付页面返回处理 */
	    if (requestCode == 100 && resultCode == 101) {
	    	if (data.getExtras().getInt("code") == 0) {
	    		ToastUtil.showToast("支付取消");
	    	}else if (data.getExtras().getInt("code") == 1) {
	    		ToastUtil.showToast("支付完成");
			}
	    } 
	   
	}
	
	// Builds a PayOrder stamped with the current time as yyyyMMddHHmmss, using the order's actual
	// price rather than its sum price and the risk JSON from constructRiskItem. The MD5 signature
	// comes from BaseHelper.sortParam over the filled order, so it is set after every other field.
	private PayOrder constructGesturePayOrder() {
		String no_order = orderBean.getOrderno();
		String timeString = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		PayOrder pay = new PayOrder();
		pay.setBusi_partner("109001");
		pay.setNo_order(no_order);
		pay.setDt_order(timeString);
		pay.setName_goods("");
		pay.setNotify_url(Constant.LianLianPay);
		pay.setSign_type("MD5");
		pay.setMoney_order(orderBean.getActualprice().toString());
		pay.setRisk_item(constructRiskItem());
		// 运营商合作ID
		pay.setOid_partner("YOUR_OID_PARTNER");
		pay.setSign(Md5Algorithm.getInstance().sign(
				BaseHelper.sortParam(pay),"YOUR_MD5_KEY"));
		return pay;

	}
	
	/**
	 * risk_item参数
	 * 
	 * @return 风控参数
	 */
	private String constructRiskItem() {
		// Reads the user from Constant.bean, which must be set, and the address and product name
		// from static fields of SettlementCenterActivity. If a put throws, the keys put before it
		// are still returned.
		JSONObject mRiskItem = new JSONObject();
		try {
			mRiskItem.put("frms_ware_category", "4999");
			mRiskItem.put("user_info_mercht_userno", Constant.bean.getUserid());
			mRiskItem.put("user_info_dt_register",new SimpleDateFormat("yyyyMMddHHmmss").format(Constant.bean.getCreatetime()));
			mRiskItem.put("user_info_status", "0");
			mRiskItem.put("user_info_last_time", "0");
			mRiskItem.put("user_info_bind_ido", "1");
			mRiskItem.put("user_info_history_time", "0");
			mRiskItem.put("user_info_history_amount", "4");
			mRiskItem.put("delivery_addr_province", "110000");
			mRiskItem.put("delivery_addr_city", "110100");
			mRiskItem.put("normal_delivery_address", SettlementCenterActivity.deatlisaddress);
			mRiskItem.put("goods_name", SettlementCenterActivity.productname);
			mRiskItem.put("virtual_goods_status", "0");
			mRiskItem.put("virtual_goods_amount",orderBean.getActualprice().toString());
			mRiskItem.put("delivery_phone", Constant.bean.getPhone());
			mRiskItem.put("logistics_mode", "2");
			mRiskItem.put("delivery_cycle", "72h");
		} catch (JSONException e) {
			e.printStackTrace();
			
		}

		return mRiskItem.toString();
	}
	
	
	
	@Override
	public void onResume() {
	    super.onResume();
	    // Page name and timing are paired: onResume starts them and onPause ends them under the
	    // same page name.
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
