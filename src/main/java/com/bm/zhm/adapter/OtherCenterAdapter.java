/*
 * Binds rows exactly like VideoItemAdapter for another user's page, then hides the follow icon in
 * every row.
 */
package com.bm.zhm.adapter;

import android.content.Context;
import android.view.View;

import com.bm.zhm.R;
import com.bm.zhm.entity.InfoEntity;
import com.bm.zhm.net.IRefreshData;
import com.bm.zhm.utils.cache.DoubleCache;

import java.util.List;

/**
 * 他人中心适配器
 * 
 */
public class OtherCenterAdapter extends VideoItemAdapter {

	DoubleCache mDoubleCache;

	public OtherCenterAdapter(Context context, List<InfoEntity> mDatas,
			IRefreshData refresh, DoubleCache mDoubleCache) {
		super(context, mDatas, refresh, mDoubleCache);

	}

	@Override
	public void convert(ViewHolder helper, InfoEntity item) {
		super.convert(helper, item);
		// This must run after super.convert, which sets this icon to VISIBLE or INVISIBLE, so that
		// hiding it here keeps it off screen.
		helper.getView(R.id.iv_right_icon).setVisibility(View.GONE);

	}
}
