/*
 * Serializable holder for a label's id, name and remark, with plain accessors and a toString that
 * prints all three fields.
 */
package com.mitaro.gbf.bean;

import java.io.Serializable;

public class SKULableBean implements Serializable{
	private Integer skulableid;
	private String skulablename;
	private String remark;
	public Integer getSkulableid() {
		return skulableid;
	}
	public void setSkulableid(Integer skulableid) {
		this.skulableid = skulableid;
	}
	public String getSkulablename() {
		return skulablename;
	}
	public void setSkulablename(String skulablename) {
		this.skulablename = skulablename;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * Assigns the three arguments directly with no checks. The no-arg constructor below leaves all
	 * three null, to be filled through the setters.
	 */
	public SKULableBean(Integer skulableid, String skulablename, String remark) {
		super();
		this.skulableid = skulableid;
		this.skulablename = skulablename;
		this.remark = remark;
	}
	public SKULableBean() {
		super();
	}
	@Override
	public String toString() {
		return "SKULableBean [skulableid=" + skulableid + ", skulablename=" + skulablename + ", remark=" + remark + "]";
	}
}
