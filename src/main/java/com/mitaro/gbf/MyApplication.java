/*
 * Application subclass that runs once at process start and sets up the image loader, the file
 * helper, the storage service client, the saved user and the push service, then loads a bundled
 * category list into static lookups. After that it acts as a process-wide holder. Screens store
 * and read product, brand and cart lists here and register their Handlers through plain getters
 * and setters, so other components can reach them via getInstance or getContext. The getters hand
 * back the same list objects the setters received, so all callers share them. The static fields
 * are only valid after onCreate has run, because that is where they are assigned.
 */
package com.mitaro.gbf;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.util.OSSToolKit;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.mitaro.gbf.bean.BrandBean;
import com.mitaro.gbf.bean.CategoryBean;
import com.mitaro.gbf.bean.NativeCategoryBean;
import com.mitaro.gbf.bean.ProductInfo;
import com.mitaro.gbf.bean.ProductTypeBean;
import com.mitaro.gbf.bean.ShoppingCartBean;
import com.mitaro.gbf.bean.UserBean;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.FileUtils;
import com.mitaro.gbf.tools.PreferenceUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyApplication extends Application {
	
	/**
	 * Maps category id to category name. onCreate creates it just before readAssetsJson fills it,
	 * so it is null until then. When two JSON entries share an id, the later one wins, since
	 * HashMap.put overwrites.
	 */
	public static HashMap<String, String> mapNative;
	
	/**
	 * Parsed from category.json; stays null if the asset could not be read.
	 */
	public static List<NativeCategoryBean> listNativeCategory; 
	/**
	 * Starts as an empty list rather than null, so callers can add cart items before any setter is
	 * used.
	 */
	private List<ShoppingCartBean> shoppingList=new ArrayList<>();
	
	/**
	 * Assigned in onCreate; getContext returns null if called earlier.
	 */
	private static Context mContext;
	private int shopNum=0;
	private String[] names;
    private List<ProductTypeBean> productList;
    
    /**
     * Both are assigned by initOSS during onCreate and are null before then.
     */
    public static OSSBucket ossBucket=null;
    public static OSSService ossService=null;
    //拿到存储地址
  	public static File cacheDir = null;

    private List<BrandBean> moldbabyBrandList;
    private List<ProductInfo> moldbabyImportList;
    private List<CategoryBean> moldbabyLuxuryList;
    private List<ProductInfo> moldbabyArtList;
	public List<BrandBean> getBrandLuxuryList() {
		return brandLuxuryList;
	}
	public void setBrandLuxuryList(List<BrandBean> brandLuxuryList) {
		this.brandLuxuryList = brandLuxuryList;
	}
	public List<BrandBean> getBrandImportList() {
		return brandImportList;
	}
	public void setBrandImportList(List<BrandBean> brandImportList) {
		this.brandImportList = brandImportList;
	}
	public List<BrandBean> getBrandArtyList() {
		return brandArtyList;
	}
	public void setBrandArtyList(List<BrandBean> brandArtyList) {
		this.brandArtyList = brandArtyList;
	}

	private List<BrandBean> brandLuxuryList;
	private List<BrandBean> brandImportList;
	private List<BrandBean> brandArtyList;
    /**
     * Each Handler is registered through its setter by the component that owns it and stays null
     * until then, so code posting to one has to allow for null.
     */
    private Handler mainHandler;
    private Handler myGBFHandler;
    private Handler orderHandler;
    private Handler centerHandler;
    private Handler addressHandler;
    @Override
	public void onCreate() {  
       super.onCreate();
       initImageLoader();    
       mContext=this;
       // Records this instance for getInstance; it is set here because the system constructs the
       // Application object.
       applicaiton=this;
       FileUtils.getInstance(getApplicationContext());
 		initOSS();   
 		// Restores the saved user from the JSON string stored under the preference key "bean";
 		// when the key is missing, null is passed to the parser.
 		Constant.bean = JSON.parseObject(
 				PreferenceUtils.getPrefString(getApplicationContext(), "bean",
 						null), UserBean.class);
 		// Falls back to an empty UserBean, so code reading Constant.bean after startup does not
 		// meet null.
 		if (Constant.bean == null) {
 			Constant.bean = new UserBean();
 		}  
       JPushInterface.setDebugMode(true); 	//设置开启日志,发布时请关闭日志
		JPushInterface.init(this);
		// Must exist before readAssetsJson runs, because that method puts entries into it.
		mapNative=new HashMap<>();
		readAssetsJson();      
     
   }  
    
	private static MyApplication applicaiton = null; 
    
    /**
     * Returns the instance recorded in onCreate.
     */
    public static MyApplication getInstance() {
		if (applicaiton == null) {
			applicaiton = new MyApplication();
		}
		return applicaiton;
	}
    
    public String[] getNames() {
		return names;
	}       

	public void setNames(String[] names) {
		this.names = names;
	}
	
	public List<ProductInfo> getMoldbabyImportList() {
		return moldbabyImportList;
	}

	public void setMoldbabyImportList(List<ProductInfo> moldbabyImportList) {
		this.moldbabyImportList = moldbabyImportList;
	}

	public List<CategoryBean> getMoldbabyLuxuryList() {
		return moldbabyLuxuryList;
	}

	public void setMoldbabyLuxuryList(List<CategoryBean> moldbabyLuxuryList) {
		this.moldbabyLuxuryList = moldbabyLuxuryList;
	}

	public List<ProductInfo> getMoldbabyArtList() {
		return moldbabyArtList;
	}

	public void setMoldbabyArtList(List<ProductInfo> moldbabyArtList) {
		this.moldbabyArtList = moldbabyArtList;
	}
	public List<ProductTypeBean> getProductList() {
		return productList;
	}

	public void setProductList(List<ProductTypeBean> productList) {
		this.productList = productList;
	}

	public List<BrandBean> getMoldbabyBrandList() {
		return moldbabyBrandList;
	}

	public void setMoldbabyBrandList(List<BrandBean> moldbabyBrandList) {
		this.moldbabyBrandList = moldbabyBrandList;
	}

	public Handler getMainHandler() {
		return mainHandler;
	}
	public void setMainHandler(Handler mainHandler) {
		this.mainHandler = mainHandler;
	}
	public Handler getMyGBFHandler() {
		return myGBFHandler;
	}
	public void setMyGBFHandler(Handler myGBFHandler) {
		this.myGBFHandler = myGBFHandler;
	}

	public Handler getOrderHandler() {
		return orderHandler;
	}

	public void setOrderHandler(Handler orderHandler) {
		this.orderHandler = orderHandler;
	}

	public int getShopNum() {
		return shopNum;
	}
	public void setShopNum(int shopNum) {
		this.shopNum = shopNum;
	}
	public static Context getContext() {
		return mContext;
	}
	public List<ShoppingCartBean> getShoppingList() {
		return shoppingList;
	}
	public Handler getCenterHandler() {
		return centerHandler;
	}
	public void setCenterHandler(Handler centerHandler) {
		this.centerHandler = centerHandler;
	}
	public Handler getAddressHandler() {
		return addressHandler;
	}
	public void setAddressHandler(Handler addressHandler) {
		this.addressHandler = addressHandler;
	}

	public void setShoppingList(List<ShoppingCartBean> shoppingList) {
		this.shoppingList = shoppingList;
	}
	/**
	 * Configures the shared service step by step and fetches the bucket last. That way the bucket
	 * handle comes from a service that already has its context, host, authentication mode, signer
	 * and client settings.
	 */
	private void initOSS() {
		ossService = OSSServiceProvider.getService();
		ossService.setApplicationContext(getApplicationContext());
		ossService.setGlobalDefaultHostId("oss-cn-hangzhou.aliyuncs.com");
		ossService.setAuthenticationType(AuthenticationType.ORIGIN_AKSK);

		// Signs each request on the device. The method, content MD5, content type and date are
		// joined by newlines, the header string is appended directly before the resource with no
		// separator, and the result is signed with the key pair held in Constant.
		ossService.setGlobalDefaultTokenGenerator(new TokenGenerator() {
			@Override
			public String generateToken(String httpMethod, String md5,
					String type, String date, String ossHeaders, String resource) {
				String content = httpMethod + "\n" + md5 + "\n" + type + "\n"

				+ date + "\n" + ossHeaders + resource;
				// Constant.AccessKeyID为OSS访问密钥ID，Constant.AccessKeySecret为OSS访问密钥

				return OSSToolKit.generateToken(Constant.AccessKeyID,
						Constant.AccessKeySecret, content);
			}
		});

		// 15 * 1000 gives 15000 ms for each timeout; up to 50 connections may be open while 10
		// tasks run at once.
		ClientConfiguration conf = new ClientConfiguration();
		conf.setConnectTimeout(15 * 1000); // 连接超时，15秒
		conf.setSocketTimeout(15 * 1000); // socket超时，15秒
		conf.setMaxConnections(50); // 最大连接数
		conf.setMaxConcurrentTaskNum(10); // 最大并发请求数
		ossService.setClientConfiguration(conf);

		ossBucket = ossService.getOssBucket("gbf");

	}
	
    /**
     * ImageLoader must be initialised before any screen displays an image through
     * ImageLoader.getInstance(), which is why onCreate calls this first.
     */
    private void initImageLoader() {
		// Cache directory under Constant.FilePath, also exposed through the static cacheDir field
		// for other code.
		cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(),
				Constant.FilePath);
		// Worker threads run at Thread.NORM_PRIORITY - 2, which is 5 - 2 = 3, below normal
		// priority. LIFO order loads the most recently requested image first. The memory cache
		// gets 2 * 1024 * 1024 = 2097152 bytes and the disc size setting 50 * 1024 * 1024 =
		// 52428800 bytes.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				// max width, max height，即保存的每个缓存文件的最大长宽
				.memoryCacheExtraOptions(480, 800)
				.threadPoolSize(3)
				// 设置线程优先级
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				// You can pass your own memory cache
				// implementation/你可以通过自己的内存缓存实现
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				// 内存缓存的最大值
				.memoryCacheSize(2 * 1024 * 1024)
				.discCacheSize(50 * 1024 * 1024)
				// 将保存的时候的URI名称用MD5 加密
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				// Queue LIFO//将下载处理方式设置为LIFO
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				// 设置缓存文件的最大个数
				.discCacheFileCount(1000)
				.discCache(new UnlimitedDiscCache(cacheDir))
				// 设置默认配置
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				// 连接超时5秒，读取超时30秒
				.imageDownloader(
						new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
				.writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
	}
    
  
    /**
     * Reads the bundled category.json line by line and joins the lines without newlines, which
     * leaves valid JSON intact because line breaks there are only whitespace. It then parses the
     * text as an array and indexes each entry's id to its name in mapNative.
     */
    private void readAssetsJson() {
    	AssetManager assets = getAssets();
    	try {
			InputStream is=assets.open("category.json");
			BufferedReader br=new BufferedReader(new InputStreamReader(is));
			StringBuffer stringBuffer=new StringBuffer();
			while (true) {
				String str=br.readLine();
				if(str==null){
					break;
				}
				stringBuffer.append(str);
			}
			br.close();
			listNativeCategory=JSON.parseArray(stringBuffer.toString(),NativeCategoryBean.class);
			// A list of three entries yields three map entries unless ids repeat, in which case
			// the map holds fewer.
			for (int i = 0; i < listNativeCategory.size(); i++) {
				mapNative.put(listNativeCategory.get(i).getCategoryId(), listNativeCategory.get(i).getCategoryName());
			}
			Log.i("cate", listNativeCategory.size()+"======");
		} catch (IOException e) {
			e.printStackTrace();
		}  	
	}
    

}
