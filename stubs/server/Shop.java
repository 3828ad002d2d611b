/*
 * 替代服务器的数据与业务（replacement for the app's REST server, see ReplacementServer）。
 * 状态都在内存里，由 seed.json 初始化；每个请求按路径分到各 Controller 的处理方法。
 * 回复：{"status":bool,"result":...,"errormsg":"..."}，HTTP 200；日期为毫秒数；积分 100 = 1 元。
 */
package server;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

class Shop {

	static final long DAY = 24 * 3600 * 1000L;
	static final int PAGE_SIZE = 20;
	/** 一级、二级推荐人的返利比例 */
	static final double RATE_ONE = 0.10, RATE_TWO = 0.05;

	final String base;
	private final JSONArray mains;
	private final JSONObject heads;
	private final List<JSONObject> types, brands, users, addresses;
	private final List<JSONObject> commodities = new ArrayList<JSONObject>(), skus = new ArrayList<JSONObject>(),
			images = new ArrayList<JSONObject>(), carts = new ArrayList<JSONObject>(), collects = new ArrayList<JSONObject>(),
			orders = new ArrayList<JSONObject>(), benefits = new ArrayList<JSONObject>(), integrals = new ArrayList<JSONObject>(),
			withdraws = new ArrayList<JSONObject>(), coupons = new ArrayList<JSONObject>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Map<String, Integer> ids = new HashMap<String, Integer>();
	/** 发给各手机号的验证码（注册、找回密码时核对，用过即删） */
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Random random = new Random();

	/** 业务错误：status false + errormsg */
	static class Fail extends RuntimeException {
		Fail(String msg) {
			super(msg);
		}
	}

	static class Out {
		final int code;
		final String type;
		final byte[] body;

		Out(int code, String type, String body) {
			this(code, type, body.getBytes(StandardCharsets.UTF_8));
		}

		Out(int code, String type, byte[] body) {
			this.code = code;
			this.type = type;
			this.body = body;
		}
	}

	static class Req {
		final String method, path;
		final String[] seg;
		final Map<String, String> params;
		final byte[] body;

		Req(String method, String path, Map<String, String> params, byte[] body) {
			this.method = method;
			this.path = path;
			this.seg = path.split("/");
			this.params = params;
			this.body = body;
		}

		String segment(int i) {
			return i < seg.length ? seg[i] : "";
		}

		String get(String k) {
			String v = params.get(k);
			return v == null ? "" : v.trim();
		}

		String need(String k, String msg) {
			String v = get(k);
			if (v.isEmpty()) {
				throw new Fail(msg);
			}
			return v;
		}

		double num(String k, double d) {
			try {
				return Double.parseDouble(get(k));
			} catch (NumberFormatException e) {
				return d;
			}
		}

		boolean post() {
			return "POST".equals(method) || "PUT".equals(method);
		}
	}

