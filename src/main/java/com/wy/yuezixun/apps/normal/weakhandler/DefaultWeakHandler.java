/*
 * Concrete weak handler whose handleWeakMessage does nothing, so messages take effect only through
 * the Callback given to the two-argument constructor.
 */
package com.wy.yuezixun.apps.normal.weakhandler;

import android.os.Handler;
import android.os.Message;

public class DefaultWeakHandler<T> extends WeakHandler<T> {

  public DefaultWeakHandler(T target) {
    super(target);
  }

  public DefaultWeakHandler(T target, Handler.Callback callback) {
    super(target, callback);
  }

  @Override
  public void handleWeakMessage(T target, Message msg) {
    // 根据需要,决定是否覆盖此方法
  }

}
