// Stand-in for Umeng social (com.umeng.socialize.media.WBShareCallBackActivity): base of the app's Weibo share callback activity.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
