/*
 * Collects a new product's category path, brand, name, prices, code and picture, then posts them
 * as a multipart form and, on success, opens MoldbabyNextActivity with the returned commodity. On
 * creation it sends three brand requests whose parsed lists are stored on the MyApplication
 * instance, and the brand popup reads them back later. The first category level comes from a fixed
 * list; the second and third levels come from category lists held by MyApplication. Each pick
 * resets the dependent fields below it. The picture is taken into a cache file, cropped through
 * UploadImgUtil, saved and uploaded in onActivityResult.
 */
package com.mitaro.gbf.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitaro.gbf.MyApplication;
import com.mitaro.gbf.R;
import com.mitaro.gbf.bean.BrandBean;
import com.mitaro.gbf.bean.CategoryBean;
import com.mitaro.gbf.bean.CommodityBean;
import com.mitaro.gbf.bean.MoldbabyInfo;
import com.mitaro.gbf.bean.ProductInfo;
import com.mitaro.gbf.bean.ProductTypeBean;
import com.mitaro.gbf.callback.WindowCallback;
import com.mitaro.gbf.dialog.MoldbabyWindow;
import com.mitaro.gbf.tools.CommonUtil;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.HttpUtil;
import com.mitaro.gbf.tools.ImageLoaderDisplay;
import com.mitaro.gbf.tools.ToastUtil;
import com.mitaro.gbf.tools.UploadImgUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class MoldbabyActivity extends Activity implements View.OnClickListener {
	private Context context;			// 上下文
	/**
	 * Anchor view for the category popups; the brand popup anchors on tvBrand instead.
	 */
	private LinearLayout mLayoutTop;	// 弹出框根布局 内嵌再商品按钮上端
	private TextView tvType1, tvType2, tvType3;	// 商品分类
	private EditText etName, etPrice, etVipprice;	// VIP价格，商品名称
	private TextView tvBrand;
	private ImageView ivImage;			// 商品图标
	private EditText etCode;	// 编码
	private File picFile;
	private LinearLayout mLoading;
	private String imgurl;
	/**
	 * Top-level category id sent as "bigtype": 1 luxury, 3 imported food, 2 European art, as set
	 * by checkType. It starts at 1, so opening the brand popup before any first-level pick lists
	 * luxury brands.
	 */
	private int bigtype =1;
	// type1的列表
	private List<MoldbabyInfo> mTypeList1;
	// type2的列表
	private ArrayList<MoldbabyInfo> mTypeList2;
	// type3的列表
	private ArrayList<MoldbabyInfo> mTypeList3;
	
	/**
	 * True only after the luxury category is picked; getValues then also requires the third level
	 * to be filled.
	 */
	private boolean isShowType3;	// 是否显示第三次
	/**
	 * Position taken from the picked second-level entry; getType3Data uses it to index the luxury
	 * list for its child categories.
	 */
	private int currIndex;	// 记录索引
	private List<MoldbabyInfo> brandList;
	/**
	 * Holds the id of the most recently picked category level, so after a full selection it is the
	 * deepest level's id.
	 */
	private int producttypeid;	// 商品类型结构分类ID 后台需要的id
	private int brandId;	// 品牌Id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moldbaby);
		// picFile is restored so a recreated activity can still find the file that the picture
		// steps write to.
		if (savedInstanceState != null) {
			picFile = (File) savedInstanceState.getSerializable("picFile");
		}
		
		initView();	// 初始化View
		initData();	// 初始化数据
		// The brand requests start before the popup data is needed; if a response has not arrived
		// yet, that brand list is still null and getBrandData shows nothing.
		getData();	// 获取需要的数据
		
		// addData runs after initData, so mTypeList1 is filled after the listeners are set;
		// nothing reads it until the first-level view is clicked.
		addData();	// 添加分类数据
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the target image file across recreation while the external image screens are in
		// front.
		outState.putSerializable("picFile", picFile);
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		LinearLayout mLayoutTitle = (LinearLayout) findViewById(R.id.title);
		mLayoutTitle.findViewById(R.id.title_return).setOnClickListener(this);	// 返回键
		
		mLayoutTop = (LinearLayout) findViewById(R.id.moldbaby_tab);	// 最有端控件
		tvType1 = (TextView) findViewById(R.id.moldbaby_type1);			// 分类1
		tvType2 = (TextView) findViewById(R.id.moldbaby_type2);			// 分类2
		tvType3 = (TextView) findViewById(R.id.moldbaby_type3);			// 分类3
		tvBrand = (TextView) findViewById(R.id.moldbaby_brand);			// 品牌
		
		ivImage = (ImageView) findViewById(R.id.moldbaby_icon);			// 商品图标
		etName = (EditText) findViewById(R.id.moldbaby_name);			// 商品名
		etPrice = (EditText) findViewById(R.id.moldbaby_price);			// 商品价格
		etVipprice = (EditText) findViewById(R.id.moldbaby_vipprice);	// Vip价格
		etCode = (EditText) findViewById(R.id.moldbaby_code);			// 商品编码
		mLoading = (LinearLayout) findViewById(R.id.loading);			// 加载ui
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		context = this;
		tvType1.setOnClickListener(this);	// 分类1
		tvType2.setOnClickListener(this);	// 分类2
		tvType3.setOnClickListener(this);	// 分类3
		ivImage.setOnClickListener(this);	// 商品图标
		tvBrand.setOnClickListener(this);	// 品牌
		findViewById(R.id.moldbaby_bt_next).setOnClickListener(this); // 下一步Button
		
		mTypeList2 = new ArrayList<MoldbabyInfo>();
		mTypeList3 = new ArrayList<MoldbabyInfo>();
	}

	/**
	 * 添加商品分类1的数据
	 */
	private void addData() {
		mTypeList1 = new ArrayList<MoldbabyInfo>();
		mTypeList1.add(new MoldbabyInfo(1, "奢侈品"));
		mTypeList1.add(new MoldbabyInfo(3, "进口食品"));
		// The ids here are the same bigtype values that checkType assigns for each name.
		mTypeList1.add(new MoldbabyInfo(2, "欧洲艺术品"));
	}

	/**
	 * 设置分类1数据
	 */
	private void getType1Data() {
		MoldbabyWindow.initView(MoldbabyActivity.this, mLayoutTop, mTypeList1, new WindowCallback() {
					@Override
					public void setData(MoldbabyInfo moldbaby) {
						tvType1.setText(moldbaby.getMoldbabyName());
						// Picking a first level makes its fixed id the current product type until
						// a lower level is picked.
						producttypeid = moldbaby.getMoldbabyId();
						checkType();
						// Clearing the second level makes getValues fail until a new second level
						// is chosen for this top category.
						tvType2.setText("");
						tvBrand.setText("");
					}
				});
	}
	
	/**
	 * 判断在跳转时是否隐藏第三个TextView
	 */
	private void checkType(){
		// Branches on the displayed text, so these strings must match the names in addData
		// exactly.
		if("奢侈品".equals(tvType1.getText().toString())){
			tvType3.setVisibility(View.VISIBLE);
			isShowType3=true;
			bigtype = 1;
		}else if("进口食品".equals(tvType1.getText().toString())){
			isShowType3=false;
			bigtype = 3;
			tvType3.setVisibility(View.GONE);
		}else if("欧洲艺术品".equals(tvType1.getText().toString())){
			isShowType3=false;
			tvType3.setVisibility(View.GONE);
			bigtype = 2;
		}
	}
	
	/**
	 * 设置分类2数据
	 */
	private void getType2Data() {
		// The list is rebuilt on every open so entries from a previously chosen top category do
		// not remain.
		mTypeList2.clear();
		if ("奢侈品".equals(tvType1.getText().toString())) {
			if (MyApplication.getInstance().getMoldbabyLuxuryList() != null) {
				for (int i = 0; i < MyApplication.getInstance().getMoldbabyLuxuryList().size(); i++) {
					// For luxury, the entry id is the loop index i, not a product type id; the
					// other two branches use getProducttypeid.
					mTypeList2.add(new MoldbabyInfo(i, MyApplication.getInstance().getMoldbabyLuxuryList().get(i).getProducttypename()));
				}
			}
			tvType3.setVisibility(View.VISIBLE);
		} else if ("进口食品".equals(tvType1.getText().toString())) {
			if (MyApplication.getInstance().getMoldbabyImportList() != null) {
				for (int i = 0; i < MyApplication.getInstance().getMoldbabyImportList().size(); i++) {
					mTypeList2.add(new MoldbabyInfo(MyApplication.getInstance().getMoldbabyImportList().get(i).getProducttypeid(), MyApplication.getInstance().getMoldbabyImportList().get(i).getProducttypename()));
				}
			}
			tvType3.setVisibility(View.GONE);
		} else if ("欧洲艺术品".equals(tvType1.getText().toString())) {
			if (MyApplication.getInstance().getMoldbabyArtList() != null) {
				for (int i = 0; i < MyApplication.getInstance().getMoldbabyArtList().size(); i++) {
					mTypeList2.add(new MoldbabyInfo(MyApplication.getInstance().getMoldbabyArtList().get(i).getProducttypeid(), MyApplication.getInstance().getMoldbabyArtList().get(i).getProducttypename()));
				}
			}
			tvType3.setVisibility(View.GONE);
		}
		
		MoldbabyWindow.initView(MoldbabyActivity.this, mLayoutTop, mTypeList2, new WindowCallback() {
					@Override
					public void setData(MoldbabyInfo moldbaby) {
						tvType2.setText(moldbaby.getMoldbabyName());
						producttypeid = moldbaby.getMoldbabyId();
						currIndex = moldbaby.getCurrIndex();
						tvType3.setText("");
						tvBrand.setText("");
					}
				});
	}

	/**
	 * 设置分类3数据
	 */
	private void getType3Data() {
		mTypeList3.clear();
		// The children come from the luxury list only, because the third level is shown only for
		// luxury.
		if ((MyApplication.getInstance().getMoldbabyLuxuryList()!=null) && (MyApplication.getInstance().getMoldbabyLuxuryList().get(currIndex).getChildlist()!= null)) {
			for (int i = 0; i < MyApplication.getInstance().getMoldbabyLuxuryList().get(currIndex).getChildlist().size(); i++) {
				ProductTypeBean productTypeBean = MyApplication.getInstance().getMoldbabyLuxuryList().get(currIndex).getChildlist().get(i);
				mTypeList3.add(new MoldbabyInfo(productTypeBean
						.getProducttypeid(), productTypeBean
						.getProducttypename()));
			}
		}
		MoldbabyWindow.initView(MoldbabyActivity.this, mLayoutTop, mTypeList3,
				new WindowCallback() {
					@Override
					public void setData(MoldbabyInfo moldbaby) {
						tvType3.setText(moldbaby.getMoldbabyName());
						producttypeid = moldbaby.getMoldbabyId();
						tvBrand.setText("");
					}
				});
	}

	/**
	 * 获取品牌分类
	 */
	private void getBrandData() {
		
		// A new list is built on every open, so the clear() calls in each branch act on an empty
		// list.
		brandList = new ArrayList<MoldbabyInfo>();	
		if(bigtype ==1){
			brandList.clear();
			// With no cached brands for the chosen top category, the method returns and no popup
			// appears.
			if (MyApplication.getInstance().getBrandLuxuryList() == null)
				return;
			for (int i = 0; i < MyApplication.getInstance().getBrandLuxuryList().size(); i++) {
				BrandBean brandBean = MyApplication.getInstance().getBrandLuxuryList().get(i);
				brandList.add(new MoldbabyInfo(brandBean.getBrandid(),brandBean.getBranbname()));
			}
		}else if(bigtype ==2){
			brandList.clear();
			if (MyApplication.getInstance().getBrandArtyList() == null)
				return;
			for (int i = 0; i < MyApplication.getInstance().getBrandArtyList().size(); i++) {
				BrandBean brandBean = MyApplication.getInstance().getBrandArtyList().get(i);
				brandList.add(new MoldbabyInfo(brandBean.getBrandid(),brandBean.getBranbname()));
			}
		}else if(bigtype ==3){
			brandList.clear();
			if (MyApplication.getInstance().getBrandImportList() == null)
				return;
			for (int i = 0; i < MyApplication.getInstance().getBrandImportList().size(); i++) {
				BrandBean brandBean = MyApplication.getInstance().getBrandImportList().get(i);
				brandList.add(new MoldbabyInfo(brandBean.getBrandid(),brandBean.getBranbname()));
			}
		}
		
		// The brand popup anchors on the brand field itself, unlike the category popups.
		MoldbabyWindow.initView(MoldbabyActivity.this, tvBrand, brandList, new WindowCallback() {
					@Override
					public void setData(MoldbabyInfo moldbaby) {
						tvBrand.setText(moldbaby.getMoldbabyName());
						// brandId is written only here, so a brand must be picked from the popup
						// before it is sent.
						brandId = moldbaby.getMoldbabyId();
					}
				});
	}

	/**
	 * 获取品牌接口网络请求
	 */
	private void getData() {
		
		//奢侈品品牌
		String urlStr = Constant.getBrandUrl(1, 1);

		// Each handler stores its list only when "status" is true; JSON parse failures are caught
		// and only printed.
		HttpUtil.get(urlStr, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if (response.getBoolean("status")) {
						List<BrandBean> brandsList = JSON.parseArray(response.getString("result"), BrandBean.class);
						MyApplication.getInstance().setBrandLuxuryList(brandsList);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// 进口食品品牌
		HttpUtil.get(Constant.getBrandUrl(3, 1), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if (response.getBoolean("status")) {
						List<BrandBean> brandsList = JSON.parseArray(response.getString("result"), BrandBean.class);
						MyApplication.getInstance().setBrandImportList(brandsList);
					} else {
						// Only the imported-food request shows the server's error message; the
						// other two ignore a false status.
						ToastUtil.showToast(response.getString("errormsg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		// 欧洲艺术品品牌
		HttpUtil.get(Constant.getBrandUrl(2, 1), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if (response.getBoolean("status")) {
						List<BrandBean> brandsList = JSON.parseArray(response.getString("result"), BrandBean.class);
						MyApplication.getInstance().setBrandArtyList(brandsList);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 下一步
	 */
	private void onSendNext() {
		// getValues returns true when something is missing, so true here means the form is
		// blocked.
		boolean isReturn = getValues();
		if(isReturn){
			ToastUtil.showToast("请填写完信息");
		}else{
			RequestParams params = new RequestParams();
			params.put("commodityname", etName.getText().toString());
			params.put("price", etPrice.getText().toString());
			params.put("vipprice", etVipprice.getText().toString());
			// The dotted keys address nested brand and product type ids in the posted form.
			params.put("brand.brandid", brandId);
			params.put("productType.producttypeid", producttypeid);
			params.put("commoditynumber", etCode.getText().toString());
			params.put("isexplosion", true);
			params.put("status", true);			// 上架
			params.put("bigtype", bigtype);
			try {
				// picFile is the saved image file; FileNotFoundException is only printed, and the
				// request is sent anyway.
				params.put("imagefile_mainpic", picFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			mLoading.setVisibility(View.VISIBLE);

			// Declared final so the anonymous handler below can start it.
			final Intent intent = new Intent(MoldbabyActivity.this,
					MoldbabyNextActivity.class);
			HttpUtil.post(Constant.Url.moldbabyUrl, params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							// The overlay is hidden here and again in onFinish, which also covers
							// failed requests that skip onSuccess.
							mLoading.setVisibility(View.GONE);
							try {
								if (response.getBoolean("status")) {
									CommodityBean commodity = JSON.parseObject(
											response.getString("result"),
											CommodityBean.class);
									intent.putExtra("commodity", commodity);
									startActivity(intent);
									// Finishing removes this form from the back stack once the
									// commodity has been created.
									finish();

								} else {
									ToastUtil.showToast(response
											.getString("errormsg"));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							mLoading.setVisibility(View.GONE);
						}
					});
		}
	}
	
	/**
	 * 更换图片
	 */
	private void updateImg() {
		ImageLoader.getInstance().displayImage("file://"+picFile.getAbsolutePath(), ivImage, ImageLoaderDisplay.getOptions());
	}

	/**
	 * 上传图片
	 */
	private void onUpload() {

		// A name based on the current time gives each attempt its own file in
		// MyApplication.cacheDir.
		String fileName = System.currentTimeMillis() + ".png";
		picFile = new File(MyApplication.cacheDir, fileName);
		// The activity is passed twice: as the context and as the one that receives
		// onActivityResult.
		UploadImgUtil.getInstant().getImage(MoldbabyActivity.this, picFile, MoldbabyActivity.this);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 crops picFile, and only if that file exists.
		if (requestCode == 1) {
			if (picFile != null) {
				if (picFile.exists()) {
					UploadImgUtil.getInstant().cropImage(MoldbabyActivity.this, Uri.fromFile(picFile));
				}
			}
		} else if (requestCode == 0) {
			if (data != null) {
				final Uri uri = data.getData();
				UploadImgUtil.getInstant().cropImage(MoldbabyActivity.this, uri);
			}

		} else if (requestCode == 2) {
			if (data != null) {
				Bundle extras = data.getExtras();

				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");
					if (photo != null) {
						try {
							FileOutputStream out = new FileOutputStream(picFile);
							// JPEG at quality 100; the file keeps the .png name it was given in
							// onUpload.
							boolean isSave = photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
							out.close();
							if (isSave) {
								// imgurl is set only after the bitmap is saved, and getValues
								// checks only that it is non-empty.
								imgurl = CommonUtil.Upload(picFile.getAbsolutePath());
								updateImg();
							} else {
								ToastUtil.showToast("上传失败");
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Write errors and upload errors both end here with the same toast,
							// and imgurl keeps its earlier value.
							ToastUtil.showToast("上传失败");
						}
					}
				}
			}
		}
	}
	
	/**
	 * 判断是否有未填写的信息，有则返回true
	 */
	private boolean getValues() {
		
		// The first level is not checked directly; in practice a second level is picked only after
		// a first, since getType1Data clears tvType2.
		if ((TextUtils.isEmpty(tvType2.getText().toString()))
				|| (isShowType3 && TextUtils.isEmpty(tvType3.getText().toString()))
				|| (TextUtils.isEmpty(etName.getText().toString()))
				|| (TextUtils.isEmpty(tvBrand.getText().toString()))
				|| (TextUtils.isEmpty(etPrice.getText().toString()))
				|| (TextUtils.isEmpty(etVipprice.getText().toString()))
				|| (TextUtils.isEmpty(etCode.getText().toString()))
				|| (("".equals(imgurl)) || imgurl == null)) {
			return  true;
		}else{
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		// Each clickable view registered in initView and initData is handled here.
		switch (v.getId()) {
		case R.id.moldbaby_type1:	// 商品分类1
			getType1Data();
			break;
		case R.id.moldbaby_type2:	// 商品分类2
			getType2Data();
			break;
		case R.id.moldbaby_type3:	// 商品分类3
			getType3Data();
			break;
		case R.id.moldbaby_brand:	// 品牌
			getBrandData();
			break;
		case R.id.moldbaby_icon:	// 商品图标
			onUpload();
			break;
		case R.id.moldbaby_bt_next:	// 下一步
			onSendNext();
			break;
		case R.id.title_return:		// 返回键
			finish();
			break;
		default:
			break;
		}
	}
}
