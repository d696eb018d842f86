/*
 * Publish tab that supplies no view: getView returns null and initView does nothing.
 */
package com.bm.zhm.fragment;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 发布
 */
public class PublishFragment extends BaseFragment {
    @Override
    public View getView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return null;
    }

    @Override
    public void initView(View v) {
    }

}
