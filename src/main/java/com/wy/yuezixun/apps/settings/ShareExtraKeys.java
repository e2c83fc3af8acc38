package com.wy.yuezixun.apps.settings;

/**
 * 分享用到的参数关键字
 */
public interface ShareExtraKeys {
	// 展示
	String SHOW_KEY = "show";
	// 分享的平台
	String SHARE_KEY = "share";
	/**
	 * Keys are matched exactly, so the upper-case "TYPE" key is distinct from any lower-case
	 * "type" key.
	 */
	String AUTO_KEY = "auto"; // 自动分享
	String APP_LAUNCH_MINI_PRO_KEY = "applaunchminipro"; // 打开小程序
	// 缓存平台key
	String TYPE_KEY = "TYPE";
	// 分享的类型
	String SHARE_TYPE_KEY = "share_type";
	/**
	 * The share_ keys carry the content itself, while SHARE_KEY names the platform and
	 * SHARE_TYPE_KEY the kind of share.
	 */
	String SHARE_TITLE_KEY = "share_title"; // 分享的标题
	String SHARE_CONTENT_KEY = "share_content"; // 分享的内容
	String SHARE_DESCRIPTION_KEY = "share_description"; // 分享的描述
	String SHARE_IMG_KEY = "share_img"; // 分享的图片
	String SHARE_URL_KEY = "share_url"; // 分享的链接
	String SHARE_USERNAME_KEY = "share_username"; // 分享的 username
	String SHARE_PATH_KEY = "share_path"; // 分享的 path
	String SHARE_LISTENER_KEY = "share_listener";
	String SHARE_IS_BASE64_PATH_KEY = "share_isbase64path"; // 分享图片的路径是不是base64的格式
}
