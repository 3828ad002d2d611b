/*
 * Links a user to a parent user, together with a creation time and a profit total, as a plain
 * bean.
 */
package com.mitaro.gbf.bean;

import java.util.Date;

public class OfflineBean {
	private Integer offlineid;//自增长

	private UserBean user;//用户

	private UserBean parent;//父级用户
	
	/**
	 * createtime starts as the construction time and profitsum at 0D, so a fresh link reads 0.0
	 * before any profit is stored.
	 */
	private Date createtime = new Date();//创建时间

	private Double profitsum = 0D;//总利润
	
	public OfflineBean() {
		super();
	}

	public OfflineBean(UserBean user, UserBean parent) {
		super();
		
		this.user = user;
		this.parent = parent;
	
	}

	/**
	 * Replaces createtime with the given date, which may be null, and leaves profitsum at 0D.
	 */
	public OfflineBean(Integer offlineid, UserBean user, UserBean parent,
			Date createtime) {
		super();
		this.offlineid = offlineid;
		this.user = user;
		this.parent = parent;
		this.createtime = createtime;
	}

	public Integer getOfflineid() {
		return offlineid;
	}

	public void setOfflineid(Integer offlineid) {
		this.offlineid = offlineid;
	}

	public UserBean getUser() {
		return user;
	}

	public void setUser(UserBean user) {
		this.user = user;
	}

	public UserBean getParent() {
		return parent;
	}

	public void setParent(UserBean parent) {
		this.parent = parent;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}


	public Double getProfitsum() {
		return profitsum;
	}

	public void setProfitsum(Double profitsum) {
		this.profitsum = profitsum;
	}
	
}
