/*
 * Holds an image's width and height and their ratio.
 */
package com.mitaro.gbf.bean;

public class ImageBean {
	private float width = 0 ;
	private float height = 0;
	private float ratio = 0;
	public ImageBean() {
		super();
	}
	public ImageBean(float width, float height, float ratio) {
		super();
		this.width = width;
		this.height = height;
		this.ratio = ratio;
	}
	public float getWidth() {
		
		return width;
	}
	public void setWidth(Integer width) {
		this.width = width;
	}
	public float getHeight() {
		return height;
	}
	public void setHeight(Integer height) {
		this.height = height;
	}
	/**
	 * Recomputes the ratio on each call when both sides are non-zero, e.g. 800 by 400 gives 2.0;
	 * otherwise it returns the stored ratio, which is 0 unless a constructor set it.
	 */
	public float getRatio() {
		if(width != 0 && height != 0){
		
			ratio = width/height;
		}
		return ratio;
	}
	public void setRatio() {
		if(width != 0 && height != 0){
			ratio = width/height;
		}
	}
	
}
