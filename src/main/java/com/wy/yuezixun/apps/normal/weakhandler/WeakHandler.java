/*
 * Handler that holds its target through a WeakReference and passes messages to handleWeakMessage
 * only while the target is still reachable and, for an Activity, neither finishing nor destroyed;
 * otherwise the message is dropped. A Callback given to the constructor sees messages first and
 * can consume them before this check.
 */
package com.wy.yuezixun.apps.normal.weakhandler;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 弱引用的handler,避免handler持有外部引用造成内存泄露
 */
public abstract class WeakHandler<T> extends Handler {
  protected WeakReference<T> reference;

  public WeakHandler(T target, Callback callback) {
    super(callback);
    reference = new WeakReference<>(target);
  }

  public WeakHandler(T target) {
    super();
    reference = new WeakReference<>(target);
  }

  @Override
  public void handleMessage(Message msg) {
    T target = reference.get();
    if (target != null) {
      boolean canRun = true;
      if (target instanceof Activity) {
        Activity activity = (Activity) target;
        if (activity.isFinishing() || activity.isDestroyed()) {
          canRun = false;
        }
      }

      if (canRun) {
        handleWeakMessage(target, msg);
      }
    }
  }

  public abstract void handleWeakMessage(T target, Message msg);

}
