/*
 * Loads the URL from the "url" extra into a WebView with JavaScript on. It puts each page's title
 * in the header and hides the loading view once a page finishes. Every navigation the page starts
 * goes through openLink, which either opens a native screen or lets the WebView load the link.
 * Back, from the key or the header button, walks the WebView history before closing.
 */
package com.mitaro.gbf.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mitaro.gbf.R;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 首页网页（名品食材、品牌奢侈品、花艺）。页面里的链接：<br>
 * .../CommodityController/{commodityid}/ShareCommodity 打开商品详情；<br>
 * .../CommodityController/{producttypeid}/ProductType 打开该分类的商品列表（移动端快捷访问）；<br>
 * 其余链接在本页内打开。返回键先在网页里后退，退到头再关闭。
 */
public class WebViewActivity extends Activity {

	/**
	 * Matched anywhere in the URL: group 1 is the numeric id and group 2 is the link kind.
	 */
	private static final Pattern LINK = Pattern.compile("CommodityController/(\\d+)/(ShareCommodity|ProductType)");

	private WebView webview;
	private View loading;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		loading = findViewById(R.id.loading);
		final TextView title = (TextView) findViewById(R.id.textView1);
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return openLink(url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Called for every finished page, but the loading view is only ever hidden here,
				// never shown again.
				loading.setVisibility(View.GONE);
			}
		});
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String text) {
				title.setText(text);
			}
		});
		webview.loadUrl(getIntent().getStringExtra("url"));
	}

	/**
	 * 商品或分类链接打开对应界面并返回true；其他链接返回false，由网页自己加载
	 */
	private boolean openLink(String url) {
		// Example: .../CommodityController/57/ProductType starts CategorySpecificActivity with
		// webView = 57. Returning true keeps the WebView on its current page instead of loading
		// the link. The commodity id is passed on as the matched string.
		Matcher m = LINK.matcher(url);
		if (!m.find()) {
			return false;
		}
		if ("ShareCommodity".equals(m.group(2))) {
			startActivity(new Intent(this, ProductUpdateActivity.class).putExtra("commodityid", m.group(1)));
		} else {
			startActivity(new Intent(this, CategorySpecificActivity.class).putExtra("type", "ProductTypeBean")
					.putExtra("webView", Integer.parseInt(m.group(1))));
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		if (webview.canGoBack()) {
			webview.goBack();
		} else {
			finish();
		}
	}

	/**
	 * Sharing onBackPressed means the header button also steps back through the web history first.
	 */
	public void onClickBack(View view) {
		onBackPressed();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
}
