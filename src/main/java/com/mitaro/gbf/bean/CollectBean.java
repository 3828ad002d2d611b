/*
 * Records one collect entry that joins a user to a commodity, with no logic beyond field access.
 */
package com.mitaro.gbf.bean;

import java.util.Date;

public class CollectBean {
	private Integer collectid;
	private UserBean user;
	private CommodityBean commodity;
	/**
	 * Set to the moment the bean is constructed; call setCreatetime to store a time loaded from
	 * elsewhere.
	 */
	private Date createtime = new Date();
	public Integer getCollectid() {
		return collectid;
	}
	public void setCollectid(Integer collectid) {
		this.collectid = collectid;
	}
	public UserBean getUser() {
		return user;
	}
	public void setUser(UserBean user) {
		this.user = user;
	}
	public Date getCreatetime() {
		return createtime;
	}
	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}
	public CommodityBean getCommodity() {
		return commodity;
	}
	public void setCommodity(CommodityBean commodity) {
		this.commodity = commodity;
	}
	
}
