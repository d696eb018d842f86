/*
 * Lets the user view and edit their avatar, nickname and signature. The avatar path runs from a
 * three-option dialog, through the camera or album launched by ViewUtils, back through
 * onActivityResult into ViewUtils, and ends in getCallBackBitMapListener. That method shows the
 * bitmap and uploads the file with the user id to /person/modify.do. ViewUtils is a shared
 * instance, and initView registers this activity as both its bitmap listener and its content
 * listener. getContentListener writes a new nickname or signature value back into the matching
 * label.
 */
package com.bm.zhm.activity.conter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.bm.zhm.R;
import com.bm.zhm.activity.BaseActivity;
import com.bm.zhm.entity.BaseEntity;
import com.bm.zhm.entity.UserInfo;
import com.bm.zhm.net.NetManager;
import com.bm.zhm.utils.FileManager;
import com.bm.zhm.utils.ViewUtils;
import com.bm.zhm.widget.CircleImageView;
import com.bm.zhm.widget.Select_InputdateDialog;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class MyDatumActivity extends BaseActivity implements
		Select_InputdateDialog.CallBackOnClickListener, ViewUtils.CallBackBitMapListener,
		ViewUtils.CallBackContentListener {
	@ViewInject(R.id.iv_image)
	private CircleImageView iv_image;
	private ViewUtils mViewUtils;
	private UserInfo info;
	/**
	 * File helper used only to turn the chosen image path into the file that is uploaded.
	 */
	private FileManager mFileManager = new FileManager("zhm_che");
	/**
	 * 初始化视图
	 */
	@Override
	public void initView() {
		setTitle("我的资料");
		setChildrenContentView(R.layout.ac_mydatum);
		
		mViewUtils = ViewUtils.getInstance();
		// The listeners are set on the shared ViewUtils in initView, before the user can pick an
		// image.
		mViewUtils.setCallBackBitMapListener(this);
		mViewUtils.setCallBackContentListener(this);
		info = UserInfo.getInstance(this);
		setText(R.id.tv_nickname, info.getNickname());
		setText(R.id.tv_signname, info.getSignature());
		getImageLoader(info.getHeadPortraitPath(),iv_image);
	}

	/**
	 * 上传头像
	 * @param id 
	 * @param path
	 * @param isShow 
	 * @param tag 
	 */
	private void doWork(String id,String path, int tag, boolean isShow) {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("userid", id);
		// Sent as a file body part named thumbnailFile, built from the local path that the bitmap
		// callback received.
		requestParams.addBodyParameter("thumbnailFile", mFileManager.getFileClass(path));
		NetManager.doNetWork(this,"/person/modify.do", BaseEntity.class, requestParams, this, tag, isShow);
	}
	
	
	/**
	 * 点击头像
	 * 
	 * @param v
	 */
	@OnClick(R.id.rl_phone)
	public void onClickPhone(final View v) {
		// The dialog gets its three button labels here and reports the user's choice through
		// getCallBackOnClickListener.
		Select_InputdateDialog mSelect_InputdateDialog = new Select_InputdateDialog(
				this, "拍照", "从相册中选取", "取消");
		mSelect_InputdateDialog.setCallBackOnClickListener(this);
	}
	
	/**
	 * 点击昵称
	 * 
	 * @param v
	 */
	@OnClick(R.id.rl_l_nickname)
	public void onClickNickName(final View v) {
		Bundle bundle = new Bundle();
		bundle.putString("content", getTextContent(R.id.tv_signname));
		InputActivity(NicknameAndSignnameActivity.class, bundle);
	}
	
	/**
	 * 点击签名
	 * 
	 * @param v
	 */
	@OnClick(R.id.rl_l_signname)
	public void onClickSignName(final View v) {
		Bundle bundle = new Bundle();
		bundle.putString("content", getTextContent(R.id.tv_nickname));
		InputActivity(NicknameActivity.class, bundle);
	}

	
	/**
	 * 点击回调
	 */
	@Override
	public void getCallBackOnClickListener(int type, int position) {
		// Type 1 opens the camera and type 2 the album; any other value does nothing.
		switch (type) {
		case 1:// 拍照
			mViewUtils.OpenCamera(this);
			break;
		case 2:// 相册
			mViewUtils.OpenPhoto(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is handed to ViewUtils, which started the camera and album requests.
		mViewUtils.onActivityResult(requestCode, resultCode, data, this);
	}
	
	/**
	 * 图片回调
	 */
	@Override
	public void getCallBackBitMapListener(Bitmap map,String url) {
		// The preview changes before the upload is sent, so it shows the new image whatever the
		// server replies.
		iv_image.setImageBitmap(map);
		// Tag 1 with isShow true; the int user id is turned into a string for the form field.
		doWork(UserInfo.getInstance(this).getUserid()+"",url, 1, true);
	}
	
	@Override
	public void getContentListener(int id, Object t) {
		// Id 1 is the signature and id 2 the nickname; t must be a String for those ids, and other
		// ids are ignored.
		switch (id) {
		case 1://签名
			setText(R.id.tv_signname, (String)t);
			break;
		case 2://昵称
			setText(R.id.tv_nickname, (String)t);
			break;

		}
	}

}
