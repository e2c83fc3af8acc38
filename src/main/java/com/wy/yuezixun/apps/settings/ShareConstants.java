package com.wy.yuezixun.apps.settings;

import wy.prolib.common.base.constant.BaseConstants;

public interface ShareConstants extends BaseConstants {
	/**
	 * MAX is one past the highest type value listed here, which is 6.
	 */
	int SHARE_TYPE_MAX = 7;
	int SHARE_TYPE_PYQ = 0;
	int SHARE_TYPE_HUIHUA = 1;
	int SHARE_TYPE_SHOUCANG = 2;
	int SHARE_TYPE_XCX = 3;
	/** QQ好友 */
	int SHARE_TYPE_QQ = 4;
	/** QQ空间 */
	int SHARE_TYPE_QZONE = 5;
	/** 微商城 */
	int SHARE_TYPE_WECHAT = 6;

	int SHARE_MODE_DEFAULT = 0;
	int SHARE_MODE_MAX = 4;
	int SHARE_MODE_NONE = 0;
	int SHARE_MODE_IMAGE = 1;
	int SHARE_MODE_TEXT = 2;
}
