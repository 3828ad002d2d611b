/*
 * Category id and name, both strings; ShaixuanAdapter shows each by getCategoryName. The
 * no-argument constructor leaves both null for filling through setters, while the two-argument one
 * sets them directly.
 */
package com.mitaro.gbf.bean;

public class NativeCategoryBean {
	private String categoryId;
	private String categoryName;

	public NativeCategoryBean() {
		super();
	}

	public NativeCategoryBean(String categoryId, String categoryName) {
		super();
		this.categoryId = categoryId;
		this.categoryName = categoryName;
	}
	public String getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
}
