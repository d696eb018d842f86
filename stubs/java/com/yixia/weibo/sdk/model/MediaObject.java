// Stand-in for the Yixia recorder SDK (com.yixia.weibo.sdk.model.MediaObject): one recording, its key, folder and parts.
package com.yixia.weibo.sdk.model;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MediaObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String mKey;
	private final String mOutputDirectory;
	private final ArrayList<MediaPart> mMediaList = new ArrayList<MediaPart>();

	public MediaObject(String key, String outputDirectory) {
		this.mKey = key;
		this.mOutputDirectory = outputDirectory;
	}

	public String getKey() {
		return mKey;
	}

	public String getOutputDirectory() {
		return mOutputDirectory;
	}

	/** 合成后的视频: <目录>/<key>.mp4 */
	public String getOutputVideoPath() {
		return mOutputDirectory + File.separator + mKey + ".mp4";
	}

	public List<MediaPart> getMedaParts() {
		return mMediaList;
	}

	/** 新建一段, 文件名 <目录>/<序号>.part */
	public MediaPart buildMediaPart() {
		MediaPart part = new MediaPart();
		part.index = mMediaList.size();
		part.mediaPath = mOutputDirectory + File.separator + part.index + ".part";
		part.startTime = System.currentTimeMillis();
		mMediaList.add(part);
		return part;
	}

	@Override
	public String toString() {
		return "MediaObject[key=" + mKey + ", outputDirectory=" + mOutputDirectory + ", parts=" + mMediaList.size()
				+ "]";
	}

	public static class MediaPart implements Serializable {
		private static final long serialVersionUID = 1L;

		public int index;
		public String mediaPath;
		public long startTime;
		public long endTime;

		/** 只删这一段的文件 */
		public void delete() {
			new File(mediaPath).delete();
		}
	}
}
