/*
 * Loads a thumbnail for a video path off the UI thread and puts it in an ImageView. doInBackground
 * first checks the DoubleCache keyed by the path. On a miss it grabs a frame with
 * MediaMetadataRetriever and caches it, falling back to the ic_a4 drawable when no frame can be
 * read. onPostExecute then sets the result; the path comes from the constructor, not from the
 * execute arguments.
 */
package com.bm.zhm.fragment.conter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import com.bm.zhm.R;
import com.bm.zhm.utils.cache.DoubleCache;

import java.io.IOException;
import java.util.HashMap;

/**
 * Class description 视频缩略图
 */
public class VideoThumbnailTask extends AsyncTask<String, Integer, Bitmap> {
	private Context activity;
	private ImageView iv_image;
	private String video;
	private DoubleCache mDoubleCache;
	public VideoThumbnailTask(Context activity, ImageView iv_image,
			String video, DoubleCache mDoubleCache) {
		this.activity = activity;
		this.iv_image = iv_image;
		this.video = video;
		this.mDoubleCache = mDoubleCache;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		Log.d("news", "video:" + video);
		Bitmap bitmap = mDoubleCache.get(video);
		Log.i("aaa", "***************"+video+"+++"+bitmap);
		// Only a real extracted frame is cached. The fallback drawable is not, so a failing video
		// is tried again by the next task.
		if (bitmap == null) {
			bitmap = createVideoThumbnail(video, 150, 29);
			if (bitmap != null) {
				mDoubleCache.put(video, bitmap);
			} else {
				// use default image if thumbnail fetching fails
				bitmap = BitmapFactory.decodeResource(activity.getResources(),
						R.drawable.ic_a4);
			}
		}

		return bitmap;
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private Bitmap createVideoThumbnail(String url, int width, int height) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		int kind = MediaStore.Video.Thumbnails.MINI_KIND;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				// From API 14 the overload taking a header map is used, which accepts a network
				// URL as well as a file path.
				retriever.setDataSource(url, new HashMap<String, String>());
			} else {
				retriever.setDataSource(url);
			}
			// Any exception during setup or frame capture leaves bitmap null, which doInBackground
			// turns into the default image.
			bitmap = retriever.getFrameAtTime();
		} catch (IllegalArgumentException ex) {
			// Assume this is a corrupt video file
		} catch (RuntimeException ex) {
			// Assume this is a corrupt video file.
		} finally {
			try {
				// Release runs in finally so the retriever's native resources are freed even after
				// a failed read.
				retriever.release();
			} catch (RuntimeException ex) {
				// Ignore failures while cleaning up.
			} catch (IOException ex) {
				// API 29+ declares IOException on release(); ignored the same way.
			}
		}

		if (kind == MediaStore.Images.Thumbnails.MICRO_KIND && bitmap != null) {
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		Log.i("aaa", "///////"+result);
		iv_image.setImageBitmap(result);
	}

}
