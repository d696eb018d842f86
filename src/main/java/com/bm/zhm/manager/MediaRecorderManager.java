/*
 * Wraps a native video recorder bound to a SurfaceView. The constructor creates the recorder,
 * registers itself for errors and a default encode listener, makes sure the cache directory
 * exists, picks a time-named output folder and prepares the preview. Callers then drive it through
 * startRecord, stopRecord, startEncoding and release, and read the recorded media from getObj.
 */
package com.bm.zhm.manager;

import android.view.SurfaceView;

import com.yixia.weibo.sdk.MediaRecorderBase;
import com.yixia.weibo.sdk.MediaRecorderNative;
import com.yixia.weibo.sdk.VCamera;
import com.yixia.weibo.sdk.model.MediaObject;
import com.yixia.weibo.sdk.util.FileUtils;

import java.io.File;

public class MediaRecorderManager implements MediaRecorderBase.OnErrorListener{

	private MediaRecorderNative mMediaRecorder;
	private MediaObject mMediaObject;
	private OnEncodeListener mOnEncodeListener;
	public MediaRecorderManager(SurfaceView mSurfaceView){
		init(mSurfaceView);
	}
	private void init(SurfaceView mSurfaceView) {
		mMediaRecorder = new MediaRecorderNative();
		mMediaRecorder.setOnErrorListener(this);
		mOnEncodeListener = new OnEncodeListener();
		mMediaRecorder.setOnEncodeListener(mOnEncodeListener);
		File f = new File(VCamera.getVideoCachePath());
		if (!FileUtils.checkFile(f))
			f.mkdirs();
		// The millisecond time names both the media object and its folder under the cache path, so
		// recorders made at different moments write to different folders.
		String key = String.valueOf(System.currentTimeMillis());
		mMediaObject = mMediaRecorder.setOutputDirectory(key, VCamera.getVideoCachePath() + key);
		mMediaRecorder.setOnSurfaveViewTouchListener(mSurfaceView);
		mMediaRecorder.setSurfaceHolder(mSurfaceView.getHolder());
		mMediaRecorder.prepare();
	}
	public void startRecord(){
		mMediaRecorder.startRecord();
	}
	public void stopRecord(){
		mMediaRecorder.stopRecord();
	}
	public MediaObject getObj(){
		return mMediaObject;
	}
	/**
	 * This replaces the default listener set in init, so encode events go to the caller's listener
	 * from here on.
	 */
	public void startEncoding(OnEncodeListener encodeListener){
		mMediaRecorder.setOnEncodeListener(encodeListener);
		mMediaRecorder.startEncoding();
	}
	public void release(){
		mMediaRecorder.stopPreview();
	}
	@Override
	public void onVideoError(int what, int extra) {
	
		
	}
	@Override
	public void onAudioError(int what, String message) {
		
	}
	public void switchCamera() {
		mMediaRecorder.switchCamera();
		
	}

}
