/*
 * Holds an id, a name and a current index, with constructors that each fill a different subset of
 * these.
 */
package com.mitaro.gbf.bean;

/**
 * 相册
 */
public class MoldbabyInfo {
	private Integer moldbabyId;
	private String moldbabyName;
	/**
	 * A primitive, so it reads 0 when no constructor or setter sets it.
	 */
	private int currIndex;

	public MoldbabyInfo() {
	}

	
	public MoldbabyInfo(String nullString, int currIndex, String moldbabyName) {
		this.currIndex = currIndex;
		this.moldbabyName = moldbabyName;
	}

	/**
	 * currIndex stays 0 here.
	 */
	public MoldbabyInfo(Integer moldbabyId, String moldbabyName) {
		super();
		this.moldbabyId = moldbabyId;
		this.moldbabyName = moldbabyName;
	}

	/**
	 * Only the name is set; moldbabyId stays null and currIndex stays 0.
	 */
	public MoldbabyInfo(String moldbabyName) {
		this.moldbabyName = moldbabyName;
	}

	public int getCurrIndex() {
		return currIndex;
	}

	public void setCurrIndex(int currIndex) {
		this.currIndex = currIndex;
	}

	public Integer getMoldbabyId() {
		return moldbabyId;
	}

	public void setMoldbabyId(Integer moldbabyId) {
		this.moldbabyId = moldbabyId;
	}

	public String getMoldbabyName() {
		return moldbabyName;
	}

	public void setMoldbabyName(String moldbabyName) {
		this.moldbabyName = moldbabyName;
	}

	
	
}
