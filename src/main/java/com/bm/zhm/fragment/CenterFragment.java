/*
 * Personal-centre screen that shows the current user's profile and routes taps to that user's
 * pages. Each time it resumes or is shown again, a logged-in user (MainActivity.loginType not 0)
 * is fetched from /person/centre.do. The reply is saved as JSON under the shared-preference key
 * user_info, the shared UserInfo instance is refreshed, and refreshView fills the labels from that
 * instance. A guest skips the request and gets placeholder text and zero counts. The name label
 * opens LoginActivity for a guest and does nothing otherwise; every other click handler opens its
 * page when logged in and LoginActivity for a guest.
 */
package com.bm.zhm.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bm.zhm.R;
import com.bm.zhm.activity.LoginActivity;
import com.bm.zhm.activity.MainActivity;
import com.bm.zhm.activity.conter.FollowActivity;
import com.bm.zhm.activity.conter.MyCollectActivity;
import com.bm.zhm.activity.conter.MyDatumActivity;
import com.bm.zhm.activity.conter.MyNewsActivity;
import com.bm.zhm.activity.conter.MyVideoActivity;
import com.bm.zhm.activity.conter.ScoringVideoActivity;
import com.bm.zhm.activity.conter.SetupActivity;
import com.bm.zhm.entity.BaseEntity;
import com.bm.zhm.entity.UserInfo;
import com.bm.zhm.entity.UserInfoEntity;
import com.bm.zhm.net.BaseCallResurlt;
import com.bm.zhm.net.NetManager;
import com.bm.zhm.utils.Utils;
import com.bm.zhm.widget.CircleImageView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@SuppressLint("NewApi")
public class CenterFragment extends BaseFragment implements BaseCallResurlt{
    /**
     * These fields are filled by xUtils view injection from the given layout ids, not by
     * findViewById.
     */
    @ViewInject(R.id.iv_headview)
    private CircleImageView mCircleImageView;
    @ViewInject(R.id.tv_alias)
    private TextView tv_alias;
    @ViewInject(R.id.ll_bt5)
    private LinearLayout ll_bt5;
    /**
     * Re-read from UserInfo.getInstance before each use rather than kept current here.
     */
    private UserInfo info;
    @Override
    public View getView(LayoutInflater inflater,@Nullable ViewGroup container) {
        // Inflated with a null parent, so layout parameters on the layout's root element are not
        // applied.
        return inflater.inflate(R.layout.fg_center,null);
    }

    /**
     * Nothing is loaded here; profile loading happens in onResume and onHiddenChanged, so it
     * repeats each time the page comes back.
     */
    @Override
    public void initView(View v) {

    }


    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onResume() {
        super.onResume();
        initDate();
    }

    /**
     * 用户信息的加载
     */
    private void initDate() {
        // For a logged-in user the labels are filled only after the reply arrives; a guest is
        // drawn at once.
        if(MainActivity.loginType != 0){
            info = UserInfo.getInstance(getActivity());
            // Tag 1 marks this request, and the numeric user id is sent as a string.
            doWork(info.getUserid()+"",1,false);
            System.out.println(info.getUserid()+"&&&");
        }else{
            refreshView();
        }
    }

    /**
     * 刷新用户界面
     */
    private void refreshView() {
        if(MainActivity.loginType != 0){
            info = UserInfo.getInstance(getActivity());
            setContent(R.id.tv_name, info.getNickname());
            setContent(R.id.tv_alias,info.getSignature());
            // Points are shown after the label, e.g. an integral of 120 gives 积分120; a guest sees
            // the bare label.
            setContent(R.id.tv_integral,"积分"+info.getIntegral());
            setContent(R.id.tv_register, Utils.getLevel(info.getLevel()));
            tv_alias.setVisibility(View.VISIBLE);
            getImageLoader(info.getHeadPortraitPath(),mCircleImageView);
            setContent(R.id.tv_my_voide_number, info.getVideos()+"");
            setContent(R.id.tv_ll_follow_number,info.getAtts()+"");
            setContent(R.id.tv_atts_number,info.getFans()+"");
        }else{
            setContent(R.id.tv_name,"未登录/注册");
            setContent(R.id.tv_integral,"积分");
            setContent(R.id.tv_register,"游客");
            // INVISIBLE rather than GONE keeps the signature's space in the layout for a guest.
            tv_alias.setVisibility(View.INVISIBLE);
            setContent(R.id.tv_my_voide_number,"0");
            setContent(R.id.tv_ll_follow_number,"0");
            setContent(R.id.tv_atts_number,"0");
        }
    }

