/*
 * Fragment with no content of its own: getView returns null instead of an inflated layout, and
 * initView does nothing.
 */
package com.bm.zhm.fragment;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LoginFragment extends BaseFragment {
    @Override
    public View getView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return null;
    }

    @Override
    public void initView(View v) {
    }
}
