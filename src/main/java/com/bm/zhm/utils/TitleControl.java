/*
 * Implements TitBar over one title-bar view and looks up each child by id on every call instead of
 * caching it. The constructor wires the left button to cancel and close the owning activity. The
 * other title-bar methods only set images, the title text and visibility.
 */
package com.bm.zhm.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.zhm.R;
import com.bm.zhm.activity.BaseActivity;

public class TitleControl implements TitBar, View.OnClickListener {

	private BaseActivity baseActivity;
	private View v;

	public TitleControl(View titleBar, BaseActivity baseActivity) {
		super();
		this.v = titleBar;
		// The constructor registers this, so the back action works with no further setup. The view
		// must contain rl_left_btn, or this line throws.
		titleBar.findViewById(R.id.rl_left_btn).setOnClickListener(this);
		this.baseActivity = baseActivity;
	}

	@Override
	public void setTitle(String title) {
		TextView tv = (TextView) v.findViewById(R.id.tv_title);
		tv.setText(title);
	}

	@Override
	public void setImageLeft(int resId) {
		ImageView iv = (ImageView) v.findViewById(R.id.iv_back);
		iv.setImageResource(resId);
	}

	@Override
	public void setImageRight(int resId) {
		// The rl_right view is cast to ImageView here, while the visibility methods target a
		// different id, rl_right_btn.
		ImageView iv = (ImageView) v.findViewById(R.id.rl_right);
		iv.setImageResource(resId);
	}
	@Override
	public void setImageRightNext(int resId) {
		ImageView iv = (ImageView) v.findViewById(R.id.rl_right_next);
		iv.setImageResource(resId);
	}

	@Override
	public void setLeftVisible() {
		v.findViewById(R.id.rl_left_btn).setVisibility(View.VISIBLE);
	}

	@Override
	public void setLeftGONE() {
		v.findViewById(R.id.rl_left_btn).setVisibility(View.GONE);
	}

	@Override
	public void setRightVisible() {
		v.findViewById(R.id.rl_right_btn).setVisibility(View.VISIBLE);
	}

	@Override
	public void setRightGONE() {
		v.findViewById(R.id.rl_right_btn).setVisibility(View.GONE);
	}

	@Override
	public void setViewGONE() {
		v.setVisibility(View.GONE);
	}

	@Override
	public void setViewVisible() {
		v.setVisibility(View.VISIBLE);
	}

	@Override
	public View getImageRight() {
		return v.findViewById(R.id.rl_right);
	}

	/**
	 * Only rl_left_btn gets this listener in the constructor, so the switch handles that id alone.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_left_btn:
			// setResult comes before finish so that the calling activity receives RESULT_CANCELED.
			baseActivity.setResult(Activity.RESULT_CANCELED);
			baseActivity.finish();
			break;
		}
	}

}
