/*
 * Shows the products of one brand or product category, chosen by the launching Intent and fetched
 * from the server, in either a grid or a single-column list. getIntentData sets the title and
 * calls getData, whose response is appended to productlist, sorted newest first and pushed to both
 * adapters by setData. The price and time buttons open a two-option list that re-sorts listCa in
 * place. The filter button shows a price-cap seek bar and a list of the local categories found in
 * the loaded products. flushState switches between showing products and showing these controls,
 * and every sort or filter hands both adapters the same list, so a position means the same product
 * in either view.
 */
package com.mitaro.gbf.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mitaro.gbf.MyApplication;
import com.mitaro.gbf.R;
import com.mitaro.gbf.adapter.CategoreArtAdapter;
import com.mitaro.gbf.adapter.CategorySpecificAdapter;
import com.mitaro.gbf.adapter.ScreeningAdapter;
import com.mitaro.gbf.adapter.ShaixuanAdapter;
import com.mitaro.gbf.bean.BrandBean;
import com.mitaro.gbf.bean.NativeCategoryBean;
import com.mitaro.gbf.bean.ProductBean;
import com.mitaro.gbf.bean.ProductInfo;
import com.mitaro.gbf.bean.ProductTypeBean;
import com.mitaro.gbf.bean.TypeBean;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.HttpUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 类型商品列表界面，同时作为Brand商品列表界面<br>
 * ProductType与ProductTypeBean都是将商品分类下的商品都显示<br>
 * 快捷访问（ProductTypeBean快捷访问） WebView中访问
 */
public class CategorySpecificActivity extends Activity {

	/**
	 * Starts as the empty list both adapters are built with; each successful load points it at
	 * productlist, so sorting it reorders productlist itself.
	 */
	protected List<ProductBean> listCa;
	private Context mContext;
	private CategorySpecificAdapter brandSpecificAdapter;
	private CategoreArtAdapter listadapter;
	private ScreeningAdapter screeningAdapter;

	private  int page = 1;
	private ProductInfo productInfo;
	/**
	 * Static, so it is shared by every instance of this class and a later Brand launch replaces it
	 * for all of them.
	 */
	public static BrandBean brandBean;

	private TextView mTitle;
	/**
	 * False at start, so the grid is the first view shown; onClickChangeView flips it and
	 * flushListShowStatus applies it.
	 */
	private boolean isSingleShow;//是否显示单行listView
	private boolean isCategory;

	private GridView brand_specific_gridview;
	/**
	 * Accumulates every page returned by getData and is the source for setData and the local
	 * category filter.
	 */
	private List<ProductBean> productlist;//商品列表
	/**
	 * Reused result list for the local category filter; it is cleared on each category pick.
	 */
	private List<ProductBean> productlistAshai;//筛选列表

	private LinearLayout loading;

	private ListView listViewType;//筛选选择框listview
	private SeekBar sb;
	private Button bt_start;
	private TextView tv_progress;
	private ListView listView_category;
	private ListView cate_listivew;
	/**
	 * One list object reused for both price and time options; flushState refills it with two
	 * labels, so a click position is 0 or 1.
	 */
	private List<TypeBean> listType=new ArrayList<>();
	private int type=0;//0价格，1时间，2商品分类
	private boolean isSelect;




