/*
 * Holds an English name, a type name and a background picture string, the same three display
 * fields ProductInfo carries; unlike ProductInfo it has no id and is not Serializable.
 */
package com.mitaro.gbf.bean;

public class MainBean {
	private String englishname;
	private String producttypename;
	private String backgroundpic;

	public MainBean() {
		super();
	}
	public String getEnglishname() {
		return englishname;
	}
	public void setEnglishname(String englishname) {
		this.englishname = englishname;
	}
	public String getProducttypename() {
		return producttypename;
	}
	public void setProducttypename(String producttypename) {
		this.producttypename = producttypename;
	}
	public String getBackgroundpic() {
		return backgroundpic;
	}
	public void setBackgroundpic(String backgroundpic) {
		this.backgroundpic = backgroundpic;
	}
}
