/*
 * Uploads and downloads objects in one OSS bucket and reports each outcome to a single
 * IOSSCallback on the main thread. asyncPutImage attaches an OSS server callback. After the
 * upload, OSS posts the object key, size and the caller's ids to callbackAddress, and the business
 * server's reply is parsed as a BaseEntity. asyncGetImage streams the object into a temp file
 * beside the target, then renames it into place. Both paths log errors through logError and end in
 * postSuccess or postFailure, which move onto the main looper.
 */
package com.aliyun.oss;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bm.zhm.entity.BaseEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * OSS上传下载服务，结果在主线程回调给IOSSCallback
 */
public class OssService {
	private static final String TAG = "OssService";

	private OSS oss;
	private String bucket;
	private IOSSCallback<BaseEntity> callback;
	/** 上传成功后OSS回调业务服务器的地址 */
	private String callbackAddress;
	/**
	 * Bound to the main looper, so callback methods run on the UI thread whatever thread the SDK
	 * completes on.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public OssService(OSS oss, String bucket, UIDisplayer displayer,
			IOSSCallback<BaseEntity> callback) {
		this.oss = oss;
		this.bucket = bucket;
		this.callback = callback;
	}

	public void setCallbackAddress(String callbackAddress) {
		// Read each time asyncPutImage builds a request, so it must be set before the first
		// upload; a later change affects only later uploads.
		this.callbackAddress = callbackAddress;
	}

	/**
	 * 上传文件，上传完成后OSS把后面几个参数回调给业务服务器，
	 * 业务服务器的返回（status/msg）作为结果
	 */
	public void asyncPutImage(String object, String localFile, String userid,
			String videoid, String recordtype, String seq, String videoName,
			String alivideoid, String coursetagid) {
		PutObjectRequest put = new PutObjectRequest(bucket, object, localFile);

		Map<String, String> param = new HashMap<String, String>();
		param.put("callbackUrl", callbackAddress);
		// OSS fills ${object} and ${size} itself and fills each ${x:name} from the x:name entry in
		// the vars below. A name added here therefore needs a matching vars entry.
		param.put("callbackBody", "object=${object}&size=${size}&userid=${x:userid}"
				+ "&videoid=${x:videoid}&recordtype=${x:recordtype}&seq=${x:seq}"
				+ "&videoname=${x:videoname}&alivideoid=${x:alivideoid}"
				+ "&coursetagid=${x:coursetagid}");
		param.put("callbackBodyType", "application/x-www-form-urlencoded");
		put.setCallbackParam(param);

		Map<String, String> vars = new HashMap<String, String>();
		vars.put("x:userid", userid);
		vars.put("x:videoid", videoid);
		vars.put("x:recordtype", recordtype);
		vars.put("x:seq", seq);
		vars.put("x:videoname", videoName);
		vars.put("x:alivideoid", alivideoid);
		vars.put("x:coursetagid", coursetagid);
		put.setCallbackVars(vars);

		oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
			@Override
			public void onSuccess(PutObjectRequest request, PutObjectResult result) {
				String body = result.getServerCallbackReturnBody();
				Log.d(TAG, "put " + request.getObjectKey() + " callback: " + body);
				BaseEntity entity = null;
				try {
					entity = JSON.parseObject(body, BaseEntity.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A body that cannot be parsed is reported as failure even though the object was
				// stored. A parsed entity goes to onSuccess whatever its status, so the receiver
				// must check status.
				if (entity == null) {
					postFailure();
				} else {
					postSuccess(entity);
				}
			}

			@Override
			public void onFailure(PutObjectRequest request, ClientException clientException,
					ServiceException serviceException) {
				logError(clientException, serviceException);
				postFailure();
			}
		});
	}

	/**
	 * 下载文件到 localDir/objectKey，先写临时文件，完成后改名
	 */
	public void asyncGetImage(final String objectKey, final String localDir) {
		GetObjectRequest get = new GetObjectRequest(bucket, objectKey);
		oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
			@Override
			public void onSuccess(GetObjectRequest request, GetObjectResult result) {
				// objectKey may contain slashes. For example, localDir d and key video/a.mp4 give
				// d/video/a.mp4 with temp d/video/a.mp4.tmp, hence mkdirs on the parent.
				File file = new File(localDir + "/" + objectKey);
				File tmp = new File(file.getPath() + ".tmp");
				InputStream in = result.getObjectContent();
				FileOutputStream out = null;
				try {
					file.getParentFile().mkdirs();
					out = new FileOutputStream(tmp);
					byte[] buf = new byte[8192];
					int len;
					while ((len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
					}
					out.close();
					// Set to null so the finally block does not close the stream a second time.
					out = null;
					// The target is touched only after the whole body has been written, so a
					// transfer that fails midway leaves any earlier copy in place.
					if (file.exists()) {
						file.delete();
					}
					if (!tmp.renameTo(file)) {
						throw new IOException("rename failed: " + file);
					}
				} catch (IOException e) {
					e.printStackTrace();
					// Partial temp data is removed, and the return skips the success post; finally
					// still closes the streams.
					tmp.delete();
					postFailure();
					return;
				} finally {
					try {
						in.close();
						if (out != null) {
							out.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// A download has no server reply, so success is a local entity with status 1 and
				// no msg.
				BaseEntity entity = new BaseEntity();
				entity.setStatus(1);
				postSuccess(entity);
			}

			@Override
			public void onFailure(GetObjectRequest request, ClientException clientException,
					ServiceException serviceException) {
				logError(clientException, serviceException);
				postFailure();
			}
		});
	}

	/**
	 * Either exception may be null. Each non-null one is logged, the service one with its HTTP
	 * status, error code and raw message.
	 */
	private void logError(ClientException clientException, ServiceException serviceException) {
		if (clientException != null) {
			Log.e(TAG, "client error", clientException);
		}
		if (serviceException != null) {
			Log.e(TAG, "service error " + serviceException.getStatusCode() + " "
					+ serviceException.getErrorCode() + " " + serviceException.getRawMessage());
		}
	}

	private void postSuccess(final BaseEntity entity) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// callback must be non-null, since it is dereferenced here on the main thread.
				callback.onSuccess(entity);
			}
		});
	}

	private void postFailure() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onFailure();
			}
		});
	}
}
