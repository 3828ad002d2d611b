/*
 * Holds one display row: an int id and an int photo plus eight String values, with getters and
 * setters and no logic.
 */
package com.mitaro.gbf.bean;

public class SettlementcenterBean {
	/**
	 * photo is an int, and both int fields read 0 after the no-arg constructor.
	 */
	private int id,photo;
	/**
	 * Every price-named field, textprice and jifen are Strings, so arithmetic on them needs
	 * parsing first. Any text is accepted, including null or non-numeric content.
	 */
	private String name,number,price1,textprice,price2,tv1,jifen,tv2;
	//图片，名字，型号，积分，价格，数量，是否有积分，价格
	public SettlementcenterBean(int id, int photo, String name, String number, String price1, String textprice,
			String price2, String tv1, String jifen, String tv2) {
		super();
		// Arguments are stored as given, in parameter order. The no-arg constructor below leaves
		// every String field null.
		this.id = id;
		this.photo = photo;
		this.name = name;
		this.number = number;
		this.price1 = price1;
		this.textprice = textprice;
		this.price2 = price2;
		this.tv1 = tv1;
		this.jifen = jifen;
		this.tv2 = tv2;
	}
	public SettlementcenterBean() {
		super();
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getPhoto() {
		return photo;
	}
	public void setPhoto(int photo) {
		this.photo = photo;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getPrice1() {
		return price1;
	}
	public void setPrice1(String price1) {
		this.price1 = price1;
	}
	public String getTextprice() {
		return textprice;
	}
	public void setTextprice(String textprice) {
		this.textprice = textprice;
	}
	public String getPrice2() {
		return price2;
	}
	public void setPrice2(String price2) {
		this.price2 = price2;
	}
	public String getTv1() {
		return tv1;
	}
	public void setTv1(String tv1) {
		this.tv1 = tv1;
	}
	public String getJifen() {
		return jifen;
	}
	public void setJifen(String jifen) {
		this.jifen = jifen;
	}
	public String getTv2() {
		return tv2;
	}
	public void setTv2(String tv2) {
		this.tv2 = tv2;
	}
	
	
}
