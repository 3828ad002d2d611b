/*
 * Holds the server base address, the URL strings built from it, and the current user in one
 * mutable static. IP comes from the gbf.server system property, and every URL constant is
 * concatenated from it when the class initializes, so the property must be set before Constant is
 * first used; later changes have no effect. Every path is appended directly after IP, so a value
 * without the trailing slash would run segments together. The builder methods append path segments
 * and query values as plain strings.
 */
package com.mitaro.gbf.tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.mitaro.gbf.bean.UserBean;

/**
 * 全局常量：服务器地址、接口路径、当前登录用户
 */
public class Constant {

	/** 服务器地址（以"/"结尾），由设置 gbf.server 给出，默认是本机 */
	public static final String IP = System.getProperty("gbf.server", "http://127.0.0.1:8080/gbf/");

	/** 当前登录用户，MyApplication 启动时从偏好 "bean" 恢复；未登录时 userid 为 null */
	public static UserBean bean = new UserBean();

	/** 图片缓存目录 */
	public static final String FilePath = "gbf/cache";

	/** 下单时用户id的参数名 */
	public static final String userId = "user.userid";

	/** OSS 访问密钥（本地设置，非真实密钥） */
	public static final String AccessKeyID = "gbf-local-key";
	public static final String AccessKeySecret = "gbf-local-secret";

	/** 商品分享页：+ commodityid + "/ShareCommodity?memberid=" + 会员号 */
	public static final String ShareCommodityURL = IP + "CommodityController/";
	/** 邀请注册页：+ userid */
	public static final String ShareRegisterURL = IP + "UserController/ShareRegister?userid=";

	/** 首页三个网页：名品食材、品牌奢侈品、鲜花 */
	public static final String FOOD = IP + "WebController/FOOD";
	public static final String pingpaishechiping = IP + "WebController/pingpaishechiping";
	public static final String flower = IP + "WebController/flower";

	/** 连连支付异步通知地址 */
	public static final String LianLianPay = IP + "PayController/LianLianNotify";

	/**
	 * Several endpoints share a base and differ only in what callers append, so getCommodityUrl
	 * equals ShareCommodityURL and getOrderUrl equals getOrderListUrl.
	 */
	public static class Url {
		/** 首页三大类 */
		public static final String getMainUrl = IP + "ProductTypeController/Main";
		/** 头部图片 */
		public static final String luxuryTopUrl = IP + "HeadImageController/luxury";
		public static final String categoryTopUrl = IP + "HeadImageController/category";
		/**
		 * The three head-image endpoints differ only in their last segment.
		 */
		public static final String mygbfTopUrl = IP + "HeadImageController/mygbf";
		/** 商品详情：+ commodityid */
		public static final String getCommodityUrl = IP + "CommodityController/";
		/** 订单：+ userid + "/User"[?status=]；+ orderMainid + "/Cancel" */
		public static final String getOrderUrl = IP + "OrderMainController/";
		/** 订单详情：+ orderno + "/OrderNO" */
		public static final String getOrderListUrl = IP + "OrderMainController/";
		/** 提交订单 */
		public static final String saveShoppingUrl = IP + "OrderMainController/Save";
		/** 购物车修改数量 */
		public static final String shopUpdateUrl = IP + "ShoopingCartController/Update";
		/** 购物车删除：+ shoopingCartid + "/Delete" */
		public static final String shopDelUrl = IP + "ShoopingCartController/";
		/** 修改用户信息 */
		public static final String updateUser = IP + "UserController/Update";
		/** 实名认证 */
		public static final String authentication = IP + "UserController/Authentication";
		/** 发布商品、商品图片、商品SKU */
		public static final String moldbabyUrl = IP + "CommodityController/Save";
		public static final String saveOrupdate = IP + "CommodityImageController/saveOrUpdate";
		public static final String skusaveOrupdate = IP + "SKUController/saveOrUpdate";
		/** 登录：phone、password */
		public static final String loginUrl = IP + "UserController/Login";
		/** 收货地址：+ userid + "/User"；+ addressid + "/Delete" */
		public static final String addressUrl = IP + "AddressController/";
		/** 保存收货地址 */
		public static final String saveAddressUrl = IP + "AddressController/Save";
		/** 自提点 */
		public static final String zitiUrl = IP + "AddressController/Ziti";
		/** 收藏：+ userid + "/User"；+ collectid + "/Delete" */
		public static final String collectUrl = IP + "CollectController/";
	}

	/**
	 * 品牌列表
	 * @param type 1奢侈品 2欧洲艺术品 3进口食品
	 */
	public static String getBrandUrl(int type, int page) {
		// For example, type 1 and page 2 give IP followed by BrandController/1/BigType?page=2.
		return IP + "BrandController/" + type + "/BigType?page=" + page;
	}

	/**
	 * 商品类型列表
	 * @param type 2欧洲艺术品 3进口食品
	 */
	public static String getCategoryUrl(int type, int page) {
		// Same shape as getBrandUrl under ProductTypeController; the one-argument overload below
		// covers luxury types and takes no type number.
		return IP + "ProductTypeController/" + type + "/BigType?page=" + page;
	}

	/** 奢侈品分类（含子类） */
	public static String getCategoryUrl(int page) {
		return IP + "ProductTypeController/Luxury?page=" + page;
	}

	/** 首页爆款商品 1奢侈品 2欧洲艺术品 3进口食品 */
	public static String getIndexUrl(int type) {
		// Takes no page, unlike the list builders above.
		return IP + "CommodityController/" + type + "/Explosion";
	}

	/** 按名称搜索商品 */
	public static String getSearchUrl(String name, int page) {
		try {
			// URLEncoder applies form encoding, so a space becomes + and other characters become
			// %XX per UTF-8 byte; without it an & in the name would split the query.
			name = URLEncoder.encode(name, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return IP + "CommodityController/Search?name=" + name + "&page=" + page;
	}

	/**
	 * 祝福券
	 * @param status 0未使用 1已使用 2已过期
	 */
	public static String getCouponsUrl(String userid, int status) {
		// For example, status 1 gives getListByUserid?userid=<id>&status=1, the used coupons.
		return IP + "CouponsController/getListByUserid?userid=" + userid + "&status=" + status;
	}
}
