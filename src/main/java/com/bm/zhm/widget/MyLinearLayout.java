/*
 * LinearLayout that can be locked while recording. When the onTouch flag is set, it stops touch
 * events before they reach it or its children and shows a toast asking the user to wait. When the
 * flag is cleared it behaves like a normal LinearLayout. Callers toggle the lock through
 * setOnTouch.
 */
package com.bm.zhm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.bm.zhm.manager.MyToastManager;

public class MyLinearLayout extends LinearLayout {
    private boolean onTouch;

    public boolean isOnTouch() {
        return onTouch;
    }


    private MyToastManager toast;

    public void setOnTouch(boolean onTouch) {
        this.onTouch = onTouch;
    }

    public MyLinearLayout(Context context) {
        super(context);
        toast = new MyToastManager(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        toast = new MyToastManager(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isOnTouch()) {
            toast.showToast("正在录制,请等候");
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isOnTouch()) {
            toast.showToast("正在录制,请等候");
            // Returning false here keeps the event from every child and from this layout's own
            // onTouchEvent.
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isOnTouch()) {

            // No interception while locked, since dispatchTouchEvent already blocks events in that
            // state.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
