/*
 * Links an SKUBean to an SKULableBean and adds a value string, a commodity string, a status flag
 * and a sort order, all in a serializable object. Field initializers give status true and sort 0
 * before either constructor body runs.
 */
package com.mitaro.gbf.bean;

import java.io.Serializable;

public class SKULableRelationBean implements Serializable{
	private Integer skulablerelationid;
	private SKUBean sku;
	private SKULableBean skulable;
	private String skuvalue,commodity;
	private Boolean status = true;
	private Integer sort = 0;
	public SKULableRelationBean() {
		super();
	}
	/**
	 * Overwrites the default status with its argument, even when that argument is null. It leaves
	 * skuvalue and commodity null and sort at 0.
	 */
	public SKULableRelationBean(Integer skulablerelationid, SKUBean sku, SKULableBean skulable,
			Boolean status) {
		super();
		this.skulablerelationid = skulablerelationid;
		this.sku = sku;
		this.skulable = skulable;
		this.status = status;
	}
	
	public String getCommodity() {
		return commodity;
	}
	public void setCommodity(String commodity) {
		this.commodity = commodity;
	}
	public Integer getSkulablerelationid() {
		return skulablerelationid;
	}
	public void setSkulablerelationid(Integer skulablerelationid) {
		this.skulablerelationid = skulablerelationid;
	}
	public SKUBean getSku() {
		return sku;
	}
	public void setSku(SKUBean sku) {
		this.sku = sku;
	}
	public SKULableBean getSkulable() {
		return skulable;
	}
	public void setSkulable(SKULableBean skulable) {
		this.skulable = skulable;
	}
	
	public String getSkuvalue() {
		return skuvalue;
	}
	public void setSkuvalue(String skuvalue) {
		this.skuvalue = skuvalue;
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
	/**
	 * Leaves out commodity. sku and skulable are printed through string concatenation, which uses
	 * their own toString or prints null.
	 */
	@Override
	public String toString() {
		return "SKULableRelationBean [skulablerelationid=" + skulablerelationid + ", sku=" + sku + ", skulable="
				+ skulable + ", skuvalue=" + skuvalue + ", status=" + status + ", sort=" + sort + "]";
	}
	
}