    /**
     * Posts the user id as a body parameter; NetManager parses the reply as UserInfoEntity and
     * hands it to getResurlt on this fragment.
     */
    private void doWork(String userid, int tag, boolean isShow) {
        RequestParams params=new RequestParams();
        params.addBodyParameter("userid", userid);
        NetManager.doNetWork(getActivity(),"/person/centre.do",
                UserInfoEntity.class, params,
                this, tag,isShow);
    }


    /**
     * 保存用户
     */
    private void saveLoginInfo(UserInfo info){
        Utils.saveSharePre("user_info",
                JSON.toJSONString(info),
                getActivity());
    }
    @Override
    public void getResurlt(BaseEntity entity) {
        if(entity.getStatus()==1){
            if(entity instanceof UserInfoEntity){
                // 保存shareBase
                UserInfo user= ((UserInfoEntity) entity).getData();
                // With no user data nothing is saved, but refreshView still runs with the instance
                // as it was.
                if (user!=null){
                    saveLoginInfo(user);
                    UserInfo.getInstance(getActivity()).refreshUserInfo();
                }
                refreshView();
            }
        }else{
            // Any status other than 1 only shows the server's message; the labels keep their
            // previous content.
            Utils.makeToastAndShow(getActivity(), entity.getMsg());
        }
    }

    @OnClick(R.id.tv_name)
    public void onClickName(View v){
        // Tapping the name serves only guests, taking them to the login screen; for a logged-in
        // user it does nothing.
        if (MainActivity.loginType == 0){
            InputActivity(LoginActivity.class,null);
        }
    }
    @OnClick(R.id.ll_btn2)
    public void onClickDatumVoide(View view){
        if (MainActivity.loginType !=0){
            InputActivity(MyVideoActivity.class, null);
        }else{
            InputActivity(LoginActivity.class,null);
        }
    }
    @OnClick(R.id.ll_btn4)
    public void onClickDatumFollow(View view){
        if (MainActivity.loginType !=0){
            // Follow and fans open the same FollowActivity; only the title extra, 关注 or 粉丝,
            // differs.
            Bundle bundle = new Bundle();
            bundle.putString("title","关注");
            InputActivity(FollowActivity.class,bundle);
        }else{
            InputActivity(LoginActivity.class,null);
        }
    }
    @OnClick(R.id.ll_btn5)
    public void onClickDatumFans(View view){
        if (MainActivity.loginType !=0){
            Bundle bundle = new Bundle();
            bundle.putString("title","粉丝");
            InputActivity(FollowActivity.class,bundle);
        }else{
            InputActivity(LoginActivity.class,null);
        }
    }

    @OnClick(R.id.content)
    public void onClickHeadView(View view){
        if (MainActivity.loginType !=0){
            InputActivity(MyDatumActivity.class,null);
        }else{
            InputActivity(LoginActivity.class,null);
        }
    }
    @OnClick(R.id.ll_center1)
    public void onClickDatumActivity(View view){
        if (MainActivity.loginType !=0){
            InputActivity(MyDatumActivity.class,null);
        }else{
            InputActivity(LoginActivity.class,null);
        }
    }
    @OnClick(R.id.ll_center2)
    public void onClickMyCollectActivity(View view){
        if (MainActivity.loginType !=0){
            InputActivity(MyCollectActivity.class,null);
        }else{
            InputActivity(LoginActivity.class,null);
        }
    }

    @OnClick(R.id.ll_center3)
    public void onClickMyReply(View view){
        if (MainActivity.loginType !=0){
            // Replies and system messages share MyNewsActivity and are told apart by the type
            // extra.
            Bundle bundle = new Bundle();
            bundle.putString("type","我的回复");
            InputActivity(MyNewsActivity.class,bundle);
        }else{
            InputActivity(LoginActivity.class,null);
        }
    }
    //系统消息
    @OnClick(R.id.ll_center4)
    public void onClickSystem(View view){
        if (MainActivity.loginType !=0){
            Bundle bundle = new Bundle();
            bundle.putString("type","系统消息");
            InputActivity(MyNewsActivity.class,bundle);
        }else{
            InputActivity(LoginActivity.class,null);
        }
    }
     @OnClick(R.id.ll_center5)
    public void onClickVideo(View view){
        if (MainActivity.loginType !=0){
            InputActivity(ScoringVideoActivity.class,null);
        }else{
            InputActivity(LoginActivity.class,null);
        }
    }

    @OnClick(R.id.ll_btn)
    public void onClickSetUpActivity(View view){
        if (MainActivity.loginType !=0){
            InputActivity(SetupActivity.class, null);
        }else{
            InputActivity(LoginActivity.class,null);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // onResume does not run when a fragment is only shown again after being hidden, so the
        // profile is reloaded here too.
        if(!hidden){
            initDate();
        }
        super.onHiddenChanged(hidden);
    }
}
