/*
 * One variant of a commodity: id, stock, price, a colour image, and the colour and size values.
 * ShoppingCartBean holds one as the chosen variant of a cart line. All numbers are boxed, so an
 * unset stock or price reads as null rather than 0.
 */
package com.mitaro.gbf.bean;

import java.io.Serializable;

public class SKUBean implements Serializable {
	private Integer skuid;
	//库存
	private Integer stock;
	private Double price;
	private String colorimageurl;
	private String colorvalue;
	private String sizevalue;

	public SKUBean() {
		super();
	}
	public Integer getSkuid() {
		return skuid;
	}
	public void setSkuid(Integer skuid) {
		this.skuid = skuid;
	}
	public Integer getStock() {
		return stock;
	}
	public void setStock(Integer stock) {
		this.stock = stock;
	}
	public Double getPrice() {
		return price;
	}
	public void setPrice(Double price) {
		this.price = price;
	}
	public String getColorimageurl() {
		return colorimageurl;
	}
	public void setColorimageurl(String colorimageurl) {
		this.colorimageurl = colorimageurl;
	}
	public String getColorvalue() {
		return colorvalue;
	}
	public void setColorvalue(String colorvalue) {
		this.colorvalue = colorvalue;
	}
	public String getSizevalue() {
		return sizevalue;
	}
	public void setSizevalue(String sizevalue) {
		this.sizevalue = sizevalue;
	}
}
