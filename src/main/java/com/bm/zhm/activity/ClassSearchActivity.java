/*
 * Shows a search box for course videos. Pressing Enter hides the keyboard and, when text was
 * typed, opens ClassSearchResultActivity with that text as the name extra; the cancel text closes
 * the screen.
 */
package com.bm.zhm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.zhm.R;

/**
 * 视频搜索界面
 */
public class ClassSearchActivity extends Activity {
	private EditText edit;// 搜索输入框
	private TextView cancleText;// 取消

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_class_search);

		edit = (EditText) findViewById(R.id.et_search);
		cancleText = (TextView) findViewById(R.id.tv_cancle);
		// 返回
		cancleText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		edit.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acts on key release only, so a single Enter press fires one search. Returning
				// false lets the EditText still handle the key.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					// 隐藏软键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					// Empty input only hides the keyboard and stays on this screen.
					if (!TextUtils.isEmpty(edit.getText().toString())) {
						Intent intent = new Intent();
						intent.setClass(ClassSearchActivity.this,
								ClassSearchResultActivity.class);
						intent.putExtra("name", edit.getText().toString());
						startActivity(intent);
					}
				}
				return false;
			}
		});

	}
}
