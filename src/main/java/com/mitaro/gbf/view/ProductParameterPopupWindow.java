/*
 * Bottom popup listing product parameters as name and value rows, with a code label and a close
 * icon. The constructor inflates the layout in setAttribute, looks up the views, then binds an
 * empty list to the adapter in initData. setData later fills that same list from the attribute
 * beans and refreshes the list view; setText sets the label. A release above pop_layout closes the
 * window.
 */
package com.mitaro.gbf.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mitaro.gbf.R;
import com.mitaro.gbf.adapter.AttributeAdapter;
import com.mitaro.gbf.bean.AttributeBean;
import com.mitaro.gbf.bean.CommodityattributeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品参数弹窗
 *
 */
@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
public class ProductParameterPopupWindow extends PopupWindow {

	private View mMenuView;
	private ListView productparameterpopuplistview;
	private ImageView product_popwindow_cancel;
	private AttributeAdapter attributeAdapter;
	private List<AttributeBean> attributelist;
	private TextView tv_code;

	public ProductParameterPopupWindow(final Activity context) {
		super(context);
		setAttribute(context);
		productparameterpopuplistview = (ListView) mMenuView
				.findViewById(R.id.productparameterpopuplistview);
		product_popwindow_cancel = (ImageView) mMenuView
				.findViewById(R.id.product_popwindow_cancel);
		tv_code = (TextView) mMenuView.findViewById(R.id.tv_code);
		product_popwindow_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		// Must follow the view lookups, since initData sets the adapter on the list view found
		// above.
		initData(context);// 初始化属性数据
	}

	private void initData(Context context) {
		// The same list is given to the adapter here and again in setList, so setData only has to
		// append to it.
		attributelist = new ArrayList<AttributeBean>();
		attributeAdapter = new AttributeAdapter(context, attributelist);
		productparameterpopuplistview.setAdapter(attributeAdapter);
	}
	
	public void setText(String code){
		tv_code.setText(code);
	}
	
	public void setData(List<CommodityattributeBean> sku){
		// Rows are appended, never cleared: calling setData twice with two entries leaves four
		// rows. A bean whose label is null throws here.
		for (int i = 0; i < sku.size(); i++) {
			CommodityattributeBean skulable = sku.get(i);
			attributelist.add(new AttributeBean(skulable.getLable()
					.getLablename(), skulable.getValue()));
		}
		attributeAdapter.setList(attributelist);
		// Makes the list view redraw with the appended rows.
		attributeAdapter.notifyDataSetChanged();
	}

	private void setAttribute(final Activity context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(
				R.layout.activity_product_parameter_popwindow, null);
		setContentView(mMenuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		setFocusable(true);
		// 设置弹出窗体动画效果
		setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x0BFFFFFF);
		// 设置弹出窗体的背景
		setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// A release above the top of pop_layout closes the window; returning true consumes
				// every touch on the root view.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

}
