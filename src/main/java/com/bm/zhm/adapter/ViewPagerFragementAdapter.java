/*
 * Feeds a ViewPager from a list of BaseFragment pages. The page count and the page at each index
 * are read straight from that list, which the adapter holds by reference.
 */
package com.bm.zhm.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bm.zhm.fragment.BaseFragment;

import java.util.List;

/**
 * ViewPager的Fragment适配器
 */
public class ViewPagerFragementAdapter extends FragmentPagerAdapter {
	private List<BaseFragment> fragments;

	public ViewPagerFragementAdapter(FragmentManager fm, List<BaseFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
