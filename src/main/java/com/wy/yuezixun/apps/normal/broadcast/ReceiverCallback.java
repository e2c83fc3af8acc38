package com.wy.yuezixun.apps.normal.broadcast;

import android.content.Context;
import android.content.Intent;

/**
 * 广播回调
 */

public interface ReceiverCallback {

  /**
   * 在接收到广播之后执行方法
   */
  void onReceive(Context context, Intent intent);

}
