/*
 * Adapts a ReceiverCallback to BroadcastReceiver so an object that is not a receiver, such as an
 * activity, can be registered; each broadcast is forwarded unchanged.
 */
package com.wy.yuezixun.apps.normal.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReceiverWrapper extends BroadcastReceiver {
  ReceiverCallback listener;

  @Override
  public void onReceive(Context context, Intent intent) {
    if (listener != null) {
      listener.onReceive(context, intent);
    }
  }

  public ReceiverWrapper(ReceiverCallback listener) {
    this.listener = listener;
  }
}
