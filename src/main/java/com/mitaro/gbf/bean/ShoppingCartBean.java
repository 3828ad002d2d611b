/*
 * One cart line: its id, quantity, the CommodityBean, the chosen SKUBean, and whether it is
 * selected for checkout. ShoppingCartFragment totals only selected lines, as commodity price times
 * qty, and opens settlement only when at least one line is selected.
 */
package com.mitaro.gbf.bean;

public class ShoppingCartBean {
	private Integer shoopingCartid;
	private int qty;
	private CommodityBean commodity;
	private SKUBean sku;
	//是否选中结算，默认选中
	private boolean select = true;

	public ShoppingCartBean() {
		super();
	}
	public Integer getShoopingCartid() {
		return shoopingCartid;
	}
	public void setShoopingCartid(Integer shoopingCartid) {
		this.shoopingCartid = shoopingCartid;
	}
	public int getQty() {
		return qty;
	}
	public void setQty(int qty) {
		this.qty = qty;
	}
	public CommodityBean getCommodity() {
		return commodity;
	}
	public void setCommodity(CommodityBean commodity) {
		this.commodity = commodity;
	}
	public SKUBean getSku() {
		return sku;
	}
	public void setSku(SKUBean sku) {
		this.sku = sku;
	}
	public boolean isSelect() {
		return select;
	}
	public void setSelect(boolean select) {
		this.select = select;
	}
}
