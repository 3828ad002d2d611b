// 替代品：连连支付 SDK 的订单参数（com.yintong.pay.utils.PayOrder），只有应用设置的字段。
package com.yintong.pay.utils;

public class PayOrder {

	String busi_partner;
	String no_order;
	String dt_order;
	String name_goods;
	String notify_url;
	String sign_type;
	String money_order;
	String risk_item;
	String oid_partner;
	String sign;

	public void setBusi_partner(String busi_partner) {
		this.busi_partner = busi_partner;
	}

	public void setNo_order(String no_order) {
		this.no_order = no_order;
	}

	public void setDt_order(String dt_order) {
		this.dt_order = dt_order;
	}

	public void setName_goods(String name_goods) {
		this.name_goods = name_goods;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}

	public void setSign_type(String sign_type) {
		this.sign_type = sign_type;
	}

	public void setMoney_order(String money_order) {
		this.money_order = money_order;
	}

	public void setRisk_item(String risk_item) {
		this.risk_item = risk_item;
	}

	public void setOid_partner(String oid_partner) {
		this.oid_partner = oid_partner;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
