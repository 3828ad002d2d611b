/*
 * Shows one commodity's details and lets the user share it, collect it, call a phone line, pick a
 * SKU, add it to the cart or buy it at once. onCreate calls initView, initData, setPopWindow,
 * getData and initEvent in that order. Most handlers check commoditInfo, which stays null until
 * getData's response is parsed. The SKU popup's callbacks set skuPosition and isShooping, and
 * these decide what the submit and quick-buy buttons do. Login state is read from Constant.bean,
 * and actions that need a user send the user to LoginActivity when it or its userid is null.
 */
package com.mitaro.gbf.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitaro.gbf.MyApplication;
import com.mitaro.gbf.R;
import com.mitaro.gbf.adapter.BannerAdapter;
import com.mitaro.gbf.adapter.ProductDetailsListAdapter;
import com.mitaro.gbf.bean.CommodityBean;
import com.mitaro.gbf.bean.CommodityImageBean;
import com.mitaro.gbf.bean.SKUBean;
import com.mitaro.gbf.bean.ShoppingCartBean;
import com.mitaro.gbf.callback.ProductInterface;
import com.mitaro.gbf.fragment.ShoppingCartFragment;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.GBFTools;
import com.mitaro.gbf.tools.HttpUtil;
import com.mitaro.gbf.tools.ToastUtil;
import com.mitaro.gbf.view.ProductParameterPopupWindow;
import com.mitaro.gbf.view.ProductSKUPopupWindow;
import com.mitaro.gbf.view.ProductSlideShowView;
import com.mitaro.gbf.view.ScrollViewListView;
import com.mitaro.gbf.view.pull.PullToZoomScrollViewEx;
import com.umeng.analytics.MobclickAgent;
import com.yintong.pay.utils.Rsa;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression covers the inflate calls with a null parent in initView and showDialog;
 * those views are attached later by the scroll view or the dialog.
 */
@SuppressLint("InflateParams")
public class ProductUpdateActivity extends Activity implements OnClickListener{

	private Context mContext;

	private PullToZoomScrollViewEx scrollView;
	
	private LinearLayout mLoading;
	
	private Button mSubmit;
	private Button quick_submit;

	private View mContentView;

	private ProductSlideShowView mViewPager;
	private LinearLayout mViewPagerPoints;
	
	private TextView commodityName;
	private TextView mPrice;
	private TextView mVipPrice;
	private ImageView collection_iv;//收藏按钮
	private ImageView productdetails_share_iv;
	
	private ProductParameterPopupWindow parameterWindow;
	private ProductSKUPopupWindow sKUWindow;
	
	private ScrollViewListView mDetailsList;
	private ImageView storyurl;//品牌故事主图
	private TextView branbnameEnglish;//品牌名字
	private TextView storytxt;//品牌故事
	private TextView tv_kucun;//实际库存
	private LinearLayout product_brandstory;
	private RelativeLayout product_color;
	private List<CommodityImageBean> commodityList;
	private ProductDetailsListAdapter mDetailsAdapter;
	
	private CommodityBean commoditInfo;
	private List<ImageView> mlist;// 图片
	public TextView mShopNum;// 购物车数量
	private String commodityid;
	/**
	 * Set by the SKU popup's ProductInterface callback once an item is added. While it is true,
	 * setSubmit goes straight to the settlement screen, and onStop clears it.
	 */
	private boolean isShooping;
	
	/**
	 * Filled only by getShopcartData during quick buy, so it is still null when the SKU popup
	 * opens before any quick buy.
	 */
	protected List<ShoppingCartBean> listShopCart;
	private BannerAdapter mAdapter;
	private int sizeImage;

	private boolean isStop = false;
	private int pointIndex = 0;

	private int[] bannerImages = {
			R.drawable.iv_error_loading
	};
	private int currentItem = 0;

	private ScheduledExecutorService scheduledExecutorService;

	/**
	 * Makes the parameter popup receive its data once; onClickShowParameter clears it only when
	 * the attribute list was available.
	 */
	private boolean isFirstClick = true;
	/**
	 * Cleared after the server confirms a collect. Later taps then show cancelCollect instead of
	 * posting again, until the activity is created anew.
	 */
	private boolean isFirstCollect = true;
	private RelativeLayout rl_story;
	private ImageView product_cs;
	String cancelCollect="您已收藏该商品，请往我的收藏里进行删除操作";
	private RelativeLayout shoppingcart_rl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order below matters. initData uses views found in initView, and getData's response
		// fills the list and adapter that initData creates.
		setContentView(R.layout.activity_product_update);

