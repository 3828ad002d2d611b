/*
 * Shows the commodities of one brand or product type, picked by the "type" launch extra, in a
 * staggered grid or a single-column list that the user can switch between, with price and time
 * sorting plus a price-cap and category filter. onCreate finds the views, then initData builds
 * both adapters over productlist and reads the extras. Reading the extras puts a title entry first
 * and starts an HTTP request whose response appends the fetched items and sorts them. Sorts and
 * filters work on the field list or on productlist and build a new list headed by the title entry,
 * which both adapters receive so the grid and the list stay in step. flushState switches between
 * the product views and a panel of sort or filter controls chosen by the type field.
 */
package com.mitaro.gbf.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mitaro.gbf.MyApplication;
import com.mitaro.gbf.R;
import com.mitaro.gbf.adapter.BrandListAdapter;
import com.mitaro.gbf.adapter.BrandSpecificAdapter;
import com.mitaro.gbf.adapter.ScreeningAdapter;
import com.mitaro.gbf.adapter.ShaixuanAdapter;
import com.mitaro.gbf.bean.BrandBean;
import com.mitaro.gbf.bean.CommodityBean;
import com.mitaro.gbf.bean.NativeCategoryBean;
import com.mitaro.gbf.bean.ProductInfo;
import com.mitaro.gbf.bean.ProductTypeBean;
import com.mitaro.gbf.bean.TypeBean;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.HttpUtil;
import com.mitaro.gbf.view.myGirdView.StaggeredGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONObject;

public class BrandSpecificActivity extends Activity {
	private Context mContext;
	private ListView listViewType;
	private ListView listView_category;
	private StaggeredGridView brand_specific_gridview;
	private BrandSpecificAdapter brandSpecificAdapter;
	private List<CommodityBean> productlistAshai;
	private View footerView;
	private TextView mTitle;
	private BrandListAdapter brandListAdapter;
	private ListView brand_listview;
	private List<NativeCategoryBean> listNative;
	/**
	 * Maps each category code found among the loaded products to its display name; because it is a
	 * map, each code yields one row in the category panel.
	 */
	private HashMap<String, String> mapShow;

	/**
	 * false shows the grid container and true shows the single-column list; flushListShowStatus
	 * reads it.
	 */
	private boolean isSingleShow = false;
	private RelativeLayout brand_specific_gridview_rl;
	private RelativeLayout brand_listview_rl;

	private LinearLayout loading;

