/*
 * Holds one product category as a plain bean: an id, names, level, sort order, status, discount,
 * remark, background picture and a list of child entries, all read and written only through
 * getters and setters.
 */
package com.mitaro.gbf.bean;

import java.util.List;

public class CategoryBean {

	private Integer producttypeid;
	private String englishname;
	private boolean sign;
	private String producttypename ;
	/**
	 * level and sort start at 0 and status at true, so a new category reads level 0, sort 0 and
	 * status true until they are set; discount has no initializer and stays null.
	 */
	private Integer level = 0;
	/**
	 * The children are ProductTypeBean entries rather than CategoryBean, and the getter returns
	 * the stored list itself, so changes made to the returned list show up here.
	 */
	private List<ProductTypeBean> childlist;
	private String remark;
	private String backgroundpic;
	private Integer discount;
	private Boolean status = true;
	private Integer sort = 0;
	public Integer getProducttypeid() {
		return producttypeid;
	}
	public void setProducttypeid(Integer producttypeid) {
		this.producttypeid = producttypeid;
	}
	public String getEnglishname() {
		return englishname;
	}
	public void setEnglishname(String englishname) {
		this.englishname = englishname;
	}
	public boolean isSign() {
		return sign;
	}
	public void setSign(boolean sign) {
		this.sign = sign;
	}
	public String getProducttypename() {
		return producttypename;
	}
	public void setProducttypename(String producttypename) {
		this.producttypename = producttypename;
	}
	public Integer getLevel() {
		return level;
	}
	public void setLevel(Integer level) {
		this.level = level;
	}
	public List<ProductTypeBean> getChildlist() {
		return childlist;
	}
	public void setChildlist(List<ProductTypeBean> childlist) {
		this.childlist = childlist;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getBackgroundpic() {
		return backgroundpic;
	}
	public void setBackgroundpic(String backgroundpic) {
		this.backgroundpic = backgroundpic;
	}
	public Boolean getStatus() {
		return status;
	}
	public void setStatus(Boolean status) {
		this.status = status;
	}
	public Integer getSort() {
		return sort;
	}
	public void setSort(Integer sort) {
		this.sort = sort;
	}
	public Integer getDiscount() {
		return discount;
	}
	public void setDiscount(Integer discount) {
		this.discount = discount;
	}
}
