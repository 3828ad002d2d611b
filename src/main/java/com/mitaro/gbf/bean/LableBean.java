/*
 * Serializable wrapper around one label name; it is the label part of CommodityattributeBean.
 */
package com.mitaro.gbf.bean;

import java.io.Serializable;

public class LableBean implements Serializable {
	private String lablename;

	public LableBean() {
		super();
	}
	public String getLablename() {
		return lablename;
	}
	public void setLablename(String lablename) {
		this.lablename = lablename;
	}
}
