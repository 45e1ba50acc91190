/*
 * Integer codes and string keys shared by the third-party SDK wrappers. Platform types use the
 * 1000 range, share targets the 2000 range and share-content kinds the 3000 range, so each group
 * can be told apart by its thousand. The Facebook wrapper returns PLATFORM_TYPE_FB from getType
 * and accepts share info only when its type equals SHARE_TYPE_FB. The nested holders are
 * package-private, so only classes in this package can reach them.
 */
package com.fennolor.sharesdk;

public class ZLThirdSDKConstant {
	
	//平台属性
	//基础属性
	public static final int PLATFORM_TYPE_BASE = 0;
	//所有平台都需要支持
	public static final int PLATFORM_TYPE_ALL = 1000;
	//QQ
	public static final int PLATFORM_TYPE_QQ = 1001;	
	//微信
	public static final int PLATFORM_TYPE_WX = 1002;	
	//新浪微博
	public static final int PLATFORM_TYPE_WB = 1003;	
	//Facebook
	public static final int PLATFORM_TYPE_FB = 1004;	
	public static final int PLATFORM_TYPE_GP = 1005;
	public static final int PLATFORM_TYPE_VK = 1006;
	
	
	//功能属性
	public static final int SHARE_TYPE_INVALID = 2000;
	public static final int SHARE_TYPE_QQ = 2001;	
	public static final int SHARE_TYPE_QZONE = 2002;
	public static final int SHARE_TYPE_WB = 2003;
	public static final int SHARE_TYPE_WX = 2004;
	public static final int SHARE_TYPE_FB = 2005;
	public static final int SHARE_TYPE_VK = 2006;


	//分享属性
	//默认文字分享
	public static final int SHARE_CONTENT_TYPE_DEFAULT = 3000;
	public static final int SHARE_CONTENT_TYPE_MUSICE = 3001;	
	public static final int SHARE_CONTENT_TYPE_IMAGE = 3002;	
	public static final int SHARE_CONTENT_TYPE_APP = 3003;	
	public static final int SHARE_CONTENT_TYPE_VIDEO = 3004;
	public static final int SHARE_CONTENT_TYPE_TEXT = 3005;
	public static final int SHARE_CONTENT_TYPE_VOICE = 3006;
	public static final int SHARE_CONTENT_TYPE_WEB = 3007;

	/**
	 * Each value is the same text as its field name.
	 */
	static class UI_String_Constant {
		public static final String error_wx_not_install = "error_wx_not_install";
		public static final String error_qq_not_install = "error_qq_not_install";
	}

	/**
	 * Every key carries a wx_ prefix, which keeps these entries apart from other keys stored
	 * alongside them.
	 */
	static class WechatConstant {
		public static final String WX_respType = "wx_respType";
		public static final String WX_errStr = "wx_errStr";
		public static final String WX_errCode = "wx_errCode";
		public static final String WX_code = "wx_code";
		public static final String WX_country = "wx_country";
		public static final String WX_lang = "wx_lang";
		public static final String WX_transaction = "wx_transaction";
	}
}
