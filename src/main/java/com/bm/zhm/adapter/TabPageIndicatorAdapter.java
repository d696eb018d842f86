/*
 * Supplies a ViewPager with fragments, a title per page and optionally an icon per page for a tab
 * indicator. All three are matched by index, so the titles array and any icon list must be at
 * least as long as the fragment list.
 */
package com.bm.zhm.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.viewpagerindicator.IconPagerAdapter;

import java.util.List;

/**
 * 带标题和图标的ViewPager适配器（配合TabPageIndicator）
 */
public class TabPageIndicatorAdapter extends FragmentPagerAdapter implements
		IconPagerAdapter {
	private List<Fragment> fragments;
	private String[] titles;
	private List<Integer> icons;

	public TabPageIndicatorAdapter(FragmentManager fm, List<Fragment> fragments,
			String[] titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	/**
	 * 设置每页的图标，顺序与页面一致
	 */
	public void setSelectIcon(List<Integer> icons) {
		this.icons = icons;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// The page count comes from the fragment list alone.
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public int getIconResId(int index) {
		// 没设置图标时返回0，不显示图标
		return icons == null ? 0 : icons.get(index);
	}
}