	/**
	 * Local category code to name, rebuilt by initShaixuan; as a map it holds each code once,
	 * however many products share it.
	 */
	private HashMap<String, String> mapShow;
	private List<NativeCategoryBean> listNative;
	/**
	 * Price cap from the seek bar, stored only when a drag ends; until then it is 0, so a cap
	 * applied then keeps only items priced below 0.
	 */
	private int progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_categoryspecific);
		mContext=this;
		initView();
		initData();
		initEvent();
	}

	/**
	 * 切换视图
	 * @param view
	 */
	public void onClickChangeView(View view){
		isSingleShow=!isSingleShow;
		flushListShowStatus();
		// Hides every filter control directly rather than through flushState, then returns both
		// views to their first item.
		listViewType.setVisibility(View.GONE);
		sb.setVisibility(View.GONE);
		bt_start.setVisibility(View.GONE);
		tv_progress.setVisibility(View.GONE);
		listView_category.setVisibility(View.GONE);
		to0posiiton();
	}

	private void to0posiiton(){
		// Counts are checked so setSelection is only called on a view that has items; both views
		// are reset whether visible or not.
		if(listadapter!=null&&listadapter.getCount()>0){
			cate_listivew.setSelection(0);
		}
		if(brandSpecificAdapter!=null&&brandSpecificAdapter.getCount()>0){
			brand_specific_gridview.setSelection(0);
		}
	}

	/**
	 * 切换视图显示状态
	 */
	private void flushListShowStatus(){
		if(isSingleShow){
			cate_listivew.setVisibility(View.VISIBLE);
			brand_specific_gridview.setVisibility(View.GONE);
		}else{
			cate_listivew.setVisibility(View.GONE);
			brand_specific_gridview.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {

		brand_specific_gridview = (GridView) findViewById(R.id.brand_specific_gridview);
		mTitle = (TextView) findViewById(R.id.brandspecific_brandname);
		loading= (LinearLayout) findViewById(R.id.loading);
		listViewType=(ListView)findViewById(R.id.listViewType);
		sb=(SeekBar)findViewById(R.id.sb);
		bt_start=(Button)findViewById(R.id.bt_start);
		tv_progress=(TextView)findViewById(R.id.tv_progress);
		listView_category=(ListView)findViewById(R.id.listView_category);
		cate_listivew=(ListView)findViewById(R.id.cate_listivew);

	}

	private void initData() {

		//筛选商品列表
		productlistAshai=new ArrayList<>();
		listNative=new ArrayList<NativeCategoryBean>();
		mapShow=new HashMap<>();

		listCa=new ArrayList<>();
		productlist=new ArrayList<>();
		// Both adapters start on the same listCa object; later updates go through setList or
		// setData rather than through this reference.
		brandSpecificAdapter = new CategorySpecificAdapter(getApplicationContext(),listCa);
		brand_specific_gridview.setAdapter(brandSpecificAdapter);


		//单栏listview
		listadapter=new CategoreArtAdapter(this, listCa);
		cate_listivew.setAdapter(listadapter);

		cate_listivew.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				Intent intent=new Intent(mContext, ProductUpdateActivity.class);
				intent.putExtra("commodityid", ""+((ProductBean) listadapter.getItem(position)).getCommodityid());
				startActivity(intent);
			}
		});


		brand_specific_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				Intent intent=new Intent(mContext, ProductUpdateActivity.class);
				// Looks the product up in the list adapter, not the grid's; this gives the same
				// item because every update hands both adapters the same list.
				intent.putExtra("commodityid", ""+((ProductBean) listadapter.getItem(position)).getCommodityid());
				startActivity(intent);
			}
		});

		// Starts the load only after both product adapters exist, since the response handler
		// updates them.
		getIntentData();

		screeningAdapter=new ScreeningAdapter(this, listType);
		listViewType.setAdapter(screeningAdapter);
		// Starts with the product view shown and every filter control hidden.
		flushState(false,0);//默认隐藏
	}

	private void initEvent(){

		//选择固定的几个类型
		listViewType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int location, long id) {
				flushState(false,0);
				// Reads the field set by onClickPrice or onClickTime; location 0 sorts ascending
				// and 1 descending, matching the labels flushState added.
				if(type==0){
					paixuByPrice(location);//价格
				}else{
					paixuByTime(location);//时间
				}

			}
		});


		tv_progress.setText("0/100000");
		// The range is 0 to 100000, and the label shows the value over that maximum.
		sb.setMax(100000);
		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Only the final value of a drag is kept; onProgressChanged just logs.
				progress = seekBar.getProgress();
				tv_progress.setText(seekBar.getProgress() + "/" + 100000);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
				Log.i("progress", progress+"" );

			}
		});

		bt_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flushState(false, 0);
				paixuByProgress();//按价格上限筛选
			}
		});

	}

	/**
	 * 滑动条价格筛选
	 */
	protected void paixuByProgress() {
		// Strictly below: with a cap of 5000 a product priced 4999 stays and one priced 5000 is
		// dropped. The result is a new list, so listCa keeps its contents for later sorts.
		if (listCa != null) {

			List<ProductBean> listProgress = new ArrayList<>();
			for (int i = 0; i < listCa.size(); i++) {
				if (listCa.get(i).getPrice() < progress) {
					listProgress.add(listCa.get(i));
				}
			}
			brandSpecificAdapter.setList(listProgress);
			brandSpecificAdapter.notifyDataSetChanged();

			listadapter.setList(listProgress);
			listadapter.notifyDataSetChanged();

		}
	}

	/**
	 * 按照时间排序
	 */
	protected void paixuByTime(int location) {
		if (listCa != null) {

			// Compares every ordered pair (i, j), not only j > i. Swapping when item i is later
			// leaves the list newest first; otherwise it ends oldest first. Traced on times 1, 3,
			// 2 with location 1: i=1 swaps with j=0 giving 3, 1, 2, then i=2 swaps with j=1 giving
			// 3, 2, 1. Any other location leaves the order unchanged. It takes n squared
			// comparisons.
			for (int i = 0; i < listCa.size(); i++) {
				for (int j = 0; j < listCa.size(); j++) {
					if (listCa.get(i).getCreatetime().getTime() > listCa.get(j).getCreatetime().getTime()) {
						if (location == 1) {
							ProductBean temp = listCa.get(i);
							listCa.set(i, listCa.get(j));
							listCa.set(j, temp);
						}
					} else {
						if (location == 0) {
							ProductBean temp = listCa.get(i);
							listCa.set(i, listCa.get(j));
							listCa.set(j, temp);
						}
					}
				}
			}
			// The sort is in place, so after a load this reorders productlist and a later category
			// filter sees the new order.
			brandSpecificAdapter.setList(listCa);
			brandSpecificAdapter.notifyDataSetChanged();

			listadapter.setList(listCa);
			listadapter.notifyDataSetChanged();

		}
	}

	/**
	 * 按照价格排序
	 */
	protected void paixuByPrice(int location) {
		if (listCa != null) {

			// Same all-pairs exchange as paixuByTime, on price; under location 0 equal prices also
			// swap, which does not change the ascending result.
			for (int i = 0; i < listCa.size(); i++) {
				for (int j = 0; j < listCa.size(); j++) {
					if (listCa.get(i).getPrice() > listCa.get(j).getPrice()) {
						if (location == 1) {
							ProductBean temp = listCa.get(i);
							listCa.set(i, listCa.get(j));
							listCa.set(j, temp);
						}
					} else {
						if (location == 0) {
							ProductBean temp = listCa.get(i);
							listCa.set(i, listCa.get(j));
							listCa.set(j, temp);
						}
					}
				}
			}
			brandSpecificAdapter.setList(listCa);
			brandSpecificAdapter.notifyDataSetChanged();

			listadapter.setList(listCa);
			listadapter.notifyDataSetChanged();

		}
	}

	/**
	 * 得到Intent传递过来的数据
	 */
	private void getIntentData() {

		// The type extra picks one of three launch forms; any other value loads nothing and leaves
		// the title unset.
		String mType = getIntent().getExtras().getString("type");
		if(mType.equals("ProductType")){
			productInfo = (ProductInfo) getIntent().getExtras().get("productInfo");
			if (productInfo != null) {
				addInfo(productInfo.getProducttypename(),"");
				// The type string also serves as a path segment of the request.
				getData(productInfo.getProducttypeid(),mType);
			}
			isCategory=true;
		}else if (mType.equals("Brand")){
			// Static, and assigned only on a Brand launch.
			brandBean = (BrandBean) getIntent().getExtras().get("brandBean");
			if (brandBean != null&&brandBean.getBrandid()!=null) {
				addInfo(brandBean.getBranbname(),brandBean.getBranbnameEnglish());
				getData(brandBean.getBrandid(),mType);
			}
		}else if (mType.equals("ProductTypeBean")){
			// When present, this int extra is used directly as the category id, and that path
			// loads without setting a title.
			int id = getIntent().getIntExtra("webView", -1);//移动端快捷访问
			if(id==-1){
				ProductTypeBean productTypeBean = (ProductTypeBean) getIntent().getExtras().get("productTypeBean");
				if (productTypeBean != null) {
					addInfo(productTypeBean.getProducttypename(),"");
					// The request uses the ProductType segment for this launch form too.
					getData(productTypeBean.getProducttypeid(), "ProductType");
				}

			}else{
				getData(id, "ProductType");
			}
			isCategory=true;
		}
	}

	private void addInfo(String name,String engLish){
		// The English name comes first with no separator; product types pass an empty one, so the
		// title is just the name.
		mTitle.setText(engLish+name);
	}


	/**
	 * 获取数据
	 * @param id 具体Brand或分类的Id
	 * @param type Brand或ProductType
	 */
	private  void getData(int id,String type) {

		// For example, id 12 and type Brand give Constant.IP followed by
		// CommodityController/12/Brand?page=1 when page is 1.
		String url=Constant.IP+"CommodityController/"+id+"/"+type+"?page="+page;

		HttpUtil.get(url,new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode,headers, response);
				try{
					// A missing status or result key throws and is caught below, which skips both
					// hiding the loading view and setData.
					boolean status=response.getBoolean("status");
					if(status){
						// listCa first holds only this response's page; once that is added to
						// productlist, which accumulates every page so far, listCa points at it.
						listCa = JSON.parseArray(response.getString("result"),ProductBean.class);

						productlist.addAll(listCa);
						listCa = productlist;//排序、价格上限作用于全部商品

						//按时间逆序排列
						for (int i = 0; i < productlist.size(); i++) {
							for (int j = 0; j < productlist.size(); j++) {
								if(productlist.get(i).getCreatetime().getTime()>productlist.get(j).getCreatetime().getTime()){

									ProductBean temp=productlist.get(i);
									productlist.set(i, productlist.get(j));
									productlist.set(j, temp);

								}

							}
						}

					}

					// Also reached when status is false: the loading view hides and the adapters
					// are refreshed with whatever productlist already held.
					loading.setVisibility(View.GONE);

					setData();

				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});

	}

	private void setData() {
		// Both adapters get productlist, which replaces any filtered or capped list they were
		// showing.
		brandSpecificAdapter.setData(productlist);
		brandSpecificAdapter.notifyDataSetChanged();

		listadapter.setList(productlist);
		listadapter.notifyDataSetChanged();
	}

	//刷新列表与筛选视图的显示状态
	private void flushState(boolean isSelect,int type) {
		to0posiiton();
		if(isSelect){
			brand_specific_gridview.setVisibility(View.GONE);
			cate_listivew.setVisibility(View.GONE);

			// Switches on this method's parameter, which shadows the field of the same name.
			switch (type) {
				case 0://价格
					listViewType.setVisibility(View.VISIBLE);
					sb.setVisibility(View.GONE);
					bt_start.setVisibility(View.GONE);
					tv_progress.setVisibility(View.GONE);
					listView_category.setVisibility(View.GONE);

					// Cleared before refilling, so repeated clicks never stack duplicate options.
					listType.clear();
					listType.add(new TypeBean("价格从低到高"));
					listType.add(new TypeBean("价格从高到低"));
					screeningAdapter.setList(listType);
					screeningAdapter.notifyDataSetChanged();
					break;

				case 1://时间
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

				case 2:// 本地分类筛选

					// Shows the price-cap controls and the category list together; initShaixuan
					// fills the list after this call.
					listViewType.setVisibility(View.GONE);
					sb.setVisibility(View.VISIBLE);
					bt_start.setVisibility(View.VISIBLE);
					tv_progress.setVisibility(View.VISIBLE);
					listView_category.setVisibility(View.VISIBLE);

					break;

				default:
					break;
			}

		}else{
			// Restores whichever product view isSingleShow selects.
			flushListShowStatus();
			sb.setVisibility(View.GONE);
			listViewType.setVisibility(View.GONE);
			bt_start.setVisibility(View.GONE);
			tv_progress.setVisibility(View.GONE);
			listView_category.setVisibility(View.GONE);
		}

	}


	//点击条件
	public void onClickPrice(View v){
		// The type field set here is what the option list's click handler reads to choose between
		// price and time.
		isSelect=true;//显示
		type=0;
		flushState(isSelect,type);
	}
	public void onClickTime(View v){
		isSelect=true;//显示
		type=1;
		flushState(isSelect,type);
	}

	public void onClickShaiXun(View v){

		isSelect=true;//显示
		type=2;
		flushState(isSelect,type);

		// Rebuilt on every open from the current productlist, so the categories cover all pages
		// loaded so far.
		initShaixuan();
	}

	private void initShaixuan() {

		//数据
		listNative.clear();
		mapShow.clear();
		for (int i = 0; i < productlist.size(); i++) {
			// Keeps only codes known to MyApplication.mapNative; a product whose code is absent
			// there adds no category entry.
			if(MyApplication.mapNative.containsKey(productlist.get(i).getcCcode())){
				mapShow.put(productlist.get(i).getcCcode(), MyApplication.mapNative.get(productlist.get(i).getcCcode()));
			}
		}
		Set<String> keySet = mapShow.keySet();
		// Entries follow HashMap order, not product order; the click handler reads listNative by
		// position, so it must stay the adapter's list.
		for (String key : keySet) {
			listNative.add(new NativeCategoryBean(key, mapShow.get(key)));
		}

		//显示
		//set去重后分类
		listView_category.setAdapter(new ShaixuanAdapter(this, listNative));

		listView_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

				flushState(false,0);//显示
				listView_category.setVisibility(View.GONE);

				productlistAshai.clear();

				//数据分类

				for (int i = 0; i < productlist.size(); i++) {
					// Null codes are skipped, and matching runs over the full productlist,
					// ignoring any earlier price cap.
					if(productlist.get(i).getcCcode()!=null&&productlist.get(i).getcCcode().equals(listNative.get(position).getCategoryId())){
						productlistAshai.add(productlist.get(i));
					}
				}

				brandSpecificAdapter.setList(productlistAshai);
				brandSpecificAdapter.notifyDataSetChanged();

				listadapter.setList(productlistAshai);
				listadapter.notifyDataSetChanged();

			}
		});
	}

	//返回
	public void onClickBack(View view){
		finish();
	}

	//到账户地址界面进行选择地址
	public void onClickAddress(View view){
		Intent intent=new Intent(this, AddAddressActivity.class);
		startActivity(intent);
	}
	//筛选
	public void onClickScreening(View view){
		Intent intent=new Intent(this, ScreeningActivity.class);
		// The screen's own title: a brand's English name then its name, or the product type's name.
		intent.putExtra("brandname",mTitle.getText().toString());
		startActivity(intent);
		// Uses the slide-up animation pair for this transition instead of the default one.
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}



	@Override
	public void onResume() {
		super.onResume();
		// This page start pairs with the page end in onPause, so both must use the same page name.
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
