/*
 * Bottom popup offering two payment rows and a cancel row. The constructor first inflates and
 * configures the window in setAttribute; that must run before the findViewById calls, because they
 * read mMenuView. Each payment row sends a message with what 102 to the application's center
 * handler, with 1 or 2 in obj to tell the rows apart, and then closes. Cancel only closes.
 */
package com.mitaro.gbf.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.mitaro.gbf.MyApplication;
import com.mitaro.gbf.R;

@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
public class PayTypeWindow extends PopupWindow {

	private View mMenuView;
	private RelativeLayout settlementcenter_paytype_cancel,
			settlementcenter_paytype_alipayOrwx,
			settlementcenter_paytype_wangyin;

	public PayTypeWindow(final Activity context) {
		super(context);
		setAttribute(context);
		// 弹窗设置
		settlementcenter_paytype_cancel = (RelativeLayout) mMenuView
				.findViewById(R.id.settlementcenter_paytype_cancel);
		settlementcenter_paytype_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		settlementcenter_paytype_alipayOrwx = (RelativeLayout) mMenuView
				.findViewById(R.id.settlementcenter_paytype_alipayOrwx);
		settlementcenter_paytype_alipayOrwx
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Message msg = new Message();
						msg.what=102;
						msg.obj=1;
						// The popup dismisses itself right after sending, whatever the handler
						// does with the message.
						MyApplication.getInstance().getCenterHandler().sendMessage(msg);
						dismiss();
					}
				});
		
		settlementcenter_paytype_wangyin = (RelativeLayout) mMenuView
				.findViewById(R.id.settlementcenter_paytype_wangyin);
		settlementcenter_paytype_wangyin
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Message msg = new Message();
						msg.what=102;
						msg.obj=2;
						MyApplication.getInstance().getCenterHandler().sendMessage(msg);
						dismiss();
					}
				});
	}

	private void setAttribute(final Activity context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(
				R.layout.activity_settlementcenter_paytype_popwindow, null);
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

				// A release above the top of pop_layout dismisses the window. For example, with
				// that top at 400, releasing at y 250 closes it, and releasing at y 500 does not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the root, including down and move events,
				// not just the release that is checked.
				return true;
			}
		});
	}

}
