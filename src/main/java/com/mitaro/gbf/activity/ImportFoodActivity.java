/*
 * Shows the products of one brand or product type, which the intent names, in either a list or a
 * grid, and lets the user sort by price or time, filter by a price cap or category, and add items
 * to the cart. onCreate reads the intent extras, then initView looks up the widgets, initData
 * starts the first load and initEvent wires the sort and slider controls. The later steps use
 * widgets that initView finds, so that order must hold. Loaded products accumulate in productlist,
 * which both adapters show. Sorting rewrites it in place, while the price cap and category filter
 * hand the adapters new lists. Adding to the cart chains three requests: commodity detail, the
 * user's cart, then the save call.
 */
package com.mitaro.gbf.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mitaro.gbf.MyApplication;
import com.mitaro.gbf.R;
import com.mitaro.gbf.adapter.CategorySpecificAdapter;
import com.mitaro.gbf.adapter.ImportFoodAdapter;
import com.mitaro.gbf.adapter.ScreeningAdapter;
import com.mitaro.gbf.adapter.ShaixuanAdapter;
import com.mitaro.gbf.bean.CommodityBean;
import com.mitaro.gbf.bean.NativeCategoryBean;
import com.mitaro.gbf.bean.ProductBean;
import com.mitaro.gbf.bean.SKUBean;
import com.mitaro.gbf.bean.ShoppingCartBean;
import com.mitaro.gbf.bean.TypeBean;
import com.mitaro.gbf.tools.CommonUtil;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.HttpUtil;
import com.mitaro.gbf.tools.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

/**
 * Both a ListView and a GridView show the same items, and isDoubleColoums decides which one is
 * visible. The sort and filter widgets sit in the same layout and are shown in place of the
 * product views while a choice is open.
 */
public class ImportFoodActivity extends Activity {

	/**
	 * Options in the sort choice list; flushState refills it with two entries, for price or for
	 * time.
	 */
	private List<TypeBean> listType = new ArrayList<TypeBean>();
	private Button bt_start;
	private GridView brand_specific_gridview;
	private ListView importfoodlistview;
	/**
	 * Every product loaded so far. Each response from getData is appended and then sorted in
	 * place, and both adapters are built on this same list instance.
	 */
	private List<ProductBean> productlist;
	/**
	 * Holds only the most recently parsed response before it is appended to productlist.
	 */
	private List<ProductBean> productlistTemp;
	/**
	 * Result buffer for the category filter, cleared before each filter pass and reused.
	 */
	private List<ProductBean> productlistAshai;
	private TextView importfood_name;
	/**
	 * Id taken from the intent (0 if absent); it goes into the request URL and decides the
	 * starting layout.
	 */
	private Integer importfoodid;
	private ImportFoodAdapter importFoodAdapter;
	private CategorySpecificAdapter brandSpecificAdapter;
	/**
	 * Set from the intent: 0 loads by brand, 1 by product type.
	 */
	private Integer type = 0;
	/**
	 * Page number passed to getData; this class only ever requests page 1.
	 */
	private int page = 1;
	private ListView listViewType;
	private SeekBar sb;
	private TextView tv_progress;
	private View view_bottom;
	/**
	 * Slider value captured when the drag ends; paixuByProgress keeps prices strictly below it.
	 */
	private int progress;
	private ScreeningAdapter screeningAdapter;
	private int typePaixu = 0; // 0 价格 1 时间 2 筛选
	private boolean isSelect;
	/**
	 * Reset at the start of each add-to-cart attempt and set when the chosen SKU already appears
	 * in the user's cart.
	 */
	private boolean isHasInShopCart;
	private ShoppingCartBean hasInShopCartBean;
	protected List<ShoppingCartBean> listShopCart;
	private ListView listView_category;
	private List<NativeCategoryBean> listNative;
	/**
	 * Maps category code to display name for the loaded products; using codes as keys removes
	 * duplicates.
	 */
	private HashMap<String, String> mapShow;

