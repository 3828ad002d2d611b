/*
 * Immutable entry with an id, a name, a date kept as a string, and two flags marking the start and
 * the end; all are set once in the constructor.
 */
package com.mitaro.gbf.bean;

public class LogisticsBean {
	private int id;
	private String name;
	private String date;
	private boolean isstart;
	private boolean isend;

	public LogisticsBean(int id, String name, String date, boolean isstart, boolean isend) {
		super();
		this.id = id;
		this.name = name;
		this.date = date;
		this.isstart = isstart;
		this.isend = isend;
	}
	public String getName() {
		return name;
	}
	public String getDate() {
		return date;
	}
	public boolean getIsstart() {
		return isstart;
	}
	public boolean getIsend() {
		return isend;
	}
}
