/*
 * Bottom-anchored choice dialog with two option buttons and a cancel button, shown from its
 * constructor. The caller registers a listener with setCallBackOnClickListener. Tapping an option
 * cancels the dialog and reports SELECT_ONE or SELECT_TWO together with the stored position.
 * Cancel only closes the dialog.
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

public class Select_InputdateDialog extends AlertDialog implements View.OnClickListener{
    public final static int SELECT_ONE = 1;
    public final static int SELECT_TWO = 2;
    public final static int SELECT_THREE = 3;
    CallBackOnClickListener mCallBackOnClickListener;
    private Context context;
    private int position=0;

    public Select_InputdateDialog(Context context, String content1, String content2, String cancel, int position) {
        super(context);
        this.context = context;
        // Shown before the window is configured, so the dialog's content exists before
        // setContentView swaps in the custom layout.
        this.show();//必须要写
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setContentView(R.layout.select_inputdatedialog);
        ((TextView) window.findViewById(R.id.tv_bt1)).setText(content1);
        ((TextView) window.findViewById(R.id.tv_bt2)).setText(content2);
        ((TextView) window.findViewById(R.id.tv_bt5)).setText(cancel);
        window.findViewById(R.id.tv_bt1).setOnClickListener(this);
        window.findViewById(R.id.tv_bt2).setOnClickListener(this);
        window.findViewById(R.id.tv_bt5).setOnClickListener(this);
        // Assigned after show(), but clicks are delivered only after this constructor returns, so
        // the listener sees the value passed in.
        this.position=position;
    }

    public Select_InputdateDialog(Context context, String content1, String content2, String cancel) {
       // Position defaults to 0 for callers that have no list item to report.
       this(context, content1, content2, cancel,0);
    }

    /**
     * Must be set before the user taps an option, because both option branches call the listener
     * directly.
     */
    public void setCallBackOnClickListener(CallBackOnClickListener mTypeListener) {
        mCallBackOnClickListener = mTypeListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bt1:
                this.cancel();
                // Example: built with position 4, tapping tv_bt1 closes the dialog and then calls
                // getCallBackOnClickListener(1, 4).
                mCallBackOnClickListener.getCallBackOnClickListener(SELECT_ONE, position);
                break;
            case R.id.tv_bt2:
                this.cancel();
                mCallBackOnClickListener.getCallBackOnClickListener(SELECT_TWO, position);
                break;
            // The cancel button never reaches the listener.
            case R.id.tv_bt5:
                this.cancel();
                break;
        }
    }

    public interface CallBackOnClickListener {
        void getCallBackOnClickListener(int type, int localPosition);
    }
}
