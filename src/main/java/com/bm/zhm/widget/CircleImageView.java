/*
 * Draws the image clipped to a circle centred in the view, with a radius of half the shorter side.
 */
package com.bm.zhm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：把图片裁成圆形显示
 */
public class CircleImageView extends ImageView {
	private final Path mPath = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getDrawable() == null) {
			return;
		}
		// 以控件中心为圆心，短边的一半为半径裁剪
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		mPath.reset();
		mPath.addCircle(cx, cy, Math.min(cx, cy), Path.Direction.CW);
		// Saving and restoring around the clip limits it to this draw, so later drawing on the
		// canvas is not cut.
		int count = canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restoreToCount(count);
	}
}
