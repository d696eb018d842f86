/*
 * Screen titled as a publish success notice with the back control hidden, whose return button
 * simply finishes the activity.
 */
package com.bm.zhm.activity;

import android.view.View;
import android.widget.Button;

import com.bm.zhm.R;

public class ReleaseSuccessActivity extends BaseActivity {
	private Button button;

	@Override
	public void initView() {
		setChildrenContentView(R.layout.ac_release_success);
		setTitle("发布成功");
		setLeftGONE();
		button = (Button) findViewById(R.id.bt_return);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});

	}
}
