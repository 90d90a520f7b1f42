/*
 * An AppCompat image button that adds one public text field, starting as an empty string, and
 * passes each constructor straight to its superclass.
 */
package com.libs.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

public class ImageButtonAnswer extends AppCompatImageButton {
	public String text = "";
	
	public ImageButtonAnswer(Context context) {
		super(context);
	}

	public ImageButtonAnswer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageButtonAnswer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
