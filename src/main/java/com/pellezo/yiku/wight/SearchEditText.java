package com.pellezo.yiku.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

// 搜索输入框
public class SearchEditText extends EditText {

	public SearchEditText(Context context) {
		super(context);
	}

	public SearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