	/**
	 * Holds the brand from the most recent Brand-type launch; as a static field it outlives this
	 * activity instance.
	 */
	public static BrandBean brandBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brandspecific);
		mContext = this;
		initView();
		initData();
		initEvent();
	}

	/**
	 * Switches between grid and list, closes any open sort or filter panel and scrolls back to the
	 * top; the View parameter matches the shape Android needs for a layout onClick handler.
	 */
	public void onClickChangeView(View v) {

		isSingleShow = !isSingleShow;
		flushListShowStatus();
		sb.setVisibility(View.GONE);
		listViewType.setVisibility(View.GONE);
		bt_start.setVisibility(View.GONE);
		tv_progress.setVisibility(View.GONE);
		listView_category.setVisibility(View.GONE);
		to0position();
	}

	/**
	 * Scrolls every view that has data back to its first item; flushState calls this each time, so
	 * opening or closing a panel also resets the scroll. initData creates both adapters together,
	 * so the second branch can use brandListAdapter without a null check.
	 */
	private void to0position() {
		if (brandListAdapter != null && brandListAdapter.getCount() > 0) {
			brand_listview.setSelection(0);
			brand_listview.smoothScrollToPosition(0);
		}
		if (brandSpecificAdapter != null && brandSpecificAdapter.getCount() > 0) {
			brandListAdapter.notifyDataSetChanged();
			brand_specific_gridview.setSelection(0);
			brand_specific_gridview.invalidate();
		}
	}

	private void flushListShowStatus() {

		if (isSingleShow) {
			brand_listview_rl.setVisibility(View.VISIBLE);
			brand_specific_gridview_rl.setVisibility(View.GONE);

		} else {
			brand_specific_gridview_rl.setVisibility(View.VISIBLE);
			brand_listview_rl.setVisibility(View.GONE);
		}

	}

	/**
	 * Shared with screeningAdapter; flushState clears it and refills it with the two options of
	 * the price or time panel.
	 */
	private List<TypeBean> listType = new ArrayList<TypeBean>();
	private ScreeningAdapter screeningAdapter;
	/**
	 * Last panel chosen (0 price, 1 time, 2 custom filter); the click handler on the sort-option
	 * list reads it to choose price or time sorting.
	 */
	private int type = 0;// 筛选状态的
	private boolean isSelect = false;// 用来 筛选 显示的
	/**
	 * Title entry made by addInfo; each sorted or filtered list is built with it as the first
	 * element, and the item click handlers skip that element.
	 */
	private CommodityBean commdityName;
	private SeekBar sb;
	private Button bt_start;
	private TextView tv_progress;
	/**
	 * Price cap taken from the seek bar, stored only when a drag ends; it starts at 0, so
	 * filtering before any drag keeps no item priced 0 or more.
	 */
	private int progress;
	private boolean isCategory;

	private void initEvent() {
		listViewType.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The panel closes first. type can only be 0 or 1 here, because flushState shows
				// this list only for those panels, and position 0 or 1 chooses the direction.
				flushState(false, 0);
				if (type == 0) {
					paixuByPrice(position);
				} else {
					paixuByTime(position);
				}

			}
		});

		// The cap ranges from 0 to 200000, and the label shows the value over that maximum.
		tv_progress.setText("0/" + 200000);
		sb.setMax(200000);
		sb.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				// The value is saved only here, so the filter uses the position where the drag
				// stopped; onProgressChanged only logs.
				progress = seekBar.getProgress();
				tv_progress.setText(seekBar.getProgress() + "/" + 200000);
				// 拖动停止的时候回调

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
				// Closes the panel and the category list before filtering, so the filtered
				// products become visible.
				flushState(false, 0);
				listView_category.setVisibility(View.GONE);
				paixuByProgress();

			}
		});
	}

	/**
	 * 根据所拖动的进度
	 */
	protected void paixuByProgress() {
		// list starts as an empty list in initData and is replaced by the parsed response.
		if (list != null) {

			List<CommodityBean> listProgress = new ArrayList<CommodityBean>();
			listProgress.add(commdityName);

			for (int i = 0; i < list.size(); i++) {
				// Uses a strict comparison: with a cap of 5000, an item priced 4999 is kept and
				// one priced 5000 is dropped. Items keep the order that earlier sort calls left in
				// list.
				if (list.get(i).getPrice() < progress) {
					listProgress.add(list.get(i));
				}
			}

			brandSpecificAdapter.setList(listProgress);
			brandSpecificAdapter.notifyDataSetChanged();
			brandListAdapter.setData(listProgress);
			brandListAdapter.notifyDataSetChanged();
		}
	}

	// 根据时间排序
	protected void paixuByTime(int position) {

		if (list != null) {

			List<CommodityBean> listTime = new ArrayList<CommodityBean>();
			listTime.add(commdityName);
			for (int i = 0; i < list.size(); i++) {

				// The double loop compares every pair and swaps in place, so list stays reordered
				// afterwards. Swapping when item i is later than item j (position 1) leaves the
				// latest first; swapping otherwise (position 0) leaves the earliest first. Trace
				// times [1, 2] with position 1: at i=1, j=0, 2 > 1 swaps them to give [2, 1].
				for (int j = 0; j < list.size(); j++) {
					if (list.get(i).getCreatetime().getTime() > list.get(j).getCreatetime().getTime()) {
						if (position == 1) {
							CommodityBean temp = list.get(i);
							list.set(i, list.get(j));
							list.set(j, temp);
						}
					} else {
						if (position == 0) {
							CommodityBean temp = list.get(i);
							list.set(i, list.get(j));
							list.set(j, temp);
						}
					}
				}
			}
			// Gives the title entry followed by every fetched item in the new order.
			listTime.addAll(list);
			brandSpecificAdapter.setList(listTime);
			brandSpecificAdapter.notifyDataSetChanged();
			brandListAdapter.setData(listTime);
			brandListAdapter.notifyDataSetChanged();
		}
	}

	protected void paixuByPrice(int position) {
		if (list != null) {

			List<CommodityBean> listPrice = new ArrayList<CommodityBean>();

			for (int i = 0; i < list.size(); i++) {

				for (int j = 0; j < list.size(); j++) {
					// Uses the same pairwise swap as paixuByTime: position 0 ends with the lowest
					// price first and position 1 with the highest first. Trace [3, 1] with
					// position 0: at i=1, j=0, 1 is not greater than 3, so the else branch swaps
					// them to give [1, 3]. Equal prices also take the else branch, and swapping
					// equal values changes nothing.
					if (list.get(i).getPrice() > list.get(j).getPrice()) {

						if (position == 1) {

							CommodityBean temp = list.get(i);
							list.set(i, list.get(j));
							list.set(j, temp);
						}
					} else {
						if (position == 0) {
							CommodityBean temp = list.get(i);
							list.set(i, list.get(j));
							list.set(j, temp);
						}
					}
				}
			}
			// The title entry is added after sorting here and before sorting in paixuByTime; in
			// both cases it ends up first.
			listPrice.add(commdityName);
			listPrice.addAll(list);

			brandSpecificAdapter.setList(listPrice);
			brandSpecificAdapter.notifyDataSetChanged();
			brandListAdapter.setData(listPrice);
			brandListAdapter.notifyDataSetChanged();
		}
	}

	private void initView() {
		brand_specific_gridview = (StaggeredGridView) findViewById(R.id.brand_specific_gridview);
		mTitle = (TextView) findViewById(R.id.brandspecific_brandname);

		Integer margin = 20;
		Integer padding = 30;
		// setPadding takes pixels: 30 on the left and right, 20 on the top and bottom.
		brand_specific_gridview.setPadding(padding, margin, padding, margin);
		brand_specific_gridview.setItemMargin(margin);

		loading = (LinearLayout) findViewById(R.id.loading);
		listViewType = (ListView) findViewById(R.id.listViewType);
		listView_category = (ListView) findViewById(R.id.listView_category);
		brand_listview = (ListView) findViewById(R.id.brand_listview);
		sb = (SeekBar) findViewById(R.id.sb);
		bt_start = (Button) findViewById(R.id.bt_start);
		tv_progress = (TextView) findViewById(R.id.tv_progress);
		brand_specific_gridview_rl = (RelativeLayout) findViewById(R.id.brand_specific_gridview_rl);
		brand_listview_rl = (RelativeLayout) findViewById(R.id.brand_listview_rl);

	}

	private void initData() {

		listNative = new ArrayList<NativeCategoryBean>();
		mapShow = new HashMap<String, String>();
		productlist = new ArrayList<CommodityBean>();
		productlistAshai = new ArrayList<CommodityBean>();
		list = new ArrayList<CommodityBean>();
		// Both adapters are built over productlist, the list that addInfo and the response handler
		// add to.
		brandSpecificAdapter = new BrandSpecificAdapter(getApplicationContext(), productlist);
		brand_specific_gridview.setAdapter(brandSpecificAdapter);

		brandListAdapter = new BrandListAdapter(this, productlist);
		brand_listview.setAdapter(brandListAdapter);
		brand_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position+1 跳过列表首部的标题项
				Intent intent = new Intent(mContext, ProductUpdateActivity.class);
				intent.putExtra("commodityid", brandListAdapter.getList().get(position + 1).getCommodityid() + "");
				startActivity(intent);
			}
		});
		brand_specific_gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (position != 0) {// 排除标题项
					Intent intent = new Intent(mContext, ProductUpdateActivity.class);
					// Grid positions index the adapter's list directly, and position 0 holds the
					// title entry.
					intent.putExtra("commodityid", brandSpecificAdapter.getList().get(position).getCommodityid() + "");

					startActivity(intent);

				}

			}
		});

		// Runs after both adapters exist, because the request it starts ends in setData, which
		// updates them.
		getIntentData();// 从之前界面获取数据

		screeningAdapter = new ScreeningAdapter(this, listType);
		listViewType.setAdapter(screeningAdapter);

	}

	/**
	 * Rebuilds the category panel each time the custom filter opens, using codes from the loaded
	 * productlist that MyApplication.mapNative contains; codes missing from that map are left out.
	 */
	private void initShaixuan() {

		listNative.clear();
		mapShow.clear();
		for (int i = 0; i < productlist.size(); i++) {// 筛选出显示的nativecategory

			if (MyApplication.mapNative.containsKey(productlist.get(i).getcCcode())) {

				mapShow.put(productlist.get(i).getcCcode(), MyApplication.mapNative.get(productlist.get(i).getcCcode()));

			}
		}

		Set<String> keySet = mapShow.keySet();
		// Rows follow HashMap key order, not product order; the click handler reads
		// listNative.get(position), so listNative must stay in the same order as the adapter rows.
		for (String string : keySet) {
			listNative.add(new NativeCategoryBean(string, mapShow.get(string)));
		}

		listView_category.setAdapter(new ShaixuanAdapter(this, listNative));
		listView_category.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				flushState(false, 0);
				listView_category.setVisibility(View.GONE);

				// Filters productlist, which holds every fetched item whatever sort or price cap
				// was applied earlier; the buffer is cleared so repeated picks do not pile up.
				productlistAshai.clear();
				productlistAshai.add(commdityName);
				for (int i = 0; i < productlist.size(); i++) {
					if (productlist.get(i).getcCcode() != null) {

						if (productlist.get(i).getcCcode().equals(listNative.get(position).getCategoryId())) {
							productlistAshai.add(productlist.get(i));
						}
					}
				}
				// Both adapters receive the filtered items behind the title entry.
				brandSpecificAdapter.setList(productlistAshai);
				brandSpecificAdapter.notifyDataSetChanged();
				brandListAdapter.setData(productlistAshai);
				brandListAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 取从前一个界面传递的数据
	 */
	private void getIntentData() {
		// The "type" extra selects the source. The ProductTypeBean branch requests with the
		// "ProductType" path segment, so both product-type sources call the same endpoint, and
		// both set isCategory, which setData passes to the grid adapter. A type that matches no
		// branch adds no title entry and starts no request.
		String mType = getIntent().getExtras().getString("type");
		if (mType.equals("ProductType")) {
			ProductInfo productInfo = (ProductInfo) getIntent().getExtras().get("productInfo");

			if (productInfo != null) {
				addInfo(productInfo.getProducttypename(), "");
				getData(productInfo.getProducttypeid(), mType);
			}
			isCategory = true;
		} else if (mType.equals("Brand")) {
			// Static field; only this Brand branch assigns it.
			brandBean = (BrandBean) getIntent().getExtras().get("brandBean");// 拿到点击的品牌的信息，以便于设置 品牌名
			if (brandBean != null && brandBean.getBrandid() != null) {
				addInfo(brandBean.getBranbname(), brandBean.getBranbnameEnglish());
				getData(brandBean.getBrandid(), mType);
			}
		} else if (mType.equals("ProductTypeBean")) {

			ProductTypeBean productTypeBean = (ProductTypeBean) getIntent().getExtras().get("productTypeBean");

			if (productTypeBean != null) {
				addInfo(productTypeBean.getProducttypename(), "");
				getData(productTypeBean.getProducttypeid(), "ProductType");
			}
			isCategory = true;

		}

		// Shows the product container that matches isSingleShow (the grid, since it starts false)
		// and hides the panel controls.
		flushState(false, 0);
	}

	private void addInfo(String p_name, String englishName) {
		// The English name comes before the name with no separator; product-type launches pass an
		// empty English name, so only the name shows.
		mTitle.setText(englishName + p_name);

		commdityName = new CommodityBean(p_name, englishName);
		// initData has just created productlist, so this entry goes in at index 0.
		productlist.add(commdityName);
	}

	protected List<CommodityBean> list;
	private List<CommodityBean> productlist;

	private void getData(int id, String mType) {

		// The path is the base address plus CommodityController/id/type; for example, id 12 from a
		// Brand launch gives CommodityController/12/Brand.
		HttpUtil.get(Constant.IP + "CommodityController/" + id + "/" + mType, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				try {
					if (response.getBoolean("status")) {
						Log.v("ss", response.toString());

						// list keeps the fetched items without the title entry and is what the
						// sort buttons and price cap reorder; productlist gets the same items
						// after its title entry.
						list = JSON.parseArray(response.getString("result"), CommodityBean.class);
						productlist.addAll(list);

						// Same pairwise swap as the sort methods, made whenever item i is later
						// than item j, so a later createtime ends up before an earlier one.
						for (int i = 0; i < productlist.size(); i++) {
							for (int j = 0; j < productlist.size(); j++) {
								if (productlist.get(i).getCreatetime().getTime() > productlist.get(j).getCreatetime()
										.getTime()) {
									CommodityBean temp = productlist.get(i);
									productlist.set(i, productlist.get(j));
									productlist.set(j, temp);
								}
							}
						}

						setData();
					}
					// Runs whether status is true or false, so the loading view hides even when
					// nothing was added; a false status leaves productlist with only the title
					// entry. An exception, such as a missing "result" key, hides it in the catch.
					loading.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
					loading.setVisibility(View.GONE);
				}

			}
		});

	}

	private void setData() {
		// Tells the grid adapter whether this is a product-type launch, then hands it the full
		// productlist.
		brandSpecificAdapter.setisCategory(isCategory);
		brandSpecificAdapter.setData(productlist);
		brandSpecificAdapter.notifyDataSetChanged();
		setListData();

	}

	private void setListData() {
		// Holds one name per entry after index 0. getData is only called right after addInfo has
		// added an entry, so the size here is at least 1 and the array length is never negative; a
		// title plus three products gives three names.
		String[] names = new String[productlist.size() - 1];
		List<ProductTypeBean> productList = new ArrayList<ProductTypeBean>();
		for (int i = 1; i < productlist.size(); i++) {
			names[i - 1] = productlist.get(i).getProductType().getParent().getProducttypename();
			productList.add(productlist.get(i).getProductType());
		}
		// Stores the names and product types on the application object, so they outlive this
		// activity.
		MyApplication.getInstance().setNames(names);
		MyApplication.getInstance().setProductList(productList);

	}

	/**
	 * The parameters hide the isSelect and type fields, so each caller passes the state it wants
	 * shown; every call scrolls to the top first. true hides both product containers and opens the
	 * panel for type; false restores the product view and hides every panel control.
	 */
	private void flushState(boolean isSelect, int type) {

		to0position();
		Log.v("flush", isSelect + "--" + "");

		if (isSelect) {

			brand_specific_gridview_rl.setVisibility(View.GONE);
			brand_listview_rl.setVisibility(View.GONE);
			// Types 0 and 1 reuse listViewType with two options each, refilled into the shared
			// listType; type 2 shows the seek bar, start button, label and category list. Any
			// other type hides both containers and shows nothing in their place.
			switch (type) {
			case 0:// 价格筛选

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
			case 1:// 时间筛选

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
			case 2:// 自定义筛选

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
			Log.v("flush", "flush=" + "--" + isSingleShow);
			flushListShowStatus();

			Log.v("big_s", "Do");
			sb.setVisibility(View.GONE);
			listViewType.setVisibility(View.GONE);
			bt_start.setVisibility(View.GONE);
			tv_progress.setVisibility(View.GONE);
			listView_category.setVisibility(View.GONE);
		}

	}

	public void onClickPrice(View v) {

		isSelect = true;
		type = 0;
		flushState(isSelect, type);
	}

	public void onClickTime(View v) {

		isSelect = true;
		type = 1;
		flushState(isSelect, type);

	}

	public void onClickShaiXun(View v) {

		isSelect = true;
		type = 2;
		flushState(isSelect, type);
		// Runs after flushState, so the category list is rebuilt each time the custom panel opens.
		initShaixuan();
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart and onResume here pair with onPageEnd and onPause below, so the analytics
		// library records the time spent on this page.
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

	public void onClickBack(View v) {
		finish();
	}

	public void onClickAddress(View v) {

		startActivity(new Intent(this, AddAddressActivity.class));
	}

	public void onClickScreening(View v) {

		startActivity(new Intent(this, ScreeningActivity.class).putExtra("brandname",
				mTitle.getText().toString()));

		// The transition takes effect only when called right after startActivity.
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}

}
