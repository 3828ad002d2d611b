/*
 * Loads the image whose address arrives as the "url" extra into a single full-screen ImageView
 * through the shared ImageLoader instance.
 */
package com.mitaro.gbf.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.mitaro.gbf.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * 查看大图: shows the picture of the "url" extra full screen; a tap closes it.
 */
public class BigImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_big_image);
		ImageView big_iv = (ImageView) findViewById(R.id.big_iv);
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("url"), big_iv);
		big_iv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Unlike the other screens, this one records only session timing, with no page start or
		// end.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
