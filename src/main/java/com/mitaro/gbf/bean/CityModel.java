/*
 * Pairs a city name with the nameSort string kept beside it; both are plain settable fields with
 * no logic.
 */
package com.mitaro.gbf.bean;

public class CityModel {
	private String cityName;
	private String nameSort;

	public CityModel() {
		super();
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getNameSort() {
		return nameSort;
	}
	public void setNameSort(String nameSort) {
		this.nameSort = nameSort;
	}
}
