/*
 * Binds cart lines to list rows and turns taps on those rows into cart edits. Each row shows
 * product, prices, quantity and a selection marker; tapping the marker flips the line's select
 * flag and calls calCualMoney on the CallBackCalculate. While edit mode is on, each row shows a
 * panel for plus, minus, typed quantity, delete and collect. Quantity and delete changes are
 * posted to the server, and the local bean changes only after a response whose status is true,
 * followed by setDiscount on the CalCulatePrice. That listener is not set by the constructor, so
 * setCallPriceDiscount must be called before any edit can succeed.
 */
package com.mitaro.gbf.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitaro.gbf.MyApplication;
import com.mitaro.gbf.R;
import com.mitaro.gbf.bean.CommodityBean;
import com.mitaro.gbf.bean.ShoppingCartBean;
import com.mitaro.gbf.fragment.ShoppingCartFragment;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.HttpUtil;
import com.mitaro.gbf.tools.Options;
import com.mitaro.gbf.tools.ToastUtil;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class ShoppingCartAdapter extends BaseAdapter{

	private List<ShoppingCartBean> list = null;
	private LayoutInflater inflater;
	/**
	 * Read on every getView, so a change made through isEdit(boolean) reaches each row the next
	 * time it is bound.
	 */
	private boolean isEdit;
	private Context context;
	/**
	 * The dialog and its views are replaced each time the quantity text is tapped; the button
	 * listeners read these fields, so they act on the dialog opened last.
	 */
	private Dialog choosenumber;
	private EditText number;
	private Button sure,cancel;
	private ShoppingCartFragment fragment;
	private CallBackCalculate callBackCalculate;
	private CalCulatePrice callPriceDiscount;

	public ShoppingCartAdapter(ShoppingCartFragment fragment,Context context,
			List<ShoppingCartBean> list,CallBackCalculate callBackCalculate) {
		this.context = context;
		this.list = list;
		this.fragment = fragment;
		this.callBackCalculate = callBackCalculate;
		inflater = LayoutInflater.from(this.context);
	}
	
	public CalCulatePrice getCallPriceDiscount() {
		return callPriceDiscount;
	}

	public void setCallPriceDiscount(CalCulatePrice callPriceDiscount) {
		this.callPriceDiscount = callPriceDiscount;
	}

	public CallBackCalculate getCallBackCalculate() {
		return callBackCalculate;
	}

	public void setCallBackCalculate(CallBackCalculate callBackCalculate) {
		this.callBackCalculate = callBackCalculate;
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

	 public void isEdit(boolean isEdit){
	       this.isEdit=isEdit;
	 }
		
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(null==convertView){
			holder =new ViewHolder();
			convertView = inflater.inflate(R.layout.fragment_shoppingcart_item,parent, false);
			
			holder.mIcon = (ImageView)convertView.findViewById(R.id.shoppingcart_item_product);
			holder.mName = (TextView)convertView.findViewById(R.id.textView2);
			holder.mComment=(TextView)convertView.findViewById(R.id.textView1);
			holder.mPrice = (TextView)convertView.findViewById(R.id.textView3);
			holder.VIPmPrice=(TextView)convertView.findViewById(R.id.TextViewVIP5);
			holder.mQty = (TextView)convertView.findViewById(R.id.textView4);
			holder.mShopEdit  = (LinearLayout)convertView.findViewById(R.id.shop_edit);
			holder.rl_select = (RelativeLayout)convertView.findViewById(R.id.rl_select);
			holder.iv_select = (ImageView)convertView.findViewById(R.id.iv_select);
			convertView.setTag(holder);
		}else{
			holder =(ViewHolder)convertView.getTag();
		}
		ShoppingCartBean shoppingInfo = list.get(position);
		CommodityBean commodityInfo = shoppingInfo.getCommodity();
		holder.mName.setText(commodityInfo.getCommodityname());
		holder.mPrice.setText("￥"+commodityInfo.getPrice());
		holder.VIPmPrice.setText("批发价 ￥"+commodityInfo.getVipprice());
		holder.mQty.setText("X"+shoppingInfo.getQty());
		holder.mComment.setText(commodityInfo.getProductType().getProducttypename());
		if(shoppingInfo.getSku()!=null && shoppingInfo.getSku().getColorimageurl()!=null){
			ImageLoader.getInstance().displayImage(shoppingInfo.getSku().getColorimageurl(),
					holder.mIcon, Options.getListOptions());
		}else{
			ImageLoader.getInstance().displayImage(commodityInfo.getMainpic(),
					holder.mIcon, Options.getListOptions());
		}
		
		
		// The slide plays only when the panel was hidden, so rebinding an already visible row, for
		// example after notifyDataSetChanged, does not replay it.
		if(isEdit){
			if(holder.mShopEdit.getVisibility() != View.VISIBLE){
				setAnimation(holder.mShopEdit);
				holder.mShopEdit.setVisibility(View.VISIBLE);
			}
			// Listeners are attached again on every bind, replacing those on a recycled panel, so
			// they act on this row's bean.
			initEditView(holder.mShopEdit, shoppingInfo, position, new EditCallback(){

				@Override
				public void isEditOk(boolean isOk) {
					if(isOk){
						// The line is removed by object rather than by index, and the fragment
						// gets the shortened list before the rows are redrawn.
						list.remove(shoppingInfo);
						fragment.setListSize(list);
						ShoppingCartAdapter.this.notifyDataSetChanged();
						// tell the main handler the new cart size
						Message msg = new Message();
						msg.what = 102;
						msg.arg1 = list.size();
						MyApplication.getInstance().getMainHandler().sendMessage(msg);
					}
				}
				
			});
		}else{
			holder.mShopEdit.setVisibility(View.GONE);
		}
		
		 // Both images are set explicitly because a recycled row keeps the marker of the line it
		 // last showed.
		 if (list.get(position).isSelect()) {
			holder.iv_select.setImageResource(R.drawable.shoppingcart_yuandian);
		} else {
			holder.iv_select.setImageResource(R.drawable.unpoint);
		}
		
		 holder.rl_select.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// The listener is replaced on every bind, so the captured position is this row's.
				// The totals callback runs before the redraw.
				list.get(position).setSelect(!list.get(position).isSelect());
				callBackCalculate.calCualMoney();
				notifyDataSetChanged();
			}
			 
		 });
		return convertView;
	}

	/**
	 * 设置动画
	 * @param mView
	 */
	private void setAnimation(LinearLayout mView){
	        AnimationSet animationSet = new AnimationSet(true);
	        
	        TranslateAnimation animation_translate = new TranslateAnimation(600.0f, 0, 0, 0);
	        animationSet.addAnimation(animation_translate);
	        animationSet.setDuration(500);
	        mView.startAnimation(animationSet);
	}
	  
	/**
	 * Wires the edit panel's controls to one cart line. Quantity changes go through selectNum and
	 * update the bean and the shown number only on success; delete reports its result to the given
	 * callback, which removes the row.
	 */
	private void initEditView(LinearLayout mView,
			final ShoppingCartBean shoppingInfo,
			final Integer position,
			final EditCallback callback){
		final TextView mNumber = (TextView) mView.findViewById(R.id.shop_number);
		mNumber.setText(""+shoppingInfo.getQty());
		mNumber.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// A fresh dialog is built on each tap, so no typed value carries over from an
				// earlier one.
				choosenumber=new Dialog(context);
				choosenumber.requestWindowFeature(Window.FEATURE_NO_TITLE);
				View dialogView = inflater.inflate(
						R.layout.dialog_choose_number, null);
				choosenumber.setContentView(dialogView);

				number = (EditText) dialogView
						.findViewById(R.id.et_account);
				sure = (Button) dialogView.findViewById(R.id.bt_ok);
			         cancel = (Button) dialogView
						.findViewById(R.id.bt_cancel);
			         sure.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(number.getText().toString().length()<1){
									ToastUtil.showToast("输入不能为空");
								}else{
									// The typed value must not exceed the SKU's stock, and a SKU
									// with no stock value is refused, e.g. with stock 10, typing
									// 12 shows the stock toast and sends nothing.
									if(shoppingInfo.getSku().getStock()!=null&&shoppingInfo.getSku().getStock()>=Integer.parseInt(number.getText().toString())){
										final int changenumber=Integer.parseInt(number.getText().toString());
										// The dialog closes only after the server accepts the
										// value; on a refusal it stays open and the server's error
										// message is shown.
										selectNum(changenumber, shoppingInfo, new EditCallback(){

											@Override
											public void isEditOk(boolean isOk) {
												if(isOk){
													shoppingInfo.setQty(changenumber);
													setNumber(mNumber, shoppingInfo.getQty());
													choosenumber.dismiss();
												}
											}
											
										});	
									}else{
										ToastUtil.showToast("超出库存");
									}
								}
								
							}

			       });

			 
	        cancel.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								choosenumber.dismiss();
							}

					});

	         choosenumber.show();
			}
			
		});
		mView.findViewById(R.id.shop_delete).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The delete URL is the base delete URL, then the cart line id, then "/Delete". On
				// status true the row is removed through the callback first, then setDiscount
				// runs.
				HttpUtil.post(Constant.Url.shopDelUrl+shoppingInfo.getShoopingCartid()+"/Delete",
						new JsonHttpResponseHandler(){

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								super.onSuccess(statusCode, headers, response);
								try {
									if(response.getBoolean("status")){
										callback.isEditOk(true);
										callPriceDiscount.setDiscount();
									}else {
										callback.isEditOk(false);
										ToastUtil.showToast(response.getString("errormsg"));
									}
								} catch (Exception e) {
								}
							}
					
				});
			}
		});
		
		mView.findViewById(R.id.shop_add).setOnClickListener(new OnClickListener() {
					
			@Override
				public void onClick(View v) {
						// The plus button asks for the current quantity + 1 and refuses anything
						// above SKU stock, or a SKU without a stock value. For example, qty 5 with
						// stock 5 shows the toast and sends no request.
						int number=shoppingInfo.getQty()+1;
						Integer kucun=shoppingInfo.getSku().getStock();
						if(kucun==null||number>kucun){
							ToastUtil.showToast("商品数量超出库存");
						}else{
							selectNum(number, shoppingInfo, new EditCallback(){

								@Override
								public void isEditOk(boolean isOk) {
									if(isOk){
										shoppingInfo.setQty(number);
										setNumber(mNumber, shoppingInfo.getQty());
									}
								}
								
							});	
						}
						
				}
		});
		mView.findViewById(R.id.shop_cut).setOnClickListener(new OnClickListener() {
			
							@Override
							public void onClick(View v) {
									// The minus button acts only above 1, so it never brings a
									// quantity below 1; at quantity 1 a tap does nothing.
									if(shoppingInfo.getQty()>1){
										final int number = shoppingInfo.getQty()-1;
										selectNum(number, shoppingInfo, new EditCallback(){

											@Override
											public void isEditOk(boolean isOk) {
												if(isOk){
													shoppingInfo.setQty(number);
													setNumber(mNumber, shoppingInfo.getQty());
												}
											}
											
										});	
									}
							}
		});
		
		mView.findViewById(R.id.shop_collect).setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				RequestParams params = new RequestParams();
				// Posts the logged-in user's id with the commodity id; a toast appears only when
				// the response status is true.
				params.put("user.userid", Constant.bean.getUserid());
				// Collects the commodity of this row's own cart line.
				params.put("commodity.commodityid", shoppingInfo.getCommodity().getCommodityid());
				HttpUtil.post(Constant.IP+"CollectController/Save", params, new JsonHttpResponseHandler(){

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							if(response.getBoolean("status")){
								ToastUtil.showToast("添加收藏成功");
								
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
				});
			} 
		});
		
	}
	
	/**
	 * Sets the shown number right away and redraws the whole list so that other views bound to
	 * this line are refreshed too.
	 */
	private void setNumber(TextView mNumber, Integer qty) {
		mNumber.setText(""+qty);
		ShoppingCartAdapter.this.notifyDataSetChanged();
	}

	/**
	 * Posts the cart line id and the requested quantity to the update URL. The bean is not changed
	 * here; callers change it in their callback, which gets true only when the response status is
	 * true, after which setDiscount runs. Otherwise the callback gets false and the server's error
	 * message is shown.
	 */
	private void selectNum(final int number, 
			ShoppingCartBean shoppingInfo,
			final EditCallback callback){
		RequestParams params = new RequestParams();
		params.put("shoopingCartid", shoppingInfo.getShoopingCartid());
		params.put("value", number);
		HttpUtil.post(Constant.Url.shopUpdateUrl,params,new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					Log.v("selectNum", response.toString());
					if(response.getBoolean("status")){
						callback.isEditOk(true);
						callPriceDiscount.setDiscount();
					}else {
						callback.isEditOk(false);
						ToastUtil.showToast(response.getString("errormsg"));
					}
				} catch (Exception e) {
				}
			}
			
		});
	}
	
	/**
	 * Receives the server's verdict on a quantity change or a delete: true only when the response
	 * status was true.
	 */
	public interface EditCallback{
    	public void isEditOk(boolean isOk);
    }
	
	public List<ShoppingCartBean> getList() {
		return list;
	}

	public void setList(List<ShoppingCartBean> list) {
		this.list = list;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	
    public static class ViewHolder {
		private ImageView mIcon;
		private TextView mComment;
		private TextView mName;
		private TextView mPrice;
		private TextView VIPmPrice;
		private TextView mQty;
		private LinearLayout mShopEdit;
		private RelativeLayout rl_select;
		private ImageView iv_select;
	}
    
    /**
     * Called after a row's select flag is flipped, before the list is redrawn.
     */
    public interface CallBackCalculate{
    	public void calCualMoney();
    }
    
    /**
     * Called after each quantity change or delete the server accepts.
     */
    public interface CalCulatePrice{
    	public void setDiscount();
    }

}
