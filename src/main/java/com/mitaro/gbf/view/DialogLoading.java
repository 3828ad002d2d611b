package com.mitaro.gbf.view;

import android.content.Context;

/**
 * 加载等待提示
 *
 */
public class DialogLoading{

	private Context context;	//使用的上下文

	/**
	 * 构造函数
	 * @param context	上下文
	 */
	public DialogLoading(Context context) {
		// The context is held for as long as this object lives.
		this.context = context;
	}

	private void initView() {
	}
}
