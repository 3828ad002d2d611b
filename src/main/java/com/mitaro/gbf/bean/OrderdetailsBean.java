/*
 * One line of an order: product name, main picture, unit price and count. Price and number are
 * boxed, so a line total needs both checked for null before multiplying.
 */
package com.mitaro.gbf.bean;

public class OrderdetailsBean {
	private String name;
	private String mainpic;
	private Double price;
	private Integer number;

	public OrderdetailsBean() {
		super();
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMainpic() {
		return mainpic;
	}
	public void setMainpic(String mainpic) {
		this.mainpic = mainpic;
	}
	public Double getPrice() {
		return price;
	}
	public void setPrice(Double price) {
		this.price = price;
	}
	public Integer getNumber() {
		return number;
	}
	public void setNumber(Integer number) {
		this.number = number;
	}
}
