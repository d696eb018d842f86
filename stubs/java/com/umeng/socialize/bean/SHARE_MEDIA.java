// Stand-in for Umeng social (com.umeng.socialize.bean.SHARE_MEDIA): the share/sign-in platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, SINA
}
