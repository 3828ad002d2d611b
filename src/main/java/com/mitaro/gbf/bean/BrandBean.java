/*
 * Describes one brand: id, a name and an English name, a discount label, a logo, and story text
 * with a story link. It implements Serializable, so a whole instance can be put into an Intent
 * extra or Bundle; its fields are all String or Integer, which serialize as well.
 */
package com.mitaro.gbf.bean;

import java.io.Serializable;

public class BrandBean implements Serializable {
	/**
	 * Boxed, so an unset id reads as null rather than 0.
	 */
	private Integer brandid;
	private String branbname;
	private String branbnameEnglish;
	private String discountname;
	private String logo;
	private String storytxt;
	private String storyurl;

	public BrandBean() {
		super();
	}
	public Integer getBrandid() {
		return brandid;
	}
	public void setBrandid(Integer brandid) {
		this.brandid = brandid;
	}
	public String getBranbname() {
		return branbname;
	}
	public void setBranbname(String branbname) {
		this.branbname = branbname;
	}
	public String getBranbnameEnglish() {
		return branbnameEnglish;
	}
	public void setBranbnameEnglish(String branbnameEnglish) {
		this.branbnameEnglish = branbnameEnglish;
	}
	public String getDiscountname() {
		return discountname;
	}
	public void setDiscountname(String discountname) {
		this.discountname = discountname;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getStorytxt() {
		return storytxt;
	}
	public void setStorytxt(String storytxt) {
		this.storytxt = storytxt;
	}
	public String getStoryurl() {
		return storyurl;
	}
	public void setStoryurl(String storyurl) {
		this.storyurl = storyurl;
	}
}
