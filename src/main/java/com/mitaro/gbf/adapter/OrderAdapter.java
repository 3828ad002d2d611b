/*
 * Shows orders as list rows, reusing row views through a ViewHolder kept as the row tag. When the
 * order has a commodity, each bind fills in its brand, price, image and quantity. Every bind also
 * fills in the order number, actual price, creation time, points used and a status label for codes
 * 1 to 7. It then calls setNum, which fetches the order from the server and writes the number of
 * distinct products into the row once the reply arrives.
 */
package com.mitaro.gbf.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitaro.gbf.R;
import com.mitaro.gbf.bean.OrderBean;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.HttpUtil;
import com.mitaro.gbf.tools.Options;
import com.mitaro.gbf.tools.ToastUtil;
import com.mitaro.gbf.tools.ValidateUtil;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class OrderAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Read on each getCount, getItem and getView call. setList only swaps the reference, so rows
	 * change after notifyDataSetChanged.
	 */
	private List<OrderBean> list = null;
	private LayoutInflater inflater;

	public OrderAdapter(Context context, List<OrderBean> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(this.context);
	}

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
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_order_item, parent,	false);
			holder.mOrderMainid = (TextView) convertView.findViewById(R.id.textView5);
			holder.mStatus = (TextView) convertView.findViewById(R.id.textView6);
			holder.mNmae = (TextView) convertView.findViewById(R.id.textView2);
			holder.mPric = (TextView) convertView.findViewById(R.id.textView3);
			holder.amount = (TextView) convertView.findViewById(R.id.textView4);
			holder.mActualprice = (TextView) convertView.findViewById(R.id.textView9);
			holder.mTime = (TextView) convertView.findViewById(R.id.textView10);
			holder.useintegral = (TextView) convertView.findViewById(R.id.useintegral);
			holder.tv_sum_order = (TextView) convertView.findViewById(R.id.tv_sum_order);	
			holder.mMainpic = (ImageView) convertView.findViewById(R.id.shoppingcart_item_product);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderBean orderInfo = list.get(position);
		if (orderInfo != null) {
			holder.mOrderMainid.setText(orderInfo.getOrderno());
		    // The brand line needs both the commodity and its brand; otherwise this bind leaves
		    // the name text as it was.
		    if((orderInfo.getCommodity() != null)	&& (orderInfo.getCommodity().getBrand() != null)) {
		    	holder.mNmae.setText(orderInfo.getCommodity().getBrand().getBranbnameEnglish()
		 						+ "/" + orderInfo.getCommodity().getBrand().getBranbname());
		    }
		    if(orderInfo.getCommodity() != null) {
		    	holder.mPric.setText(orderInfo.getCommodity().getPrice() + "");
		    	ImageLoader.getInstance().displayImage(orderInfo.getCommodity().getMainpic(), holder.mMainpic, Options.getListOptions());	
		    }
		    holder.mActualprice.setText(orderInfo.getActualprice()+"");
		    // ValidateUtil.getDateTime turns the creation time into the displayed text.
		    holder.mTime.setText(ValidateUtil.getDateTime(orderInfo.getCreatetime()));
			holder.useintegral.setText(orderInfo.getUseintegral() + "");
			if (orderInfo.getCommodity() != null) {
				holder.amount.setText("x" + orderInfo.getCommodity().getQuantum());
			}
			// A GET request is sent on every bind, including when a row scrolls back into view.
			// The reply writes into the TextView passed here, if that row still shows this order.
			setNum(holder.tv_sum_order,orderInfo.getOrderno());
			// Status codes map to labels, for example 4 to 已发货. A code outside 1 to 7 leaves the
			// label with its earlier text.
			switch (orderInfo.getStatus()) {
			case 1:
				holder.mStatus.setText("未付款");
				break;
			case 2:
				holder.mStatus.setText("未发货");
				break;
			case 3:
				holder.mStatus.setText("订单取消");
				break;
			case 4:
				holder.mStatus.setText("已发货");
				break;
			case 5:
				holder.mStatus.setText("已签收");
				break;
			case 6:
				holder.mStatus.setText("售后中");
				break;
			case 7:
				holder.mStatus.setText("完成");
				break;
			}
		}
		return convertView;
	}

	
	/**
	 * Fetches one order by number and writes its product count into tv_sum_order. On a true status
	 * the result is parsed into an OrderBean: a detail list of three entries shows 共3种商品, while a
	 * missing detail list shows 共1种商品. A false status shows the server's errormsg as a toast, and
	 * JSON errors are caught and printed.
	 */
	private void setNum(final TextView tv_sum_order, final String orderNo) {
		// The tag marks which order this view last asked for; the success handler compares it
		// before writing.
		tv_sum_order.setTag(orderNo);
		// The request URL is getOrderListUrl, then the order number, then /OrderNO.
		HttpUtil.get(Constant.Url.getOrderListUrl + orderNo + "/OrderNO", new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.v("big_de",response.toString());
				try {
					// A reply without status makes getBoolean throw JSONException, which the catch
					// below prints.
					if (response.getBoolean("status")) {
						if (!orderNo.equals(tv_sum_order.getTag())) {
							return; // the row view now shows another order
						}
						OrderBean	orderInfo= JSON.parseObject(response.getString("result"),OrderBean.class);
						if (orderInfo != null && orderInfo.getOrderDetaillist() != null) {
							tv_sum_order.setText("共"+ orderInfo.getOrderDetaillist().size() + "种商品");
						} else {
							tv_sum_order.setText("共1种商品");
						}						
						
					} else {
						ToastUtil.showToast(response.getString("errormsg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Log.v("big_s","faile" + errorResponse);
			}

		});
	}
	
	public List<OrderBean> getList() {
		return list;
	}

	public void setList(List<OrderBean> list) {
		this.list = list;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * View references looked up once per inflated row and reused on every later bind.
	 */
	public static class ViewHolder {
		TextView mOrderMainid;
		TextView mNmae;
		TextView mStatus;
		TextView mPric;
		TextView amount;
		TextView mActualprice;
		TextView mTime;
		ImageView mMainpic;
		TextView useintegral;
		TextView tv_sum_order;// 共几件商品
	}

}
