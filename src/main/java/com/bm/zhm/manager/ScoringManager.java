/*
 * Lets the user rate a video from 1 to 100 in a centered dialog and sends the score to the server.
 * The constructor builds the dialog once; callers set the video id and call showDialog. The
 * confirm button checks the text in videoMark and posts it with this object as the callback, and
 * getResurlt shows the server message, closes the dialog and asks the owner to refresh.
 */
package com.bm.zhm.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.zhm.R;
import com.bm.zhm.entity.BaseEntity;
import com.bm.zhm.entity.UserInfo;
import com.bm.zhm.fragment.BaseNewFragment;
import com.bm.zhm.net.BaseCallResurlt;
import com.bm.zhm.net.IRefreshData;
import com.bm.zhm.net.NetManager;
import com.bm.zhm.widget.FullScreenWidthDialog;
import com.lidroid.xutils.http.RequestParams;

/**
 * 评分管理类
 *
 */
public class ScoringManager implements View.OnClickListener, BaseCallResurlt {

    private Context context;
    private TextView tv_yes, tv_no;
    private FullScreenWidthDialog dialog;
    /**
     * Read when the request is built in videoMark, so setVideoId must be called before the user
     * confirms.
     */
    private String videoId;
    private EditText tv_content;
    private MyToastManager toast;
    private IRefreshData refresh;
    private BaseNewFragment fragment;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * 构造函数
     *
     * @param ctx 上下文
     */
    public ScoringManager(Context ctx, IRefreshData refresh) {
        this.context = ctx;
        initDialog();
        toast = new MyToastManager(context);
        this.refresh = refresh;
    }

    /**
     * 初始化Dialog
     */
    private void initDialog() {
        dialog = new FullScreenWidthDialog(context, R.style.DialogLoading);
        Window window = dialog.getWindow();//获取窗口对象
        window.requestFeature(Window.FEATURE_NO_TITLE);//设置无标题显示（要写在setContentView语句之前）
        WindowManager.LayoutParams manage = window.getAttributes();//获取属性对象
        manage.gravity = Gravity.CENTER;//设置内容显示的位置
        
        View v = LayoutInflater.from(context).inflate(
                R.layout.scoring_dialog, null);
        tv_content = (EditText) v.findViewById(R.id.tv_content);
        tv_yes = (TextView) v.findViewById(R.id.tv_yes);
        tv_no = (TextView) v.findViewById(R.id.tv_no);

        tv_yes.setOnClickListener(this);
        tv_no.setOnClickListener(this);
        dialog.setContentView(v);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_yes:
                videoMark();
                break;
            case R.id.tv_no:
                dismissDialog();
                break;

            default:
                break;
        }
    }

    private void videoMark() {
        if (TextUtils.isEmpty(tv_content.getText().toString())) {
            toast.showToast("请输入分数");
        } else {
            // Text that is not a whole number in int range counts as 0, out of range.
            int score;
            try {
                score = Integer.valueOf(tv_content.getText().toString());
            } catch (NumberFormatException e) {
                score = 0;
            }
            // Worked cases: "85" is sent; "0", "101", "-3", "8.5" and "abc" all fall outside
            // 1..100 and get the range message.
            if (score > 100 || score < 1) {
                toast.showToast("抱歉，只能输入1~100的数字");
            } else {
                RequestParams params = new RequestParams();
                params.addBodyParameter("my_videoid", videoId);// 视频id
                params.addBodyParameter("userid", UserInfo.getInstance(context)
                        .getUserid() + "");// 当前登录用户id
                params.addBodyParameter("grade", score + "");// 评分
                // getResurlt receives no request code, so the reply to this call is handled like
                // any other.
                NetManager.doNetWork(context, "/index/giveVideoMark.do",
                        BaseEntity.class, params, this, 1, true);
            }
        }
    }

    public void showDialog() {
        if (dialog != null) {
            // Clearing the field on each show drops the score typed the last time the dialog was
            // open.
            tv_content.setText("");
            tv_content.setHint("1~100");
            dialog.show(); // 显示
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void getResurlt(BaseEntity entity) {
        // Unlike FocusManager, the dialog closes and the refresh runs whatever the status, so a
        // rejected score still closes the dialog.
        toast.showToast(entity.getMsg());
        dismissDialog();
        refresh.refresh();
    }

}