		mContext = this;
		
		//初始化控件
		initView();
		//初始化数据
		initData();
		//初始化　Window
		setPopWindow();
		//加载网络数据
		getData();
		initEvent();
	}

	/**
	 * Only the share button is wired here. The other listeners are set in initView and initData.
	 */
	private void initEvent() {
		productdetails_share_iv.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				// Nothing to share until the commodity has loaded.
				if(commoditInfo == null){
					return;
				}

				ShareSDK.initSDK(ProductUpdateActivity.this);
				OnekeyShare oks = new OnekeyShare();
				//关闭sso授权
				oks.disableSSOWhenAuthorize(); 
				// title标题
				oks.setTitle(commoditInfo.getCommodityname() +"");
				// Falls back to a fixed member id when nobody is logged in. The same link is built
				// three times, e.g. commodity id 12 and member m5 give ShareCommodityURL +
				// "12/ShareCommodity?memberid=m5".
				String memberid = "00001" ;
				 if(Constant.bean != null && Constant.bean.getMemberid()!= null){
					 
					 memberid = Constant.bean.getMemberid(); 
				 }else{
					 memberid = "00001" ;
				 }
				 
				// titleUrl是标题的网络链接
				oks.setTitleUrl(Constant.ShareCommodityURL + commoditInfo.getCommodityid() + "/" + "ShareCommodity?memberid=" + memberid );
				// text是分享文本
				oks.setText("比市场价低30%,批发价" + commoditInfo.getVipprice());
				// comment是我对这条分享的评论
				oks.setComment("HHH");
				// 网络图片的url
				String imageUrl ="http://images.example/120.png";
				
				// The commodity's main picture replaces the fixed default image only when it is
				// non-empty.
				if(!TextUtils.isEmpty(commoditInfo.getMainpic())){
					
					imageUrl = commoditInfo.getMainpic();
				}
				
				oks.setImageUrl(imageUrl);
				oks.setUrl(Constant.ShareCommodityURL + commoditInfo.getCommodityid()  + "/" + "ShareCommodity?memberid=" + memberid );
				oks.setSite(commoditInfo.getCommodityname());
				// siteUrl是分享此内容的网站地址
				oks.setSiteUrl(Constant.ShareCommodityURL + commoditInfo.getCommodityid() + "/" + "ShareCommodity?memberid=" + memberid );
				// 启动分享GUI
				oks.show(ProductUpdateActivity.this);				
			}
		});		
	}

	/**
	 * Inflates three layouts: the zoom header holds the slideshow and its dots, the head view sits
	 * above it, and the content view holds almost every other widget. That is why most lookups go
	 * through mContentView.
	 */
	private void initView() {
		scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scrollview);
		mLoading = (LinearLayout) findViewById(R.id.loading);
		mSubmit = (Button) findViewById(R.id.setting_submit);
		quick_submit = (Button)findViewById(R.id.quick_submit);

		View mZoomView = LayoutInflater.from(this).inflate(R.layout.activity_product_zoom_head, null, false);
		View mHeadView = LayoutInflater.from(this).inflate(R.layout.activity_product_head, null, false);
		mContentView = LayoutInflater.from(this).inflate(R.layout.activity_product_content, null, false);
		scrollView.setHeaderView(mHeadView);
		product_brandstory = (LinearLayout) mContentView.findViewById(R.id.product_brandstory);
		scrollView.setZoomView(mZoomView); 
		scrollView.setScrollContentView(mContentView);
		
		mViewPager = (ProductSlideShowView) mZoomView.findViewById(R.id.viewpager);

		mViewPagerPoints = (LinearLayout) mZoomView.findViewById(R.id.points);

		commodityName = (TextView) mContentView.findViewById(R.id.textView5);
		productdetails_share_iv = (ImageView)mContentView.findViewById(R.id.productdetails_share_iv);
		mPrice = (TextView) mContentView.findViewById(R.id.textView6);
		mVipPrice = (TextView) mContentView.findViewById(R.id.productdetails_marketvalue);
		mDetailsList = (ScrollViewListView) mContentView.findViewById(R.id.commodity_details_list);
		
		storyurl = (ImageView) mContentView.findViewById(R.id.imageView22);
		branbnameEnglish = (TextView) mContentView.findViewById(R.id.textView36);
		storytxt = (TextView) mContentView.findViewById(R.id.textView33);
		mShopNum = (TextView) mContentView.findViewById(R.id.shop_number);// 购物车数量
		tv_kucun = (TextView) mContentView.findViewById(R.id.tv_kucun);//实际库存
		rl_story = (RelativeLayout) mContentView.findViewById(R.id.rl_story);
		product_color = (RelativeLayout) findViewById(R.id.product_color);
		product_color.setClickable(true);
		mContentView.findViewById(R.id.product_color).setOnClickListener(this);
		product_cs = (ImageView) mContentView.findViewById(R.id.product_cs);
		product_cs.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// ACTION_CALL dials straight away instead of opening the dialer, which on Android
				// needs the CALL_PHONE permission.
				Intent callPhoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:02100000000"));
				startActivity(callPhoneIntent);
			}
		});
		collection_iv = (ImageView) mContentView.findViewById(R.id.collection_iv);
		collection_iv.setOnClickListener(new OnClickListener() {//点击收藏
			public void onClick(View v) {
				// Collecting needs a logged-in user; without one the user is only told so and sent
				// to the login screen.
				if(Constant.bean == null || Constant.bean.getUserid() == null){
					ToastUtil.showToast("请先登录，才可以收藏");
					startActivity(new Intent(ProductUpdateActivity.this, LoginActivity.class));
				}else{
					if(!isFirstCollect)
					{
						showDialog(cancelCollect);
					}else{
						RequestParams params =new RequestParams();
						params.put("user.userid", Constant.bean.getUserid());
						params.put("commodity.commodityid", commodityid);					
						HttpUtil.post(Constant.IP + "CollectController/Save", params, new JsonHttpResponseHandler(){
							@Override
								public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
									super.onSuccess(statusCode, headers, response);
									try{
										// Only a true status marks the item as collected.
										// Otherwise the server's errormsg is shown, and the next
										// tap posts again.
										if(response.getBoolean("status")){
											showDialog("您已成功收藏，请往我的收藏查看");
											isFirstCollect = false;
										}else{
											showDialog(response.getString("errormsg"));
										}
										if(response != null){
											Log.v("big_s", response.toString());//debug
										}
									}catch(Exception e){
										e.printStackTrace();
									}
								}
						});
					}
				}
			}
		});
		//购物车
		shoppingcart_rl = (RelativeLayout) mContentView.findViewById(R.id.shoppingcart_rl);
		// The cart icon also needs a login before gotoShopcart runs.
		shoppingcart_rl.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(Constant.bean == null || Constant.bean.getUserid() == null){//未登录
					startActivity(new Intent(ProductUpdateActivity.this, LoginActivity.class));
					overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				}else{
					gotoShopcart();
				}
			}
		});
	}
	
	/**
	 * FLAG_ACTIVITY_CLEAR_TOP finishes whatever sits above an existing MainActivity in the task,
	 * this screen included. The type extra of 1 is read by MainActivity.
	 */
	protected void gotoShopcart() {
		
		Intent intent = new Intent(this,MainActivity.class);	
		intent.putExtra("type", 1) ;
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) ;
		startActivity(intent);
	}

	/**
	 * Builds a one-button message dialog from a custom layout; the close button dismisses the same
	 * dialog instance.
	 */
	protected void showDialog(String tips) {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		final AlertDialog dialog = adb.create();
		View view = View.inflate(this, R.layout.dialog_show_message, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_tips);
		tv.setText(tips);
		view.findViewById(R.id.bt_close).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Zero spacing makes the custom view fill the dialog without the default padding.
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}

	/**
	 * Copies the parsed commodity into the text views and does nothing while commoditInfo is null.
	 */
	private void setContentData() {
		Log.v("big_s", "contentdata");//debug
		if (commoditInfo != null) {
			// The cart badge count comes from the static adapter in ShoppingCartFragment. The
			// badge is hidden when that adapter is absent or empty.
			if(ShoppingCartFragment.shoppingCartAdapter != null && ShoppingCartFragment.shoppingCartAdapter.getCount()>0) {
				mShopNum.setText(ShoppingCartFragment.shoppingCartAdapter.getCount() + "");
			}else{
				mShopNum.setVisibility(View.GONE);
			}
			commodityName.setText(commoditInfo.getCommodityname());
			// With a null price the literal text "null" is shown and the member rebate text is
			// left as it was.
			if(commoditInfo.getPrice() == null){
				mPrice.setText("零售价：￥ null");
			}else{
				mPrice.setText("零售价：￥" + Rsa.formatDouble2(commoditInfo.getPrice()));
				// The rebate is a tenth of the retail price: 199.0 becomes 19.9 before formatting.
				mVipPrice.setText("会员批发价返现"
						+ Rsa.formatDouble2(commoditInfo.getPrice() * 0.1) + "元");
			}
			if(commoditInfo.getBrand() != null)
			{
				// A brand whose English name is "other" shows a blank name instead.
				if("other".equals(commoditInfo.getBrand().getBranbnameEnglish()))branbnameEnglish.setText("");
								else branbnameEnglish.setText(commoditInfo.getBrand().getBranbnameEnglish());//品牌名字
				// The brand story row is shown only when the story text is non-empty.
				if(TextUtils.isEmpty(commoditInfo.getBrand().getStorytxt())){
					rl_story.setVisibility(View.GONE);
				}else{
					rl_story.setVisibility(View.VISIBLE);
					storytxt.setText(commoditInfo.getBrand().getStorytxt());//品牌故事
				}
				ImageLoader.getInstance().displayImage(commoditInfo.getBrand().getStoryurl(), storyurl);//品牌故事主图
			}
			Log.v("big_s", "contentdata3");//debug
			// Adds up only non-null positive stocks. Stocks 3, null, -1 and 5 give 8, shown as
			// "库存8件"; a total of 0 shows the sold-out text. With no SKUs the stock label is left
			// untouched.
			int i,num = 0;
			if(commoditInfo.getSkulist() != null && commoditInfo.getSkulist().size() > 0)
			{
				for(i=0;i<commoditInfo.getSkulist().size();i++){
					if(commoditInfo.getSkulist().get(i).getStock() != null && commoditInfo.getSkulist().get(i).getStock() > 0)
					{
						num = num + commoditInfo.getSkulist().get(i).getStock();
					}
				}
				if(num>0){
					tv_kucun.setText("库存"+num+"件");
				}else{
					tv_kucun.setText("库存已被抢光");
				}
				
			}
			Log.v("big_s", "contentdata4");//debug
		}
	}

	/**
	 * Rebuilds the slideshow pages and their indicator dots from the commodity's image list. Both
	 * commoditInfo and its image list must be non-null.
	 */
	private void initViewpager() {
		// 界面轮动的图片
		
		mViewPager.removeAllViews();
		mViewPager.removeAllViewsInLayout();
		mViewPagerPoints.removeAllViews();
		mViewPagerPoints.removeAllViewsInLayout();
		
		mlist = new ArrayList<ImageView>();
		sizeImage = commoditInfo.getCommodityImageList().size();
		// With no images nothing is added, so the loading indicator is hidden here.
		if (sizeImage == 0){
			mLoading.setVisibility(View.GONE);
		}
		for (int i = 0; i < sizeImage; i++) {
			ImageView imageView = new ImageView(mContext);
			LayoutParams mParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(mParams);
			
			final String url = commoditInfo.getCommodityImageList().get(i).getImageurl();
			ImageLoader.getInstance().displayImage(url, imageView);
			
			// 点击查看大图
			imageView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(mContext, BigImageActivity.class);
					intent.putExtra("url", url);
					startActivity(intent);
				}
			});
			
			mlist.add(imageView);

			/***************** 绘制点和点之间的距离 *****************/
			View view = new View(mContext);
			// Each dot is 25 by 25 pixels with a 10-pixel left gap. It starts disabled, so
			// select_viewpager_point's state drawable shows its unselected look.
			LayoutParams params = new LayoutParams(25, 25);
			params.leftMargin = 10;
			view.setBackgroundResource(R.drawable.select_viewpager_point);
			view.setLayoutParams(params);
			view.setEnabled(false);
			mViewPagerPoints.addView(view);
		}

	}

	private void initData() {
		mSubmit.setOnClickListener(this);
		quick_submit.setOnClickListener(this);
		// The launching intent must carry extras; getExtras() returning null would throw here.
		commodityid = (String) getIntent().getExtras().get("commodityid");
		
		// A missing type reads as 0. Type 0 shows the shop section and the colour row, and any
		// other value shows the food section and hides the colour row.
		int type = getIntent().getExtras().getInt("type") ;
		if(type!=0){
			product_color.setVisibility(View.GONE) ;
			mContentView.findViewById(R.id.type_food).setVisibility(View.VISIBLE) ;
			mContentView.findViewById(R.id.type_shop).setVisibility(View.GONE) ;
		}else{
			mContentView.findViewById(R.id.type_food).setVisibility(View.GONE) ;
			mContentView.findViewById(R.id.type_shop).setVisibility(View.VISIBLE) ;
		}
		
		// The adapter starts with an empty list that getData later appends to.
		commodityList = new ArrayList<CommodityImageBean>();
		mDetailsAdapter = new ProductDetailsListAdapter(mContext, commodityList);
		mDetailsList.setAdapter(mDetailsAdapter);
	}

	private void getData() {
		// An empty id is replaced by a fixed default. A null id is not, and string concatenation
		// then puts "null" into the URL.
		if("".equals(commodityid)){
			commodityid = "7";
		}
		mLoading.setVisibility(View.VISIBLE);
		HttpUtil.get(Constant.Url.getCommodityUrl + commodityid, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if (response.getBoolean("status")) {
						Log.v("aa", response.toString());
						commoditInfo = JSON.parseObject(
								response.getString("result"), CommodityBean.class);
								// A commodity without SKUs disables both buttons and the colour
								// row and labels the submit button as out of stock.
								if(commoditInfo.getSkulist() == null || commoditInfo.getSkulist().size() <= 0)
								{
									mSubmit.setText("缺货中...");
									mSubmit.setClickable(false);
									product_color.setClickable(false);
									quick_submit.setClickable(false);
								}
						// setData feeds the slideshow first, then setContentData fills the text.
						// Both read the commoditInfo just assigned.
						setData();
						setContentData();
						Log.v("big_s", "asdasd" + commoditInfo.getCommodityDetialsList());//debug
						if(commoditInfo.getCommodityDetialsList() != null){
							Log.v("commoditInfo", commoditInfo.getCommodityDetialsList()+ "size");//debug
							// Details are appended to the list the adapter already holds, then the
							// adapter is refreshed.
							commodityList.addAll(commoditInfo.getCommodityDetialsList());
							mDetailsAdapter.setList(commodityList);
							mDetailsAdapter.notifyDataSetChanged();
						}else{
							Log.v("commoditInfo", "size");//debug
						}
					}else{
						ToastUtil.showToast(response.getString("errormsg"));
					}
					// The spinner is hidden for both a true and a false status. An exception
					// earlier in the try skips this line and leaves it visible.
					mLoading.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Gives the slideshow at most four images: six images give the first four, and three give the
	 * original list itself.
	 */
	private void setData() {
		if(commoditInfo == null || commoditInfo.getCommodityImageList() == null){
			return;
		}
		List<CommodityImageBean> listTemp = new ArrayList<CommodityImageBean>();
		if(commoditInfo != null && commoditInfo.getCommodityImageList() != null){
			if(commoditInfo.getCommodityImageList().size() > 4){
				listTemp.add(commoditInfo.getCommodityImageList().get(0));
				listTemp.add(commoditInfo.getCommodityImageList().get(1));
				listTemp.add(commoditInfo.getCommodityImageList().get(2));
				listTemp.add(commoditInfo.getCommodityImageList().get(3));
			}else{
				listTemp = commoditInfo.getCommodityImageList();
			}
			mViewPager.setList(listTemp);			
			mViewPager.invalidate();
		}
	}

	public void onClickCommodityDetails(View view) {
	}

	public void onClickHistory(View view) {
	}

	/**
	 * Fills the parameter popup only on the first click after data exists, then shows it even if
	 * empty. The screen is dimmed to 0.4 alpha, and the dismiss listener set in setPopWindow
	 * brings it back.
	 */
	public void onClickShowParameter(View view) {
		if(commoditInfo != null && commoditInfo.getCommodityattributelist() != null){
			if(isFirstClick){
				parameterWindow.setData(commoditInfo.getCommodityattributelist());
				parameterWindow.setText(commoditInfo.getcBarcode());
			}
			isFirstClick = false;
		}
		parameterWindow.showAtLocation((View) mContentView.findViewById(R.id.product_details_main),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		GBFTools.backgroundAlpha(ProductUpdateActivity.this, 0.4f);
	}

	/**
	 * 点击返回
	 * 
	 * @param view
	 */
	public void onClickBack(View view) {
		finish();
	}

	/*
	 * Dialog的功能 提示款式,进行支付
	 */
	public void onClickShowColorAndSize() {
		
		if(commoditInfo != null && commoditInfo.getSkulist() != null){
			sKUWindow.setData(commoditInfo.getSkulist(),listShopCart, new ProductInterface() {
				
				public void setShooping(boolean isShoop) {
					isShooping = isShoop;
					// After an add, the submit button becomes a checkout button and the badge
					// shows the application-wide cart count.
					if(isShooping){
						mSubmit.setText("去结算");
						mShopNum.setText(MyApplication.getInstance().getShopNum()+"");
						mShopNum.setVisibility(View.VISIBLE);
					}
				}
			});
			
			sKUWindow.setCallBack(new ProductSKUPopupWindow.GetPostionCallBack() {
				
				@Override
				public void getPosition(int position) {
					skuPosition = position;
				}
			});
		}
		sKUWindow.showAtLocation((View) mContentView.findViewById(R.id.product_details_main),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		//Window attributes
		GBFTools.backgroundAlpha(ProductUpdateActivity.this, 0.4f);
	}

	/**
	 * Starts at 0, so quick buy without opening the SKU popup uses the first SKU.
	 */
	private int skuPosition;

	/**
	 * Once a SKU has been added, the button opens settlement as a normal (non-quick) checkout.
	 * Otherwise a logged-in user gets the SKU popup and anyone else the login screen.
	 */
	private void setSubmit() {
		//筛选是否已经选中跳转到结算中心
		if(isShooping)
		{
			startActivity(new Intent(mContext, SettlementCenterActivity.class).putExtra("isQUICK", false));
		}else{//未选中
			if(Constant.bean == null || Constant.bean.getUserid() == null){
				startActivity(new Intent(ProductUpdateActivity.this, LoginActivity.class));
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}else{
				onClickShowColorAndSize();
			}
		}
	}

	/**
	 * Both popups undo the 0.4 background dimming when dismissed, however they close.
	 */
	private void setPopWindow() {
		// 参数pop
		parameterWindow = new ProductParameterPopupWindow(ProductUpdateActivity.this);
		parameterWindow
				.setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {
					public void onDismiss() {
						GBFTools.backgroundAlpha(ProductUpdateActivity.this, 1f);
					}
				});
		// 款式pop
		sKUWindow = new ProductSKUPopupWindow(ProductUpdateActivity.this);
		sKUWindow.setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {
			public void onDismiss() {
				GBFTools.backgroundAlpha(ProductUpdateActivity.this, 1f);
			}
		});

	}
	@Override
	protected void onDestroy() {
		// onDestroy shuts the executor down only when it is non-null.
		isStop = true;
		if(scheduledExecutorService != null){
			scheduledExecutorService.shutdown();
		}
		super.onDestroy();
	}

	public void onClick(View v) {
		// Routes clicks from the submit button, the colour row and the quick-buy button, which are
		// registered in initView and initData.
		switch (v.getId()) {
		case R.id.setting_submit:
			setSubmit();
			break;
		case R.id.product_color:
			onClickShowColorAndSize();
			break;
		case R.id.quick_submit:
			quickBuy();
		default:
			break;
		}
	}

	/**
	 * Quick buy first fetches the user's cart so gotoAddNext can check whether the chosen SKU is
	 * already in it.
	 */
	private void quickBuy() {
		if (Constant.bean == null || Constant.bean.getUserid() == null) {
			startActivity(new Intent(ProductUpdateActivity.this, LoginActivity.class));
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		} else {
			getShopcartData() ;
		}
	}
	
	private void getShopcartData() {
		// The cart is requested by user id. Only a true status goes on to gotoAddNext, and a JSON
		// error just stops the flow.
		HttpUtil.get(Constant.IP + "ShoopingCartController/" + Constant.bean.getUserid() + "/User", new JsonHttpResponseHandler(){
			 
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.v("big_sshop", response.toString());//debug
				try
				{
					if(response.getBoolean("status")){
						listShopCart = JSON.parseArray(
								response.getString("result"),
								ShoppingCartBean.class);
						gotoAddNext(listShopCart);
					}
					}
					catch(JSONException e) 
					{
						e.printStackTrace();
					}		
				}
			});
	}
	
	
	/**
	 * Buys the SKU at skuPosition right away. If it is already in the cart, settlement opens at
	 * that cart index. Otherwise one unit is saved, the returned entry is put first in the
	 * application's shopping list, and settlement opens with its cart id.
	 */
	protected void gotoAddNext(List<ShoppingCartBean> listShopCart) {
		RequestParams params = new RequestParams() ;
		
		params.put("user.userid", Constant.bean.getUserid());
		if(commoditInfo != null && commoditInfo.getSkulist() != null && commoditInfo.getSkulist().size() > 0)
		{
			// A SKU with null or zero stock shows the sold-out toast and sends nothing.
			if(commoditInfo.getSkulist().get(skuPosition).getStock() != null && commoditInfo.getSkulist().get(skuPosition).getStock() > 0)
			{
				params.put("sku.skuid", commoditInfo.getSkulist().get(skuPosition).getSkuid());
				
				if(listShopCart!=null){
					// The badge is set to the fetched cart size before the matching loop runs.
					mShopNum.setText(listShopCart.size()+"");
					for(int i=0;i<listShopCart.size();i++){
						SKUBean skuShopCart = listShopCart.get(i).getSku() ;
						
						// Compares SKU ids: a cart holding skuids A and B, with B selected, opens
						// settlement with position 1.
						if(skuShopCart!=null&&skuShopCart.getSkuid()!=null&&commoditInfo!=null&&commoditInfo.getSkulist()!=null&&commoditInfo.getSkulist().size()>0&&skuShopCart.getSkuid().equals(commoditInfo.getSkulist().get(skuPosition).getSkuid())){
							boolean isHasInShopCart = true ;
							startActivity(new Intent(this, SettlementCenterActivity.class).putExtra("position", i).putExtra("isHasInShopCart", true).putExtra("isQUICK", true));
							
							Log.v("shopcart", "isQUICJ" + isHasInShopCart) ;
							return ;
						}
						
					}
					Log.v("shopcart", "asdasdadadadadad") ;
				}
				
				// Only reached when no cart entry matched, so a SKU already in the cart is never
				// saved again.
				params.put("qty", 1);
				HttpUtil.post(Constant.IP + "ShoopingCartController/Save", params, new JsonHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try{
							if(response.getBoolean("status")){
								ShoppingCartBean shoppingCart = JSON.parseObject(response.getString("result"), ShoppingCartBean.class) ;
								MyApplication.getInstance().getShoppingList().add(0, shoppingCart) ;
								startActivity(new Intent(ProductUpdateActivity.this, SettlementCenterActivity.class).putExtra("isQUICK", true).putExtra("shopcartid", shoppingCart.getShoopingCartid()));
							}
						}catch(Exception e){
							e.printStackTrace();
						}
					}});
			}else{
				ToastUtil.showToast("该商品已被抢光");
				}
		}else{
			ToastUtil.showToast("该商品已被抢光");
		}
	}

	/**
	 * The badge is refreshed on every return to this screen, because the cart may have changed
	 * elsewhere. The Umeng page and session calls are matched by onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
		if(ShoppingCartFragment.shoppingCartAdapter != null && ShoppingCartFragment.shoppingCartAdapter.getCount()>0) {
			mShopNum.setText(ShoppingCartFragment.shoppingCartAdapter.getCount() + "");
			mShopNum.setVisibility(View.VISIBLE);
		}else{
			mShopNum.setVisibility(View.GONE);
		}
	}


	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
	/**
	 * Resets the add state and the button label, so after leaving the screen the user must pick a
	 * SKU again before checking out.
	 */
	@Override
	protected void onStop() {
		isShooping = false;
		mSubmit.setText("加入购物车");
		super.onStop();
	}
}
