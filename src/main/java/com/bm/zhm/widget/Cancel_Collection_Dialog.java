/*
 * Bottom-anchored dialog with one action button and one cancel button that shows itself while
 * being constructed. Tapping the action button closes the dialog and reports SELECT_ONE, together
 * with the position given at construction, to the caller's listener. The cancel button only closes
 * the dialog.
 */
package com.bm.zhm.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bm.zhm.R;

public class Cancel_Collection_Dialog extends AlertDialog implements View.OnClickListener{
    public final static int SELECT_ONE = 1;
    public final static int SELECT_TWO = 2;
    private CallBackOnClickListeners mCallBackOnClickListener;
    private Context context;
    private int position;

    public Cancel_Collection_Dialog(Context context, String content1, String cancel,
                                    CallBackOnClickListeners mCallBackOnClickListener, int position) {
        super(context);
        this.context = context;
        this.position=position;
        this.mCallBackOnClickListener=mCallBackOnClickListener;
        // Showing first lets the AlertDialog build its own content, so the window set-up below is
        // not overwritten when the dialog is created.
        this.show();//必须要写
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setContentView(R.layout.cancel_colltection_dialog);
        ((TextView) window.findViewById(R.id.tv_bt1)).setText(content1);
        ((TextView) window.findViewById(R.id.tv_bt5)).setText(cancel);
        window.findViewById(R.id.tv_bt1).setOnClickListener(this);
        window.findViewById(R.id.tv_bt5).setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bt1:
                this.cancel();
                // The dialog is cancelled before the callback runs. The listener must be non-null
                // here, and it receives the constructor's position unchanged.
                mCallBackOnClickListener.getCallBackOnClickListener(SELECT_ONE,position);
                break;
            case R.id.tv_bt5:
                this.cancel();
                // The cancel button never reaches the listener.
                break;
        }
    }


    public interface CallBackOnClickListeners{
        void getCallBackOnClickListener(int type, int position);
    }
}