	Shop(String base) {
		this.base = base;
		String text;
		try {
			InputStream in = ReplacementServer.class.getResourceAsStream("/server/seed.json");
			text = new String(ReplacementServer.readAll(in), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		JSONObject seed = JSON.parseObject(text.replace("\"images/", "\"" + base + "images/"));
		days(seed, System.currentTimeMillis());
		mains = seed.getJSONArray("mains");
		heads = seed.getJSONObject("heads");
		types = list(seed, "types");
		brands = list(seed, "brands");
		users = list(seed, "users");
		addresses = list(seed, "addresses");
		for (JSONObject c : list(seed, "commodities")) {
			JSONArray attrs = new JSONArray();
			for (Object a : (JSONArray) c.remove("attributes")) {
				attrs.add(attribute(((JSONArray) a).getString(0), ((JSONArray) a).getString(1)));
			}
			c.put("commodityattributelist", attrs);
			c.put("status", true);
			if (c.get("cCcode") == null) {
				c.put("cCcode", code(type(c.get("producttypeid"))));
			}
			commodities.add(c);
			for (Object url : (JSONArray) c.remove("images")) {
				image(c, (String) url, 0);
			}
			for (Object url : (JSONArray) c.remove("details")) {
				image(c, (String) url, 2);
			}
			for (Object s : (JSONArray) c.remove("skus")) {
				sku(c, (JSONObject) s);
			}
		}
		insertAll(carts, "shoopingCartid", list(seed, "carts"));
		insertAll(collects, "collectid", list(seed, "collects"));
		insertAll(integrals, "integralid", list(seed, "integrals"));
		insertAll(withdraws, "withdrawid", list(seed, "withdraws"));
		insertAll(coupons, "couponsid", list(seed, "coupons"));
		for (JSONObject o : list(seed, "orders")) {
			place(o);
		}
	}

	// ---------------------------------------------------------------- 路由

	synchronized Out route(Req r) {
		String controller = r.segment(0), a = r.segment(1), b = r.segment(2);
		Object result;
		try {
			if ("images".equals(controller)) {
				return resource(a);
			} else if ("oss".equals(controller) || "upload".equals(controller)) {
				if (r.post() && "oss".equals(controller)) {
					files.put(r.path, r.body);
					return json(true, base + r.path, "");
				}
				return files.containsKey(r.path) ? new Out(200, mime(r.path), files.get(r.path)) : notFound();
			} else if ("WebController".equals(controller)) {
				return web(a);
			} else if ("ProductTypeController".equals(controller)) {
				result = "Main".equals(a) ? mains : "Luxury".equals(a) ? page(categories(), r) : page(typeInfos(a), r);
			} else if ("HeadImageController".equals(controller)) {
				result = heads.containsKey(a) ? heads.get(a) : new JSONArray();
			} else if ("BrandController".equals(controller)) {
				result = page(all(brands, "bigtype", a), r);
			} else if ("CommodityController".equals(controller)) {
				result = commodity(r, a, b);
			} else if ("CommodityImageController".equals(controller)) {
				result = image(commodityOf(r.get("commodity.commodityid")), r.need("imagefile_commodityimage_datelis", "请选择图片"), (int) r.num("type", 0));
			} else if ("SKUController".equals(controller)) {
				result = addSku(r);
			} else if ("ShoopingCartController".equals(controller)) {
				result = cart(r, a, b);
			} else if ("CollectController".equals(controller)) {
				result = collect(r, a, b);
			} else if ("OrderMainController".equals(controller)) {
				result = order(r, a, b);
			} else if ("AddressController".equals(controller)) {
				result = address(r, a, b);
			} else if ("CouponsController".equals(controller)) {
				result = coupons(r);
			} else if ("ToolsController".equals(controller)) {
				result = sendCode(r, a);
			} else if ("UserController".equals(controller)) {
				result = user(r, a, b);
			} else if ("IntegralController".equals(controller)) {
				result = integral(r, a);
			} else if ("WithdrawController".equals(controller)) {
				result = withdraw(r, a);
			} else if ("OfflineController".equals(controller)) {
				result = offline(a);
			} else {
				result = null;
			}
		} catch (Fail f) {
			return json(false, new JSONArray(), f.getMessage());
		}
		if (result instanceof Out) {
			return (Out) result;
		}
		return result == null ? notFound() : json(true, result, "");
	}

	// ---------------------------------------------------------------- 商品、分类、品牌

	private Object commodity(Req r, String a, String b) {
		if ("Search".equals(a)) {
			String name = r.get("name").toLowerCase();
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject c : live()) {
				if (!name.isEmpty() && c.getString("commodityname").toLowerCase().contains(name)) {
					found.add(item(c));
				}
			}
			return page(found, r);
		}
		if ("Save".equals(a) && r.post()) {
			return item(addCommodity(r));
		}
		List<JSONObject> list = new ArrayList<JSONObject>();
		if ("Explosion".equals(b)) {
			for (JSONObject c : live()) {
				if (a.equals(c.getString("bigtype")) && c.getBooleanValue("isexplosion")) {
					list.add(item(c));
				}
			}
			return list;
		} else if ("Brand".equals(b) || "ProductType".equals(b)) {
			for (JSONObject c : live()) {
				if ("Brand".equals(b) ? a.equals(c.getString("brandid")) : under(type(c.get("producttypeid")), a)) {
					list.add(item(c));
				}
			}
			return r.params.containsKey("page") ? page(list, r) : list;
		} else if ("ShareCommodity".equals(b)) {
			JSONObject c = find(commodities, "commodityid", a);
			if (c == null) {
				return html("商品不存在", "");
			}
			return html(c.getString("commodityname"), "<img src=\"" + c.getString("mainpic") + "\" width=\"200\" height=\"200\"/>"
					+ "<p>零售价 ￥" + c.get("price") + "　会员价 ￥" + c.get("vipprice") + "</p>"
					+ "<p>推荐人会员号：" + esc(r.get("memberid")) + "</p>");
		} else if (b.isEmpty() && !a.isEmpty()) {
			return detail(commodityOf(a));
		}
		return null;
	}

	private JSONObject addCommodity(Req r) {
		JSONObject t = type(r.need("productType.producttypeid", "请选择分类"));
		JSONObject brand = find(brands, "brandid", r.need("brand.brandid", "请选择品牌"));
		if (t == null || brand == null) {
			throw new Fail("分类或品牌不存在");
		}
		double price = r.num("price", 0), vipprice = r.num("vipprice", price);
		long now = System.currentTimeMillis();
		JSONObject c = new JSONObject();
		c.put("commodityname", r.need("commodityname", "请输入商品名称"));
		c.put("price", price);
		c.put("vipprice", vipprice);
		c.put("marketprice", price);
		c.put("discount", price > 0 ? round(vipprice / price) : 1);
		c.put("brandid", brand.get("brandid"));
		c.put("producttypeid", t.get("producttypeid"));
		c.put("bigtype", (int) r.num("bigtype", t.getIntValue("bigtype")));
		c.put("isexplosion", Boolean.valueOf(r.get("isexplosion")));
		c.put("status", true);
		c.put("commoditynumber", r.get("commoditynumber"));
		c.put("mainpic", r.get("imagefile_mainpic"));
		c.put("cCcode", code(t));
		c.put("createtime", now);
		c.put("commodityattributelist", new JSONArray());
		return insert(commodities, "commodityid", c);
	}

	private JSONObject addSku(Req r) {
		JSONObject c = commodityOf(r.get("commodity.commodityid"));
		JSONObject s = new JSONObject();
		s.put("colorvalue", r.need("colorvalue", "请输入颜色"));
		s.put("sizevalue", r.need("sizevalue", "请输入尺寸"));
		s.put("stock", (int) r.num("stock", 0));
		s.put("price", r.num("price", c.getDoubleValue("price")));
		s.put("vipprice", r.num("vipprice", c.getDoubleValue("vipprice")));
		s.put("sort", (int) r.num("sort", 0));
		s.put("colorimageurl", r.get("imagefile_commodityskuimage_datelis"));
		return sku(c, s);
	}

	private JSONObject sku(JSONObject c, JSONObject s) {
		s.put("commodityid", c.get("commodityid"));
		s.put("status", true);
		if (s.get("price") == null) {
			s.put("price", c.get("price"));
		}
		if (s.get("vipprice") == null) {
			s.put("vipprice", c.get("vipprice"));
		}
		return insert(skus, "skuid", s);
	}

	private JSONObject image(JSONObject c, String url, int type) {
		JSONObject i = new JSONObject();
		i.put("imageurl", url);
		i.put("type", type);
		i.put("commodityid", c.get("commodityid"));
		i.put("sort", all(images, "commodityid", c.get("commodityid")).size());
		return insert(images, "commodityDetailsid", i);
	}

	private static JSONObject attribute(String label, String value) {
		JSONObject lable = new JSONObject();
		lable.put("lablename", label);
		JSONObject a = new JSONObject();
		a.put("lable", lable);
		a.put("value", value);
		return a;
	}

	/** 上架的商品，按 id */
	private List<JSONObject> live() {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject c : commodities) {
			if (c.getBooleanValue("status")) {
				l.add(c);
			}
		}
		return l;
	}

