/*
 * Wraps an OssService configured for the AppKey.OSS endpoint and bucket root-1, with credentials
 * from STSGetter, and uses it for downloads. The constructor builds the service and sets its
 * server callback address. downloadVideo shows a download dialog and starts an asynchronous fetch,
 * and results reach the IOSSCallback handed in by the caller.
 */
package com.bm.zhm.manager;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.aliyun.oss.IOSSCallback;
import com.aliyun.oss.OssService;
import com.aliyun.oss.STSGetter;
import com.aliyun.oss.UIDisplayer;
import com.bm.zhm.constants.AppKey;
import com.bm.zhm.entity.BaseEntity;
import com.bm.zhm.utils.Utils;

/**
 * Class description
 * 阿里云下载工具类
 */
public class AliDownloadManager {
	
	  private IOSSCallback<BaseEntity> callback;
	  /** 上传成功通知Activity的标识*/
	  public static final String UPLOAD_SUCCESS = "1";
	  /** 上传失败通知Activity的标识*/
	  public static final String UPLOAD_FAIL = "0";
	  /**返回结果传递的key*/
	  public static final String EXTRAN_INTENT_RESULT="upload_result";

	  private OssService ossService;//oss上传管理
	  private Context context;
	  private MyToastManager toast;

	  public AliDownloadManager(Context context, IOSSCallback<BaseEntity> callback) {
	    // callback and context must both be assigned before initOSS, which reads both fields when
	    // building the client and the service.
	    this.callback = callback;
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
	    return new OssService(oss, bucket, displayer, callback);
	  }

	  /**
	   * 开始下载文件
	   */
	  public void downloadVideo(String recordPath) {
		 Utils.showDownloadDialog(context);
	    // The file goes into a fixed subfolder under the path from Utils.getSdcardPath, and
	    // recordPath is passed through unchanged.
	    ossService.asyncGetImage(recordPath,Utils.getSdcardPath(context)+"/ZhuomeiRec");
	  }


}
