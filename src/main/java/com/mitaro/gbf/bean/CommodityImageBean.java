/*
 * Describes one image of a commodity: its URL, sort position, kind and the commodity it belongs
 * to.
 */
package com.mitaro.gbf.bean;

public class CommodityImageBean {
	private Integer commodityDetailsid;
	private CommodityBean commodity;
	private String imageurl;
	private Integer sort;
	private Integer type =0;//0 普通详情图片1SKU图片
	
	public CommodityImageBean() {
	}
	/**
	 * Leaves commodityDetailsid null and type at 0, so images made this way count as the default
	 * kind until setType changes it.
	 */
	public CommodityImageBean(CommodityBean commodity, String imageurl,Integer sort) {
		super();
		this.commodity = commodity;
		this.imageurl = imageurl;
		this.sort = sort;
	}
	public Integer getCommodityDetailsid() {
		return commodityDetailsid;
	}
	public void setCommodityDetailsid(Integer commodityDetailsid) {
		this.commodityDetailsid = commodityDetailsid;
	}
	
	public CommodityBean getCommodity() {
		return commodity;
	}
	public void setCommodity(CommodityBean commodity) {
		this.commodity = commodity;
	}
	public String getImageurl() {
		return imageurl;
	}
	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
	
	public Integer getSort() {
		return sort;
	}
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public void setSort(Integer sort) {
		this.sort = sort;
	}
	/**
	 * Prints the owning commodity in full, and that commodity prints its image lists, so an image
	 * linked back to a commodity that lists it recurses until the stack overflows.
	 */
	@Override
	public String toString() {
		return "CommodityImageBean [commodityDetailsid=" + commodityDetailsid
				+ ", commodity=" + commodity + ", imageurl=" + imageurl
				+ ", sort=" + sort + ", type=" + type + "]";
	}
	
}