	private JSONObject commodityOf(Object id) {
		JSONObject c = find(commodities, "commodityid", id);
		if (c == null) {
			throw new Fail("商品不存在");
		}
		return c;
	}

	/** 列表里的商品：商品字段 + 品牌 + 分类（含上级） */
	private JSONObject item(JSONObject c) {
		JSONObject v = (JSONObject) c.clone();
		v.remove("commodityattributelist");
		JSONObject b = find(brands, "brandid", c.get("brandid"));
		if (b != null) {
			v.put("brand", b);
			v.put("branbname", b.get("branbname"));
			v.put("branbnameEnglish", b.get("branbnameEnglish"));
		}
		v.put("productType", typeView(type(c.get("producttypeid"))));
		return v;
	}

	/** 商品详情：再加 SKU、轮播图（type 0）、详情图（type 2）、属性 */
	private JSONObject detail(JSONObject c) {
		JSONObject v = item(c);
		v.put("commodityattributelist", c.get("commodityattributelist"));
		v.put("skulist", all(skus, "commodityid", c.get("commodityid")));
		JSONArray slides = new JSONArray(), details = new JSONArray();
		for (JSONObject i : all(images, "commodityid", c.get("commodityid"))) {
			(i.getIntValue("type") == 2 ? details : slides).add(i);
		}
		v.put("commodityImageList", slides);
		v.put("commodityDetialsList", details);
		return v;
	}

	private JSONObject type(Object id) {
		return find(types, "producttypeid", id);
	}

	private JSONObject typeView(JSONObject t) {
		if (t == null) {
			return null;
		}
		JSONObject v = pick(t, "producttypeid", "producttypename", "englishname");
		v.put("parent", typeView(type(t.get("parentid"))));
		return v;
	}

	/** t 是 id 这个分类或它的下级 */
	private boolean under(JSONObject t, String id) {
		for (; t != null; t = type(t.get("parentid"))) {
			if (id.equals(t.getString("producttypeid"))) {
				return true;
			}
		}
		return false;
	}

	/** 分类的商品编码（category.json 的 categoryId），没有就用上级的 */
	private String code(JSONObject t) {
		for (; t != null; t = type(t.get("parentid"))) {
			if (t.get("cCcode") != null) {
				return t.getString("cCcode");
			}
		}
		return null;
	}

