/*
 * Bottom popup that lets a signed-in user pick one SKU of a product, set a quantity and put it in
 * the shopping cart on the server. The constructor inflates and wires the views in a fixed order.
 * setData then supplies the SKU list, the caller's cart list and a ProductInterface, selects the
 * first SKU and refetches the cart. Picking a SKU in the grid resets the quantity and reruns
 * gotoAddNext, which finds the cart line that already holds that SKU. The quantity controls keep
 * numSize plus that line's quantity within stock, and onSubmit either raises the existing line's
 * quantity or saves a new line, then updates MyApplication's shared shopping list and reports the
 * outcome through ProductInterface.
 */
package com.mitaro.gbf.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitaro.gbf.MyApplication;
import com.mitaro.gbf.R;
import com.mitaro.gbf.activity.BigImageActivity;
import com.mitaro.gbf.activity.ProductUpdateActivity;
import com.mitaro.gbf.adapter.ProductSKUAdapter;
import com.mitaro.gbf.bean.SKUBean;
import com.mitaro.gbf.bean.ShoppingCartBean;
import com.mitaro.gbf.callback.ProductInterface;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.HttpUtil;
import com.mitaro.gbf.tools.Options;
import com.mitaro.gbf.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class ProductSKUPopupWindow extends PopupWindow implements
		View.OnClickListener {

	private View mMenuView;
	private Button product_addshoppingcart_submit;
	private GridView mGridView;
	private ImageView product_sku_popwindow_cancel;
	private TextView mPrice, mKucun;//价格,  库存
	private List<SKUBean> list;
	private List<ShoppingCartBean> listShopCart;
	private ProductSKUAdapter mAdapter;
	/**
	 * Quantity to add on submit; setSkuBean resets it to 1 for every newly selected SKU.
	 */
	private Integer numSize = 1;
	private TextView mNum;
	private ProductUpdateActivity superActivity;
	private SKUBean skuInfo;//选中的SKUInfo
	/**
	 * Stock of the selected SKU, copied from getStock in setSkuBean; it may be null, and then the
	 * number dialog refuses any value.
	 */
	private Integer count;//库存
	private Dialog choosenumber;//Dialog对话框
	private Button sure;//Dialog中的确定按钮
	private Button cancel;//Dialog中的取消按钮
	private EditText number;//Dialog中的输入
	private ImageView mPic;//商品图片
	/**
	 * Cart line whose SKU matches skuInfo, or null; gotoAddNext sets it together with
	 * isHasInShopCart.
	 */
	private ShoppingCartBean hasInShopCartBean;
	private boolean isHasInShopCart = false;
	private ProductInterface mInterface;


	/**
	 * Must be set before a grid item is clicked, since the item listener calls getPosition on it
	 * directly.
	 */
	public GetPostionCallBack callBack;


	/**
	 * setAttribute must run first because initView looks views up in mMenuView, and initData needs
	 * the GridView that initView finds.
	 */
	public ProductSKUPopupWindow(final ProductUpdateActivity activity) {
		super(activity);
		this.superActivity = activity;
		this.setAttribute(activity);
		initView();
		initData();
		initEvent();
	}

	public GetPostionCallBack getCallBack() {
		return callBack;
	}

	public void setCallBack(GetPostionCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * Receives the grid position of each SKU the user picks.
	 */
	public interface GetPostionCallBack {
		public void getPosition(int position);
	}


	/**
	 * 各种监听事件
	 */
	private void initEvent() {
		product_sku_popwindow_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		product_addshoppingcart_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onSubmit();
			}
		});
	}

	/**
	 * 点击加入购物车的事情
	 */
	public void onSubmit() {
		// Submitting needs a logged-in user id in Constant.bean; otherwise only a login toast is
		// shown.
		if (Constant.bean != null && Constant.bean.getUserid() != null) {
			// skuInfo stays null when setData was given an empty list, so the item is reported as
			// sold out.
			if (skuInfo == null) {
				showDialog("该商品已被抢光");
				Log.v("sku", "skuInfonull");
				return;
			}
			if (skuInfo.getStock() == null || skuInfo.getStock() == 0) {
				showDialog("该商品已被抢光");
				return;
			}
			if (skuInfo.getSkuid() == null) {
				showDialog("该商品已被抢光");
				Log.v("sku", "skuInfo.getSkuidnull");
				return;
			}
			// For an existing cart line the server gets the line's new total quantity, not the
			// increment.
			if (isHasInShopCart) {
				if (listShopCart != null) {
					RequestParams params = new RequestParams();
					params.put("shoopingCartid", hasInShopCartBean.getShoopingCartid());
					// Example: line quantity 2, numSize 3 and stock 4 give 5 > 4, so only the
					// over-stock dialog shows and no request is sent; with numSize 2 the total of
					// 4 is posted.
					if (numSize + hasInShopCartBean.getQty() > count) {
						params.put("value", count);
						showDialog("超出库存");
					} else {
						params.put("value", numSize + hasInShopCartBean.getQty());
						Log.v("value", numSize+"====="+hasInShopCartBean.getQty());
						HttpUtil.post(
								Constant.Url.shopUpdateUrl, params,
								new JsonHttpResponseHandler() {
									public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
										super.onSuccess(statusCode, headers, response);
										try {
											Log.v("value", response.toString());
											if (response.getBoolean("status")) {
												ToastUtil.showToast("已加入购物车~");
												// 同步本地购物车中该行的数量，结算中心读的是本地列表
												for (ShoppingCartBean line : MyApplication.getInstance().getShoppingList()) {
													if (line.getShoopingCartid().equals(hasInShopCartBean.getShoopingCartid())) {
														line.setQty(numSize + hasInShopCartBean.getQty());
													}
												}
												// mInterface comes from setData, which must have
												// been called before submitting.
												mInterface.setShooping(true);
												dismiss();

											} else {
												ToastUtil.showToast(response.getString("errormsg"));
												mInterface.setShooping(false);
											}
										} catch (Exception e) {
										}
									}
								});
					}
				}

			} else { //不存在购物车中
				// With no matching line, a new one is saved with the user id, the SKU id and
				// numSize as its quantity.
				RequestParams params = new RequestParams();
				params.put("user.userid", Constant.bean.getUserid());
				params.put("sku.skuid", skuInfo.getSkuid());
				params.put("qty", numSize);  //购买数量
				// No request is sent for a quantity of zero or less, which the number dialog can
				// produce.
				if (numSize <= 0) {
					ToastUtil.showToast("");
				} else {
					HttpUtil.post(
							Constant.IP + "ShoopingCartController/Save",
							params,
							new JsonHttpResponseHandler() {

								public void onSuccess(
										int statusCode,
										Header[] headers,
										org.json.JSONObject response) {
									super.onSuccess(statusCode, headers, response);
									try {
										if (response.getBoolean("status")) {
											ShoppingCartBean shoppingCart = JSON
													.parseObject(
															response.getString("result"),
															ShoppingCartBean.class);
											// The saved line, parsed from result, goes to the
											// front of the shared list so the shared list holds
											// it.
											MyApplication.getInstance().getShoppingList()
											.add(0, shoppingCart);
											ToastUtil.showToast("已加入购物车~");


											// The line count grows only here; the update branch
											// changes the quantity of a line that is already
											// counted.
											MyApplication.getInstance().setShopNum(MyApplication.getInstance().getShopNum()+1);

											Log.i("xxxx", MyApplication.getInstance().getShopNum() + " ");
											mInterface.setShooping(true);
											dismiss();
										} else {
											ToastUtil.showToast("加入购物失败");
											mInterface.setShooping(false);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}


								}
							});
				}
			}
		} else {
			ToastUtil.showToast("请登录您的账号");
		}
	}


	/**
	 * 弹出提示对话框
	 * @param tips 提示的内容
	 */
	private void showDialog(String tips){
		// Builds a one-off alert on the host activity with a custom layout whose close button
		// dismisses it.
		AlertDialog.Builder adb = new AlertDialog.Builder(superActivity);
		final AlertDialog dialog = adb.create();
		View view = View.inflate(superActivity, R.layout.dialog_show_message, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_tips);
		tv.setText(tips);
		view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Zero spacing lets the custom layout fill the dialog without the default inset.
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();

	}

	/**
	 * 初始化View
	 */
	private void initView() {

		// mMenuView has already been inflated by setAttribute at this point.
		this.product_sku_popwindow_cancel = (ImageView) mMenuView
				.findViewById(R.id.product_sku_popwindow_cancel);
		this.product_addshoppingcart_submit = (Button) mMenuView
				.findViewById(R.id.product_addshoppingcart_submit);
		this.mGridView = (GridView) mMenuView.findViewById(R.id.gridView);
		this.mPrice = (TextView) mMenuView.findViewById(R.id.product_sku_pic_price);
		this.mKucun = (TextView) mMenuView.findViewById(R.id.product_sku_pic_kucun);
		// Plus, minus and the number itself are all dispatched through this class's onClick.
		mMenuView.findViewById(R.id.textAdd).setOnClickListener(this);
		mMenuView.findViewById(R.id.textCut).setOnClickListener(this);
		this.mNum = (TextView) mMenuView.findViewById(R.id.textNum);
		this.mNum.setOnClickListener(this);
		this.mPic = (ImageView) mMenuView.findViewById(R.id.product_sku_pic);
	}

	/**
	 * 初始化Adapter和数据
	 */
	private void initData() {
		// The adapter starts empty; setData later hands it the real list and replaces this field,
		// so item clicks read the list that is shown.
		list = new ArrayList<SKUBean>();
		mAdapter = new ProductSKUAdapter(superActivity, list);
		mGridView.setAdapter(mAdapter);

		mGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A new pick resets price, stock, image and quantity, then recomputes the cart
				// match for that SKU.
				ProductSKUPopupWindow.this.setSkuBean(list.get(position));
				gotoAddNext(listShopCart);
				// 刷新adapter
				mAdapter.setPosition(position);
				mAdapter.notifyDataSetChanged();
				callBack.getPosition(position);
			}

		});
	}

	/**
	 * 获取购物车数据
	 */
	private void getShopcartData() {
		// Fetches the user's whole cart by user id; on success it replaces listShopCart and reruns
		// the match for the current SKU. Until the response arrives, setData has computed no
		// match, so isHasInShopCart keeps its previous value (false on a new popup). A failed
		// request leaves the caller's list in place.
		HttpUtil.get(Constant.IP+"ShoopingCartController/"+Constant.bean.getUserid()+"/User", new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.v("big_sshop", response.toString());
				try {
					if (response.getBoolean("status")) {
						listShopCart = JSON.parseArray(
								response.getString("result"),
								ShoppingCartBean.class);
						gotoAddNext(listShopCart);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * skuInfo must already be set, as setData does before the fetch. The last matching entry wins.
	 * Each call starts from no match, so a new SKU pick does not keep the last pick's cart line.
	 */
	protected void gotoAddNext(List<ShoppingCartBean> listShopCart) {
		isHasInShopCart = false;
		hasInShopCartBean = null;
		if (listShopCart != null) {
			for (int i = 0; i < listShopCart.size(); i++) {
				// Null lines and lines without a SKU are skipped rather than compared.
				if (listShopCart.get(i) != null && listShopCart.get(i).getSku() != null) {
					SKUBean sku = listShopCart.get(i).getSku();
					Log.v("bbb", sku.getSkuid()+"=="+sku.getStock()+"::"+skuInfo.getSkuid() );
					if (skuInfo.getSkuid().equals(sku.getSkuid())) {
						isHasInShopCart = true;
						hasInShopCartBean = listShopCart.get(i);
					}
				}
			}
		}
	}

	/**
	 *  接收从商品详情准备弹幕的传过来的数据
	 */
	public void setData(List<SKUBean> skulist, List<ShoppingCartBean> listShopCart,
			ProductInterface mInterface) {
		this.mInterface = mInterface;
		this.listShopCart = listShopCart;
		this.list = skulist;
		// An empty list selects nothing and skips the cart fetch, leaving skuInfo as it was.
		if (list.size() != 0) {
			this.setSkuBean(skulist.get(0));
			mAdapter.setPosition(0);
			mAdapter.setList(skulist);
			mAdapter.notifyDataSetChanged();

			// Needs Constant.bean to be set, since the request path includes its user id.
			getShopcartData();
		}
	}

	/**
	 * 给popuwindow显示的SKU信息加值
	 */
	private void setSkuBean(final SKUBean sku) {
		// Each selection resets the shown quantity to 1, so a quantity chosen for one SKU never
		// carries over to the next.
		this.skuInfo = sku;
		this.count = sku.getStock();//库存量
		this.numSize = 1;
		this.mNum.setText("1");

		this.mPrice.setText("￥" + sku.getPrice());
		this.mKucun.setText("库存" + sku.getStock() + "件");
		ImageLoader.getInstance().displayImage(
				sku.getColorimageurl(),
				mPic, Options.getListOptions());

		// The listener captures this sku, so the big image shown belongs to the SKU that was
		// selected when the listener was set.
		mPic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				superActivity.startActivity(new Intent(superActivity,
						BigImageActivity.class).putExtra("url",
								sku.getColorimageurl()));
			}
		});
	}

	/**
	 * 增加购买数量
	 */
	private void addNum() {
		// Example with a cart line of quantity 3 and stock 5: from numSize 2 the step makes 3, and
		// 3 + 3 = 6 > 5, so numSize goes back to 2 and the label shows 5 - 3 = 2.
		if (count != null) {
			Log.v("big_s", "aaaaa" + count);
			numSize++;
			if (hasInShopCartBean != null) {
				if (numSize+hasInShopCartBean.getQty() > count) {
					numSize--;
					showDialog("超出库存");
					Log.v("big_s", "bbbbbb" + numSize + "--" + hasInShopCartBean.getQty());
					mNum.setText(count - hasInShopCartBean.getQty()+"");
					Log.v("ffuuu", "count1"+ count);
					return;
				} 
			} else {
				// Without a cart line the cap is the stock alone: stock 5 and numSize 5 step to 6,
				// which is clamped back to 5.
				if (numSize > count) {
					numSize = count;
					showDialog("超出库存");
					Log.v("big_s", "ccccc" + numSize + "--");
					mNum.setText(count+"");
					Log.v("ffuuu", "count2"+ count);
					return;
				}
			}
			mNum.setText(numSize+"");
			Log.v("ffuuu", "count3"+ count);
		} else {
			numSize--;
			showDialog("超出库存");
		}
	}

	/**
	 * 减小购买的数量
	 */
	private void cutNum() {
		// This control never takes the quantity below 1; a quantity above stock snaps down to the
		// stock instead of stepping, e.g. numSize 4 with stock 3 becomes 3.
		if (numSize > 1) {
			if (count != null && numSize > count) {
				numSize = count;
				mNum.setText(count+"");
			} else {
				numSize--;
				mNum.setText(numSize+"");
			}
		} else {
			mNum.setText("1");
		}
	}


	/**
	 * 点击数字弹出Dialog，输入增加的数
	 */
	private void fillnumber(){
		// A new dialog is built on every tap of the number, and the fields hold the latest one.
		choosenumber=new Dialog(superActivity);
		choosenumber.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view =LayoutInflater.from(superActivity).inflate(R.layout.dialog_choose_number, null);
		choosenumber.setContentView(view);
		this.number =(EditText)view.findViewById(R.id.et_account);
		sure=(Button)view.findViewById(R.id.bt_ok);
		cancel=(Button)view.findViewById(R.id.bt_cancel);

		//确认
		sure.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Empty input keeps the dialog open and shows a toast.
				if (number.getText().toString().length() < 1) {
					ToastUtil.showToast("请输入些什么");
				} else {
					int changenumber = Integer.parseInt(number.getText().toString());
					// The cart line's existing quantity counts against stock, as in addNum.
					int qty = 0;
					if (hasInShopCartBean != null) {
						qty = hasInShopCartBean.getQty();
					}

					// Example: stock 10 with 4 already in the cart; entering 7 gives 11 and is
					// refused, while entering 6 is accepted and replaces numSize.
					if (count == null || changenumber+qty > count) {
						ToastUtil.showToast("超出库存");
					} else {
						choosenumber.dismiss();
						numSize = changenumber;
						mNum.setText(changenumber+"");
					}
				}
			}
		});
		//取消
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				choosenumber.dismiss();
			}
		});
		choosenumber.show();
	}

	/**
	 * 设置常用属性
	 * @param context
	 */
	private void setAttribute(Activity context) {
		// Runs before any view lookup; it creates mMenuView and makes it the popup content.
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = mInflater.inflate(R.layout.activity_product_sku_popwindow,
				null);

		this.setContentView(mMenuView);
		// 设置宽度
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置高度
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 设置背景
		ColorDrawable dw = new ColorDrawable(0x0BFFFFFF);
		setBackgroundDrawable(dw);
		// 设置可获取焦点
		this.setFocusable(true);

		// 点击弹出布局上方的区域时关闭
		mMenuView.setOnTouchListener(new OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {

				// Touches above the top edge of the inner layout count as outside the sheet, and
				// dismissal happens only on ACTION_UP there.
				int height = mMenuView.findViewById(R.id.product_sku_pop_layout)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Every touch on the root is consumed, whether or not it dismisses the popup.
				return true;
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Only the three ids registered in initView reach this switch.
		switch (v.getId()) {
		case R.id.textCut:
			cutNum();
			break;
		case R.id.textNum:
			fillnumber();
			break;
		case R.id.textAdd:
			addNum();
			break;

		}
	}

}
