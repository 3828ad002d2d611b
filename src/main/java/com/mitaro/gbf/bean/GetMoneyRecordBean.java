/*
 * Record of an amount, its creation time and an integer status. Every field is boxed or a Date, so
 * any of them can be null until set.
 */
package com.mitaro.gbf.bean;

import java.util.Date;

public class GetMoneyRecordBean {
	private Double money;
	private Date createtime;
	private Integer status;

	public GetMoneyRecordBean() {
		super();
	}
	public Double getMoney() {
		return money;
	}
	public void setMoney(Double money) {
		this.money = money;
	}
	public Date getCreatetime() {
		return createtime;
	}
	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
}
