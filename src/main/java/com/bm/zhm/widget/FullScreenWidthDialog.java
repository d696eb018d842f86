/*
 * Makes a dialog span the screen width, with its height fitted to the content, by removing the
 * decor view padding and setting the window layout when the dialog is created.
 */
package com.bm.zhm.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * 宽度铺满屏幕的Dialog
 */
public class FullScreenWidthDialog extends Dialog {

	public FullScreenWidthDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 第一次show时调用，把窗口宽度设为屏幕宽度
		getWindow().getDecorView().setPadding(0, 0, 0, 0);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
	}
}
