// Stand-in for the Yixia recorder SDK (com.yixia.weibo.sdk.MediaRecorderNative): writes one file per recorded part and joins them into <folder>/<key>.mp4.
package com.yixia.weibo.sdk;

import android.os.Handler;
import android.os.Looper;

import com.yixia.weibo.sdk.model.MediaObject;
import com.yixia.weibo.sdk.model.MediaObject.MediaPart;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class MediaRecorderNative extends MediaRecorderBase {
	private MediaPart mRecordingPart;

	public MediaRecorderNative() {
	}

	/** 开始新的一段并写出它的文件 */
	public MediaPart startRecord() {
		if (mMediaObject == null) {
			return null;
		}
		if (mRecordingPart != null) {
			return mRecordingPart;
		}
		MediaPart part = mMediaObject.buildMediaPart();
		try (OutputStream out = new FileOutputStream(part.mediaPath)) {
			out.write(("part " + part.index + " camera " + mCameraId + " start " + part.startTime + "\n").getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			if (mOnErrorListener != null) {
				mOnErrorListener.onVideoError(0, 0);
			}
		}
		mRecordingPart = part;
		return part;
	}

	/** 可重复调用 */
	public void stopRecord() {
		if (mRecordingPart == null) {
			return;
		}
		MediaPart part = mRecordingPart;
		mRecordingPart = null;
		part.endTime = System.currentTimeMillis();
		try (OutputStream out = new FileOutputStream(part.mediaPath, true)) {
			out.write(("part " + part.index + " end " + part.endTime + "\n").getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			if (mOnErrorListener != null) {
				mOnErrorListener.onVideoError(0, 0);
			}
		}
	}

	/** 后台把现存的各段按顺序拼成 <目录>/<key>.mp4, 回调在主线程, 晚于本方法返回 */
	public void startEncoding() {
		final OnEncodeListener listener = mOnEncodeListener;
		final MediaObject mediaObject = mMediaObject;
		final List<File> files = new ArrayList<File>();
		if (mediaObject != null) {
			for (MediaPart part : mediaObject.getMedaParts()) {
				File f = new File(part.mediaPath);
				if (f.exists()) {
					files.add(f);
				}
			}
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.post(() -> {
			if (listener != null) {
				listener.onEncodeStart();
			}
		});
		Thread t = new Thread(() -> {
			boolean ok = !files.isEmpty() && join(files, new File(mediaObject.getOutputVideoPath()));
			handler.post(() -> {
				if (listener == null) {
					return;
				}
				if (ok) {
					listener.onEncodeProgress(100);
					listener.onEncodeComplete();
				} else {
					listener.onEncodeError();
				}
			});
		}, "yixia-encode");
		t.setDaemon(true);
		t.start();
	}

	// 先写临时文件再改名, 文件存在即表示已合成
	private static boolean join(List<File> parts, File target) {
		File tmp = new File(target.getPath() + ".tmp");
		try (OutputStream out = new FileOutputStream(tmp)) {
			byte[] buf = new byte[8192];
			for (File f : parts) {
				try (InputStream in = new FileInputStream(f)) {
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
				}
			}
		} catch (IOException e) {
			tmp.delete();
			return false;
		}
		target.delete();
		return tmp.renameTo(target);
	}
}
