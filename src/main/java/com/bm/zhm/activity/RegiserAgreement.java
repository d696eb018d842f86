/*
 * Shows the registration agreement by loading a page bundled in the app's assets into the layout's
 * WebView, under a fixed title.
 */
package com.bm.zhm.activity;

import android.webkit.WebView;

import com.bm.zhm.R;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 注册协议
 */
public class RegiserAgreement extends BaseActivity {

	@ViewInject(R.id.webView)
	private WebView webView;

	@Override
	public void initView() {
		setChildrenContentView(R.layout.ac_register_agreement);
		setTitle("注册协议");
		webView.loadUrl("file:///android_asset/agreement.html");
	}
}
