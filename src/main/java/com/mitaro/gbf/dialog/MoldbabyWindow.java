/*
 * One static call builds a PopupWindow as wide as the anchor from the moldbaby_window layout,
 * fills its ListView with each item's name in list order, and shows it. The list is used by
 * reference: the clicked element itself is changed and handed to the callback, not a copy.
 */
package com.mitaro.gbf.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mitaro.gbf.R;
import com.mitaro.gbf.bean.MoldbabyInfo;
import com.mitaro.gbf.callback.WindowCallback;
import com.mitaro.gbf.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布商品时选分类、品牌的下拉列表：显示在 anchor 下方，点选一项把它（currIndex 为它的位置）交给回调并关闭。
 */
public class MoldbabyWindow {

	public static void initView(Activity activity, View anchor, final List<MoldbabyInfo> list,
			final WindowCallback callback) {
		if (list == null || list.size() == 0) {
			ToastUtil.showToast("暂无数据");
			return;
		}
		View view = LayoutInflater.from(activity).inflate(R.layout.moldbaby_window, null);
		ListView listView = (ListView) view.findViewById(R.id.moldbaby_list);
		// The width is read from the anchor now, so the anchor must already be laid out, because
		// getWidth returns 0 before layout. The last argument makes the popup focusable, so it
		// takes touch and key input first.
		final PopupWindow window = new PopupWindow(view, anchor.getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));	// 点外面关闭
		// Names are added in list order, so the clicked position indexes the same element in list.
		List<String> names = new ArrayList<String>();
		for (MoldbabyInfo moldbaby : list) {
			names.add(moldbaby.getMoldbabyName());
		}
		listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.adapter_moldbaby_item, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MoldbabyInfo moldbaby = list.get(position);
				moldbaby.setCurrIndex(position);
				callback.setData(moldbaby);
				window.dismiss();
			}
		});
		window.showAsDropDown(anchor);
	}
}
