// Stand-in for the Yixia recorder SDK (com.yixia.weibo.sdk.MediaRecorderBase): recorder base, listeners and output folder; no camera is opened.
package com.yixia.weibo.sdk;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.yixia.weibo.sdk.model.MediaObject;

import java.io.File;

public abstract class MediaRecorderBase {

	public interface OnErrorListener {
		void onVideoError(int what, int extra);

		void onAudioError(int what, String message);
	}

	public interface OnEncodeListener {
		void onEncodeStart();

		void onEncodeProgress(int progress);

		void onEncodeComplete();

		void onEncodeError();
	}

	protected MediaObject mMediaObject;
	protected OnErrorListener mOnErrorListener;
	protected OnEncodeListener mOnEncodeListener;
	/** 当前镜头: 0 后置, 1 前置 */
	protected int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;

	public void setOnErrorListener(OnErrorListener l) {
		mOnErrorListener = l;
	}

	public void setOnEncodeListener(OnEncodeListener l) {
		mOnEncodeListener = l;
	}

	/** 建立输出目录, 返回绑定 key 和目录的 MediaObject */
	public MediaObject setOutputDirectory(String key, String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		mMediaObject = new MediaObject(key, path);
		return mMediaObject;
	}

	/** 预览画面: 不开相机, 不用 */
	public void setSurfaceHolder(SurfaceHolder sh) {
	}

	/** 点击对焦: 不开相机, 无事可做 */
	public void setOnSurfaveViewTouchListener(SurfaceView surfaceView) {
	}

	/** 预览相关: 不开相机, 空操作 */
	public void prepare() {
	}

	public void stopPreview() {
	}

	/** 前后镜头互换, 之后录的段用新镜头 */
	public void switchCamera() {
		mCameraId = mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT
				: Camera.CameraInfo.CAMERA_FACING_BACK;
	}
}
