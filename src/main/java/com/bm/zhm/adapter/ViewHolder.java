/*
 * Row helper that inflates a layout once, stores itself as the root view's tag and caches child
 * views by id in a SparseArray, so each lookup runs findViewById once per row. get reuses the
 * holder on a recycled view's tag, or inflates a new one when the view is null or tagged with
 * something else. The setData and setImageResource helpers find the child through getView and
 * return this, so calls can be chained.
 */
package com.bm.zhm.adapter;

import android.content.Context;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 通用ViewHolder，缓存一行里找过的控件
 */
public class ViewHolder {
	private final SparseArray<View> mViews;
	private final View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mViews = new SparseArray<View>();
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent,
				false);
		mConvertView.setTag(this);
	}

	/**
	 * 复用convertView里的ViewHolder，没有则新建
	 */
	public static ViewHolder get(Context context, View convertView,
			ViewGroup parent, int layoutId) {
		// A recycled row whose tag holds some other object gets a fresh holder instead of a failed
		// cast.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			return new ViewHolder(context, parent, layoutId);
		}
		return (ViewHolder) convertView.getTag();
	}

	/**
	 * 通过id获取控件
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public View getConvertView() {
		return mConvertView;
	}

	/**
	 * 设置TextView的文本
	 */
	public ViewHolder setData(int viewId, CharSequence text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	/**
	 * 把数字作为文本显示
	 */
	public ViewHolder setData(int viewId, int number) {
		return setData(viewId, String.valueOf(number));
	}

	/**
	 * 设置文本，isHtml为true时按html显示
	 */
	public ViewHolder setData(int viewId, String text, boolean isHtml) {
		if (isHtml) {
			return setData(viewId, Html.fromHtml(text));
		}
		return setData(viewId, text);
	}

	public ViewHolder setImageResource(int viewId, int drawableId) {
		ImageView view = getView(viewId);
		view.setImageResource(drawableId);
		return this;
	}
}
