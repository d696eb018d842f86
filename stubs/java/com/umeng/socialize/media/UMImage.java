// Stand-in for Umeng social (com.umeng.socialize.media.UMImage): a share image given as a drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	public UMImage(Context context, int resId) {
	}
}
