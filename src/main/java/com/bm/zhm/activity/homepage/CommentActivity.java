/*
 * Lets the user write either a comment on a video or a reply, chosen by the "action_type" extra,
 * and posts it to the server. initView reads the extras and sets the title and hint. The send
 * button checks the text and calls comment() or reply(). On a response with status 1, getResurlt
 * shows a progress dialog and the handler closes the screen one second later. The type and videoId
 * fields are filled in initView and must be set before onClick runs.
 */
package com.bm.zhm.activity.homepage;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.zhm.R;
import com.bm.zhm.activity.BaseActivity;
import com.bm.zhm.entity.BaseEntity;
import com.bm.zhm.entity.UserInfo;
import com.bm.zhm.net.NetManager;
import com.bm.zhm.widget.ProDialoging;
import com.lidroid.xutils.http.RequestParams;

public class CommentActivity extends BaseActivity {
    /**
     * 评论/回复的视频id
     */
    public static final String EXTRA_INTENT_VIDEOID = "video_id";
    /**
     * Intent extra key whose value is sent as the "userid" parameter of a reply.
     */
    public static final String REPLY_ID = "reply_id";
    /**
     * 返回
     */
    private RelativeLayout back;
    /**
     * 评论文本框
     */
    private EditText contentEdit;
    /**
     * 发布评论
     */
    private TextView sendComment;
    /**
     * 标题
     */
    private TextView title;
    private String videoId;
    private String type;
    private ProDialoging proDialog;
    @Override
    public void initView() {
        setViewGONE();
        setChildrenContentView(R.layout.ac_comment);
        back = (RelativeLayout) findViewById(R.id.rl_back);
        sendComment = (TextView) findViewById(R.id.tv_right);
        title = (TextView) findViewById(R.id.tv_title_content);
        contentEdit = (EditText) findViewById(R.id.et_content);

        back.setOnClickListener(this);
        sendComment.setOnClickListener(this);
        proDialog = new ProDialoging(this);
        // Only "comment" and "reply" change the title and hint; any other value keeps the layout
        // defaults, and onClick then treats it as a reply.
        type = getIntent().getStringExtra("action_type");
        if (type.equals("comment")) {
            title.setText("评论");
            contentEdit.setHint("写评论");
        } else if (type.equals("reply")) {
            title.setText("回复");
            contentEdit.setHint("写回复");
        }
        videoId = getIntent().getExtras().getString(EXTRA_INTENT_VIDEOID);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 右边按钮
            case R.id.tv_right:
                // Only space characters are removed, and only for this emptiness check: "   " is
                // rejected, while "a b" is sent unchanged with its space.
                String content = contentEdit.getText().toString().replaceAll(" ", "");
                if (TextUtils.isEmpty(content)) {
                    mToast.showToast("内容不能为空");
                } else {
                    if (type.equals("comment")) {
                        comment();
                    } else {
                        reply();
                    }
                }

                break;
        // 返回
            case R.id.rl_back:
                finish();
                break;
        }
    }
    /**
     * 回复
     */
    private void reply(){
        RequestParams params = new RequestParams();
        // The current user's id goes in "replyid", while the id from the REPLY_ID extra goes in
        // "userid".
        params.addBodyParameter("replyid",""+ UserInfo.getInstance(this).getUserid());
        params.addBodyParameter("userid",getIntent().getStringExtra(REPLY_ID));
        params.addBodyParameter("my_videoid",videoId);
        params.addBodyParameter("meg",contentEdit.getText().toString());
        NetManager.doNetWork(this,"/userPublish/sendReply.do", BaseEntity.class,params,this,1,true);
    }
    /**
     * 评论
     */
    private void comment(){
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid",""+ UserInfo.getInstance(this).getUserid());
        params.addBodyParameter("my_videoid",videoId);
        params.addBodyParameter("meg",contentEdit.getText().toString());
        NetManager.doNetWork(this,"/userPublish/sendComments.do", BaseEntity.class,params,this,1,true);

    }
    @Override
    public void getResurlt(BaseEntity entity) {
        super.getResurlt(entity);
        // Only status 1 closes the screen; with any other status the user stays here and the typed
        // text is kept.
        if (entity.getStatus()==1){
            proDialog.show();
            // The one-second delay keeps the dialog visible before the handler dismisses it and
            // finishes; every message does this, whatever its what value.
            mHandler.sendEmptyMessageDelayed(0,1000);
        }
    }
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            proDialog.dismiss();
            finish();
        }
    };
}
