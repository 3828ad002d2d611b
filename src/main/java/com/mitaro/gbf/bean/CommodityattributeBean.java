/*
 * One attribute of a commodity: a LableBean with the label name, and the value string. Both
 * classes are Serializable, so the pair serializes together.
 */
package com.mitaro.gbf.bean;

import java.io.Serializable;

public class CommodityattributeBean implements Serializable {
	private LableBean lable;
	private String value;

	public CommodityattributeBean() {
		super();
	}
	public LableBean getLable() {
		return lable;
	}
	public void setLable(LableBean lable) {
		this.lable = lable;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
