/*
 * Immutable name holder; ScreeningAdapter shows each one's name as a row.
 */
package com.mitaro.gbf.bean;

public class TypeBean {
	private String name;

	public TypeBean(String name) {
		super();
		this.name = name;
	}
	public String getName() {
		return name;
	}
}
