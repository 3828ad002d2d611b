/*
 * Hosts five tab fragments declared in the layout and shows one at a time by hiding all five and
 * showing the chosen one. The bottom bar swaps each tab between a text label and an animated icon.
 * The cart and account tabs need a logged-in user in Constant.bean; without one they open
 * LoginActivity instead. The cart badge is set from the cart fragment, from a server request and
 * from messages sent to the handler registered with MyApplication. Back needs two presses within
 * two seconds and then sends the user to the home screen.
 */
package com.mitaro.gbf.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mitaro.gbf.MyApplication;
import com.mitaro.gbf.R;
import com.mitaro.gbf.bean.ShoppingCartBean;
import com.mitaro.gbf.fragment.BrandFragment;
import com.mitaro.gbf.fragment.CategoryFragment;
import com.mitaro.gbf.fragment.IndexFragment;
import com.mitaro.gbf.fragment.MyGBFFragment;
import com.mitaro.gbf.fragment.ShoppingCartFragment;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.HttpUtil;
import com.mitaro.gbf.tools.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MainActivity extends FragmentActivity implements View.OnClickListener {
	// Fragment
	private FragmentManager mFragmentManager;
	public IndexFragment indexFragment;
	public BrandFragment brandFragment;
	public CategoryFragment categoryFragment;
	/**
	 * Static so other classes can reach it through MainActivity. Every initView reassigns it, so
	 * it points at the cart fragment of the most recently created instance.
	 */
	public static ShoppingCartFragment shoppingCartFragment;
	public MyGBFFragment myGBFFragment;

	private FragmentTransaction mFeginTransaction;
	/**
	 * Cleared on the first brand-tab tap, so brandFragment.setData runs only once per activity.
	 */
	private boolean isBrand = true;
	private boolean isCategory = true;
	// 粘贴在Fragment下TextView
	public TextView mIndexText, mBrandText, mCatText, mShoppingText, mMyText;
	// 粘贴在Fragment下ImageButton
	public ImageButton mIndexImage, mBrandImage, mCatImage, mShoppingImage, mMyImage;
	
	private TextView mNumber;
	
	/**
	 * 2000 ms window for the second back press.
	 */
	private final int BACK_PRESSED_INTERVAL = 1000 * 2;//时间间隔
	private long currentBackPressedTime = 0;
	
	/**
	 * Created during construction on the main thread, so messages are handled there and may touch
	 * views. Code 101 opens a product page; code 102 sets the badge to arg1.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 101) {
				onStartActivity();
			} else if (msg.what ==  102) {
				setShopNumber(msg.arg1);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Queued messages are processed only after onCreate returns, by which time initView has
		// set mNumber.
		MyApplication.getInstance().setMainHandler(mHandler);
		initView();
		initData();
		updateAPP();
	}

	@Override
	public void onBackPressed() {
		// The first press, or any press more than 2000 ms after the last one, stores the time and
		// shows a toast. For example, presses at 0 s and 1.5 s are 1500 ms apart, which is at most
		// 2000, so the second press goes home.
		if (System.currentTimeMillis() - currentBackPressedTime > BACK_PRESSED_INTERVAL) {
			currentBackPressedTime = System.currentTimeMillis();
			ToastUtil.showToast("再按一次返回退出程序");
		} else {
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// ACTION_MAIN with CATEGORY_HOME resolves to the launcher, so the app is backgrounded
			// rather than finished.
			home.addCategory(Intent.CATEGORY_HOME);	
			startActivity(home);
		}
	}
	
	public void updateAPP() {
		// Umeng's update check runs only on Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(true);
		UmengUpdateAgent.update(this);
	}
	
	private void onStartActivity() {
		Intent intent = new Intent(this, ProductUpdateActivity.class);
		// Opens the product page with a fixed commodity id string.
		intent.putExtra("commodityid", "7");
		startActivity(intent);
	}
	
	private void initView() {
		mFragmentManager = this.getSupportFragmentManager();
		// The fragments come from the layout, so this must follow setContentView. switchFragment
		// hides all five, so each must be found.
		indexFragment = (IndexFragment) mFragmentManager.findFragmentById(R.id.main_index_fragment);
		brandFragment = (BrandFragment) mFragmentManager.findFragmentById(R.id.main_brand_fragment);
		categoryFragment = (CategoryFragment) mFragmentManager.findFragmentById(R.id.main_category_fragment);
		shoppingCartFragment = (ShoppingCartFragment) mFragmentManager.findFragmentById(R.id.main_shoppingcart_fragment);
		myGBFFragment = (MyGBFFragment) mFragmentManager.findFragmentById(R.id.main_mygbf_fragment);

		mIndexText = (TextView) findViewById(R.id.main_index_tv);
		mBrandText = (TextView) findViewById(R.id.main_brand_tv);
		mCatText = (TextView) findViewById(R.id.main_category_tv);
		mShoppingText = (TextView) findViewById(R.id.main_shoppingcart_tv);
		mMyText = (TextView) findViewById(R.id.main_mygbf_tv);

		mIndexImage = (ImageButton) findViewById(R.id.main_index_ib);
		mBrandImage = (ImageButton) findViewById(R.id.main_brand_ib);
		mCatImage = (ImageButton) findViewById(R.id.main_category_ib);
		mShoppingImage = (ImageButton) findViewById(R.id.main_shoppingcart_ib);
		mMyImage = (ImageButton) findViewById(R.id.main_mygbf_ib);
		
		mNumber = (TextView) findViewById(R.id.main_shop_num);
	}

	private void initData() {
		findViewById(R.id.main_index_r).setOnClickListener(this);
		findViewById(R.id.main_brand_r).setOnClickListener(this);
		findViewById(R.id.main_category_r).setOnClickListener(this);
		findViewById(R.id.main_shoppingcart_r).setOnClickListener(this);
		findViewById(R.id.main_mygbf_r).setOnClickListener(this);
		switchFragment(indexFragment);
		getShopSize();
		// An int extra "type" equal to 1 opens on the cart tab: the badge first takes the cart
		// fragment's onGetData value, then the server count.
		if (getIntent().getIntExtra("type", 0)==1) {
			setShopNumber(shoppingCartFragment.onGetData());
			switchFragment(shoppingCartFragment);
			onSelect(mShoppingImage, mShoppingText);
			getShopSize();
		}
	}
	
	/**
	 * Runs only with a logged-in user id. The badge changes only when the returned cart list is
	 * non-empty, so an empty result leaves it as it was.
	 */
	private void getShopSize(){
		if (Constant.bean != null && Constant.bean.getUserid() != null) {
			HttpUtil.get(Constant.IP + "ShoopingCartController/" + Constant.bean.getUserid() + "/User",
					new JsonHttpResponseHandler() {
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);

					try {
						if (response.getBoolean("status")) {
							List<ShoppingCartBean> list = JSON.parseArray(response.getString("result"), ShoppingCartBean.class);
							if (list.size() > 0) {
								setShopNumber(list.size());
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	/**
	 * Positive counts show the badge and store the count in MyApplication; zero or less hides it
	 * and leaves the stored count unchanged.
	 */
	private void setShopNumber(int number) {
		if (number > 0) {
			mNumber.setVisibility(View.VISIBLE);
			mNumber.setText(number + "");
			MyApplication.getInstance().setShopNum(number);
		} else {
			mNumber.setVisibility(View.GONE);
		}
	}
	
	/**
	 * onGone first resets every tab to its label. Then the chosen tab shows its icon, scaling from
	 * 0.8 to 1.0 around its centre over 300 ms.
	 */
	public void onSelect(ImageButton mButton, TextView tv) {
		onGone();
		tv.setVisibility(View.GONE);
		mButton.setVisibility(View.VISIBLE);
		AnimationSet animation = new AnimationSet(true);
		ScaleAnimation scale = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scale.setDuration(300);
		animation.addAnimation(scale);
		mButton.startAnimation(animation);
	}

	private void onGone() {
		mIndexText.setVisibility(View.VISIBLE);
		mBrandText.setVisibility(View.VISIBLE);
		mCatText.setVisibility(View.VISIBLE);
		mShoppingText.setVisibility(View.VISIBLE);
		mMyText.setVisibility(View.VISIBLE);

		mIndexImage.setVisibility(View.GONE);
		mBrandImage.setVisibility(View.GONE);
		mCatImage.setVisibility(View.GONE);
		mShoppingImage.setVisibility(View.GONE);
		mMyImage.setVisibility(View.GONE);
	}

	/**
	 * All hides and the show go into one transaction, so only the given fragment stays visible
	 * after commit.
	 */
	public void switchFragment(Fragment mFragment) {
		mFeginTransaction = mFragmentManager.beginTransaction();
		mFeginTransaction.hide(indexFragment);
		mFeginTransaction.hide(brandFragment);
		mFeginTransaction.hide(categoryFragment);
		mFeginTransaction.hide(shoppingCartFragment);
		mFeginTransaction.hide(myGBFFragment);
		mFeginTransaction.show(mFragment);
		mFeginTransaction.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_index_r:// 首页
			switchFragment(indexFragment);
			onSelect(mIndexImage, mIndexText);
			break;
		case R.id.main_brand_r:// 品牌
			if (isBrand) {
				isBrand = false;
				brandFragment.setData();
			}
			switchFragment(brandFragment);
			onSelect(mBrandImage, mBrandText);
			break;
		case R.id.main_category_r:// 分类
			if (isCategory) {
				isCategory = false;
			}
			switchFragment(categoryFragment);
			onSelect(mCatImage, mCatText);
			break;
		case R.id.main_shoppingcart_r:// 购物车
			// Opening the cart needs a logged-in user; otherwise LoginActivity slides up.
			if (Constant.bean != null && Constant.bean.getUserid() != null) {
				setShopNumber(shoppingCartFragment.onGetData());
				switchFragment(shoppingCartFragment);
				onSelect(mShoppingImage, mShoppingText);
				getShopSize();
			} else {
				startActivity(new Intent(this,LoginActivity.class));
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}
			break;
		case R.id.main_mygbf_r:// 我的GBF
			if (Constant.bean != null && Constant.bean.getUserid() != null) {
				switchFragment(myGBFFragment);
				onSelect(mMyImage, mMyText);
				// Reloads the account fragment each time its tab is chosen.
				myGBFFragment.initData();
			} else {
				startActivity(new Intent(this,LoginActivity.class));
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}
			break;
		}
	}
	
	/**
	 * Skips the refresh on the first onResume, right after onCreate. Later resumes, such as
	 * returning from LoginActivity, reload myGBFFragment.
	 */
	private boolean isFirstLoad = true;
	
	@Override
	public void onResume() {
		super.onResume();
		if (isFirstLoad) {
			isFirstLoad = false;
		} else if (myGBFFragment != null) {
			myGBFFragment.initData();
		}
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
