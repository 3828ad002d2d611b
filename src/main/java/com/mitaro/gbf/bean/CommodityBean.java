/*
 * Carries one commodity's data between layers: identifiers, codes and quantity, several price
 * figures, pictures and text, its product type and brand, image, attribute and SKU lists, a nested
 * commodity, and discount, time and brand-name fields. It has no logic beyond field access and a
 * toString that builds a text dump. An instance is filled in one of three ways: field by field
 * through setters after the no-argument constructor, all at once through the long constructor, or
 * with just the two brand names. Whichever path is used, fields that are not given keep their
 * initial values.
 */
package com.mitaro.gbf.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class CommodityBean implements Serializable {
	/**
	 * cBarcode, cCcode and qty are set only through their setters, because no constructor takes
	 * them, so qty is 0 and both codes are null until then.
	 */
	private String cBarcode;//条形码
	private String cCcode;//商品编码
	private int qty;//数量
	/**
	 * myDrowable is a primitive int, so it reads 0 rather than null when never set; the long
	 * constructor and setMyDrowable are its only writers.
	 */
	private int myDrowable;
	private Integer commodityid;
	private String commodityname;
	private String explosionpic;
	private String model;
	/**
	 * All five price fields start at 0D, so a freshly built bean reports 0.0 instead of null. The
	 * long constructor or a setter can still store null, and after that, unboxing the getter's
	 * result into a double throws NullPointerException.
	 */
	private Double marketprice = 0D;
	private Double originalprice = 0D;
	private Double price = 0D;
	private Double promotionprice = 0D;
	private Double vipprice = 0D;
	private String mainpic;
	private String introduction;
	private Integer sort;
	private String madein;
	private Date dateinproduced;
	private String lable;
	private ProductTypeBean productType;
	private BrandBean brand;
	/**
	 * Stamped with the time the instance is created; the long constructor replaces it with its
	 * argument, which may be null.
	 */
	private Date createtime = new Date();
	private String commoditynumber;
	private String commoditydetailstxt;
	private List<CommodityImageBean> commodityImageList;
	private List<CommodityImageBean> commodityDetialsList;
	/**
	 * status starts true, and quantum and salesvolume start at 0, so beans from the no-argument or
	 * two-name constructor report those values until they are changed.
	 */
	private Boolean status = true;
	private Integer quantum = 0;
	private Integer salesvolume = 0;
	private String sizeinfoshow;
	/**
	 * sku holds a single SKU while skulist holds several; nothing here ties the single one to an
	 * entry of the list.
	 */
	private SKUBean sku;
	private List<CommodityattributeBean> commodityattributelist;
	private List<SKUBean> skulist;
	/**
	 * A nested commodity of the same type. toString prints it in full, so the chain of nested
	 * commodities must end, or printing never returns and overflows the stack.
	 */
	private CommodityBean commodity;
	
	
	/**
	 * discount, starttime and endtime are primitives that default to 0; the two longs are stored
	 * as given, with no ordering enforced between them.
	 */
	private double discount;
	private long starttime;
	private long endtime;
	private String branbname;
	private String branbnameEnglish;
	private String explosionname;
	
	
	

	/**
	 * Leaves every field at its initializer: prices 0.0, status true, quantum and salesvolume 0,
	 * createtime the current time, and everything else null or 0.
	 */
	public CommodityBean() {
	}


	
  
	/**
	 * Copies each argument straight into the field of the same name, overriding the initializers,
	 * so a null Double, Integer, Boolean or Date argument ends up stored as null. Lists and beans
	 * are kept by reference, so later changes the caller makes to them show through this bean.
	 */
	public CommodityBean(int myDrowable, Integer commodityid, String commodityname, String explosionpic, String model,
			Double marketprice, Double originalprice, Double price, Double promotionprice, Double vipprice,
			String mainpic, String introduction, Integer sort, String madein, Date dateinproduced, String lable,
			ProductTypeBean productType, BrandBean brand, Date createtime, String commoditynumber,
			String commoditydetailstxt, List<CommodityImageBean> commodityImageList,
			List<CommodityImageBean> commodityDetialsList, Boolean status, Integer quantum, Integer salesvolume,
			String sizeinfoshow, SKUBean sku, List<CommodityattributeBean> commodityattributelist,
			List<SKUBean> skulist, CommodityBean commodity, double discount, long starttime, long endtime,
			String branbname, String branbnameEnglish, String explosionname) {
		super();
		this.myDrowable = myDrowable;
		this.commodityid = commodityid;
		this.commodityname = commodityname;
		this.explosionpic = explosionpic;
		this.model = model;
		this.marketprice = marketprice;
		this.originalprice = originalprice;
		this.price = price;
		this.promotionprice = promotionprice;
		this.vipprice = vipprice;
		this.mainpic = mainpic;
		this.introduction = introduction;
		this.sort = sort;
		this.madein = madein;
		this.dateinproduced = dateinproduced;
		this.lable = lable;
		this.productType = productType;
		this.brand = brand;
		this.createtime = createtime;
		this.commoditynumber = commoditynumber;
		this.commoditydetailstxt = commoditydetailstxt;
		this.commodityImageList = commodityImageList;
		this.commodityDetialsList = commodityDetialsList;
		this.status = status;
		this.quantum = quantum;
		this.salesvolume = salesvolume;
		this.sizeinfoshow = sizeinfoshow;
		this.sku = sku;
		this.commodityattributelist = commodityattributelist;
		this.skulist = skulist;
		this.commodity = commodity;
		this.discount = discount;
		this.starttime = starttime;
		this.endtime = endtime;
		this.branbname = branbname;
		this.branbnameEnglish = branbnameEnglish;
		this.explosionname = explosionname;
	}
	
	/**
	 * Sets only the two brand-name fields; the rest keep their initial values, including the
	 * creation time taken now.
	 */
	public CommodityBean(String branbname, String branbnameEnglish) {
		super();
		this.branbname = branbname;
		this.branbnameEnglish = branbnameEnglish;
	}
	
	public String getcCcode() {
		return cCcode;
	}
	public void setcCcode(String cCcode) {
		this.cCcode = cCcode;
	}
	public String getcBarcode() {
		return cBarcode;
	}
	public void setcBarcode(String cBarcode) {
		this.cBarcode = cBarcode;
	}

	public int getMyDrowable() {
		return myDrowable;
	}
	public int getQty() {
		return qty;
	}
		public void setQty(int qty) {
		this.qty = qty;
	}
		public void setMyDrowable(int myDrowable) {
		this.myDrowable = myDrowable;
	}
	public Integer getCommodityid() {
		return commodityid;
	}
	public void setCommodityid(Integer commodityid) {
		this.commodityid = commodityid;
	}
	public String getCommodityname() {
		return commodityname;
	}
	public void setCommodityname(String commodityname) {
		this.commodityname = commodityname;
	}
	public String getExplosionpic() {
		return explosionpic;
	}
	public void setExplosionpic(String explosionpic) {
		this.explosionpic = explosionpic;
	}
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public Double getMarketprice() {
		return marketprice;
	}
	public void setMarketprice(Double marketprice) {
		this.marketprice = marketprice;
	}
	public Double getOriginalprice() {
		return originalprice;
	}
	public void setOriginalprice(Double originalprice) {
		this.originalprice = originalprice;
	}
	public Double getPrice() {
		return price;
	}
	public void setPrice(Double price) {
		this.price = price;
	}
	public Double getPromotionprice() {
		return promotionprice;
	}
	public void setPromotionprice(Double promotionprice) {
		this.promotionprice = promotionprice;
	}
	public Double getVipprice() {
		return vipprice;
	}
	public void setVipprice(Double vipprice) {
		this.vipprice = vipprice;
	}
	public String getMainpic() {
		return mainpic;
	}
	public void setMainpic(String mainpic) {
		this.mainpic = mainpic;
	}
	public String getIntroduction() {
		return introduction;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public Integer getSort() {
		return sort;
	}
	public void setSort(Integer sort) {
		this.sort = sort;
	}
	public String getMadein() {
		return madein;
	}
	public void setMadein(String madein) {
		this.madein = madein;
	}
	public Date getDateinproduced() {
		return dateinproduced;
	}
	public void setDateinproduced(Date dateinproduced) {
		this.dateinproduced = dateinproduced;
	}
	public String getLable() {
		return lable;
	}
	public void setLable(String lable) {
		this.lable = lable;
	}
	public ProductTypeBean getProductType() {
		return productType;
	}
	public void setProductType(ProductTypeBean productType) {
		this.productType = productType;
	}
	public BrandBean getBrand() {
		return brand;
	}
	public void setBrand(BrandBean brand) {
		this.brand = brand;
	}
	public Date getCreatetime() {
		return createtime;
	}
	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}
	public String getCommoditynumber() {
		return commoditynumber;
	}
	public void setCommoditynumber(String commoditynumber) {
		this.commoditynumber = commoditynumber;
	}
	public String getCommoditydetailstxt() {
		return commoditydetailstxt;
	}
	public void setCommoditydetailstxt(String commoditydetailstxt) {
		this.commoditydetailstxt = commoditydetailstxt;
	}
	/**
	 * The list getters return the stored list itself, not a copy, so adding to or removing from
	 * the result changes this bean.
	 */
	public List<CommodityImageBean> getCommodityImageList() {
		return commodityImageList;
	}
	public void setCommodityImageList(List<CommodityImageBean> commodityImageList) {
		this.commodityImageList = commodityImageList;
	}
	/**
	 * commodityDetialsList is a second list of the same image type, kept apart from
	 * commodityImageList; each CommodityImageBean also carries its own type field, which is 0 by
	 * default.
	 */
	public List<CommodityImageBean> getCommodityDetialsList() {
		return commodityDetialsList;
	}
	public void setCommodityDetialsList(
			List<CommodityImageBean> commodityDetialsList) {
		this.commodityDetialsList = commodityDetialsList;
	}
	public Boolean getStatus() {
		return status;
	}
	public void setStatus(Boolean status) {
		this.status = status;
	}
	public Integer getQuantum() {
		return quantum;
	}
	public void setQuantum(Integer quantum) {
		this.quantum = quantum;
	}
	public Integer getSalesvolume() {
		return salesvolume;
	}
	public void setSalesvolume(Integer salesvolume) {
		this.salesvolume = salesvolume;
	}
	public String getSizeinfoshow() {
		return sizeinfoshow;
	}
	public void setSizeinfoshow(String sizeinfoshow) {
		this.sizeinfoshow = sizeinfoshow;
	}
	public SKUBean getSku() {
		return sku;
	}
	public void setSku(SKUBean sku) {
		this.sku = sku;
	}
	public List<CommodityattributeBean> getCommodityattributelist() {
		return commodityattributelist;
	}
	public void setCommodityattributelist(
			List<CommodityattributeBean> commodityattributelist) {
		this.commodityattributelist = commodityattributelist;
	}
	public List<SKUBean> getSkulist() {
		return skulist;
	}
	public void setSkulist(List<SKUBean> skulist) {
		this.skulist = skulist;
	}
	public CommodityBean getCommodity() {
		return commodity;
	}
	public void setCommodity(CommodityBean commodity) {
		this.commodity = commodity;
	}
	public double getDiscount() {
		return discount;
	}
	public void setDiscount(double discount) {
		this.discount = discount;
	}
	public long getStarttime() {
		return starttime;
	}
	public void setStarttime(long starttime) {
		this.starttime = starttime;
	}
	public long getEndtime() {
		return endtime;
	}
	public void setEndtime(long endtime) {
		this.endtime = endtime;
	}
	public String getBranbname() {
		return branbname;
	}
	public void setBranbname(String branbname) {
		this.branbname = branbname;
	}
	public String getBranbnameEnglish() {
		return branbnameEnglish;
	}
	public void setBranbnameEnglish(String branbnameEnglish) {
		this.branbnameEnglish = branbnameEnglish;
	}
		public String getExplosionname() {
		return explosionname;
	}
	public void setExplosionname(String explosionname) {
		this.explosionname = explosionname;
	}
	/**
	 * Builds the text by concatenation, so null fields print as null, and nested beans and lists
	 * print through their own toString. Each image in the two image lists prints its own commodity
	 * in turn, so any image whose commodity is this bean sends printing into endless recursion.
	 * The dump covers the fields the long constructor sets.
	 */
	@Override
	public String toString() {
		return "CommodityBean [myDrowable=" + myDrowable + ", commodityid="
				+ commodityid + ", commodityname=" + commodityname
				+ ", explosionpic=" + explosionpic + ", model=" + model
				+ ", marketprice=" + marketprice + ", originalprice="
				+ originalprice + ", price=" + price + ", promotionprice="
				+ promotionprice + ", vipprice=" + vipprice + ", mainpic="
				+ mainpic + ", introduction=" + introduction + ", sort=" + sort
				+ ", madein=" + madein + ", dateinproduced=" + dateinproduced
				+ ", lable=" + lable + ", productType=" + productType
				+ ", brand=" + brand + ", createtime=" + createtime
				+ ", commoditynumber=" + commoditynumber
				+ ", commoditydetailstxt=" + commoditydetailstxt
				+ ", commodityImageList=" + commodityImageList
				+ ", commodityDetialsList=" + commodityDetialsList
				+ ", status=" + status + ", quantum=" + quantum
				+ ", salesvolume=" + salesvolume + ", sizeinfoshow="
				+ sizeinfoshow + ", sku=" + sku + ", commodityattributelist="
				+ commodityattributelist + ", skulist=" + skulist
				+ ", commodity=" + commodity + ", discount=" + discount
				+ ", starttime=" + starttime + ", endtime=" + endtime
				+ ", branbname=" + branbname + ", branbnameEnglish="
				+ branbnameEnglish + ", explosionname=" + explosionname + "]";
	}

	

	
}
