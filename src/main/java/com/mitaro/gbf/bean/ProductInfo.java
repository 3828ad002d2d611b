/*
 * Serializable description of a product type: id, type name, English name and background picture.
 * It carries the same three display fields as MainBean plus producttypeid, which is boxed and so
 * reads null when absent; the whole object can travel in an Intent extra.
 */
package com.mitaro.gbf.bean;

import java.io.Serializable;

public class ProductInfo implements Serializable {
	private Integer producttypeid;
	private String producttypename;
	private String englishname;
	private String backgroundpic;

	public ProductInfo() {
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
	public String getEnglishname() {
		return englishname;
	}
	public void setEnglishname(String englishname) {
		this.englishname = englishname;
	}
	public String getBackgroundpic() {
		return backgroundpic;
	}
	public void setBackgroundpic(String backgroundpic) {
		this.backgroundpic = backgroundpic;
	}
}
