/*
 * Base for the app's fragments. onCreateView takes the layout from the subclass's two-argument
 * getView, lets xUtils inject annotated fields into it, creates mToast, then calls initView with
 * that layout. Because of this order, subclasses can use injected fields and mToast inside
 * initView. Paging, refresh and image helpers mirror BaseActivity.
 */
package com.bm.zhm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.zhm.R;
import com.bm.zhm.activity.BaseActivity;
import com.bm.zhm.manager.MyToastManager;
import com.bm.zhm.net.HttpImage;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.ViewUtils;

/**
 * fragment基类，提供和BaseActivity相同的常用方法
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	public int pageStart = 1;// 分页开始页码
	public MyToastManager mToast;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// A null layout skips injection, but initView is still called, with null.
		View view = getView(inflater, container);
		if (view != null) {
			ViewUtils.inject(this, view);
		}
		mToast = new MyToastManager(getActivity());
		initView(view);
		return view;
	}

	/**
	 * 创建fragment的布局，可以返回null
	 */
	public abstract View getView(LayoutInflater inflater, @Nullable ViewGroup container);

	/**
	 * 初始化控件，v为getView返回的布局
	 */
	public abstract void initView(View v);

	@Override
	public void onClick(View v) {

	}

	/**
	 * A null bundle adds no extras. Unlike IntentActivity, this never finishes the host.
	 */
	public void InputActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(getActivity(), cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * 下拉上拉，与所在的BaseActivity相同
	 * */
	public void initHeadFoot(PullToRefreshAdapterViewBase<?> pull_refresh_list) {
		((BaseActivity) getActivity()).initHeadFoot(pull_refresh_list);
	}

	/**
	 * 设置下拉刷新结束后状态，列表和表格都可以
	 * */
	public void setRefreshComplete(PullToRefreshBase<?> pull_refresh_list,
			boolean hasMoreData) {
		pull_refresh_list.onRefreshComplete();
		// With more data, both pull directions stay enabled. Otherwise only pull-from-start
		// remains, so the list can still refresh but no longer loads more.
		pull_refresh_list
				.setMode(hasMoreData ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
	}

	/**
	 * 赋值
	 * @param id
	 * @param content
	 */
	public void setContent(int id, String content) {
		((TextView) getView().findViewById(id)).setText(content);
	}

	public void getImageLoader(String pic, ImageView picIv) {
		HttpImage.loadImage(getActivity(), pic, picIv, getResources().getDrawable(
				R.drawable.ic_a1));
	}
}
