/*
 * Carries a single image URL string through one getter and setter.
 */
package com.mitaro.gbf.bean;

public class HeadImageBean {
	private String imageurl;

	public HeadImageBean() {
		super();
	}
	public String getImageurl() {
		return imageurl;
	}
	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
}
