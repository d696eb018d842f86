package com.bm.zhm;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 回调类
 */
public class WBShareActivity extends WBShareCallBackActivity {

}
