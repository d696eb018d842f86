/*
 * Process-wide singleton for picking a profile picture. OpenCamera or OpenPhoto launches a system
 * activity with a private request code, and the calling activity must forward its onActivityResult
 * here. The image is decoded, with files and picked images scaled down by powers of two toward 800
 * px on the long side. It is saved as a new JPEG in the zhm_che folder, and the bitmap and file
 * name go to the bitmap listener. mCameraFile carries the capture path from launch to result, so
 * one capture must finish before the next starts.
 */
package com.bm.zhm.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 拍照、相册选图，以及资料修改后的回调（单例）
 */
public class ViewUtils {
	/** 拍照请求码 */
	private static final int REQUEST_CAMERA = 0x101;
	/** 相册请求码 */
	private static final int REQUEST_PHOTO = 0x102;
	/** 图片最长边，超过则缩小 */
	private static final int MAX_SIDE = 800;

	private static ViewUtils instance;
	/**
	 * One listener at a time. Setting a new one replaces the old, and the singleton keeps it until
	 * it is replaced.
	 */
	private CallBackBitMapListener mCallBackBitMapListener;
	private CallBackContentListener mCallBackContentListener;
	/** 图片保存的文件夹，和MyDatumActivity上传时读取的是同一个 */
	private FileManager mFileManager = new FileManager("zhm_che");
	/** 拍照的输出文件 */
	private File mCameraFile;

	private ViewUtils() {
	}

	/**
	 * synchronized so two threads racing on first use cannot create two instances.
	 */
	public static synchronized ViewUtils getInstance() {
		if (instance == null) {
			instance = new ViewUtils();
		}
		return instance;
	}

	public void setCallBackBitMapListener(CallBackBitMapListener listener) {
		mCallBackBitMapListener = listener;
	}

	public void setCallBackContentListener(CallBackContentListener listener) {
		mCallBackContentListener = listener;
	}

	public CallBackContentListener getCallBackContentListener() {
		return mCallBackContentListener;
	}

	/**
	 * 打开相机，照片写到zhm_che文件夹
	 */
	public void OpenCamera(Activity activity) {
		File dir = getDir();
		// Timestamped per capture and remembered, because onActivityResult reads the photo back
		// from this path.
		mCameraFile = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * 打开相册
	 */
	public void OpenPhoto(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, REQUEST_PHOTO);
	}

	/**
	 * 处理拍照和相册的返回：取出图片，保存到zhm_che文件夹，
	 * 再把图片和文件名（zhm_che下）交给图片回调
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
		// A cancelled or failed pick ends here without calling the listener.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		Bitmap bitmap = null;
		try {
			if (requestCode == REQUEST_CAMERA) {
				// The file is checked first. Only when the camera wrote nothing is the thumbnail
				// from the result extras used, and that thumbnail is not scaled down.
				if (mCameraFile != null && mCameraFile.exists()) {
					bitmap = decode(activity, Uri.fromFile(mCameraFile));
					// 原图只是中间文件，缩小后的图另存
					mCameraFile.delete();
				} else if (data != null && data.getExtras() != null) {
					// 相机没写文件时只返回缩略图
					bitmap = (Bitmap) data.getExtras().get("data");
				}
			} else if (requestCode == REQUEST_PHOTO) {
				if (data != null && data.getData() != null) {
					bitmap = decode(activity, data.getData());
				}
			} else {
				// Unknown request codes return here, so forwarding unrelated results to this
				// method has no effect.
				return;
			}
		} catch (IOException e) {
			// A read failure leaves bitmap null, so the method returns below without a callback.
			e.printStackTrace();
		}
		if (bitmap == null) {
			return;
		}
		String name = "head_" + System.currentTimeMillis() + ".jpg";
		// The listener is called only after the JPEG is written. It gets the bare file name, not a
		// full path, and a failed save means no callback.
		if (save(bitmap, new File(getDir(), name)) && mCallBackBitMapListener != null) {
			mCallBackBitMapListener.getCallBackBitMapListener(bitmap, name);
		}
	}

	private File getDir() {
		// Created on demand, before each camera launch and each save, in case the folder was
		// removed in between.
		File dir = new File(mFileManager.getDirPath());
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 读取图片，最长边超过MAX_SIDE时按2的倍数缩小
	 */
	private Bitmap decode(Activity activity, Uri uri) throws IOException {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// The first pass reads only the dimensions, without allocating pixels.
		o.inJustDecodeBounds = true;
		InputStream in = open(activity, uri);
		try {
			BitmapFactory.decodeStream(in, null, o);
		} finally {
			in.close();
		}
		int scale = 1;
		// For example, for a 3000x2000 image, 3000/1 and 3000/2 exceed 800, but 3000/4 = 750 does
		// not. The scale is therefore 4, and about 750x500 is decoded.
		while (Math.max(o.outWidth, o.outHeight) / scale > MAX_SIDE) {
			scale *= 2;
		}
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inSampleSize = scale;
		in = open(activity, uri);
		try {
			return BitmapFactory.decodeStream(in, null, op);
		} finally {
			in.close();
		}
	}

	private InputStream open(Activity activity, Uri uri) throws IOException {
		// file URIs are read straight from disk; other schemes, such as content, go through the
		// ContentResolver.
		if ("file".equals(uri.getScheme())) {
			return new FileInputStream(uri.getPath());
		}
		return activity.getContentResolver().openInputStream(uri);
	}

	private boolean save(Bitmap bitmap, File file) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// JPEG at quality 90, matching the .jpg name chosen in onActivityResult.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 图片回调
	 */
	public interface CallBackBitMapListener {
		/**
		 * @param map 图片
		 * @param path zhm_che文件夹下的文件名
		 */
		void getCallBackBitMapListener(Bitmap map, String path);
	}

	/**
	 * 文字资料回调：id 1签名 2昵称
	 */
	public interface CallBackContentListener {
		/**
		 * value is an untyped Object, so the receiver casts it according to id.
		 */
		void getContentListener(int id, Object value);
	}
}
