/*
 * Bottom-anchored yes/no dialog on the mydialog layout that sets only the message text, with the
 * panel at five sixths of App.screenWidth. It shows itself during construction. Tapping yes passes
 * the stored type to the listener, and any click then cancels the dialog.
 */
package com.bm.zhm.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.zhm.R;
import com.bm.zhm.app.App;

public class MyYesNoDialog extends AlertDialog implements View.OnClickListener {

    private MyYesNoDialogLisenter mMyYesNoDialogLisenter;
    private int type;

    public MyYesNoDialog(Context context, String title, String cotnent, MyYesNoDialogLisenter mMyYesNoDialogLisenter,
                         int type) {
        // Delegates with cancle set to true, so the back key can dismiss the dialog.
        this(context, title, cotnent, mMyYesNoDialogLisenter, type, true);
    }


    public MyYesNoDialog(Context context, String title, String cotnent, MyYesNoDialogLisenter mMyYesNoDialogLisenter,
                         int type, boolean cancle) {
        super(context);
        this.type = type;
        this.mMyYesNoDialogLisenter = mMyYesNoDialogLisenter;
        // Shown before the window is customised, so the dialog's own content exists before
        // setContentView replaces it.
        this.show();// 必须要写
        Window window = getWindow();
        window.setContentView(R.layout.mydialog);
        window.setGravity(Gravity.BOTTOM);
        LinearLayout ll_layout = (LinearLayout) window.findViewById(R.id.ll_layout);
        TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
        tv_content.setText(cotnent);
        ll_layout.getLayoutParams().width = App.screenWidth * 5 / 6;
        window.findViewById(R.id.tv_yes).setOnClickListener(this);
        window.findViewById(R.id.tv_no).setOnClickListener(this);
        // Applied after show(). With false, neither the back key nor an outside touch cancels the
        // dialog, leaving the buttons as the only way out.
        setCancelable(cancle);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_yes:
                mMyYesNoDialogLisenter.setYes(type);
                break;
            default:
                break;
        }
        // Reached for both buttons; the listener runs before the dialog is cancelled.
        this.cancel();
    }

    public interface MyYesNoDialogLisenter {
        void setYes(int type);
    }

}
