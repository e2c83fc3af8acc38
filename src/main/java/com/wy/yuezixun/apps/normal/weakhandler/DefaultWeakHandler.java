package com.wy.yuezixun.apps.normal.weakhandler;

import android.os.Handler;
import android.os.Message;

/**
 * Does nothing with messages itself. Pass a Callback or override handleWeakMessage to act on them.
 */
public class DefaultWeakHandler<T> extends WeakHandler<T> {

  public DefaultWeakHandler(T t) {
    super(t);
  }

  public DefaultWeakHandler(T t, Handler.Callback callback) {
    super(t, callback);
  }

  @Override
  public void handleWeakMessage(T t, Message msg) {
    // 根据需要,决定是否覆盖此方法
  }

}
