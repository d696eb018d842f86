/*
 * Confirm dialog built on the mydialog layout that shows itself from its constructor. It displays
 * a title, a message and yes/no buttons, with the panel sized to five sixths of App.screenWidth.
 * Tapping yes passes the constructor's type to the listener, and either button then cancels the
 * dialog. setText relabels the yes button afterwards.
 */
package com.bm.zhm.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.zhm.R;
import com.bm.zhm.app.App;

public class MyDialog extends AlertDialog implements View.OnClickListener {

    private CallBackListener mCallBackListener;
    private int type;
    private TextView tv;


    /**
     * An empty title is replaced by the default heading, and equals is called on title directly,
     * so title must be non-null.
     */
    public MyDialog(Context context, String title, String cotnent, CallBackListener mCallBackListener, int type) {
        super(context);
        this.type = type;
        this.mCallBackListener = mCallBackListener;
        show();
        Window window = getWindow();
        window.setContentView(R.layout.mydialog);
        LinearLayout ll_layout = (LinearLayout) window.findViewById(R.id.ll_layout);
        // Example: with App.screenWidth 1080 the panel width is 1080*5/6 = 900; integer division
        // drops any remainder.
        ll_layout.getLayoutParams().width = App.screenWidth * 5 / 6;
        ((TextView) window.findViewById(R.id.tv_title)).setText(title.equals("") ? "提示" : title);
        ((TextView) window.findViewById(R.id.tv_content)).setText(cotnent);
        tv = (TextView) window.findViewById(R.id.tv_yes);
        tv.setOnClickListener(this);
        window.findViewById(R.id.tv_no).setOnClickListener(this);
    }


    public void setText(String str) {
        tv.setText(str);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_yes:
                mCallBackListener.setYes(type);
                break;
        }
        // Runs for every click, so tv_no closes the dialog without calling the listener.
        this.cancel();
    }

    public interface CallBackListener {
        void setYes(int type);
    }


}
