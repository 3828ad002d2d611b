/*
 * Record of an integral amount, its creation time and an int type. Both numbers are primitives, so
 * they read 0 when never set rather than null.
 */
package com.mitaro.gbf.bean;

import java.util.Date;

public class IntegralTixianBean {
	private Date create_time;
	private int integral;
	//1、3为购物/推荐返的积分，7天后可用
	private int type;

	public IntegralTixianBean() {
		super();
	}
	public Date getCreate_time() {
		return create_time;
	}
	public void setCreate_time(Date create_time) {
		this.create_time = create_time;
	}
	public int getIntegral() {
		return integral;
	}
	public void setIntegral(int integral) {
		this.integral = integral;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
