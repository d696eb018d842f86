/*
 * Shows short custom toasts; the resource form resolves the text and calls the string form, which
 * builds a new MyToast on each call.
 */
package com.bm.zhm.manager;

import android.content.Context;
import android.widget.Toast;

import com.bm.zhm.widget.MyToast;

/**
 * 自定义Toast管理类（用于显示无序弹出Toast）
 * 
 */
public class MyToastManager {
	private MyToast mToast;
	private Context mContext;

	/**
	 * 构造函数，需传入上下文
	 * 
	 * @param context
	 */
	public MyToastManager(Context context) {
		// Holding the application context keeps this manager from holding an Activity.
		mContext = context.getApplicationContext();
	}

	/**
	 * 传入id值
	 * 
	 * @param id
	 */
	public void showToast(int id) {
		showToast(mContext.getResources().getString(id));
	}

	/**
	 * 传入字符串，弹出toast
	 * 
	 * @param msg
	 */
	public void showToast(String msg) {
		if (mContext != null) {
			mToast = MyToast
					.makeCustomText(mContext, msg, Toast.LENGTH_SHORT);
			mToast.setText(msg);
			mToast.show();
		}
	}
}
