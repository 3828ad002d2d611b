/*
 * Holds one delivery address: an id, the recipient's name and phone, province, city, the address
 * line and a self-pickup flag. It is a plain mutable bean with a no-argument constructor and a
 * getter and setter per field, so it can be filled one field at a time.
 */
package com.mitaro.gbf.bean;

public class AddressBean {
	/**
	 * Boxed, so it is null until set and must be checked before unboxing.
	 */
	private Integer addressid;
	private String recipientsname;
	private String recipientsphone;
	private String province;
	private String city;
	private String addressname;
	//是否自提
	private boolean ziti;

	public AddressBean() {
		super();
	}
	public Integer getAddressid() {
		return addressid;
	}
	public void setAddressid(Integer addressid) {
		this.addressid = addressid;
	}
	public String getRecipientsname() {
		return recipientsname;
	}
	public void setRecipientsname(String recipientsname) {
		this.recipientsname = recipientsname;
	}
	public String getRecipientsphone() {
		return recipientsphone;
	}
	public void setRecipientsphone(String recipientsphone) {
		this.recipientsphone = recipientsphone;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getAddressname() {
		return addressname;
	}
	public void setAddressname(String addressname) {
		this.addressname = addressname;
	}
	public boolean isZiti() {
		return ziti;
	}
	public void setZiti(boolean ziti) {
		this.ziti = ziti;
	}
}
