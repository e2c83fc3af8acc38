/*
 * Sends intents through LocalBroadcastManager, so only receivers registered in this process, such
 * as those from registerActions, get them; sendAction sends an intent carrying only the action.
 */
package com.wy.yuezixun.apps.normal.broadcast;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class BroadcastHelper {
  public static void sendAction(Context context, String action) {
    Intent intent = new Intent(action);
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }

  public static void sendIntent(Context context, Intent intent) {
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }
}
