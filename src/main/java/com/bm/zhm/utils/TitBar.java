package com.bm.zhm.utils;

import android.view.View;

public interface TitBar {

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setTitle(String title);

	/**
	 * 设置左图片
	 * 
	 * @param resId
	 *            drawable ID
	 */
	public void setImageLeft(int resId);

	/**
	 * 设置右图片
	 * 
	 * @param resId
	 *            drawable ID
	 */
	public void setImageRight(int resId);
	
	/**
	 * 设置TitleBar右边图标
	 * 
	 * @param resId
	 *            drawable ID
	 */
	public void setImageRightNext(int resId);

	/**
	 * 设置TitleBar左边按钮显示出来
	 */
	public void setLeftVisible();

	/**
	 * 设置TitleBar左边按钮不显示
	 */
	public void setLeftGONE();

	/**
	 * 设置TitleBar右边按钮显示
	 */
	public void setRightVisible();

	/**
	 * 设置TitleBar右边按钮不显示
	 */
	public void setRightGONE();

	/**
	 * 设置View不显示
	 */
	public void setViewGONE();

	/**
	 * 设置View显示
	 */
	public void setViewVisible();

	/**
	 * 获取右边图标
	 * 
	 * @return ImageView
	 */
	public View getImageRight();
}
