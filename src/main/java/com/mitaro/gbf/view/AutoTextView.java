package com.mitaro.gbf.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.NumberFormat;

public class AutoTextView extends TextView {
	private Handler handler;
	double startnum = 0.0;
	double oldnum;
	double newnum;
	Runnable r = null;

	public AutoTextView(Context context, Handler handler) {
		super(context);
	}

	public AutoTextView(final Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CharSequence getText() {
		return super.getText();
	}

	/**
	 * Each 50 ms tick adds a thirtieth of the target, capped at it: a target of 300 climbs by 10
	 * and reaches 300 after 30 ticks, about 1.5 s, then stops. A new call first stops the climb
	 * that an earlier call started.
	 */
	public void setText(CharSequence text, BufferType type,
			final Handler myHandler) {
		if (handler != null) {
			handler.removeCallbacks(r);
		}
		this.handler = myHandler;
		oldnum = 0;
		// The text must parse as a number.
		newnum = Double.valueOf(text.toString());
		final NumberFormat af = NumberFormat.getIntegerInstance();
		r = new Runnable() {
			@Override
			public void run() {
				oldnum += (newnum / 30);
				if (startnum < newnum) {
					if (oldnum > newnum) {
						oldnum = newnum;
					}
					AutoTextView.this.setText(af.format(oldnum) + ".00");
					if (oldnum < newnum) {
						handler.postDelayed(r, 50);
					}
				} else if (oldnum == newnum) {
					AutoTextView.this.setText(af.format(oldnum) + ".00");
				}

			}
		};
		handler.postDelayed(r, 50);
	}
}