	/** 奢侈品的分类，各带子分类 */
	private List<JSONObject> categories() {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject t : all(types, "parentid", 1)) {
			JSONObject v = pick(t, "producttypeid", "producttypename", "englishname", "backgroundpic");
			JSONArray children = new JSONArray();
			for (JSONObject child : all(types, "parentid", t.get("producttypeid"))) {
				children.add(pick(child, "producttypeid", "producttypename"));
			}
			v.put("childlist", children);
			v.put("level", 1);
			v.put("sort", l.size());
			v.put("status", true);
			l.add(v);
		}
		return l;
	}

	private List<JSONObject> typeInfos(String bigtype) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject t : all(types, "parentid", bigtype)) {
			l.add(pick(t, "producttypeid", "producttypename", "englishname", "backgroundpic", "discount", "discountname"));
		}
		return l;
	}

	// ---------------------------------------------------------------- 购物车、收藏

	private Object cart(Req r, String a, String b) {
		if ("User".equals(b)) {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject line : newest(all(carts, "userid", a))) {
				l.add(cartView(line));
			}
			return l;
		} else if ("Save".equals(a)) {
			String userid = userOf(r.need("user.userid", "请先登录")).getString("userid");
			JSONObject s = find(skus, "skuid", r.get("sku.skuid"));
			int qty = (int) r.num("qty", 1);
			if (s == null || s.getIntValue("stock") <= 0) {
				throw new Fail("该商品已被抢光");
			}
			for (JSONObject line : all(carts, "userid", userid)) {
				if (s.get("skuid").equals(line.get("skuid"))) {
					line.put("qty", checkQty(s, line.getIntValue("qty") + qty));
					return cartView(line);
				}
			}
			JSONObject line = new JSONObject();
			line.put("userid", userid);
			line.put("skuid", s.get("skuid"));
			line.put("qty", checkQty(s, qty));
			line.put("createtime", System.currentTimeMillis());
			return cartView(insert(carts, "shoopingCartid", line));
		} else if ("Update".equals(a)) {
			JSONObject line = cartOf(r.get("shoopingCartid"));
			line.put("qty", checkQty(find(skus, "skuid", line.get("skuid")), (int) r.num("value", 0)));
			return cartView(line);
		} else if ("Delete".equals(b)) {
			carts.remove(cartOf(a));
			return new JSONObject();
		}
		return null;
	}

	private static int checkQty(JSONObject sku, int qty) {
		if (qty < 1) {
			throw new Fail("数量不能少于1件");
		}
		if (qty > sku.getIntValue("stock")) {
			throw new Fail("库存不足");
		}
		return qty;
	}

	private JSONObject cartOf(Object id) {
		JSONObject line = find(carts, "shoopingCartid", id);
		if (line == null) {
			throw new Fail("购物车中没有该商品");
		}
		return line;
	}

	private JSONObject cartView(JSONObject line) {
		JSONObject s = find(skus, "skuid", line.get("skuid"));
		JSONObject v = pick(line, "shoopingCartid", "qty");
		v.put("select", true);
		v.put("sku", s);
		v.put("commodity", item(find(commodities, "commodityid", s.get("commodityid"))));
		return v;
	}

	private Object collect(Req r, String a, String b) {
		if ("User".equals(b)) {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject c : newest(all(collects, "userid", a))) {
				JSONObject v = pick(c, "collectid", "createtime");
				v.put("commodity", item(find(commodities, "commodityid", c.get("commodityid"))));
				l.add(v);
			}
			return l;
		} else if ("Save".equals(a)) {
			String userid = userOf(r.need("user.userid", "请先登录")).getString("userid");
			JSONObject c = commodityOf(r.get("commodity.commodityid"));
			for (JSONObject old : all(collects, "userid", userid)) {
				if (c.get("commodityid").equals(old.get("commodityid"))) {
					throw new Fail("您已收藏过该商品");
				}
			}
			JSONObject row = new JSONObject();
			row.put("userid", userid);
			row.put("commodityid", c.get("commodityid"));
			row.put("createtime", System.currentTimeMillis());
			return insert(collects, "collectid", row);
		} else if ("Delete".equals(b)) {
			if (!collects.remove(find(collects, "collectid", a))) {
				throw new Fail("收藏不存在");
			}
			return new JSONObject();
		}
		return null;
	}

	// ---------------------------------------------------------------- 订单、返利

	private Object order(Req r, String a, String b) {
		if ("Save".equals(a)) {
			JSONObject u = userOf(r.need("user.userid", "请先登录"));
			String userid = u.getString("userid");
			JSONObject address = find(addresses, "addressid", r.get("address.addressid"));
			if (address == null || !(address.getBooleanValue("ziti") || userid.equals(address.getString("userid")))) {
				throw new Fail("请选择收货地址");
			}
			int use = (int) r.num("useintegral", 0);
			if (use < 0 || use > sum(all(integrals, "userid", userid), "integral")) {
				throw new Fail("积分不足");
			}
			JSONArray lines = new JSONArray();
			List<JSONObject> taken = new ArrayList<JSONObject>();
			for (String id : r.need("shoopingcartid", "请选择商品").split(",")) {
				if (!id.trim().isEmpty()) {
					JSONObject line = cartOf(id.trim());
					if (!userid.equals(line.getString("userid"))) {
						throw new Fail("购物车中没有该商品");
					}
					taken.add(line);
					lines.add(pick(line, "skuid", "qty"));
				}
			}
			double sumprice = r.num("sumprice", 0);
			JSONObject o = new JSONObject();
			o.put("userid", userid);
			o.put("status", sumprice > 0 ? 1 : 2);
			o.put("sumprice", sumprice);
			o.put("actualprice", r.num("actualprice", 0));
			o.put("useintegral", use);
			o.put("address", address);
			o.put("invoicetitle", r.params.get("invoicetitle"));
			o.put("createtime", System.currentTimeMillis());
			o.put("lines", lines);
			carts.removeAll(taken);
			if (use > 0) {
				points(userid, 2, -use);
			}
			return orderView(place(o));
		} else if ("User".equals(b)) {
			int status = (int) r.num("status", 0);
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject o : newest(all(orders, "userid", a))) {
				if (status == 0 || status == o.getIntValue("status")) {
					l.add(orderView(o));
				}
			}
			return l;
		} else if ("OrderNO".equals(b)) {
			JSONObject o = find(orders, "orderno", a);
			if (o == null) {
				throw new Fail("订单不存在");
			}
			return orderView(o);
		} else if ("Cancel".equals(b)) {
			JSONObject o = find(orders, "orderMainid", a);
			if (o == null || o.getIntValue("status") > 2) {
				throw new Fail("该订单不能取消");
			}
			o.put("status", 3);
			if (o.getIntValue("useintegral") > 0) {
				points(o.getString("userid"), 2, o.getIntValue("useintegral"));
			}
			benefits.removeAll(all(benefits, "orderMainid", o.get("orderMainid")));
			return orderView(o);
		}
		return null;
	}

	/** 存下订单（行价取商品价），编订单号，给推荐人记返利 */
	private JSONObject place(JSONObject o) {
		for (Object x : o.getJSONArray("lines")) {
			JSONObject line = (JSONObject) x;
			JSONObject c = find(commodities, "commodityid", find(skus, "skuid", line.get("skuid")).get("commodityid"));
			line.put("commodityid", c.get("commodityid"));
			line.put("price", c.get("price"));
		}
		if (o.get("address") == null) {
			o.put("address", find(addresses, "addressid", o.remove("addressid")));
		}
		insert(orders, "orderMainid", o);
		o.put("orderno", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(o.getLongValue("createtime")))
				+ String.format("%04d", o.getIntValue("orderMainid")));
		JSONObject buyer = find(users, "userid", o.get("userid"));
		JSONObject one = find(users, "userid", buyer.get("parentid"));
		if (one != null) {
			benefit(o, one, 1, o.getDoubleValue("actualprice") * RATE_ONE);
			JSONObject two = find(users, "userid", one.get("parentid"));
			if (two != null) {
				benefit(o, two, 2, o.getDoubleValue("actualprice") * RATE_TWO);
			}
		}
		return o;
	}

	private void benefit(JSONObject o, JSONObject touser, int level, double money) {
		JSONObject b = new JSONObject();
		b.put("orderMainid", o.get("orderMainid"));
		b.put("userid", o.get("userid"));
		b.put("touserid", touser.get("userid"));
		b.put("level", level);
		b.put("money", o.get("actualprice"));
		b.put("ratePrice", level == 1 ? round(money) : 0);
		b.put("twoRatePrice", level == 2 ? round(money) : 0);
		b.put("createtime", o.get("createtime"));
		insert(benefits, "offlinedetailsid", b);
	}

	private JSONObject orderView(JSONObject o) {
		JSONObject v = (JSONObject) o.clone();
		v.remove("lines");
		JSONArray details = new JSONArray();
		for (Object x : o.getJSONArray("lines")) {
			JSONObject line = (JSONObject) x;
			JSONObject c = item(find(commodities, "commodityid", line.get("commodityid")));
			c.put("price", line.get("price"));
			c.put("quantum", line.get("qty"));
			c.put("qty", line.get("qty"));
			c.put("sku", find(skus, "skuid", line.get("skuid")));
			details.add(c);
		}
		v.put("orderDetaillist", details);
		v.put("commodity", details.isEmpty() ? null : details.get(0));
		JSONObject a = o.getJSONObject("address");
		if (a != null) {
			v.put("addressdetail", a.getString("province") + a.getString("city") + a.getString("addressname"));
		}
		v.put("user", brief(find(users, "userid", o.get("userid"))));
		return v;
	}

	// ---------------------------------------------------------------- 地址、祝福券

	private Object address(Req r, String a, String b) {
		if ("Ziti".equals(a)) {
			return all(addresses, "ziti", true);
		} else if ("User".equals(b)) {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject ad : all(addresses, "userid", a)) {
				if (!ad.getBooleanValue("ziti")) {
					l.add(ad);
				}
			}
			return l;
		} else if ("Save".equals(a)) {
			JSONObject ad = new JSONObject();
			ad.put("userid", userOf(r.need("user.userid", "请先登录")).get("userid"));
			ad.put("recipientsname", r.need("recipientsname", "请输入收货人"));
			ad.put("recipientsphone", r.need("recipientsphone", "请输入联系电话"));
			ad.put("province", r.need("province", "请输入省份"));
			ad.put("city", r.need("city", "请输入城市"));
			ad.put("addressname", r.need("addressname", "请输入详细地址"));
			ad.put("ziti", false);
			return insert(addresses, "addressid", ad);
		} else if ("Delete".equals(b)) {
			JSONObject ad = find(addresses, "addressid", a);
			if (ad == null || ad.getBooleanValue("ziti")) {
				throw new Fail("地址不存在");
			}
			addresses.remove(ad);
			return new JSONObject();
		}
		return null;
	}

	/** status：0 未使用，1 已使用，2 已过期；不给 status 时全部 */
	private Object coupons(Req r) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject c : all(coupons, "userid", r.get("userid"))) {
			JSONObject v = pick(c, "couponsid", "name", "money", "starttime", "endtime");
			v.put("status", couponStatus(c));
			if (r.get("status").isEmpty() || r.get("status").equals(v.getString("status"))) {
				l.add(v);
			}
		}
		return l;
	}

	private static int couponStatus(JSONObject c) {
		return c.getBooleanValue("used") ? 1 : c.getLongValue("endtime") < System.currentTimeMillis() ? 2 : 0;
	}

	// ---------------------------------------------------------------- 用户

	private Object sendCode(Req r, String a) {
		String phone = r.need("phone", "请输入手机号");
		boolean known = find(users, "phone", phone) != null;
		if ("sendMessage".equals(a) && known) {
			throw new Fail("该手机号已注册");
		} else if ("sendResetMessage".equals(a) && !known) {
			throw new Fail("该手机号未注册");
		} else if (!"sendMessage".equals(a) && !"sendResetMessage".equals(a)) {
			return null;
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		return code;
	}

	/** 请求须带上发给该手机号的验证码 */
	private void checkCode(Req r, String phone) {
		if (!r.need("code", "请输入验证码").equals(codes.get(phone))) {
			throw new Fail("验证码不正确");
		}
	}

	private Object user(Req r, String a, String b) {
		if ("Login".equals(a)) {
			String name = r.need("phone", "手机号码或会员名不能为空");
			JSONObject u = find(users, "phone", name);
			if (u == null) {
				u = find(users, "memberid", name);
			}
			if (u == null || !u.getString("password").equals(r.get("password"))) {
				throw new Fail("手机号或密码错误");
			}
			return view(u);
		} else if ("Register".equals(a)) {
			String phone = r.need("phone", "请输入手机号");
			if (find(users, "phone", phone) != null) {
				throw new Fail("该手机号已注册");
			}
			checkCode(r, phone);
			JSONObject parent = null;
			String code = r.get("introducercode");
			if (!code.isEmpty()) {
				parent = find(users, "memberid", code);
				if (parent == null) {
					throw new Fail("邀请码不存在");
				}
			}
			JSONObject u = new JSONObject();
			u.put("phone", phone);
			u.put("password", r.need("password", "请输入密码"));
			u.put("verification", false);
			u.put("createtime", System.currentTimeMillis());
			u.put("parentid", parent == null ? null : parent.get("userid"));
			JSONObject level = new JSONObject();
			level.put("userlevelid", 1);
			level.put("userlevelname", "普通会员");
			level.put("rate", 10);
			u.put("userLevel", level);
			codes.remove(phone);
			insert(users, "userid", u);
			u.put("userid", u.getString("userid"));
			u.put("memberid", String.valueOf(800000 + u.getIntValue("userid")));
			return view(u);
		} else if ("LostPassword".equals(a)) {
			String phone = r.need("phone", "请输入手机号");
			JSONObject u = find(users, "phone", phone);
			if (u == null) {
				throw new Fail("该手机号未注册");
			}
			checkCode(r, phone);
			u.put("password", r.need("password", "请输入密码"));
			codes.remove(phone);
			return new JSONObject();
		} else if ("Update".equals(a) || "ChangeInFo".equals(a) || "Authentication".equals(a)) {
			JSONObject u = userOf(r.need("userid", "请先登录"));
			if ("Authentication".equals(a)) {
				r.need("truename", "请输入真实姓名");
				r.need("identitycard", "请输入身份证号");
				u.put("verification", true);
			}
			for (String k : new String[] { "sex", "truename", "nickname", "avatar", "identitycard", "payAccount", "payBank",
					"idphoto", "idphotoopposite", "personandidphoto" }) {
				if (!r.get(k).isEmpty()) {
					u.put(k, r.get(k));
				}
			}
			return view(u);
		} else if ("ShareRegister".equals(a)) {
			JSONObject u = find(users, "userid", r.get("userid"));
			return html("邀请您注册GBF", u == null ? "<p>用户不存在</p>" : "<p>注册时填写邀请码：" + u.getString("memberid") + "</p>");
		} else if ("AgentBenefit".equals(a) || "AgentBenefitChild".equals(a)) {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject x : newest(all(benefits, "touserid", b))) {
				if (x.getIntValue("level") == ("AgentBenefit".equals(a) ? 1 : 2)) {
					JSONObject v = pick(x, "offlinedetailsid", "level", "money", "ratePrice", "twoRatePrice", "createtime");
					JSONObject o = find(orders, "orderMainid", x.get("orderMainid"));
					v.put("ordermain", pick(o, "orderMainid", "orderno", "createtime", "actualprice", "status"));
					v.put("user", brief(find(users, "userid", x.get("userid"))));
					v.put("touser", brief(find(users, "userid", x.get("touserid"))));
					l.add(v);
				}
			}
			return l;
		} else if (b.isEmpty() && !a.isEmpty()) {
			return view(userOf(a));
		}
		return null;
	}

	private JSONObject userOf(Object id) {
		JSONObject u = find(users, "userid", id);
		if (u == null) {
			throw new Fail("用户不存在");
		}
		return u;
	}

	/** 完整的用户：资料 + 积分、收益、已提现、各种计数（都由记录算出） */
	private JSONObject view(JSONObject u) {
		String id = u.getString("userid");
		JSONObject v = (JSONObject) u.clone();
		v.remove("password");
		v.remove("parentid");
		int bought = 0;
		for (JSONObject i : all(integrals, "userid", id)) {
			bought += i.getIntValue("type") == 5 ? i.getIntValue("integral") : 0;
		}
		v.put("integral", (int) sum(all(integrals, "userid", id), "integral"));
		v.put("buyIntegral", bought);
		v.put("profitsum", profit(id));
		v.put("withdrawMoney", withdrawn(id));
		v.put("verification", u.getBooleanValue("verification"));
		v.put("collectionsum", all(collects, "userid", id).size());
		v.put("offlinesum", all(users, "parentid", id).size());
		double couponssum = 0;
		for (JSONObject c : all(coupons, "userid", id)) {
			couponssum += couponStatus(c) == 0 ? c.getDoubleValue("money") : 0;
		}
		v.put("couponssum", round(couponssum));
		int[] counts = new int[8];
		for (JSONObject o : all(orders, "userid", id)) {
			counts[o.getIntValue("status")]++;
		}
		v.put("tobepaid", counts[1]);
		v.put("tobeshipped", counts[2]);
		v.put("goodstobereceived", counts[4]);
		v.put("refundandcustomerservice", counts[6]);
		return v;
	}

	/** 嵌在别的记录里的用户 */
	private static JSONObject brief(JSONObject u) {
		return u == null ? null : pick(u, "userid", "phone", "avatar", "nickname", "truename", "memberid");
	}

	private double profit(String userid) {
		double s = 0;
		for (JSONObject b : all(benefits, "touserid", userid)) {
			s += b.getDoubleValue("ratePrice") + b.getDoubleValue("twoRatePrice");
		}
		return round(s);
	}

	/** 未过7天（订单8天内）的返利 */
	private double lockedProfit(String userid) {
		double s = 0;
		for (JSONObject b : all(benefits, "touserid", userid)) {
			if (System.currentTimeMillis() - b.getLongValue("createtime") < 8 * DAY) {
				s += b.getDoubleValue("ratePrice") + b.getDoubleValue("twoRatePrice");
			}
		}
		return s;
	}

	/** 已提现 = 提现总额 + 买积分花掉的钱 */
	private double withdrawn(String userid) {
		double s = sum(all(withdraws, "userid", userid), "money");
		for (JSONObject i : all(integrals, "userid", userid)) {
			s += i.getIntValue("type") == 5 ? i.getIntValue("integral") / 100.0 : 0;
		}
		return round(s);
	}

	private double available(String userid) {
		return round(profit(userid) - lockedProfit(userid) - withdrawn(userid));
	}

	private Object offline(String userid) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject u : all(users, "parentid", userid)) {
			JSONObject v = new JSONObject();
			v.put("offlineid", u.getIntValue("userid"));
			v.put("user", brief(u));
			v.put("parent", brief(find(users, "userid", userid)));
			v.put("createtime", u.get("createtime"));
			double s = 0;
			for (JSONObject b : all(benefits, "touserid", userid)) {
				s += u.get("userid").equals(b.get("userid")) ? b.getDoubleValue("ratePrice") : 0;
			}
			v.put("profitsum", round(s));
			l.add(v);
		}
		return l;
	}

	// ---------------------------------------------------------------- 积分、提现
	// 积分记录 type：1 购物返积分，2 积分抵扣，3 推荐返积分，4 积分提现，5 购买积分；1、3 七天内不可用

	private Object integral(Req r, String a) {
		String userid = userOf(r.need("userid", "请先登录")).getString("userid");
		if ("getListByUserid".equals(a)) {
			return newest(all(integrals, "userid", userid));
		} else if ("BuyWithdrawMoney".equals(a)) {
			int points = (int) Math.round(r.num("withdrawMoney", 0) * 100);
			int usable = (int) sum(all(integrals, "userid", userid), "integral");
			for (JSONObject i : all(integrals, "userid", userid)) {
				int t = i.getIntValue("type");
				if ((t == 1 || t == 3) && System.currentTimeMillis() - i.getLongValue("create_time") < 8 * DAY) {
					usable -= i.getIntValue("integral");
				}
			}
			if (points <= 0 || points > usable) {
				throw new Fail("积分不足");
			}
			points(userid, 4, -points);
			return round(sum(all(integrals, "userid", userid), "integral") / 100);
		}
		return null;
	}

	private void points(String userid, int type, int integral) {
		JSONObject i = new JSONObject();
		i.put("userid", userid);
		i.put("type", type);
		i.put("integral", integral);
		i.put("create_time", System.currentTimeMillis());
		insert(integrals, "integralid", i);
	}

	private Object withdraw(Req r, String a) {
		if ("getListByUserid".equals(a)) {
			return newest(all(withdraws, "userid", userOf(r.get("userid")).get("userid")));
		}
		boolean save = "Save".equals(a);
		if (!save && !"buyIntegral".equals(a)) {
			return null;
		}
		JSONObject u = userOf(r.need(save ? "user.userid" : "userid", "请先登录"));
		String userid = u.getString("userid");
		double money = save ? r.num("money", 0) : r.num("integral", 0) / 100;
		if (money <= 0 || money > available(userid)) {
			throw new Fail("超出可提现总额");
		}
		if (!save) {
			points(userid, 5, (int) Math.round(money * 100));
			return view(u);
		}
		JSONObject w = new JSONObject();
		w.put("userid", userid);
		w.put("money", money);
		w.put("status", 0);
		w.put("createtime", System.currentTimeMillis());
		insert(withdraws, "withdrawid", w);
		JSONObject v = (JSONObject) w.clone();
		v.put("user", view(u));
		return v;
	}

	// ---------------------------------------------------------------- 网页、文件

	/** 首页的三个网页：分类链接 CommodityController/{producttypeid}/ProductType，商品链接 CommodityController/{commodityid}/ShareCommodity */
	private Out web(String name) {
		int bigtype = "FOOD".equals(name) ? 3 : "pingpaishechiping".equals(name) ? 1 : "flower".equals(name) ? 2 : 0;
		if (bigtype == 0) {
			return notFound();
		}
		StringBuilder sb = new StringBuilder("<h3>分类</h3><ul>");
		for (JSONObject t : all(types, "parentid", bigtype)) {
			sb.append("<li><a href=\"").append(base).append("CommodityController/").append(t.get("producttypeid"))
					.append("/ProductType\">").append(esc(t.getString("producttypename"))).append("</a></li>");
		}
		sb.append("</ul><h3>推荐</h3><ul>");
		for (JSONObject c : live()) {
			if (c.getIntValue("bigtype") == bigtype && c.getBooleanValue("isexplosion")) {
				sb.append("<li><a href=\"").append(base).append("CommodityController/").append(c.get("commodityid"))
						.append("/ShareCommodity\"><img src=\"").append(c.getString("mainpic")).append("\" width=\"60\" height=\"60\"/>")
						.append(esc(c.getString("commodityname"))).append(" ￥").append(c.get("price")).append("</a></li>");
			}
		}
		return html(bigtype == 3 ? "名品食材" : bigtype == 1 ? "品牌奢侈品" : "花卉与艺术", sb.append("</ul>").toString());
	}

	/** 表单上传的文件，存好后返回它的地址 */
	synchronized String upload(byte[] data, String filename) {
		int dot = filename.lastIndexOf('.');
		String key = "upload/" + (files.size() + 1) + (dot >= 0 ? filename.substring(dot).toLowerCase() : ".jpg");
		files.put(key, data);
		return base + key;
	}

	private static Out resource(String name) {
		InputStream in = name.endsWith(".png") ? ReplacementServer.class.getResourceAsStream("/server/" + name) : null;
		if (in == null) {
			return notFound();
		}
		try {
			return new Out(200, "image/png", ReplacementServer.readAll(in));
		} catch (IOException e) {
			return notFound();
		}
	}

	private static String mime(String path) {
		String p = path.toLowerCase();
		return p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
	}

	private static Out html(String title, String body) {
		return new Out(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/>"
				+ "<meta name=\"viewport\" content=\"width=device-width\"/><title>" + esc(title) + "</title></head><body><h2>"
				+ esc(title) + "</h2>" + body + "</body></html>");
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static Out json(boolean status, Object result, String errormsg) {
		JSONObject o = new JSONObject();
		o.put("status", status);
		o.put("result", result);
		o.put("errormsg", errormsg);
		// 同一对象（如品牌）可出现多次，不写成 $ref
		return new Out(200, "application/json;charset=UTF-8", JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect));
	}

	private static Out notFound() {
		return new Out(404, "text/plain; charset=utf-8", "not found");
	}

	// ---------------------------------------------------------------- 通用

	private static List<JSONObject> list(JSONObject seed, String key) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		JSONArray a = seed.getJSONArray(key);
		for (int i = 0; a != null && i < a.size(); i++) {
			l.add(a.getJSONObject(i));
		}
		return l;
	}

	/** 种子数据里的 xxxInDays（距今天数）换成 xxx（毫秒时间） */
	private static void days(Object o, long now) {
		if (o instanceof JSONArray) {
			for (Object x : (JSONArray) o) {
				days(x, now);
			}
		} else if (o instanceof JSONObject) {
			JSONObject j = (JSONObject) o;
			for (String k : new ArrayList<String>(j.keySet())) {
				if (k.endsWith("InDays")) {
					j.put(k.substring(0, k.length() - 6), now + (long) (j.getDoubleValue(k) * DAY));
					j.remove(k);
				} else {
					days(j.get(k), now);
				}
			}
		}
	}

	/** 新记录的 id：比用过的都大（删掉的不再用） */
	private JSONObject insert(List<JSONObject> l, String idKey, JSONObject o) {
		int id = ids.containsKey(idKey) ? ids.get(idKey) : 0;
		for (JSONObject x : l) {
			id = Math.max(id, x.getIntValue(idKey));
		}
		ids.put(idKey, id + 1);
		o.put(idKey, id + 1);
		l.add(o);
		return o;
	}

	private void insertAll(List<JSONObject> l, String idKey, List<JSONObject> rows) {
		for (JSONObject o : rows) {
			insert(l, idKey, o);
		}
	}

	private static JSONObject find(List<JSONObject> l, String k, Object v) {
		List<JSONObject> found = all(l, k, v);
		return found.isEmpty() ? null : found.get(0);
	}

	private static List<JSONObject> all(List<JSONObject> l, String k, Object v) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject o : l) {
			if (v != null && o.get(k) != null && String.valueOf(v).equals(o.getString(k))) {
				found.add(o);
			}
		}
		return found;
	}

	private static List<JSONObject> newest(List<JSONObject> l) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (int i = l.size() - 1; i >= 0; i--) {
			r.add(l.get(i));
		}
		return r;
	}

	private static JSONObject pick(JSONObject o, String... keys) {
		JSONObject v = new JSONObject();
		for (String k : keys) {
			if (o != null && o.get(k) != null) {
				v.put(k, o.get(k));
			}
		}
		return v;
	}

	private static double sum(List<JSONObject> l, String k) {
		double s = 0;
		for (JSONObject o : l) {
			s += o.getDoubleValue(k);
		}
		return s;
	}

	private static double round(double d) {
		return Math.round(d * 100) / 100.0;
	}

	/** ?page=，0 和 1 都是第一页 */
	private static List<JSONObject> page(List<JSONObject> l, Req r) {
		int from = (Math.max(1, (int) r.num("page", 1)) - 1) * PAGE_SIZE;
		return from >= l.size() ? new ArrayList<JSONObject>() : l.subList(from, Math.min(l.size(), from + PAGE_SIZE));
	}
}
