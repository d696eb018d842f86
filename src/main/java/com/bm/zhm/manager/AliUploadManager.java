/*
 * Uploads one video to OSS and reports the outcome to the user. startUploadVideo shows a progress
 * dialog and starts an asynchronous put through an OssService that uses this object as its
 * callback. onSuccess and onFailure both close the dialog. Only a server status of 1 opens
 * ReleaseSuccessActivity with the result and the stored isPublic value; every other outcome shows
 * a retry toast.
 */
package com.bm.zhm.manager;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.aliyun.oss.IOSSCallback;
import com.aliyun.oss.OssService;
import com.aliyun.oss.STSGetter;
import com.aliyun.oss.UIDisplayer;
import com.bm.zhm.activity.ReleaseSuccessActivity;
import com.bm.zhm.constants.AppKey;
import com.bm.zhm.entity.BaseEntity;
import com.bm.zhm.entity.UserInfo;
import com.bm.zhm.utils.IntentActivity;
import com.bm.zhm.utils.Utils;

/**
 * Class description
 * 阿里云上传工具类
 */
public class AliUploadManager implements IOSSCallback<BaseEntity> {
	

	  /** 上传成功通知Activity的标识*/
	  public static final String UPLOAD_SUCCESS = "1";
	  /** 上传失败通知Activity的标识*/
	  public static final String UPLOAD_FAIL = "0";
	  /**返回结果传递的key*/
	  public static final String EXTRAN_INTENT_RESULT="upload_result";

	  private OssService ossService;//oss上传管理
	  private Context context;
	  private String isPublic;
	  private MyToastManager toast;

	  public AliUploadManager(Context context) {
	    this.context = context;
	    // context must already be set, since initOSS takes the application context from it; the
	    // service is bound to this instance as its callback.
	    ossService = initOSS(AppKey.OSS, "root-1", null);
	    //设置回调地址
	    ossService.setCallbackAddress(AppKey.HOST + "/app/mobile/oss/ossUploadedCallback");
	    toast = new MyToastManager(context);
	  }

	  /**
	   * oss初始化
	   */
	  public OssService initOSS(String endpoint, String bucket, UIDisplayer displayer) {
	    OSSCredentialProvider credentialProvider = new STSGetter();
	    ClientConfiguration conf = new ClientConfiguration();
	    conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
	    conf.setSocketTimeout(15 * 1000); // socket超时，15秒
	    conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
	    conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次
	    OSS oss = new OSSClient(context.getApplicationContext(), endpoint, credentialProvider, conf);
	    return new OssService(oss, bucket, displayer,this);
	  }

	  /**
	   * 开始上传视频
	   */
	  public void startUploadVideo(String fileName, String filePath,String isPublic,String recordVideoName) {
		  Utils.showProgressDialog(context,"正在上传...");
		  // The user id is sent as a string. The remaining fixed arguments are "0", isPublic,
		  // three empty strings and recordVideoName, in the positions that the record uploader
		  // fills with per-record values.
		  ossService.asyncPutImage(fileName, filePath,UserInfo.getInstance(context).getUserid()+"","0",isPublic,"","","",recordVideoName);
		  // Kept for startActvity, which forwards it as "ispublic" once onSuccess sees status 1.
		  this.isPublic = isPublic;
	  }


	@Override
	public void onSuccess(BaseEntity content) {
		Utils.closeDialog();
		// Status 1 is the only success; a delivered response with any other status gets the same
		// toast as a transport failure.
		if (content.getStatus() == 1) {
			startActvity(UPLOAD_SUCCESS);
		} else {
			toast.showToast("发布失败，请重试");
		}
	}

	@Override
	public void onFailure() {
		Utils.closeDialog();
		toast.showToast("发布失败，请重试");
		
	}


	  
	  /**
	   * 将上传的结果返回给Activity
	   */
	  private void startActvity(String result){
		  // This class only ever calls it with UPLOAD_SUCCESS, which is bundled under
		  // EXTRAN_INTENT_RESULT.
		  Bundle bd = new Bundle();
		  bd.putString(EXTRAN_INTENT_RESULT, result);
		  bd.putString("ispublic", isPublic);
		  IntentActivity.InputActivity(context, ReleaseSuccessActivity.class,bd,true);
	  }
	  
	 

}
