/*
 * Shows the signed-in user's agent earnings and lets them withdraw cash or buy points against the
 * withdrawable balance. Each onResume calls initData, which loads the withdrawal records and the
 * first-level earnings list. On success that callback posts to handler, whose message runs
 * getAgentData to load second-level earnings and fill the summary TextViews. getAgentData sets
 * orgCangetMoney and keyiTixian, which the withdraw and point dialogs check, and tixian and
 * buyIntegral recompute both from the server's updated withdrawn total. Three tab TextViews either
 * swap the shared MyProfitAdapter between list and listTwo or show the record list, and tapping an
 * entry opens MyProfitDetailsActivity with its data and the current summary texts.
 */
package com.mitaro.gbf.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mitaro.gbf.R;
import com.mitaro.gbf.adapter.GetMoneyRecordAdapter;
import com.mitaro.gbf.adapter.MyProfitAdapter;
import com.mitaro.gbf.bean.GetMoneyRecordBean;
import com.mitaro.gbf.bean.MyProfitDaiBean;
import com.mitaro.gbf.bean.MyprofitBean;
import com.mitaro.gbf.bean.TixianBean;
import com.mitaro.gbf.bean.UserBean;
import com.mitaro.gbf.callback.AccountCallBack;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.HttpUtil;
import com.mitaro.gbf.tools.PreferenceUtils;
import com.mitaro.gbf.tools.ToastUtil;
import com.mitaro.gbf.view.MyListView;
import com.mitaro.gbf.view.TipsDialog;
import com.mitaro.gbf.view.TixianDialog;
import com.umeng.analytics.MobclickAgent;
import com.yintong.pay.utils.Rsa;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProfitActivity extends Activity {
	private Context context;
	private MyListView myprofitlistview, recordlistview;
	/**
	 * list holds first-level entries and listTwo second-level ones. The item click handler tells
	 * them apart by reference, so listTwo must be the same object that was passed to the adapter.
	 */
	private List<MyProfitDaiBean> list, list2, listTwo;
	private List<MyprofitBean> myprofitlist;
	private List<GetMoneyRecordBean> listRecord;
	private MyProfitAdapter myProfitAdapter;// 收益列表的适配器
	private GetMoneyRecordAdapter recordAdapter;
	private double MyMoney;
 private Button bt_tixian;
	protected double canget;
	/**
	 * orgCangetMoney is profit sum minus amounts still inside the waiting window, before
	 * withdrawals are subtracted. keyiTixian is that value minus the withdrawn total, and it is
	 * the limit both dialogs check.
	 */
	private double orgCangetMoney, keyiTixian;// 未扣生成的可提现金额 可提现
	/**
	 * Any message, whatever its what value, triggers getAgentData. initData posts one only after
	 * list has been assigned, so getAgentData can read list.size().
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			getAgentData();
		};
	};

	private LinearLayout ll_label;

	private TextView myprofit_tixianjilu, tv_account_toast,
			myprofit_erjishouyi, myprofit_yijishouyi;

	private TextView tv_account_all, // 进账总额
			tv_7days,// 未过7天的金额
			tv_can_get,// 可提现
			tv_already_get,// 已提现
			tv_integral;// 己换积分
	/**
	 * getAgentData resets and refills allMoney and cangetAllMoney on every load, so they never
	 * carry over between loads.
	 */
	double allMoney = 0, cangetAllMoney = 0, less8Money = 0, agentless8Money = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myprofit);
		context = this;
		myprofitlistview = (MyListView) findViewById(R.id.myprofitlistview);
		recordlistview = (MyListView) findViewById(R.id.recordlistview);
		// The record list starts hidden; the withdrawal-record tab is the only thing that shows
		// it.
		recordlistview.setVisibility(View.GONE);
		initView();
		myprofitlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The adapter's current list is either list or listTwo, depending on the last tab
				// chosen, so position indexes whichever tab is showing.
				List<MyProfitDaiBean> list = myProfitAdapter.getList();
				Date date = list.get(position).getCreatetime();
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				String str = formatter.format(date);
				// An entry whose ordermain is null sends a null orderNo. The rate price comes from
				// getTwoRatePrice only when the adapter holds listTwo. The summary TextView texts
				// are copied as shown, so the details screen gets the same strings.
				startActivity(new Intent(getApplicationContext(),
						MyProfitDetailsActivity.class)
						.putExtra("orderNo", list.get(position).getOrdermain() == null ? null : list.get(position).getOrdermain().getOrderno())
						.putExtra("money", list.get(position).getMoney()).putExtra("time", str)
						.putExtra("canGet", Rsa.formatDouble2(keyiTixian) + "")
						.putExtra("phone", list.get(position).getUser().getPhone())
						.putExtra("rateprice", list == listTwo ? list.get(position).getTwoRatePrice() : list.get(position).getRatePrice())
						.putExtra("allMoney", allMoney) 
						.putExtra("tv_account_toast",
						   tv_account_toast.getText().toString())
						.putExtra("tv_account_all", tv_account_all.getText().toString())
						.putExtra("tv_7days", tv_7days.getText().toString())
					.putExtra("tv_can_get", tv_can_get.getText().toString())
					.putExtra("tv_already_get", tv_already_get.getText().toString())
					.putExtra("tv_integral", tv_integral.getText().toString()));
			}
		});

	}

	private void initView() {
		myprofit_tixianjilu= (TextView) findViewById(R.id.myprofit_tixianjilu);
		bt_tixian = (Button) findViewById(R.id.bt_tixian);
		tv_already_get = (TextView) findViewById(R.id.tv_already_get);
		tv_account_all = (TextView) findViewById(R.id.tv_account_all);
		tv_account_toast= (TextView) findViewById(R.id.tv_account_toast);
		tv_can_get= (TextView) findViewById(R.id.tv_can_get);
		tv_integral=(TextView) findViewById(R.id.tv_integral);
		myprofit_yijishouyi = (TextView) findViewById(R.id.myprofit_yijishouyi);
		ll_label = (LinearLayout) findViewById(R.id.ll_label);
		tv_7days = (TextView) findViewById(R.id.tv_7days);

		// Shows the record list and hides ll_label. setTextView runs first so that only the tapped
		// tab stays highlighted.
		myprofit_tixianjilu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTextView();
				ll_label.setVisibility(View.GONE);
				recordlistview.setVisibility(View.VISIBLE);
				myprofit_tixianjilu
						.setBackgroundColor(getResources().getColor(R.color.new_green));
				myprofit_tixianjilu.setTextColor(getResources().getColor(
						R.color.white));
				if (list2 == null) {

				} else {

				}

			}
		});
		myprofit_erjishouyi = (TextView) findViewById(R.id.myprofit_erjishouyi);
		myprofit_erjishouyi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTextView();
				ll_label.setVisibility(View.VISIBLE);
				recordlistview.setVisibility(View.GONE);
				myprofit_erjishouyi
						.setBackgroundColor(getResources().getColor(R.color.new_green));
				myprofit_erjishouyi.setTextColor(getResources().getColor(
						R.color.white));
				// listTwo stays null until getAgentData succeeds, so a tap before then only
				// changes the tab styling.
				if (listTwo == null) {

				} else {
					myProfitAdapter.setList(listTwo);
					myProfitAdapter.setType(2);
					myProfitAdapter.notifyDataSetChanged();
				}

			}
		});
		myprofit_yijishouyi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTextView();
				recordlistview.setVisibility(View.GONE);
				ll_label.setVisibility(View.VISIBLE);
				myprofit_yijishouyi.setBackgroundColor(getResources().getColor(
						R.color.new_green));
				myprofit_yijishouyi.setTextColor(getResources().getColor(
						R.color.white));
				// myProfitAdapter is created only in initData's success callback, so both checks
				// are needed before switching back to first-level entries.
				if (list == null || myProfitAdapter == null) {

				} else {
					myProfitAdapter.setList(list);
					myProfitAdapter.setType(1);
					myProfitAdapter.notifyDataSetChanged();
				}

			}
		});
		
		bt_tixian.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Verification is checked again inside each dialog button, because Constant.bean
				// is replaced after a point purchase.
				if (!Constant.bean.getVerification()) {
					new TipsDialog(context, "请进行实名认证登记支付方式后再执行提现操作");
				} else {
					showDialog();
				}
				
			}
		});

	}
	
	protected void showDialog() {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		final AlertDialog dialog = adb.create();
		View view = View.inflate(this, R.layout.dialog_select_type, null);
		view.findViewById(R.id.bt_tixian).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						if (Constant.bean.getVerification()) {
							// Withdrawal needs at least 100 available. For example, keyiTixian
							// 99.5 shows the tip, while 100.0 opens the amount dialog.
							if(keyiTixian>=100){
								showTixian();
							}else{
								new TipsDialog(context, "可提现金额不足100元");
							}
							
						} else {
							new TipsDialog(context, "您还未实名认证，请先去实名认证。");
						}
					}
				});
		Button bt_jifen = (Button) view.findViewById(R.id.bt_jifen);
		bt_jifen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (Constant.bean.getVerification()) {
					showJifen();
				} else {
					new TipsDialog(context, "您还未实名认证，请先去实名认证。");
				}
			}
		});
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}

	protected void showTixian() {

		new TixianDialog(context, new AccountCallBack() {

			@Override
			public void getAccount(String account) {
				Log.v("acc", account + "====" + cangetAllMoney);
				// account must be an integer string, since Integer.parseInt throws on anything
				// else. The int is compared with the double keyiTixian. With keyiTixian 180.5,
				// input 180 passes and 181 is rejected, and anything under 100 is also rejected.
				if (Integer.parseInt(account) > keyiTixian) {
					new TipsDialog(context, "超出可提现总额");
				} else if (Integer.parseInt(account) < 100) {
					new TipsDialog(context, "最小金额100元起");
				} else {
					tixian(account);
				}
			}

		}, "提现", "最小金额100元起，根据国家规定，我们会扣除25%的税", "金额：","请输入您需要提现的金额");

	}

	/**
	 * Sends the amount as an int along with the user id. The display is updated only when the
	 * response status is true.
	 */
	protected void tixian(final String account) {
		RequestParams params = new RequestParams();
		params.put("user.userid", Constant.bean.getUserid());
		params.put("money", Integer.parseInt(account));
		HttpUtil.post(Constant.IP + "WithdrawController/Save", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.v("tixian",response.toString());
						try {
							if (response.getBoolean("status")) {
								ToastUtil.showToast("提现成功");
								TixianBean tixianBean=JSON.parseObject(response.getString("result"), TixianBean.class);
								// The new available amount is orgCangetMoney minus the withdrawn
								// total returned in the response's user. For example, 380 - 300 =
								// 80, and keyiTixian becomes 80 so later dialogs use it.
								double cangetAllMoney1 = orgCangetMoney-tixianBean.getUser().getWithdrawMoney();
								cangetAllMoney1 = Rsa.formatDouble2(cangetAllMoney1);
								tv_already_get.setText("￥"+Rsa.formatDouble2(tixianBean.getUser().getWithdrawMoney())+ "\n已提现");
								tv_can_get.setText("￥"+Rsa.formatDouble2(cangetAllMoney1)+ "\n可提现");
								keyiTixian = cangetAllMoney1;
								tv_account_toast.setText("￥"+Rsa.formatDouble2(cangetAllMoney1));
								// Reloads the withdrawal records so the new entry shows up in the
								// record list.
								getRecord();
							} else {
								ToastUtil.showToast("提现失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	protected void showJifen() {

		new TixianDialog(context, new AccountCallBack() {
			@Override
			public void getAccount(String account) {
				Log.v("acc", account + "");
				// Point purchases are limited only by keyiTixian; there is no minimum here, unlike
				// withdrawal.
				if (Integer.parseInt(account) > keyiTixian) {
					new TipsDialog(context, "超出可提现总额");
				} else {
					buyIntegral(account);
				}
			}

		}, "买积分", "积分可用于购物时抵现", "积分：","请输入您需要购买的积分");

	}

	protected void buyIntegral(final String account) {
		// The entered amount is multiplied by 100 before sending. For example, input 5 sends
		// integral=500, and the display later divides getBuyIntegral by 100 to show 5.
		final int accountInt=Integer.parseInt(account)*100;
		HttpUtil.get(Constant.IP + "WithdrawController/buyIntegral?" + 
		"userid="+ Constant.bean.getUserid() + "&integral=" + accountInt,
				new JsonHttpResponseHandler() {
					public void onSuccess(int statusCode,
							Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.i("big_s", response.toString());
						try {
							if (response.getBoolean("status")) {
								ToastUtil.showToast("购买成功");
								// The returned user replaces Constant.bean and is also stored
								// under the "bean" preference, so later screens and launches see
								// the new withdrawn and point totals.
								Constant.bean = JSON.parseObject(
										response.getString("result"),
										UserBean.class);
								PreferenceUtils.setPrefString(getApplicationContext(), "bean", response.getString("result"));
								tv_already_get.setText("￥" + Constant.bean.getWithdrawMoney() + "\n已提现");
								// As in tixian, the available amount is orgCangetMoney minus the
								// updated withdrawn total. Here it is shown without
								// Rsa.formatDouble2.
								double cangetAllMoney=orgCangetMoney-Constant.bean.getWithdrawMoney();
								tv_can_get.setText("￥" + cangetAllMoney + "\n可提现");
								keyiTixian=cangetAllMoney;
								tv_account_toast.setText("￥"+cangetAllMoney);
								double integral = Constant.bean.getBuyIntegral();
								tv_integral.setText("￥"+  Rsa
										.formatDouble2(integral/100) + "\n已换积分");
							} else {
								ToastUtil.showToast("购买失败");

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						Log.i("big_s", String.valueOf(errorResponse));
					}
				});

	}

	/**
	 * Runs on every resume. It replaces list, list2 and listRecord with new lists and builds a new
	 * record adapter, so data reloaded after returning from another screen starts from empty
	 * lists.
	 */
	private void initData() {
		list = new ArrayList<MyProfitDaiBean>();
		list2 = new ArrayList<MyProfitDaiBean>();
		listRecord = new ArrayList<GetMoneyRecordBean>();
		recordAdapter = new GetMoneyRecordAdapter(context, listRecord);
		recordlistview.setAdapter(recordAdapter);
		Log.i("big_s", Constant.bean.getUserid());
		// Withdrawal records are fetched in parallel with the earnings request. Each request fills
		// its own list and needs nothing from the other.
		getRecord();		
		tv_integral.setText("￥" + Constant.bean.getBuyIntegral().doubleValue()/100 + "\n已换积分");
		HttpUtil.get(Constant.IP + "UserController/AgentBenefit/" + Constant.bean.getUserid(), new JsonHttpResponseHandler() {
					public void onSuccess(int statusCode,
							Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							if (response.getBoolean("status")) {
								Log.i("adasd", response.toString());
								// list is assigned before the message is sent, so getAgentData,
								// which runs later on the handler's thread, reads the parsed
								// entries.
								list = JSON.parseArray(response.getString("result"),MyProfitDaiBean.class);
								handler.sendEmptyMessage(112);
								// The adapter starts in type 1 showing list, which matches the
								// first-level tab.
								myProfitAdapter = new MyProfitAdapter( MyProfitActivity.this,	list, 1);
								myprofitlistview.setAdapter(myProfitAdapter);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(int statusCode,
							Header[] headers, String responseString,
							Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						Log.v("big_s", "faile" + responseString);
					}
				});
	}

	private void getRecord() {
		HttpUtil.get(Constant.IP + "WithdrawController/getListByUserid?userid="
				+ Constant.bean.getUserid(), new JsonHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if (response.getBoolean("status")) {
						Log.i("record", response.toString());
						// The server list is copied into listRecord, which the adapter already
						// holds. If result parses to null, the records are cleared but the adapter
						// is not notified.
						List<GetMoneyRecordBean> list = JSON.parseArray(response.getString("result"), GetMoneyRecordBean.class);
						listRecord.clear();
						if (list != null) {
							listRecord.addAll(list);
							recordAdapter.setList(listRecord);
							recordAdapter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void getAgentData() {
		HttpUtil.get(Constant.IP + "UserController/AgentBenefitChild/"	+ Constant.bean.getUserid(), new JsonHttpResponseHandler() {
					public void onSuccess(int statusCode,Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							if (response.getBoolean("status")) {
								listTwo = JSON.parseArray(response.getString("result"),MyProfitDaiBean.class);
								// day8money sums the rate prices of entries that are not past the
								// waiting window, plus entries with no ordermain. First-level
								// entries use getRatePrice and second-level entries use
								// getTwoRatePrice.
								double day8money = 0;
								cangetAllMoney = 0.0;
								allMoney = 0.0;
								Log.v("doubleSHow",list.size()+"=listTwo="+listTwo.size());
								for (int i = 0; i < list.size(); i++) {
									allMoney = allMoney + list.get(i).getRatePrice();
									if (list.get(i).getOrdermain()!=null && isMoreThan8(list.get(i).getOrdermain().getCreatetime()) ) {
										cangetAllMoney = cangetAllMoney + list.get(i).getRatePrice();
									} else {
										day8money += list.get(i).getRatePrice();
									}
								}
								Log.v("doubleSHow",orgCangetMoney+	"=day8money=" + day8money +"cangetAllMoney"+cangetAllMoney);
								for (int i = 0; i < listTwo.size(); i++) {
									allMoney = allMoney + listTwo.get(i).getTwoRatePrice();
									if (listTwo.get(i).getOrdermain()!=null && isMoreThan8(listTwo.get(i).getOrdermain().getCreatetime()) ) {
										cangetAllMoney = cangetAllMoney + listTwo.get(i).getTwoRatePrice();
									} else {
										day8money = day8money + listTwo.get(i).getTwoRatePrice();
									}
								}
								Log.v("doubleSHow",orgCangetMoney+	"=day8money=" + day8money +"cangetAllMoney"+cangetAllMoney);
								// The available base is the server's profit sum minus the waiting
								// amount, and it overwrites the loop's own sum. For example,
								// profitsum 500 and day8money 120 give orgCangetMoney 380.
								cangetAllMoney = Constant.bean.getProfitsum() - day8money; 
								orgCangetMoney = cangetAllMoney;
								allMoney = Rsa.formatDouble2(allMoney);
								// Subtracting the withdrawn total gives the withdrawable amount.
								// For example, 380 - 200 = 180, which becomes keyiTixian and the
								// can-get and toast texts.
								double doubleSHow = orgCangetMoney
										- Constant.bean.getWithdrawMoney();
								Log.v("doubleSHow",orgCangetMoney+ "=="+ Constant.bean.getWithdrawMoney());
								tv_account_all.setText("￥"+  Rsa
										.formatDouble2(Constant.bean.getProfitsum().doubleValue())
										+ "\n进账总额");
								tv_can_get.setText("￥"+ Rsa
										.formatDouble2(doubleSHow)+ "\n可提现");
								keyiTixian= doubleSHow;
								tv_account_toast.setText("￥"+ Rsa
										.formatDouble2(doubleSHow));
								tv_already_get.setText("￥" +
										Rsa.formatDouble2(Constant.bean.getWithdrawMoney())+ "\n已提现");
								// For example, 500 - 180 - 200 = 120, which equals day8money when
								// the figures are exact.
								less8Money = Constant.bean.getProfitsum()	- doubleSHow	- Constant.bean.getWithdrawMoney();
								tv_7days.setText("￥"+   Rsa
										.formatDouble2(day8money) + "\n未过7天");
								canget = Rsa.formatDouble2(doubleSHow);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	// 时间是否大于8天
	private boolean isMoreThan8(long createtime) {
		// The span is 8 × 86,400,000 = 691,200,000 ms. That fits in an int, so the multiplication
		// does not overflow before it is compared with the long difference.
		return System.currentTimeMillis() - createtime > 8 * (24 * 3600 * 1000);
	}

	// 时间是否小于8天
	private boolean isless8(long createtime) {
		return System.currentTimeMillis() - createtime < 8 * (24 * 3600 * 1000);
	}

	public void onClickBack(View view) {
		this.finish();
	}

	/**
	 * Resets all three tabs to white with green text. Each tab's click handler then highlights
	 * only itself.
	 */
	public void setTextView() {
		myprofit_tixianjilu.setBackgroundColor(getResources().getColor(R.color.white));
		myprofit_tixianjilu.setTextColor(getResources().getColor(
				R.color.txt_new_green));
		myprofit_erjishouyi.setBackgroundColor(getResources().getColor(
				R.color.white));
		myprofit_erjishouyi.setTextColor(getResources().getColor(
				R.color.txt_new_green));
		myprofit_yijishouyi.setBackgroundColor(getResources().getColor(
				R.color.white));
		myprofit_yijishouyi.setTextColor(getResources().getColor(
				R.color.txt_new_green));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
		// The data is loaded here rather than in onCreate, so the balances and lists are fetched
		// again every time the screen comes back to the front.
		initData();
	}

	@Override
	public void onPause() {
		super.onPause();
		// These end calls pair with the onPageStart and onResume calls in onResume, using the same
		// page name.
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

}
