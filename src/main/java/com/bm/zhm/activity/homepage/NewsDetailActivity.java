/*
 * Shows one news article in a WebView and lets a logged-in user share it or toggle it as a
 * favourite. initView reads the "newsid" and "iscoll" extras, picks the favourite icon, loads the
 * article URL and builds the share helper. onClick passes both toolbar buttons through the login
 * check. collector() posts the toggle, and getResurlt flips the icon and isColl when the server
 * reports status 1. isColl and collectIcon always change together, so each request asks for the
 * opposite of the state shown.
 */
package com.bm.zhm.activity.homepage;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bm.zhm.R;
import com.bm.zhm.activity.BaseActivity;
import com.bm.zhm.constants.AppKey;
import com.bm.zhm.entity.BaseEntity;
import com.bm.zhm.entity.UserInfo;
import com.bm.zhm.manager.LoginVerifyManager;
import com.bm.zhm.manager.MyToastManager;
import com.bm.zhm.manager.ShareManager;
import com.bm.zhm.net.NetManager;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.UMShareAPI;

/**
 * 新闻详情
 */
public class NewsDetailActivity extends BaseActivity {

    @ViewInject(R.id.webView)
    private WebView webView;
    /**
     * 结果提示
     * */
    private MyToastManager toast;

    /**
     * 新闻id
     */
    private String newsID;
    /** 是收藏  0 没收藏 1 收藏*/
    private String isColl;
    private ShareManager shareManager;

    private LoginVerifyManager loginManager;

    /**
     * Drawable id of the favourite icon currently shown; getResurlt compares against it to decide
     * which way to flip.
     */
    private int collectIcon;
    @Override
    public void initView() {
        setChildrenContentView(R.layout.ac_register_agreement);

        toast = new MyToastManager(this);
        setTitle("新闻详情");
        isColl = getIntent().getExtras().getString("iscoll");
        newsID = getIntent().getExtras().getString("newsid");
        setImageRight(R.drawable.share);
        // Only "0" counts as not collected; any other value shows the collected icon.
        if (isColl.equals("0")) {
            setImageRightNext(R.drawable.collection_star);
            collectIcon = R.drawable.collection_star;
        }else{
            setImageRightNext(R.drawable.ic_collection);
            collectIcon = R.drawable.ic_collection;
        }
        setRightVisible();
        findViewById(R.id.rl_right).setOnClickListener(this);
        findViewById(R.id.rl_right_next).setOnClickListener(this);
        // initDialog builds the share URL from newsID, so it must run after the extras are read.
        initDialog();
        String url = AppKey.HOST + "/zhuomei/mobile/admin/news/previousDetail?id=" + newsID;
        // Loading the URL and returning true keeps followed links inside this WebView.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
        loginManager  = new LoginVerifyManager(this);
    }

    private void initDialog() {
        shareManager = new ShareManager(this, AppKey.HOST + "/zhuomei/mobile/admin/news/detail.do?id=" + newsID);
    }

    @Override
    public void onClick(View v) {
        // When verify() returns false, neither button does anything here.
        if(loginManager.verify()){
            // 收藏
            switch (v.getId()){
                case R.id.rl_right_next:
                    collector(newsID);
                    break;
                case R.id.rl_right:
                    shareManager.showDialog();
                    break;
            }
        }
    }
    @Override
    public void getResurlt(BaseEntity entity) {
        super.getResurlt(entity);
        // Example: with collectIcon ic_collection and isColl "1", a status-1 response switches
        // them to collection_star and "0", so the next click sends ok=1.
        if(1==entity.getStatus()){
            if(collectIcon==R.drawable.ic_collection){
                setImageRightNext(R.drawable.collection_star);
                collectIcon = R.drawable.collection_star;
                isColl = "0";
            }else{
                setImageRightNext(R.drawable.ic_collection);
                collectIcon = R.drawable.ic_collection;
                isColl = "1";
            }
        }
        // The server message is shown for every response, failed ones included.
        toast.showToast(entity.getMsg());
    }

    private void collector(String newsId){
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid",""+ UserInfo.getInstance(this).getUserid());
        params.addBodyParameter("id",newsId);
        // ok=1 is sent when the article is shown as not collected, and ok=2 otherwise.
        if(isColl.equals("0")){
            params.addBodyParameter("ok","1");
        }else{
            params.addBodyParameter("ok","2");
        }
        NetManager.doNetWork(this,"/index/collectNews.do", BaseEntity.class,params,this,1,true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to the Umeng share API as well.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
