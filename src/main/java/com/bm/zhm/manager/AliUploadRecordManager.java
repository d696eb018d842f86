/*
 * Uploads a list of recordings to OSS one after another, starting each only after the previous one
 * is confirmed. startUploadAudio with a list stores the list and the shared metadata, then sends
 * the first record. Each onSuccess with status 1 advances uploadIndex and sends the next record;
 * after the last one it opens ReleaseSuccessActivity and closes the progress dialog. A non-1
 * status or a transport failure stops the chain with a toast. The dialog stays open across the
 * whole sequence until one of these ends it.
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
import com.bm.zhm.entity.VideoRecordEntity;
import com.bm.zhm.utils.IntentActivity;
import com.bm.zhm.utils.Utils;

import java.util.List;

/**
 * Class description
 * 阿里云上传工具类
 */
public class AliUploadRecordManager implements IOSSCallback<BaseEntity> {
	

	  /** 上传成功通知Activity的标识*/
	  public static final String UPLOAD_SUCCESS = "1";
	  /** 上传失败通知Activity的标识*/
	  public static final String UPLOAD_FAIL = "0";
	  /**返回结果传递的key*/
	  public static final String EXTRAN_INTENT_RESULT="upload_result";

	  private OssService ossService;//oss上传管理
	  private Context context;
	  private MyToastManager toast;
		private List<VideoRecordEntity> uploadRecordList;
		/**
		 * Starts at 0 and only onSuccess advances it, so one instance walks one list from its
		 * start.
		 */
		private int uploadIndex = 0;
		/**
		 * power, videoName, className and videoId are the same for every record, and onSuccess
		 * reuses them for each later upload.
		 */
		private String power;
		private String videoName;
		private String className;
		private String videoId;

	  public AliUploadRecordManager(Context context) {
	    this.context = context;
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
	   * 开始上传录像
	   */
	  public void startUploadAudio(List<VideoRecordEntity> list,String videoId,String name,String power,String className) {
		  Utils.showProgressDialog(context,"正在上传...");
		 // onSuccess reads these fields for every later file, so they must be set before the first
		 // upload. An empty list throws IndexOutOfBoundsException at get(uploadIndex).
		 uploadRecordList = list;
		 this.videoId = videoId;
		  VideoRecordEntity videoOne = uploadRecordList.get(uploadIndex);
		  this.videoName = name;
		  this.power = power;
		  this.className = className;
		  // The per-record values are the name, the path, the sort (sent as the sequence) and the
		  // id; videoId, power, videoName and className are shared across the whole list.
		  startUploadAudio(videoOne.getRecordName(), videoOne.getRecordPath(), videoId,power,videoOne.getSort()+"",videoName,videoOne.getId()+"",className);
	  }
	  /**
	   * 上传单个录像文件
	   */
	  public void startUploadAudio(String recordname, String filePath,String videoid, String recordtype,String seq, String videoName,String alivideoid,String coursetagid) {
		  // Sends one record under the current user's id. Completion comes back to this instance's
		  // onSuccess or onFailure, because initOSS registered it as the callback.
		  ossService.asyncPutImage(recordname, filePath, UserInfo.getInstance(context).getUserid()+"",videoid,recordtype,seq,videoName,alivideoid,coursetagid);
	  }


	@Override
	public void onSuccess(BaseEntity content) {
		if (content.getStatus() == 1) {
			// With three records, success for index 0 gives 1 and sends the second, and index 1
			// gives 2 and sends the third. Index 2 then gives 3, which is not below 3, so the
			// chain finishes.
			uploadIndex++;
			if(uploadIndex<uploadRecordList.size()){
				VideoRecordEntity videoOne = uploadRecordList.get(uploadIndex);
			  startUploadAudio(videoOne.getRecordName(), videoOne.getRecordPath(), videoId,power,videoOne.getSort()+"",videoName,videoOne.getId()+"",className);	
			}else{
				// Every record is uploaded, so ReleaseSuccessActivity is told of success with power
				// passed as "ispublic".
				startActvity(UPLOAD_SUCCESS);
				Utils.closeDialog();
			}
		} else {
			// The index is not advanced on a rejected upload, so the records after it are never
			// sent.
			toast.showToast("发布失败，请重试");
			Utils.closeDialog();
		}
	}

	@Override
	public void onFailure() {
		// A transport failure also ends the chain; uploadIndex keeps pointing at the failed record.
		Utils.closeDialog();
		toast.showToast("发布失败，请重试");
		
	}

 
	  private void startActvity(String result){
		  Bundle bd = new Bundle();
		  bd.putString(EXTRAN_INTENT_RESULT, result);
		  bd.putString("ispublic", power);
		  IntentActivity.InputActivity(context, ReleaseSuccessActivity.class,bd,true);
	  }
	  
	 

}
