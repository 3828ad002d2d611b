/*
 * Wraps a single UserBean, reached through one getter and setter.
 */
package com.mitaro.gbf.bean;

public class TixianBean {
	private UserBean user;

	public TixianBean() {
		super();
	}
	public UserBean getUser() {
		return user;
	}
	public void setUser(UserBean user) {
		this.user = user;
	}
}
