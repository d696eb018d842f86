/*
 * Base list adapter that inflates or reuses each row through ViewHolder and hands the row and its
 * item to convert for binding. getView asks ViewHolder.get for a holder on convertView and calls
 * the three-argument convert, which by default forwards to the two-argument one. It then returns
 * the holder's root view. Subclasses override one convert; UpDate swaps the whole list and
 * redraws.
 */
package com.bm.zhm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用适配器基类，子类只需实现convert绑定每一行
 */
public abstract class BaseCommonAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mDatas;// 可以为null，此时没有数据
	protected final int mItemLayoutId;
	private View.OnClickListener listener;

	public BaseCommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this.mContext = context;
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	public BaseCommonAdapter(Context context, List<T> mDatas, int itemLayoutId,
			View.OnClickListener listener) {
		this(context, mDatas, itemLayoutId);
		this.listener = listener;
	}

	/**
	 * 构造时传入的点击监听
	 */
	public View.OnClickListener getListener() {
		return listener;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows; getItem itself does not check for null.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder helper = ViewHolder.get(mContext, convertView, parent,
				mItemLayoutId);
		convert(helper, getItem(position), position);
		return helper.getConvertView();
	}

	/**
	 * 绑定一行数据
	 */
	public void convert(ViewHolder helper, T item) {
	}

	/**
	 * 绑定一行数据（带位置），默认交给两个参数的convert
	 */
	public void convert(ViewHolder helper, T item, int position) {
		convert(helper, item);
	}

	/**
	 * 更新数据：替换整个列表并刷新
	 */
	public void UpDate(List<T> data) {
		// The list is held by reference, not copied, so later changes to it show up on the next
		// redraw.
		this.mDatas = data;
		notifyDataSetChanged();
	}
}
