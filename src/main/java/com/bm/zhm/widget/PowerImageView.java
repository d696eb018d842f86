/*
 * Image view that acts as a two-state switch. isOpen is read from the slideswitch isOpen attribute
 * when the view is inflated, and it picks between the power_public and power_private backgrounds.
 * setOpen stores the inverse of its argument and redraws, so onClick passes the current state to
 * flip it.
 */
package com.bm.zhm.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bm.zhm.R;
import com.bm.zhm.utils.LogUtil;

public class PowerImageView extends ImageView implements View.OnClickListener {
    private boolean isOpen;
    private Context context;

    /**
     * Built from code, isOpen starts false, and no background or click listener is set until
     * setOpen is called.
     */
    public PowerImageView(Context context) {
        super(context);
        this.context = context;
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Stores the opposite of open. setOpen(true) leaves isOpen false and shows power_private;
     * setOpen(false) sets it true and shows power_public.
     */
    public void setOpen(boolean open) {
        if (open) {
            isOpen = false;
        } else {
            isOpen = true;
        }
        setBg(context);
        LogUtil.d("开关是否关闭" + isOpen);
    }


    public PowerImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.slideswitch);
        // Reads isOpen from the slideswitch styleable, defaulting to false when the attribute is
        // absent.
        isOpen = a.getBoolean(R.styleable.slideswitch_isOpen, false);
        a.recycle();
        // Draws the initial state. The context field is assigned after this call, and later
        // redraws in setOpen read that field.
        setBg(context);
        setOnClickListener(this);
        this.context = context;
    }

    @SuppressLint("NewApi")
    private void setBg(Context context) { //动态设置背景
        if (isOpen) {
            setBackground(context.getResources().getDrawable(R.drawable.power_public));
        } else {
            setBackground(context.getResources().getDrawable(R.drawable.power_private));
        }


    }

    @Override
    public void onClick(View v) {
        // Example: with isOpen true, setOpen(true) sets it false and switches the background to
        // power_private.
        setOpen(isOpen);
    }
}
