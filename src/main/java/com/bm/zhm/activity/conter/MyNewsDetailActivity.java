/*
 * Shows one message's full text, taken from the "content" extra that MyNewsActivity passes when a
 * system message row is tapped.
 */
package com.bm.zhm.activity.conter;

import android.widget.TextView;

import com.bm.zhm.R;
import com.bm.zhm.activity.BaseActivity;

public class MyNewsDetailActivity extends BaseActivity {

	private String content;
	private TextView tvContent;
	
	@Override
	public void initView() {
		setChildrenContentView(R.layout.ac_mynews_detail);
		setTitle("消息详情");
		content = getIntent().getExtras().getString("content");
		tvContent = (TextView) findViewById(R.id.tv_content);
		tvContent.setText(content);
	}

}
