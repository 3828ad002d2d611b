/*
 * Holds a user's profile and account counters; Constant.bean keeps one for the logged-in user.
 * Most numbers are boxed, so they stay null when not sent and must be checked before unboxing,
 * while couponssum and verification are primitives that default to 0 and false. Besides identity
 * fields it counts integral, profit, withdrawals, collections, coupons, downline members and
 * orders in four states, and carries a UserLevelBean and a creation date.
 */
package com.mitaro.gbf.bean;

import java.util.Date;

public class UserBean {
	/**
	 * Kept as a String; ShoppingCartFragment puts it straight into the cart URL path and treats a
	 * null value as no one logged in.
	 */
	private String userid;
	private String phone;
	private String avatar;
	private String nickname;
	private String truename;
	private String sex;
	//会员号
	private String memberid;
	//积分，100积分=1元
	private Integer integral;
	//已换积分
	private Integer buyIntegral;
	//收益总额
	private Double profitsum;
	//已提现金额
	private Double withdrawMoney;
	//收藏数
	private Integer collectionsum;
	//券；基本类型，未下发时为0，MyGBFFragment显示时不会出现"null"
	private double couponssum;
	//下线人数
	private Integer offlinesum;
	//待付款
	private Integer tobepaid;
	//待发货
	private Integer tobeshipped;
	//待收货
	private Integer goodstobereceived;
	//退款/售后
	private Integer refundandcustomerservice;
	//是否已实名认证
	private boolean verification;
	/**
	 * Null until set, so code reading through it needs a null check.
	 */
	private UserLevelBean userLevel;
	private Date createtime;

	public UserBean() {
		super();
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getTruename() {
		return truename;
	}
	public void setTruename(String truename) {
		this.truename = truename;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getMemberid() {
		return memberid;
	}
	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}
	/**
	 * May return null; CommonUtil.getInt_2_double turns null into 0 and otherwise divides by 100,
	 * so 250 becomes 2.5.
	 */
	public Integer getIntegral() {
		return integral;
	}
	public void setIntegral(Integer integral) {
		this.integral = integral;
	}
	public Integer getBuyIntegral() {
		return buyIntegral;
	}
	public void setBuyIntegral(Integer buyIntegral) {
		this.buyIntegral = buyIntegral;
	}
	public Double getProfitsum() {
		return profitsum;
	}
	public void setProfitsum(Double profitsum) {
		this.profitsum = profitsum;
	}
	public Double getWithdrawMoney() {
		return withdrawMoney;
	}
	public void setWithdrawMoney(Double withdrawMoney) {
		this.withdrawMoney = withdrawMoney;
	}
	public Integer getCollectionsum() {
		return collectionsum;
	}
	public void setCollectionsum(Integer collectionsum) {
		this.collectionsum = collectionsum;
	}
	public double getCouponssum() {
		return couponssum;
	}
	public void setCouponssum(double couponssum) {
		this.couponssum = couponssum;
	}
	public Integer getOfflinesum() {
		return offlinesum;
	}
	public void setOfflinesum(Integer offlinesum) {
		this.offlinesum = offlinesum;
	}
	/**
	 * The four order counters, this one and the next three, are independent boxed values, and each
	 * may be null.
	 */
	public Integer getTobepaid() {
		return tobepaid;
	}
	public void setTobepaid(Integer tobepaid) {
		this.tobepaid = tobepaid;
	}
	public Integer getTobeshipped() {
		return tobeshipped;
	}
	public void setTobeshipped(Integer tobeshipped) {
		this.tobeshipped = tobeshipped;
	}
	public Integer getGoodstobereceived() {
		return goodstobereceived;
	}
	public void setGoodstobereceived(Integer goodstobereceived) {
		this.goodstobereceived = goodstobereceived;
	}
	public Integer getRefundandcustomerservice() {
		return refundandcustomerservice;
	}
	public void setRefundandcustomerservice(Integer refundandcustomerservice) {
		this.refundandcustomerservice = refundandcustomerservice;
	}
	/**
	 * Primitive, so a user whose flag was never sent reads as not verified.
	 */
	public boolean getVerification() {
		return verification;
	}
	public void setVerification(boolean verification) {
		this.verification = verification;
	}
	public UserLevelBean getUserLevel() {
		return userLevel;
	}
	public void setUserLevel(UserLevelBean userLevel) {
		this.userLevel = userLevel;
	}
	/**
	 * Returns the stored Date object itself, so changing it changes this bean.
	 */
	public Date getCreatetime() {
		return createtime;
	}
	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}
}
