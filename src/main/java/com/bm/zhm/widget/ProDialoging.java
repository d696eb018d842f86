/*
 * Loading dialog, themed with DialogLoading, that adds the send_success_pro_dialog view centred at
 * full width in onCreate. A touch outside cancels it, while the back key hides it.
 */
package com.bm.zhm.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.bm.zhm.R;

public class ProDialoging extends Dialog {

    Context context;

    public ProDialoging(Context context) {
        super(context, R.style.DialogLoading);
        this.context = context;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(-1);
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(context).inflate(R.layout.send_success_pro_dialog, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        addContentView(v, lp);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // hide() keeps the dialog and its window for a later show() and fires no cancel
                // listener; returning true consumes the back press.
                this.hide();
                return true;

            }

        }
        // Any other key is reported as unhandled.
        return false;
    }
}
