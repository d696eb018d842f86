/*
 * Toast whose body is the toast_layout view, with its text held in a TextView that the factory
 * stores in tv. makeCustomText, and makeText which delegates to it, build and configure the toast.
 * The setText overloads then change that TextView's text.
 */
package com.bm.zhm.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhm.R;

public class MyToast extends Toast {

    private Context context;
    private TextView tv;

    /**
     * Hides Toast.makeText, so calls made through this class get the custom layout; the declared
     * return type is still Toast.
     */
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return makeCustomText(context, text, duration);
    }


    public MyToast(Context context) {
        super(context);
        this.context = context;
    }

    public static MyToast makeCustomText(Context context,
                                     CharSequence text, int duration) {
        MyToast mt = new MyToast(context);
        // Inflated with a null parent, so layout_* attributes on the root of toast_layout are not
        // applied.
        View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.toast_layout, null);
        mt.tv = (TextView) v.findViewById(R.id.tv_toast_content);
        mt.tv.setText(text);
        mt.setView(v);
        mt.setDuration(duration);
        return mt;
    }

    /**
     * tv is assigned only in makeCustomText, so both setText overloads need a toast created there.
     */
    public void setText(String text) {
        tv.setText(text);
    }

    @Override
    public void setText(int id) {
        // Resolves the string resource through the context stored by the constructor.
        tv.setText(context.getResources().getString(id));
    }

}
