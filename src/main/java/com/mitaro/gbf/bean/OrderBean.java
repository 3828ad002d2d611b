/*
 * Holds one order as plain mutable fields, with a getter and setter for each field. It has no
 * logic, checks or constructor of its own, so a new instance comes from the default constructor.
 * Each setter stores its argument as given, and each getter returns the stored value or reference.
 * Boxed fields start as null, while createtime and sumprice are primitives and start at 0.
 */
package com.mitaro.gbf.bean;

import java.util.List;

public class OrderBean {
	//主键
	private Integer orderMainid;
	//订单号
	private String orderno;
	//收货人
	private UserBean user;
	//收货地址
	private AddressBean address;
	//收货地址详细信息
	private String addressdetail;
	//实际付款金额
	private Double actualprice;
	//时间
	private long createtime;
	//兑换商品
	private CommodityBean commodity;
	//物流名称
	private String logisticsname;
	//物流单号
	private String logisticsno;
	//总金额
	private double sumprice;
	//订单明细表
	private List<CommodityBean> orderDetaillist;
	//定单状态
	private Integer status;
	
	/**
	 * Boxed like status and orderMainid, so it stays null until set. Unboxing it to an int on an
	 * order where it was never set throws a NullPointerException.
	 */
	private Integer useintegral;
	public Integer getUseintegral() {
		return useintegral;
	}
	public void setUseintegral(Integer useintegral) {
		this.useintegral = useintegral;
	}
	public String getLogisticsno() {
		return logisticsno;
	}
	public double getSumprice() {
		return sumprice;
	}
	public void setSumprice(double sumprice) {
		this.sumprice = sumprice;
	}
	public void setLogisticsno(String logisticsno) {
		this.logisticsno = logisticsno;
	}
	public Integer getOrderMainid() {
		return orderMainid;
	}
	public String getAddressdetail() {
		return addressdetail;
	}
	public void setAddressdetail(String addressdetail) {
		this.addressdetail = addressdetail;
	}
	public void setOrderMainid(Integer orderMainid) {
		this.orderMainid = orderMainid;
	}
	
	/**
	 * Returns the stored list itself, so a caller that adds or removes entries changes this
	 * order's details. It is null until setOrderDetaillist is called.
	 */
	public List<CommodityBean> getOrderDetaillist() {
		return orderDetaillist;
	}
	public void setOrderDetaillist(List<CommodityBean> orderDetaillist) {
		this.orderDetaillist = orderDetaillist;
	}
	public long getCreatetime() {
		return createtime;
	}
	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}
	public String getOrderno() {
		return orderno;
	}
	
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}
	
	public UserBean getUser() {
		return user;
	}
	public void setUser(UserBean user) {
		this.user = user;
	}
	public AddressBean getAddress() {
		return address;
	}
	public void setAddress(AddressBean address) {
		this.address = address;
	}
	public String getLogisticsname() {
		return logisticsname;
	}
	public void setLogisticsname(String logisticsname) {
		this.logisticsname = logisticsname;
	}
	/**
	 * Being a Double, an unset actual price reads as null. getSumprice returns a primitive that
	 * reads 0.0 when never set, so only this getter can tell "unset" apart from zero.
	 */
	public Double getActualprice() {
		return actualprice;
	}
	public void setActualprice(Double actualprice) {
		this.actualprice = actualprice;
	}
	public CommodityBean getCommodity() {
		return commodity;
	}
	public void setCommodity(CommodityBean commodity) {
		this.commodity = commodity;
	}
}
