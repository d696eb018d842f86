/*
 * Offers a bottom dialog with four share targets and posts the given URL through the UMeng share
 * SDK. The constructor stores the URL and builds the dialog; showDialog and dismissDialog open and
 * close it, and each button in onClick maps to one SHARE_MEDIA platform passed to shareMedia. The
 * outcome of each share comes back to umShareListener, which shows a toast naming the platform.
 */
package com.bm.zhm.manager;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bm.zhm.R;
import com.bm.zhm.widget.FullScreenWidthDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 分享管理类
 *
 */
public class ShareManager implements View.OnClickListener {
    private Context context;
    private FullScreenWidthDialog dialog;
    private TextView weChat, weFriend, qq, weiBo;
    /**
     * Target link for every share from this instance; it is fixed at construction, as there is no
     * setter.
     */
    private String shareUrl;
    private MyToastManager toast;

    /**
     * Built in the field initializer, before the constructor sets toast; the callbacks only run
     * after a share starts, by which time toast is assigned.
     */
    private UMShareListener umShareListener = new UMShareListener(){
        @Override
        public void onResult(SHARE_MEDIA platform) {
            toast.showToast(platform + " 分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            toast.showToast(platform + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            toast.showToast(platform + " 分享取消了");
        }
    };

    /**
     * 构造函数
     *
     * @param ctx 上下文
     */
    public ShareManager(Context ctx, String shareUrl) {
        this.context = ctx;
        this.shareUrl = shareUrl;
        initDialog();
        toast =  new MyToastManager(context);
    }

    private void shareMedia(SHARE_MEDIA share){
        // The launcher icon serves as the share image, and the same fixed string is used as both
        // text and title.
        UMImage image = new UMImage(context, R.drawable.ic_launcher);
        // The context is cast to Activity, so a ShareManager built with a non-Activity context
        // throws ClassCastException on the first share.
        new ShareAction((Activity) context).setPlatform(share).setCallback(umShareListener)
                .withText("卓美口语秀").withTitle("卓美口语秀").withTargetUrl(shareUrl)
                .withMedia(image).share();
    }
    /**
     * 初始化Dialog
     */
    private void initDialog() {
        dialog = new FullScreenWidthDialog(context, R.style.DialogLoading);
        Window window = dialog.getWindow();//获取窗口对象
        window.requestFeature(Window.FEATURE_NO_TITLE);//设置无标题显示（要写在setContentView语句之前）
        // Unlike the scoring dialog, which is centered, this one sits at the bottom of the screen.
        window.getAttributes().gravity = Gravity.BOTTOM;//设置Dialog在底部显示
        View v = LayoutInflater.from(context).inflate(
                R.layout.share_dialog, null);
        weChat = (TextView) v.findViewById(R.id.tv_share_wechat);
        weFriend = (TextView) v.findViewById(R.id.tv_share_wefriend);
        qq = (TextView) v.findViewById(R.id.tv_share_qq);
        weiBo = (TextView) v.findViewById(R.id.tv_share_weibo);

        weChat.setOnClickListener(this);
        weFriend.setOnClickListener(this);
        qq.setOnClickListener(this);
        weiBo.setOnClickListener(this);
        dialog.setContentView(v);
    }

    @Override
    public void onClick(View v) {
        // The two WeChat buttons differ only in platform: WEIXIN sends to a chat, WEIXIN_CIRCLE to
        // moments; ids not listed do nothing.
        switch (v.getId()) {
            case R.id.tv_share_wechat:
                shareMedia(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_share_wefriend:
                shareMedia(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.tv_share_qq:
                shareMedia(SHARE_MEDIA.QQ);
                break;
            case R.id.tv_share_weibo:
                shareMedia(SHARE_MEDIA.SINA);
                break;

            default:
                break;
        }
    }

    public void showDialog() {
        if (dialog != null) {
            dialog.show(); // 显示
        }
    }

    public void dismissDialog() {
        // The isShowing check makes a repeated dismiss do nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
