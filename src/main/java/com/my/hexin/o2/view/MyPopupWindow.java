/*
 * Popup as wide as the parent and as tall as its content. It is focusable so the content can take
 * keyboard input, and its transparent background lets outside touches dismiss it.
 */
package com.my.hexin.o2.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class MyPopupWindow extends PopupWindow{

	public MyPopupWindow(View parent, View mContentView) {
		// The parent must already be laid out, or its width reads as 0.
		this.setWidth(parent.getWidth());
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setOutsideTouchable(true);
		this.setFocusable(true);
		this.setContentView(mContentView);
	}

}