	/**
	 * True shows the grid, false shows the list.
	 */
	private boolean isDoubleColoums = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_importfood);
		importfoodlistview = (ListView) findViewById(R.id.importfoodlistview);
		brand_specific_gridview = (GridView) findViewById(R.id.brand_specific_gridview);
		importfood_name = (TextView) findViewById(R.id.importfood_name);
		importfood_name.setText(getIntent().getStringExtra("importfoodname"));
		importfoodid = getIntent().getIntExtra("importfoodid", 0);
		type = getIntent().getIntExtra("type", 0);
		// initView must run before initData and initEvent, because both of them use the widgets it
		// looks up.
		initView();
		initData();
		initEvent();
		// List and grid share itemClick. The position indexes importFoodAdapter's current list,
		// and every sort and filter gives the grid adapter that same list.
		importfoodlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
				itemClick(position);
			}
		});

		brand_specific_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

				itemClick(position);
			}
		});
	}

	/**
	 * Opens the product page for the tapped item, passing its commodity id as a string plus type
	 * 1. It reads from the adapter's list instead of productlist, so the position still matches
	 * while a filter is showing.
	 */
	private void itemClick(final int position) {
		Intent intent = new Intent(this, ProductUpdateActivity.class);
		intent.putExtra("commodityid", "" + importFoodAdapter.getList().get(position).getCommodityid());
		intent.putExtra("type", 1);
		startActivity(intent);
	}

	private void initEvent() {
		listViewType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Closes the choice list and restores the product view before sorting. typePaixu
				// tells which option set was open; in both sets position 0 means ascending and 1
				// descending.
				flushState(false, 0);
				if (typePaixu == 0) {
					paixuByPrice(position);
				} else {
					paixuByTime(position);
				}
			}
		});
		// The slider runs from 0 to 2000, and the label shows the value over that maximum.
		tv_progress.setText("0/2000");
		sb.setMax(2000);
		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Only the position where the drag ends is stored, so the filter never sees
				// intermediate values.
				progress = seekBar.getProgress();
				tv_progress.setText(seekBar.getProgress() + "/2000");
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				Log.i("progress", progress + "");
			}
		});

		bt_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the filter panel, then applies the stored price cap.
				flushState(false, 0);
				paixuByProgress();
			}
		});
	}

	private void initView() {
		listViewType = (ListView) findViewById(R.id.listViewType);
		sb = (SeekBar) findViewById(R.id.sb);
		bt_start = (Button) findViewById(R.id.bt_start);
		tv_progress = (TextView) findViewById(R.id.tv_progress);
		listView_category = (ListView) findViewById(R.id.listView_category);
		view_bottom = findViewById(R.id.view_bottom);
	}

	private void initData() {
		productlist = new ArrayList<ProductBean>();
		productlistTemp = new ArrayList<ProductBean>();
		productlistAshai = new ArrayList<ProductBean>();
		listNative = new ArrayList<NativeCategoryBean>();
		mapShow = new HashMap<String, String>();
		
		// These three ids open in grid mode; any other id opens in list mode.
		if (importfoodid == 2250 || importfoodid == 2209 || importfoodid == 2210){
			isDoubleColoums = true;
		}else{
			isDoubleColoums = false;
		}
		flushShowIs2();
		// The request is asynchronous and its callback creates the adapters, so both adapters stay
		// null until the first successful response.
		getData(page);
		screeningAdapter = new ScreeningAdapter(this, listType);
		listViewType.setAdapter(screeningAdapter);
		// Starts with every filter widget hidden and only the chosen product view shown.
		flushState(false, 0);
	}

	/**
	 * Toggles between list and grid, hides every filter widget and scrolls both views back to the
	 * top.
	 */
	public void onClickViewSwitch(View view) {
		if (isDoubleColoums) {
			isDoubleColoums = false;
		}else{
			isDoubleColoums = true;
		}

		flushShowIs2();
		sb.setVisibility(View.GONE);
		listViewType.setVisibility(View.GONE);
		bt_start.setVisibility(View.GONE);
		tv_progress.setVisibility(View.GONE);
		listView_category.setVisibility(View.GONE);
		to0position();
	}

	/**
	 * Scrolls each adapter's view that has items back to the first row. The null checks cover
	 * calls made before the first page has loaded.
	 */
	private void to0position() {
		if (brandSpecificAdapter != null && brandSpecificAdapter.getCount() > 0) {
			brand_specific_gridview.setSelection(0);
		}
		if (importFoodAdapter != null && importFoodAdapter.getCount() > 0) {
			importfoodlistview.setSelection(0);
		}
	}

	/**
	 * Exactly one of list and grid is visible, chosen by isDoubleColoums.
	 */
	private void flushShowIs2() {
		if (isDoubleColoums == true) {
			importfoodlistview.setVisibility(View.GONE);
			brand_specific_gridview.setVisibility(View.VISIBLE);
		} else {
			importfoodlistview.setVisibility(View.VISIBLE);
			brand_specific_gridview.setVisibility(View.GONE);
		}		
	}

	private void getData(int page) {
		Log.v("big_s", importfoodid + "");
		String url = "";
		// Type 0 requests the Brand endpoint and type 1 the ProductType endpoint. Any other value
		// leaves the URL empty.
		if (type == 0) {
			url = Constant.IP + "CommodityController/" + (importfoodid) + "/Brand?page=" + page;
		} else if (type == 1) {
			url = Constant.IP + "CommodityController/" + (importfoodid) + "/ProductType?page=" + page;
		}
		HttpUtil.get(url, new JsonHttpResponseHandler() {
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, org.json.JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					boolean status = response.getBoolean("status");
					if (status) {
						// The response is a JSON object with a boolean status and a result string
						// holding an array of products.
						productlistTemp = JSON.parseArray(
								response.getString("result"),
								com.mitaro.gbf.bean.ProductBean.class);
						productlist.addAll(productlistTemp);
						// Swaps whenever item i costs no more than item j, over every i and j,
						// which ends in ascending price. For prices [3,1,2]: i=0 leaves [3,1,2],
						// i=1 gives [1,3,2], i=2 gives [1,2,3].
						for (int i = 0; i < productlist.size(); i++) {
							for (int j = 0; j < productlist.size(); j++) {
								if (productlist.get(i).getPrice() <= productlist.get(j).getPrice()) {
									ProductBean temp = productlist.get(i);
									productlist.set(i, productlist.get(j));
									productlist.set(j, temp);
								}
							}
						}
						// The first successful response builds both adapters on productlist. Later
						// ones only notify them, because the adapters already hold that same list.
						if (importFoodAdapter == null) {
							importFoodAdapter = new ImportFoodAdapter(getApplicationContext(), productlist, view_bottom, ImportFoodActivity.this);
							importfoodlistview.setAdapter(importFoodAdapter);
							importFoodAdapter.setCallback(new ImportFoodAdapter.AddToshopcartCallBack() {
								@Override
								public void addShopcart(int position) {
									// Without a logged-in user id, the tap opens the login screen
									// with a slide-up animation instead of adding to the cart.
									if (Constant.bean == null || 
											Constant.bean.getUserid() == null){	
										startActivity(new Intent(ImportFoodActivity.this, LoginActivity.class));
										overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
									} else {
										addToShopcart(position);
									}
								}
							});
							brandSpecificAdapter = new CategorySpecificAdapter(getApplicationContext(), productlist);
							brand_specific_gridview.setAdapter(brandSpecificAdapter);
						} else {
							importFoodAdapter.notifyDataSetChanged();
							brandSpecificAdapter.notifyDataSetChanged();
						}
					} else {
						// A false status shows a long toast; parse errors are only printed.
						CommonUtil.ToastLong(ImportFoodActivity.this,
								"获取用户信息失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		});
	}

	/** 获取商品详情 */
	private void addToShopcart(final int position) {
		if (productlist.get(position) != null) {
			// The commodity id is read from the adapter's current list, so it matches the row that
			// was tapped even while filtered.
			getProductDetail(importFoodAdapter.getList().get(position).getCommodityid());
		}
	}

	private void getProductDetail(Integer commodityid) {
		// Fetches the full commodity. Only the first SKU's stock decides whether it can be bought,
		// and a false status shows nothing.
		HttpUtil.get(Constant.Url.getCommodityUrl + commodityid, new JsonHttpResponseHandler() {
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, org.json.JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					boolean status = response.getBoolean("status");	
					if (status) {
						Log.i("big_s", "get");
						CommodityBean commoditInfo = JSON.parseObject(
								response.getString("result"),
								CommodityBean.class);
						// Each check guards the next: the list must exist and be non-empty, and
						// its first SKU and that SKU's stock must be present, with stock above
						// zero.
						if (commoditInfo.getSkulist() != null 
								&& commoditInfo.getSkulist().size() > 0
								&& commoditInfo.getSkulist().get(0) != null
								&& commoditInfo.getSkulist().get(0).getStock() != null
								&& commoditInfo.getSkulist().get(0).getStock() > 0) {
							// 可以购买
							addToshopcart(commoditInfo);
						} else {
							// 不可购买
							showDialog("库存已被抢光");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		});
	}

	/** 加入购物车 */
	protected void addToshopcart(final CommodityBean commoditInfo) {
		// Cleared here because the field survives from the previous attempt.
		isHasInShopCart = false;
		final SKUBean skuInfo = commoditInfo.getSkulist().get(0);	
		// Fetches the logged-in user's whole cart to check for duplicates before saving.
		HttpUtil.get(Constant.IP + "ShoopingCartController/"+Constant.bean.getUserid()+"/User", new JsonHttpResponseHandler() {
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, org.json.JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					boolean status = response.getBoolean("status");
					if (status) {
						listShopCart = JSON.parseArray(response.getString("result"),
								ShoppingCartBean.class);
						if (listShopCart != null && listShopCart.size() != 0) {
							for (int i = 0; i < listShopCart.size(); i++) {
								if (listShopCart.get(i) != null
										&& listShopCart.get(i).getSku() != null) {
									SKUBean sku = listShopCart.get(i).getSku();
									Log.v("bbb", sku.getSkuid() + "==" + sku.getStock() + "::" + skuInfo.getSkuid());
									// SKU ids are compared with equals; any match marks the item
									// as present, and the last matching cart entry is kept.
									if (skuInfo.getSkuid().equals(
											sku.getSkuid())) {
										// 是否已经在购物车中
										isHasInShopCart = true;
										hasInShopCartBean = listShopCart.get(i);
									}
								}
							}
							
							if (!isHasInShopCart) {
								addShopcart(skuInfo);
							} else {
								showDialog("该商品已存在购物车中");
							}
						} else {
							// An empty or missing cart cannot hold a duplicate, so the item is
							// saved directly.
							isHasInShopCart = false;
							addShopcart(skuInfo);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			// Posts the user id, the SKU id and a quantity of 1 to the save endpoint.
			private void addShopcart(final SKUBean skuInfo) {
				Log.i("big_s", "add_false");
				RequestParams params = new RequestParams();
				params.put("user.userid", Constant.bean.getUserid());
				params.put("sku.skuid", skuInfo.getSkuid());	
				params.put("qty", 1);

				HttpUtil.post(Constant.IP + "ShoopingCartController/Save", params, new com.loopj.android.http.JsonHttpResponseHandler() {
					public void onSuccess(int statusCode, org.apache.http.Header[] headers, org.json.JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							boolean status = response.getBoolean("status");
							if (status) {
								ShoppingCartBean shoppingCart = JSON.parseObject(
									response.getString("result"),
									ShoppingCartBean.class);
								// On success the new entry goes to the front of the shared
								// shopping list, the add animation plays and the global cart count
								// grows by one.
								MyApplication.getInstance().getShoppingList().add(0, shoppingCart);
								ToastUtil.showToast("已加入购物车~");	
								importFoodAdapter.beginAnim(); //加入购物车成功后，开始动画
								MyApplication.getInstance().setShopNum(MyApplication.getInstance().getShopNum() + 1);
								Log.i("xxxx",MyApplication.getInstance().getShopNum() + " ");
							} else {
								ToastUtil.showToast("加入购物失败");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			}
		});
	}

	// 返回按键
	public void onClickBack(View view) {
		finish();
	}

	// 筛选 list显示
	private void flushState(boolean isSelect, int type) {
		// Both parameters shadow the fields with the same names. Scrolling to the top comes first,
		// so each new view starts at its first row.
		to0position();
		if (isSelect) {
			importfoodlistview.setVisibility(View.GONE);
			brand_specific_gridview.setVisibility(View.GONE);
			// Case 0 and case 1 fill the same choice list with price or time options; case 2 shows
			// the slider, its button and label, and the category list.
			switch (type) {
			case 0:
				listViewType.setVisibility(View.VISIBLE);
				sb.setVisibility(View.GONE);
				bt_start.setVisibility(View.GONE);
				tv_progress.setVisibility(View.GONE);
				listView_category.setVisibility(View.GONE);
				listType.clear();
				listType.add(new TypeBean("价格从低到高"));
				listType.add(new TypeBean("价格从高到低"));
				screeningAdapter.setList(listType);
				screeningAdapter.notifyDataSetChanged();
				break;
			case 1:
				listViewType.setVisibility(View.VISIBLE);
				sb.setVisibility(View.GONE);
				bt_start.setVisibility(View.GONE);
				tv_progress.setVisibility(View.GONE);
				listView_category.setVisibility(View.GONE);
				listType.clear();
				listType.add(new TypeBean("时间↑"));
				listType.add(new TypeBean("时间↓"));
				screeningAdapter.setList(listType);
				screeningAdapter.notifyDataSetChanged();
				break;
			case 2:
				listViewType.setVisibility(View.GONE);
				sb.setVisibility(View.VISIBLE);
				bt_start.setVisibility(View.VISIBLE);
				tv_progress.setVisibility(View.VISIBLE);
				listView_category.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		} else {
			// Closing any panel restores the list or grid and hides every filter widget.
			flushShowIs2();
			sb.setVisibility(View.GONE);
			listViewType.setVisibility(View.GONE);
			bt_start.setVisibility(View.GONE);
			tv_progress.setVisibility(View.GONE);
			listView_category.setVisibility(View.GONE);
		}
	}

	/** 按进度条价格筛选 */
	protected void paixuByProgress() {
		// Keeps prices strictly below the slider value and leaves productlist untouched. With
		// progress 500, a price of 499 stays and 500 is dropped; if the slider was never moved,
		// progress is 0.
		if (productlist != null) {
			List<ProductBean> listProgress = new ArrayList<ProductBean>();
			for (int i = 0; i < productlist.size(); i++) {
				if (productlist.get(i).getPrice() < progress) {
					listProgress.add(productlist.get(i));
				}
			}
			importFoodAdapter.setList(listProgress);
			importFoodAdapter.notifyDataSetChanged();
			brandSpecificAdapter.setList(listProgress);
			brandSpecificAdapter.notifyDataSetChanged();
		}
	}

	/** listView排序 */
	protected void paixuByTime(int position) {
		if (productlist != null) {
			List<ProductBean> listTime = new ArrayList<ProductBean>();
			for (int i = 0; i < productlist.size(); i++) {
				for (int j = 0; j < productlist.size(); j++) {
					if (productlist.get(i).getCreatetime().getTime() > productlist.get(j).getCreatetime().getTime()) {
						// 由小到大 0 由大到小 1
						if (position == 1) {
							ProductBean temp = productlist.get(i);
							productlist.set(i, productlist.get(j));
							productlist.set(j, temp);
						}
					} else {
						if (position == 0) {
							ProductBean temp = productlist.get(i);
							productlist.set(i, productlist.get(j));
							productlist.set(j, temp);
						}
					}
				}
			}
			importFoodAdapter.setList(productlist);
			importFoodAdapter.notifyDataSetChanged();
			brandSpecificAdapter.setList(productlist);
			brandSpecificAdapter.notifyDataSetChanged();
		}
	}

	/** listView排序 */
	protected void paixuByPrice(int position) {
		if (productlist != null) {
			for (int i = 0; i < productlist.size(); i++) {
				for (int j = 0; j < productlist.size(); j++) {
					if (productlist.get(i).getPrice() > productlist.get(j).getPrice()) {
						// 由小到大 0 由大到小 1
						if (position == 1) {
							ProductBean temp = productlist.get(i);
							productlist.set(i, productlist.get(j));
							productlist.set(j, temp);
						}
					} else {
						if (position == 0) {
							ProductBean temp = productlist.get(i);
							productlist.set(i, productlist.get(j));
							productlist.set(j, temp);
						}
					}
				}
			}
			importFoodAdapter.setList(productlist);
			importFoodAdapter.notifyDataSetChanged();
			brandSpecificAdapter.setList(productlist);
			brandSpecificAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Opens the time options; typePaixu 1 routes the next choice to paixuByTime.
	 */
	public void onClickTime(View view) {
		isSelect = true;
		typePaixu = 1;
		flushState(isSelect, typePaixu);
	}

	/**
	 * Opens the price options; typePaixu 0 routes the next choice to paixuByPrice.
	 */
	public void onClickPrice(View view) {
		isSelect = true;
		typePaixu = 0;
		flushState(isSelect, typePaixu);
	}

	public void onClickShaiXun(View view) {
		isSelect = true;
		typePaixu = 2;
		flushState(isSelect, typePaixu);
		// Builds the category list after flushState has made it visible.
		initShaixuan();
	}

	/**
	 * Collects the category codes of the loaded products that MyApplication.mapNative knows, then
	 * lists them with their names. Because it reads HashMap keys, the display order is not fixed.
	 */
	private void initShaixuan() {
		listNative.clear();
		mapShow.clear();
		for (int i = 0; i < productlist.size(); i++) {
			// Products whose code is missing from mapNative get no entry, so they can never be
			// picked by this filter.
			if (MyApplication.mapNative.containsKey(productlist.get(i).getcCcode())) {
				mapShow.put(productlist.get(i).getcCcode(), MyApplication.mapNative.get(productlist.get(i).getcCcode()));
			}
		}
		Set<String> keySet = mapShow.keySet();
		for (String string : keySet) {
			listNative.add(new NativeCategoryBean(string, mapShow.get(string)));
		}
		listView_category.setAdapter(new ShaixuanAdapter(this, listNative));
		listView_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a category closes the panel and shows only products whose code equals
				// it; products with a null code never match.
				flushState(false, 0);
				listView_category.setVisibility(View.GONE);
				productlistAshai.clear();
				for (int i = 0; i < productlist.size(); i++) {
					if (productlist.get(i).getcCcode() != null
							&& productlist.get(i).getcCcode().equals(listNative.get(position).getCategoryId())) {
						productlistAshai.add(productlist.get(i));
					}
				}
				importFoodAdapter.setList(productlistAshai);
				importFoodAdapter.notifyDataSetChanged();
				brandSpecificAdapter.setList(productlistAshai);
				brandSpecificAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page start here pairs with the page end in onPause, under the same page name.
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Adds a transparent full-screen LinearLayout, with id Integer.MAX_VALUE, on top of the
	 * window's decor view and returns it as a layer for animations.
	 */
	public ViewGroup createAnimLayout() {
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * Sets WRAP_CONTENT layout params whose left and top margins come from location[0] and
	 * location[1], then returns the same view.
	 */
	private View addViewToAnimLayout(final ViewGroup parent, final View view,
			int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}
	
	/**
	 * Shows the message in a custom layout inside an AlertDialog with no padding; its close button
	 * dismisses the dialog.
	 */
	private void showDialog(String tips) {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		final AlertDialog dialog = adb.create();
		View view = View.inflate(this, R.layout.dialog_show_message, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_tips);
		tv.setText(tips);
		view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}
	
}
