/*
 * Carries one category entry for a list view: id, names, level, sort, status, remark, background
 * picture, discount and a discount name. Every numeric and flag field is a primitive, so unset
 * values read 0, 0.0 or false rather than null. The class holds no logic beyond field access and a
 * toString.
 */
package com.mitaro.gbf.bean;

public class IndexListBean {
	private double discount;

	public double getDiscount() {
		return discount;
	}
	public void setDiscount(double discount) {
		this.discount = discount;
	}
	public String getBackgroundpic() {
		return backgroundpic;
	}
	public void setBackgroundpic(String backgroundpic) {
		this.backgroundpic = backgroundpic;
	}
	public String getDiscountname() {
		return discountname;
	}
	public void setDiscountname(String discountname) {
		this.discountname = discountname;
	}
	public String getEnglishname() {
		return englishname;
	}
	public void setEnglishname(String englishname) {
		this.englishname = englishname;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getProducttypeid() {
		return producttypeid;
	}
	public void setProducttypeid(int producttypeid) {
		this.producttypeid = producttypeid;
	}
	public String getProducttypename() {
		return producttypename;
	}
	public void setProducttypename(String producttypename) {
		this.producttypename = producttypename;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public int getSort() {
		return sort;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	public boolean isStatus() {
		return status;
	}
	public void setStatus(boolean status) {
		this.status = status;
	}
	/**
	 * These fields are declared after their accessors; Java allows this, and the order has no
	 * effect.
	 */
	private String backgroundpic;
	private String discountname;
	private String englishname;
	private int level;
	private int producttypeid;
	private String producttypename;
	private String remark;
	private int sort;
	private boolean status;
	/**
	 * Leaves status false, unlike CategoryBean, whose status starts true, so code that copies
	 * between the two must set it explicitly.
	 */
	public IndexListBean() {
		super();
	}
	/**
	 * Sets all ten fields from its arguments; only the five String arguments can carry null.
	 */
	public IndexListBean(double discount, String backgroundpic,
			String discountname, String englishname, int level,
			int producttypeid, String producttypename, String remark,
			int sort, boolean status) {
		super();
		this.discount = discount;
		this.backgroundpic = backgroundpic;
		this.discountname = discountname;
		this.englishname = englishname;
		this.level = level;
		this.producttypeid = producttypeid;
		this.producttypename = producttypename;
		this.remark = remark;
		this.sort = sort;
		this.status = status;
	}
	/**
	 * Concatenates every field, printing null Strings as null.
	 */
	@Override
	public String toString() {
		return "IndexListBean [discount=" + discount + ", backgroundpic="
				+ backgroundpic + ", discountname=" + discountname
				+ ", englishname=" + englishname + ", level=" + level
				+ ", producttypeid=" + producttypeid + ", producttypename="
				+ producttypename + ", remark=" + remark + ", sort=" + sort
				+ ", status=" + status + "]";
	}
	
}
