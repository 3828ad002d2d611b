// 替代品：ShareSDK 分享框架（cn.sharesdk.framework.ShareSDK）。分享改由系统分享面板完成，无须初始化。
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
		// 系统分享面板不需要注册应用
	}
}
