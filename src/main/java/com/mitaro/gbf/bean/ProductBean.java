/*
 * Summary of a commodity for lists: id, code, name, main picture, price, VIP price, discount and
 * creation time, each behind a plain getter and setter.
 */
package com.mitaro.gbf.bean;

import java.util.Date;

public class ProductBean {
	private Integer commodityid;
	//商品编码
	private String cCcode;
	private String commodityname;
	private String mainpic;
	/**
	 * Both prices start at 0 instead of null, so unboxing them after construction cannot throw
	 * unless a setter later stores null.
	 */
	private Double price = 0D;
	private Double vipprice = 0D;
	/**
	 * A primitive double, so it defaults to 0 and can never be null, unlike the two price fields
	 * above.
	 */
	private double discount;
	private Date createtime;

	public ProductBean() {
		super();
	}
	public Integer getCommodityid() {
		return commodityid;
	}
	public void setCommodityid(Integer commodityid) {
		this.commodityid = commodityid;
	}
	public String getcCcode() {
		return cCcode;
	}
	public void setcCcode(String cCcode) {
		this.cCcode = cCcode;
	}
	public String getCommodityname() {
		return commodityname;
	}
	public void setCommodityname(String commodityname) {
		this.commodityname = commodityname;
	}
	public String getMainpic() {
		return mainpic;
	}
	public void setMainpic(String mainpic) {
		this.mainpic = mainpic;
	}
	public Double getPrice() {
		return price;
	}
	public void setPrice(Double price) {
		this.price = price;
	}
	public Double getVipprice() {
		return vipprice;
	}
	public void setVipprice(Double vipprice) {
		this.vipprice = vipprice;
	}
	public double getDiscount() {
		return discount;
	}
	public void setDiscount(double discount) {
		this.discount = discount;
	}
	public Date getCreatetime() {
		return createtime;
	}
	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}
}
