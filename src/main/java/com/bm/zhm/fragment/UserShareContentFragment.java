/*
 * Lists shared videos from either the friend feed or the square feed. When type is set, it picks
 * the feed: "4" gives friend, anything else gives square. When type is empty, the host pager's
 * current page picks the feed instead. type is stored in the arguments Bundle, so onCreate can
 * restore it after the no-argument constructor is used. pageStart and the paging come from
 * BaseNewFragment.
 */
package com.bm.zhm.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.bm.zhm.activity.MainActivity;
import com.bm.zhm.entity.HomePageVideoinfoEntity;
import com.bm.zhm.entity.UserInfo;
import com.bm.zhm.net.NetManager;
import com.lidroid.xutils.http.RequestParams;

/**
 * 用户分享  内容
 */
public class UserShareContentFragment extends BaseNewFragment {


    /**
     * Set only by the one-argument constructor. getData reads it only when type is empty.
     */
    private ViewPager pager;

    /** For the system when it restores the page: type comes back from the arguments, and pager stays null. */
    public UserShareContentFragment(){
        super();
    }

    public UserShareContentFragment(ViewPager pager){
        super();
        this.pager = pager;
    }



    private String type;
    /**
     * Writes type both to the field and to a new arguments Bundle, replacing any earlier
     * arguments, so onCreate reads the same value back.
     */
    public  void setType(String type){
        this.type=type;
        Bundle args=new Bundle();
        args.putString("type",type);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When there are no arguments, the field keeps whatever setType stored.
        if (getArguments()!=null)
            type=getArguments().getString("type");
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void getData() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("pageStart", pageStart + "");
        params.addBodyParameter("pageEnd", "10");
        // currentUserid is sent only when MainActivity.loginType is nonzero.
        if (MainActivity.loginType != 0) {
            params.addBodyParameter("currentUserid", UserInfo.getInstance(getActivity()).getUserid()+"");
        }
        // With no type, page 0 requests friend.do with code 5, and any other page requests
        // square.do with code 6.
        if (TextUtils.isEmpty(getType())) {
            if (pager.getCurrentItem() == 0) {
                NetManager.doNetWork(getActivity(), "/index/friend.do",
                        HomePageVideoinfoEntity.class, params, this, 5, true);
            } else {
                NetManager.doNetWork(getActivity(), "/index/square.do",
                        HomePageVideoinfoEntity.class, params, this, 6, true);
            }

        } else {
            // Only "4" selects friend.do. Any other non-empty type, such as the "5" that
            // UserShareFragment sets, selects square.do.
            if (getType().equals("4")) {
                NetManager.doNetWork(getActivity(), "/index/friend.do",
                        HomePageVideoinfoEntity.class, params, this, 5, true);
            } else {
                NetManager.doNetWork(getActivity(), "/index/square.do",
                        HomePageVideoinfoEntity.class, params, this, 6, true);
            }
        }

    }

}
