/*
 * Adds nothing to UmengMeizuPushReceiver; all push handling is inherited.
 */
package com.wy.yuezixun.apps.push;

import com.umeng.message.meizu.UmengMeizuPushReceiver;

public class MeizuReceiver extends UmengMeizuPushReceiver {

}
