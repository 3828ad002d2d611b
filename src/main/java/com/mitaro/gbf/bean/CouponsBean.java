/*
 * Mutable bean with boxed money and two Date bounds, all null until set, so readers must handle an
 * unset value.
 */
package com.mitaro.gbf.bean;

import java.util.Date;

/**
 * 祝福券（优惠券）：名称、金额、有效期
 */
public class CouponsBean {
	private String name;
	private Double money;
	/**
	 * The getters return the stored Date objects themselves, so changing one changes this bean.
	 */
	private Date starttime;
	private Date endtime;

	public CouponsBean() {
		super();
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Double getMoney() {
		return money;
	}
	public void setMoney(Double money) {
		this.money = money;
	}
	public Date getStarttime() {
		return starttime;
	}
	public void setStarttime(Date starttime) {
		this.starttime = starttime;
	}
	public Date getEndtime() {
		return endtime;
	}
	public void setEndtime(Date endtime) {
		this.endtime = endtime;
	}
}
