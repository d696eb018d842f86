/*
 * Shows the user's profile center and sends each menu tap either to its feature screen or to the
 * login screen. Every onResume calls initDate. When MainActivity.loginType is non-zero, initDate
 * posts the user id to /person/centre.do, and getResurlt stores the returned UserInfo as JSON,
 * reloads the UserInfo singleton and calls refreshView. When loginType is zero, refreshView fills
 * in guest placeholders directly. The static loginType is the one login test used by the loading
 * path and by every gated click handler, so zero means guest everywhere on this screen.
 */
package com.bm.zhm.activity.conter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bm.zhm.R;
import com.bm.zhm.activity.BaseActivity;
import com.bm.zhm.activity.LoginActivity;
import com.bm.zhm.activity.MainActivity;
import com.bm.zhm.entity.BaseEntity;
import com.bm.zhm.entity.UserInfo;
import com.bm.zhm.entity.UserInfoEntity;
import com.bm.zhm.net.IRefreshData;
import com.bm.zhm.net.NetManager;
import com.bm.zhm.utils.Utils;
import com.bm.zhm.widget.CircleImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class MyCenterActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, IRefreshData,
		PullToRefreshBase.OnRefreshListener2<ListView> ,View.OnClickListener{

	@ViewInject(R.id.tv_alias)
	private TextView tv_alias;
	@ViewInject(R.id.ll_bt5)
	private LinearLayout ll_bt5;
	@ViewInject(R.id.iv_headview)
	private CircleImageView mCircleImageView;
	
	@ViewInject(R.id.rl_left_btns)
	private RelativeLayout back;

	/**
	 * Profile snapshot read from the UserInfo singleton; it is reassigned on each load and each
	 * redraw rather than kept between them.
	 */
	private UserInfo info;
	/**
	 * 初始化视图
	 */
	@Override
	public void initView() {
		setViewGONE();
		setChildrenContentView(R.layout.fg_center);
		// The header back control is made visible here, and onClickBack finishes the activity when
		// it is tapped.
		back.setVisibility(View.VISIBLE);
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Loading on every resume means the profile and its counts are fetched again whenever the
		// user returns from a screen opened here.
		initDate();
	}
	/**
	 * 加载
	 */
	private void initDate() {
		if(MainActivity.loginType != 0){
			info = UserInfo.getInstance(this);
			// The screen is not redrawn here; refreshView runs from getResurlt once the response
			// arrives.
			doWork(info.getUserid()+"",1,false);
			System.out.println(info.getUserid()+"&&&");
		}else{
			refreshView();
		}
	}
	/**
	 * 赋值
	 * @param id
	 * @param content
	 */
	public void setContent(int id,String content){
		((TextView)findViewById(id)).setText(content);
	}
	
	

	/**
	 * 刷新
	 */
	private void refreshView() {
		// It checks loginType again itself, so both the guest path in initDate and the network
		// callback can call it.
		if(MainActivity.loginType != 0){
			info = UserInfo.getInstance(this);
			setContent(R.id.tv_name,info.getNickname());
			setContent(R.id.tv_alias,info.getSignature());
			setContent(R.id.tv_integral,"积分"+info.getIntegral());
			setContent(R.id.tv_register,Utils.getLevel(info.getLevel()));
			tv_alias.setVisibility(View.VISIBLE);
			getImageLoader(info.getHeadPortraitPath(),mCircleImageView);
			setContent(R.id.tv_my_voide_number, info.getVideos()+"");
			setContent(R.id.tv_ll_follow_number, info.getAtts()+"");
			setContent(R.id.tv_atts_number, info.getFans()+"");
		}else{
			setContent(R.id.tv_name,"未登录/注册");
			setContent(R.id.tv_integral,"积分");
			setContent(R.id.tv_register,"游客");
			// INVISIBLE rather than GONE keeps the alias line's space in the layout for guests.
			tv_alias.setVisibility(View.INVISIBLE);
			setContent(R.id.tv_my_voide_number,"0");
			setContent(R.id.tv_ll_follow_number,"0");
			setContent(R.id.tv_atts_number, "0");
		}
	}

	@Override
	public void refresh() {
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}
	
	/**
	 * 获取个人资料
	 * @param userid
	 */
	private void doWork(String userid,int tag,boolean isShow) {
		RequestParams requestParams = new RequestParams();
		// The server receives the id as a form body field, and initDate passes it in as the int
		// user id turned into a string.
		requestParams.addBodyParameter("userid", userid);
		NetManager.doNetWork(this, "/person/centre.do", UserInfoEntity.class, requestParams, this, tag,isShow);
	}
	
	/**
	 * 保存登录信息
	 * 
	 * @param userinfo
	 */
	private void saveLoginInfo(UserInfo userinfo) {
		// Stored under the "user_info" preference key as fastjson text.
		Utils.saveSharePre("user_info",
				JSON.toJSONString(userinfo), this);
	}
	@Override
	public void getResurlt(BaseEntity result) {
		// Any status other than 1 shows the server's message as a toast and leaves the view as it
		// was.
		if(result.getStatus()==1){//status = 1请求成功
			if(result instanceof UserInfoEntity){//判断是获取到个人资料
				UserInfo user=((UserInfoEntity) result).getData();
				// A success with no data skips saving but still redraws from whatever the
				// singleton already holds.
				if(user!=null){
					// The order is save, then refresh the singleton, then redraw; refreshView
					// reads UserInfo.getInstance, not the local user object.
					saveLoginInfo(user);
					UserInfo.getInstance(this).refreshUserInfo();
				}
				refreshView();//刷新
			}
		}else{
			Utils.makeToastAndShow(this, result.getMsg());
		}
	}
	
	/**
	 * 点击用户名
	 * 
	 * @param v
	 */
	@OnClick(R.id.tv_name)
	public void onClickName(final View v) {
		// Only guests are acted on: a signed-in user who taps the name stays on this screen.
		if (MainActivity.loginType == 0)
			InputActivity(LoginActivity.class, null);
	}
	
	/**
	 * 点击我的视频
	 * 
	 * @param v
	 */
	@OnClick(R.id.rl_my_voide)
	public void onClickDatumVoide(final View v) {
		// Same gate as the other menu entries: a signed-in user opens the feature, and a guest is
		// sent to LoginActivity.
		if (MainActivity.loginType != 0)
			InputActivity(MyVideoActivity.class, null);
		else
			InputActivity(LoginActivity.class, null);
	}
	
	/**
	 * 点击返回
	 * 
	 * @param v
	 */
	@OnClick(R.id.rl_left_btns)
	public void onClickBack(final View v) {
		finish();
	}
	
	/**
	 * 点击关注
	 * 
	 * @param v
	 */
	@OnClick(R.id.rl_follow)
	public void onClickDatumFollow(final View v) {
		if (MainActivity.loginType != 0){
			// Follow and fans both open FollowActivity, and only the "title" extra differs between
			// the two taps.
			Bundle bundle = new Bundle();
			bundle.putString("title", "关注");
			InputActivity(FollowActivity.class,bundle);
		}else{
			InputActivity(LoginActivity.class, null);
		}
	}
	
	/**
	 * 点击粉丝
	 * 
	 * @param v
	 */
	@OnClick(R.id.rl_fans)
	public void onClickDatumFans(final View v) {
		if (MainActivity.loginType != 0){
			Bundle bundle = new Bundle();
			bundle.putString("title", "粉丝");
			InputActivity(FollowActivity.class,bundle);
		}else{
			InputActivity(LoginActivity.class, null);
		}
	}
	
	/**
	 * 点击个人头像
	 * 
	 * @param v
	 */
	@OnClick(R.id.iv_headview)
	public void onClickHeadView(final View v) {
		// The avatar and the profile button both lead to MyDatumActivity.
		if (MainActivity.loginType != 0)
			InputActivity(MyDatumActivity.class, null);
		else
			InputActivity(LoginActivity.class, null);
	}
	
	/**
	 * 点击我的资料
	 * 
	 * @param v
	 */
	@OnClick(R.id.btn_datum)
	public void onClickDatumActivity(final View v) {
		if (MainActivity.loginType != 0)
			InputActivity(MyDatumActivity.class, null);
		else
			InputActivity(LoginActivity.class, null);
	}
	
	/**
	 * 点击我的收藏
	 * 
	 * @param v
	 */
	@OnClick(R.id.btn_collect)
	public void onClickMyCollectActivity(final View v) {
		if (MainActivity.loginType != 0)
			InputActivity(MyCollectActivity.class, null);
		else
			InputActivity(LoginActivity.class, null);
	}
	
	/**
	 * 点击我的回复
	 * 
	 * @param v
	 */
	@OnClick(R.id.btn_reply)
	public void onClickMyReply(final View v) {
		if (MainActivity.loginType != 0){
			Bundle bundle = new Bundle();
			// MyNewsActivity uses the "type" extra as its title and compares it against this exact
			// literal to choose reply mode, so the strings must match.
			bundle.putString("type", "我的回复");
			InputActivity(MyNewsActivity.class, bundle);
		}
		else
			InputActivity(LoginActivity.class, null);
	}
	
	/**
	 * 点击系统消息
	 * 
	 * @param v
	 */
	@OnClick(R.id.btn_system)
	public void onClickSystem(final View v) {
		if (MainActivity.loginType != 0){
			Bundle bundle = new Bundle();
			bundle.putString("type", "系统消息");
			InputActivity(MyNewsActivity.class, bundle);
		}
		else
			InputActivity(LoginActivity.class, null);
	}
	
	/**
	 * 点击我的点评
	 * 
	 * @param v
	 */
	@OnClick(R.id.btn_video)
	public void onClickVideo(final View v) {
		if (MainActivity.loginType != 0)
			InputActivity(ScoringVideoActivity.class, null);
		else
			InputActivity(LoginActivity.class, null);
	}
	
	/**
	 * 点击设置
	 * 
	 * @param v
	 */
	@OnClick(R.id.btn_set_up)
	public void onClickSetUpActivity(final View v) {
		if (MainActivity.loginType != 0)
			InputActivity(SetupActivity.class, null);
		else
			InputActivity(LoginActivity.class, null);
	}
}
