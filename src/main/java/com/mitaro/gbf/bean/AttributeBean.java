/*
 * Immutable label-and-value pair, set once in the constructor and read through two getters.
 */
package com.mitaro.gbf.bean;

public class AttributeBean {
	private String lablename;
	private String value;

	public AttributeBean(String lablename, String value) {
		super();
		this.lablename = lablename;
		this.value = value;
	}
	public String getLablename() {
		return lablename;
	}
	public String getValue() {
		return value;
	}
}
