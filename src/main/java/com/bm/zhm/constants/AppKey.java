package com.bm.zhm.constants;

/**
 * 常量
 */
public class AppKey {

	/** 服务器地址，系统属性 zhm.host 可改 */
	public static final String HOST = System.getProperty("zhm.host", "http://203.0.113.10:8080");
	/** OSS 存储地址，系统属性 zhm.oss 可改 */
	public static final String OSS = System.getProperty("zhm.oss", "https://oss-cn-beijing.aliyuncs.com/");

	/** Intent 参数：0 游客 1 已登录 */
	public static final String USER_LOGIN_TYPE = "user_login_type";
	/** Intent 参数：0 注册 1 找回密码 */
	public static final String VERIFICATION_CODE_TYPE = "verification_code_type";
	/** SharedPreferences：是否第一次启动 */
	public static final String SP_KEY_IS_FIRST = "sp_key_is_first";
}
