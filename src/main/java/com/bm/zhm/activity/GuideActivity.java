/*
 * Marks the first launch as done, then opens the login screen and finishes itself, so the guide is
 * not left on the back stack.
 */
package com.bm.zhm.activity;

import android.content.Intent;

import com.bm.zhm.constants.AppKey;
import com.bm.zhm.utils.Utils;

/**
 * 引导页，只在第一次启动时进入
 */
public class GuideActivity extends BaseActivity {

	@Override
	public void initView() {
		// 记下已启动过，下次启动页不再进入引导页
		Utils.saveSharePre(AppKey.SP_KEY_IS_FIRST, false, this);
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}
}
