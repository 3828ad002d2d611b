/*
 * Product type with an id, a name and a parent of the same class, so types can form a chain that
 * ends at a type whose parent is null.
 */
package com.mitaro.gbf.bean;

import java.io.Serializable;

public class ProductTypeBean implements Serializable {
	private Integer producttypeid;
	private String producttypename;
	/**
	 * Because parent is an ordinary field of a Serializable type, serializing one type also
	 * serializes its whole parent chain.
	 */
	private ProductTypeBean parent;

	public ProductTypeBean() {
		super();
	}
	public Integer getProducttypeid() {
		return producttypeid;
	}
	public void setProducttypeid(Integer producttypeid) {
		this.producttypeid = producttypeid;
	}
	public String getProducttypename() {
		return producttypename;
	}
	public void setProducttypename(String producttypename) {
		this.producttypename = producttypename;
	}
	public ProductTypeBean getParent() {
		return parent;
	}
	public void setParent(ProductTypeBean parent) {
		this.parent = parent;
	}
}
