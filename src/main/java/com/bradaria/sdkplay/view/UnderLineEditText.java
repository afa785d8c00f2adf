/*
 * EditText subclass that prepares a stroke-style Paint colored from the "underline_color" resource
 * through SdkUtils.getColor.
 */
package com.bradaria.sdkplay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;
import com.bradaria.sdkplay.d.SdkUtils;

public class UnderLineEditText extends EditText {

	private Paint paint;

	/**
	 * This constructor skips the paint setup, so paint stays null when the view is built from
	 * code.
	 */
	public UnderLineEditText(Context context) {
		super(context);
	}

	public UnderLineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(SdkUtils.getColor(context, "underline_color"));
	}

	/**
	 * defStyle is dropped; delegating to the two-argument constructor still sets up the paint.
	 */
	public UnderLineEditText(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

}
