/*
 * Shows two video fragments in a swipeable pager with two tab labels above it. A swipe reaches
 * onPageSelected and a tab tap reaches its click handler, and both call setClick1 or setClick2.
 * Each of those moves the pager and restyles both tabs, so the highlight follows the current page
 * whichever way it was changed.
 */
package com.bm.zhm.activity.conter;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.zhm.R;
import com.bm.zhm.activity.BaseActivity;
import com.bm.zhm.adapter.ViewPagerFragementAdapter;
import com.bm.zhm.fragment.BaseFragment;
import com.bm.zhm.fragment.conter.MyVideoFreamget;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class MyVideoActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	@ViewInject(R.id.vp)
	private ViewPager vp;
	@ViewInject(R.id.iv_image1)
	private ImageView iv_image1;
	@ViewInject(R.id.iv_image2)
	private ImageView iv_image2;
	@ViewInject(R.id.tv_btn1)
	private TextView tv_btn1;
	@ViewInject(R.id.tv_btn2)
	private TextView tv_btn2;
	private List<BaseFragment> list;
	/**
	 * Page indexes 0 and 1 match the order the fragments are added in initView. They are final so
	 * they can serve as switch case labels.
	 */
	private final int one = 0x0;
	private final int two = 0x01;

	@Override
	public void initView() {
		setTitle("我的视频");
		setChildrenContentView(R.layout.ac_myvideo);
		// List order fixes the page index: the "设为私有" fragment is page 0 and the "设为公开" fragment
		// is page 1.
		list = new ArrayList<>();
		list.add(new MyVideoFreamget("设为私有"));
		list.add(new MyVideoFreamget("设为公开"));
		vp.setAdapter(new ViewPagerFragementAdapter(getSupportFragmentManager(), list));
		// With this listener registered, a swipe also restyles the tabs, through onPageSelected.
		vp.addOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Only positions 0 and 1 exist; any other value leaves the tabs unchanged.
		switch (position) {
		case one:
			setClick1();
			break;
		case two:
			setClick2();
			break;
		}
	}

	@OnClick(R.id.tv_btn1)
	public void onClikBtn1(View view) {
		setClick1();
	}

	private void setClick1() {
		vp.setCurrentItem(one);
		// Tab 1 gets a visible indicator and yellow text, while tab 2 gets a hidden indicator and
		// title-coloured text; setClick2 applies the mirror image.
		setButtonStata(View.VISIBLE, View.INVISIBLE, getResources().getColor(R.color.yellow),
				getResources().getColor(R.color.title_text_color));
	}

	@OnClick(R.id.tv_btn2)
	public void onClikBtn2(View view) {
		setClick2();
	}

	private void setClick2() {
		vp.setCurrentItem(two);
		setButtonStata(View.INVISIBLE, View.VISIBLE, getResources().getColor(R.color.title_text_color),
				getResources().getColor(R.color.yellow));
	}

	/**
	 * visibility1 and visibility2 take View visibility constants; color1 and color2 are resolved
	 * color values, not resource ids.
	 */
	private void setButtonStata(int visibility1, int visibility2, int color1, int color2) {
		iv_image1.setVisibility(visibility1);
		iv_image2.setVisibility(visibility2);
		tv_btn1.setTextColor(color1);
		tv_btn2.setTextColor(color2);
	}

}
