// Stand-in for ScalableVideoView (com.yqritc.scalablevideoview): a TextureView playing through android.media.MediaPlayer.
package com.yqritc.scalablevideoview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

public class ScalableVideoView extends TextureView implements TextureView.SurfaceTextureListener {

	protected MediaPlayer mMediaPlayer;
	private Surface mSurface;
	private MediaPlayer.OnCompletionListener mOnCompletionListener;

	public ScalableVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSurfaceTextureListener(this);
	}

	// 没有播放器就新建, 否则 reset; 画面和完成监听保留
	private void initializeMediaPlayer() {
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
		} else {
			mMediaPlayer.reset();
		}
		if (mSurface != null) {
			mMediaPlayer.setSurface(mSurface);
		}
		mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
	}

	public void setDataSource(String path) throws IOException {
		initializeMediaPlayer();
		// 与真机相同: 空路径 setDataSource 失败抛 IOException
		if (TextUtils.isEmpty(path)) {
			throw new IOException("setDataSource failed: empty path");
		}
		mMediaPlayer.setDataSource(path);
	}

	public void prepare() throws IOException {
		mMediaPlayer.prepare();
	}

	public void prepareAsync(MediaPlayer.OnPreparedListener listener) {
		mMediaPlayer.setOnPreparedListener(listener);
		mMediaPlayer.prepareAsync();
	}

	public void start() {
		mMediaPlayer.start();
	}

	public void stop() {
		mMediaPlayer.stop();
	}

	public void pause() {
		mMediaPlayer.pause();
	}

	// 与原库相同: reset 后释放，播放器不再可用
	public void release() {
		mMediaPlayer.reset();
		mMediaPlayer.release();
		mMediaPlayer = null;
	}

	public boolean isPlaying() {
		return mMediaPlayer != null && mMediaPlayer.isPlaying();
	}

	public void seekTo(int msec) {
		mMediaPlayer.seekTo(msec);
	}

	public int getCurrentPosition() {
		return mMediaPlayer.getCurrentPosition();
	}

	public int getDuration() {
		return mMediaPlayer.getDuration();
	}

	public void setLooping(boolean looping) {
		mMediaPlayer.setLooping(looping);
	}

	public void setVolume(float leftVolume, float rightVolume) {
		mMediaPlayer.setVolume(leftVolume, rightVolume);
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		mOnCompletionListener = listener;
		if (mMediaPlayer != null) {
			mMediaPlayer.setOnCompletionListener(listener);
		}
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
		mSurface = new Surface(surfaceTexture);
		if (mMediaPlayer != null) {
			mMediaPlayer.setSurface(mSurface);
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		if (mMediaPlayer != null) {
			mMediaPlayer.setSurface(null);
		}
		if (mSurface != null) {
			mSurface.release();
			mSurface = null;
		}
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}
}
