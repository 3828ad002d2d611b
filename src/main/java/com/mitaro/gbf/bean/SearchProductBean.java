/*
 * Carries one product's searchable data (prices, codes and flags) together with its BrandBean and
 * ProductTypeBean, as mutable fields with a getter and setter each. Nothing is computed or
 * validated: the full constructor and the setters store values as given. Numeric and boolean
 * fields are primitives, so an instance built with the no-arg constructor reads 0, 0.0 or false
 * for them, and null for the strings and beans.
 */
package com.mitaro.gbf.bean;

public class SearchProductBean {
	private int bigtype;// 产品大类
	private BrandBean brand;
	/**
	 * Accessors for the three c-prefixed codes keep the lowercase c after get or set, as in
	 * getcBarcode, so the field name appears unchanged in the method name.
	 */
	private String cBarcode;// 产品报关条码
	private String cCcode;// 产品3C条码
	private String cGcode;// 产品备案条码,
	private String commodityNO;// 产品货号
	/**
	 * Held as a String, unlike the int bigtype, so the id is passed and stored as text.
	 */
	private String commodityid;
	private String commodityname;
	private String commoditynumber;// 产品品号
	/**
	 * The setter accepts any double; no range is enforced for discount or for any of the prices.
	 */
	private double discount;// 商城折扣,
	/**
	 * The boolean getters are named isIsexplosion and isIsgoodsno because the JavaBeans is-prefix
	 * rule is applied to field names that already start with "is".
	 */
	private boolean isexplosion;// 爆款商品
	private boolean isgoodsno;// 是否修改过货号
	private String madein;// 产品产地,
	private String mainpic;// 产品默认显示SPU图
	private double marketprice;// 产品市场价
	private String model;// 产品类型
	private double originalprice;// 吊牌价
	private double price;// 建议零售价
	private ProductTypeBean productType;
	private double promotionprice;// 产品促销价,
	private int quantum;// 起订量
	private double vipprice;// 分销价
	
	public SearchProductBean() {
		super();
	}
	/**
	 * Takes all 22 fields positionally, in declaration order. Runs of same-typed parameters, such
	 * as the seven Strings from cBarcode to commoditynumber or the adjacent doubles originalprice
	 * and price, mean a swapped pair still compiles. For example, passing 99.0 then 129.0 while
	 * meaning price then originalprice stores originalprice 99.0 and price 129.0.
	 */
	public SearchProductBean(int bigtype, BrandBean brand, String cBarcode, String cCcode, String cGcode,
			String commodityNO, String commodityid, String commodityname, String commoditynumber, double discount,
			boolean isexplosion, boolean isgoodsno, String madein, String mainpic, double marketprice, String model,
			double originalprice, double price, ProductTypeBean productType, double promotionprice, int quantum,
			double vipprice) {
		super();
		this.bigtype = bigtype;
		this.brand = brand;
		this.cBarcode = cBarcode;
		this.cCcode = cCcode;
		this.cGcode = cGcode;
		this.commodityNO = commodityNO;
		this.commodityid = commodityid;
		this.commodityname = commodityname;
		this.commoditynumber = commoditynumber;
		this.discount = discount;
		this.isexplosion = isexplosion;
		this.isgoodsno = isgoodsno;
		this.madein = madein;
		this.mainpic = mainpic;
		this.marketprice = marketprice;
		this.model = model;
		this.originalprice = originalprice;
		this.price = price;
		this.productType = productType;
		this.promotionprice = promotionprice;
		this.quantum = quantum;
		this.vipprice = vipprice;
	}
	public int getBigtype() {
		return bigtype;
	}
	public void setBigtype(int bigtype) {
		this.bigtype = bigtype;
	}
	public BrandBean getBrand() {
		return brand;
	}
	public void setBrand(BrandBean brand) {
		this.brand = brand;
	}
	public String getcBarcode() {
		return cBarcode;
	}
	public void setcBarcode(String cBarcode) {
		this.cBarcode = cBarcode;
	}
	public String getcCcode() {
		return cCcode;
	}
	public void setcCcode(String cCcode) {
		this.cCcode = cCcode;
	}
	public String getcGcode() {
		return cGcode;
	}
	public void setcGcode(String cGcode) {
		this.cGcode = cGcode;
	}
	public String getCommodityNO() {
		return commodityNO;
	}
	public void setCommodityNO(String commodityNO) {
		this.commodityNO = commodityNO;
	}
	public String getCommodityid() {
		return commodityid;
	}
	public void setCommodityid(String commodityid) {
		this.commodityid = commodityid;
	}
	public String getCommodityname() {
		return commodityname;
	}
	public void setCommodityname(String commodityname) {
		this.commodityname = commodityname;
	}
	public String getCommoditynumber() {
		return commoditynumber;
	}
	public void setCommoditynumber(String commoditynumber) {
		this.commoditynumber = commoditynumber;
	}
	public double getDiscount() {
		return discount;
	}
	public void setDiscount(double discount) {
		this.discount = discount;
	}
	public boolean isIsexplosion() {
		return isexplosion;
	}
	public void setIsexplosion(boolean isexplosion) {
		this.isexplosion = isexplosion;
	}
	public boolean isIsgoodsno() {
		return isgoodsno;
	}
	public void setIsgoodsno(boolean isgoodsno) {
		this.isgoodsno = isgoodsno;
	}
	public String getMadein() {
		return madein;
	}
	public void setMadein(String madein) {
		this.madein = madein;
	}
	public String getMainpic() {
		return mainpic;
	}
	public void setMainpic(String mainpic) {
		this.mainpic = mainpic;
	}
	public double getMarketprice() {
		return marketprice;
	}
	public void setMarketprice(double marketprice) {
		this.marketprice = marketprice;
	}
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public double getOriginalprice() {
		return originalprice;
	}
	public void setOriginalprice(double originalprice) {
		this.originalprice = originalprice;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public ProductTypeBean getProductType() {
		return productType;
	}
	public void setProductType(ProductTypeBean productType) {
		this.productType = productType;
	}
	public double getPromotionprice() {
		return promotionprice;
	}
	public void setPromotionprice(double promotionprice) {
		this.promotionprice = promotionprice;
	}
	public int getQuantum() {
		return quantum;
	}
	/**
	 * Any int is stored, including 0 or a negative value.
	 */
	public void setQuantum(int quantum) {
		this.quantum = quantum;
	}
	public double getVipprice() {
		return vipprice;
	}
	public void setVipprice(double vipprice) {
		this.vipprice = vipprice;
	}
	/**
	 * Prints all 22 fields in declaration order, with brand and productType rendered through their
	 * own toString or as null.
	 */
	@Override
	public String toString() {
		return "SearchProductBean [bigtype=" + bigtype + ", brand=" + brand + ", cBarcode=" + cBarcode + ", cCcode="
				+ cCcode + ", cGcode=" + cGcode + ", commodityNO=" + commodityNO + ", commodityid=" + commodityid
				+ ", commodityname=" + commodityname + ", commoditynumber=" + commoditynumber + ", discount=" + discount
				+ ", isexplosion=" + isexplosion + ", isgoodsno=" + isgoodsno + ", madein=" + madein + ", mainpic="
				+ mainpic + ", marketprice=" + marketprice + ", model=" + model + ", originalprice=" + originalprice
				+ ", price=" + price + ", productType=" + productType + ", promotionprice=" + promotionprice
				+ ", quantum=" + quantum + ", vipprice=" + vipprice + "]";
	}
	
}
