/*
 * Holds one commission entry: the order, the user who placed it, the user credited, the downline
 * level, the amount and when it was created, plus first- and second-level commission amounts. It
 * is a plain holder with no computation of its own.
 */
package com.mitaro.gbf.bean;

import java.util.Date;

/**
 * 待提现
 */
public class MyProfitDaiBean {
      /**
       * No field has an initializer, so every field stays null until the constructor or a setter
       * fills it; unboxing money or level into a primitive before then throws
       * NullPointerException.
       */
      private Date createtime;
      private Integer level;//线下级别
      private Integer offlinedetailsid;
      private Double money;//提现金额
      private OrderBean ordermain;//订单
      private UserBean touser;//提成对象
      private UserBean user;//下单人
	public MyProfitDaiBean() {
		super();
	}
	/**
	 * Takes the seven core fields; ratePrice and twoRatePrice are not parameters and must be set
	 * with their setters.
	 */
	public MyProfitDaiBean(Date createtime, Integer level,
			Integer offlinedetailsid, Double money,
			OrderBean ordermain, UserBean touser,UserBean user) {
		super();
		this.createtime = createtime;
		this.level = level;
		this.offlinedetailsid = offlinedetailsid;
		this.money = money;
		this.ordermain = ordermain;
		this.touser = touser;
		this.user = user;
	}
	public Date getCreatetime() {
		return createtime;
	}
	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}
	public Integer getLevel() {
		return level;
	}
	public void setLevel(Integer level) {
		this.level = level;
	}
	public Integer getOfflinedetailsid() {
		return offlinedetailsid;
	}
	public void setOfflinedetailsid(Integer offlinedetailsid) {
		this.offlinedetailsid = offlinedetailsid;
	}
	public Double getMoney() {
		return money;
	}
	public void setMoney(Double money) {
		this.money = money;
	}
	public OrderBean getOrdermain() {
		return ordermain;
	}
	public void setOrdermain(OrderBean ordermain) {
		this.ordermain = ordermain;
	}
	public UserBean getTouser() {
		return touser;
	}
	public void setTouser(UserBean touser) {
		this.touser = touser;
	}
	
	public UserBean getUser() {
		return user;
	}
	public void setUser(UserBean user) {
		this.user = user;
	}
	
	/**
	 * Stored as given; no arithmetic happens here.
	 */
	private Double ratePrice;//提成subtotal/rate

      
	public Double getRatePrice() {
		return ratePrice;
	}
	public void setRatePrice(Double ratePrice) {
		this.ratePrice = ratePrice;
	}
	public Double getTwoRatePrice() {
		return twoRatePrice;
	}
	public void setTwoRatePrice(Double twoRatePrice) {
		this.twoRatePrice = twoRatePrice;
	}


	private Double twoRatePrice;//二级提成
	
	/**
	 * Prints the seven constructor fields, with the order and the users shown through their own
	 * toString.
	 */
	@Override
	public String toString() {
		return "MyProfitDaiBean [createtime=" + createtime + ", level="
				+ level + ", offlinedetailsid=" + offlinedetailsid + ", money="
				+ money + ", ordermain=" + ordermain + ", touser=" + touser
				+ ", user=" + user + "]";
	}

    
}
