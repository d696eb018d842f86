/*
 * Video list page for one category. getData posts to /index/video.do the type as i_type, the
 * current user id when it is above 0, pageStart and a pageEnd of 10. Replies are parsed as
 * HomePageVideoinfoEntity and delivered to BaseNewFragment.getResurlt.
 */
package com.bm.zhm.fragment;

import com.bm.zhm.entity.HomePageVideoinfoEntity;
import com.bm.zhm.entity.UserInfo;
import com.bm.zhm.net.NetManager;
import com.lidroid.xutils.http.RequestParams;

public class NewFragment extends BaseNewFragment {
    private  String type;

    /**
     * Call this before the view is built, since initView already calls getData and would otherwise
     * send a null type.
     */
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void getData() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("i_type", getType());
        if (UserInfo.getInstance(getActivity()) != null && UserInfo
                .getInstance(getActivity()).getUserid() > 0)
            params.addBodyParameter("currentUserid", "" + UserInfo
                    .getInstance(getActivity()).getUserid());
        params.addBodyParameter("pageStart", "" + pageStart);
        params.addBodyParameter("pageEnd", "10");
        NetManager.doNetWork(getActivity(), "/index/video.do",
                HomePageVideoinfoEntity.class, params,
                this, 1, true);
    }
}
