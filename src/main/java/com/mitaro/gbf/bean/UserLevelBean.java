/*
 * Describes one user level by id, name and Integer rate. A userlevel field of the same type lets
 * one level reference another.
 */
package com.mitaro.gbf.bean;

public class UserLevelBean {
	private Integer userlevelid;
	private String userlevelname;
	private Integer rate;
	private UserLevelBean userlevel;
	public Integer getUserlevelid() {
		return userlevelid;
	}
	public void setUserlevelid(Integer userlevelid) {
		this.userlevelid = userlevelid;
	}
	public String getUserlevelname() {
		return userlevelname;
	}
	public void setUserlevelname(String userlevelname) {
		this.userlevelname = userlevelname;
	}
	public Integer getRate() {
		return rate;
	}
	public void setRate(Integer rate) {
		this.rate = rate;
	}
	public UserLevelBean getUserlevel() {
		return userlevel;
	}
	public void setUserlevel(UserLevelBean userlevel) {
		this.userlevel = userlevel;
	}
	/**
	 * Sets only id, name and rate. userlevel stays null until setUserlevel is called, and no range
	 * is checked for rate.
	 */
	public UserLevelBean(Integer userlevelid, String userlevelname, Integer rate) {
		super();
		this.userlevelid = userlevelid;
		this.userlevelname = userlevelname;
		this.rate = rate;
	}
	public UserLevelBean() {
		super();
	}
	
	
	
}
