/*
 * Gives page fragments shared plumbing: a handler that routes messages to handleMessage, a
 * local-broadcast receiver whose actions grow as more are added, and a flag that tracks pager
 * visibility. onShow runs initView and then initListener, onHide runs loadData, and
 * setUserVisibleHint forwards to onVisible or onInvisible. Subclasses override these empty hooks.
 * onDestroy unregisters the receiver and drops pending handler messages.
 */
package com.wy.yuezixun.apps.normal.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.wy.yuezixun.apps.callback.PageHost;
import com.wy.yuezixun.apps.normal.broadcast.ReceiverCallback;
import com.wy.yuezixun.apps.normal.broadcast.ReceiverWrapper;

/**
 * Fragment基类: 视图查找, handler, 本地广播, 可见状态
 */
public abstract class SuperBaseFragment extends Fragment
  implements PageHost, Handler.Callback, View.OnClickListener, ReceiverCallback {
  /**
   * findViewById reads from this view, so it must be set before that method is called.
   */
  protected View contentView;
  protected Context mContext;
  protected Activity mAct;
  /** Messages reach handleMessage of this fragment. */
  protected Handler mHandler = new Handler(this);
  /** True while the fragment is the visible page of its pager. */
  protected boolean mVisible;
  private ReceiverWrapper broadcastReceiver;
  private IntentFilter actionFilter;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // registerActions and onDestroy pass this to LocalBroadcastManager, so actions can be
    // registered only after attach.
    mContext = context;
    mAct = getActivity();
  }

  @Override
  public View getContentView() {
    // Returns a new, empty View on each call.
    return new View(getActivity());
  }

  @Override
  public void onShow() {
    initView();
    initListener();
  }

  @Override
  public void onHide() {
    loadData();
  }

  public void initView() {
  }

  public void initListener() {
  }

  public void loadData() {
  }

  @SuppressWarnings("unchecked")
  public <T extends View> T findViewById(int id) {
    // The cast is unchecked: asking for the wrong view type throws ClassCastException at the
    // caller's assignment.
    return (T) contentView.findViewById(id);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Set before the hook runs, so onVisible and onInvisible can already read it.
    mVisible = isVisibleToUser;
    if (isVisibleToUser) {
      onVisible();
    } else {
      onInvisible();
    }
  }

  public void onVisible() {
  }

  public void onInvisible() {
  }

  @Override
  public boolean handleMessage(Message msg) {
    // Returning true marks every message as handled.
    return true;
  }

  @Override
  public void onClick(View v) {
  }

  /** Registers a local broadcast receiver for the action. */
  public void addBroadcastAction(String action) {
    registerActions(action);
  }

  public void registerActions(String... actions) {
    // The receiver and filter are made on first use. Later calls unregister first, so the receiver
    // is registered again with the larger filter and never twice.
    if (broadcastReceiver == null) {
      broadcastReceiver = new ReceiverWrapper(this);
      actionFilter = new IntentFilter();
    } else {
      LocalBroadcastManager.getInstance(mContext).unregisterReceiver(broadcastReceiver);
    }
    for (String action : actions) {
      actionFilter.addAction(action);
    }
    LocalBroadcastManager.getInstance(mContext).registerReceiver(broadcastReceiver, actionFilter);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // A null intent is dropped. Otherwise its action is passed along so that subclasses can switch
    // on it.
    if (intent != null) {
      onBroadcastReceived(context, intent, intent.getAction());
    }
  }

  protected void onBroadcastReceived(Context context, Intent intent, String action) {
  }

  @Override
  public void onDestroy() {
    if (broadcastReceiver != null) {
      LocalBroadcastManager.getInstance(mContext).unregisterReceiver(broadcastReceiver);
      // Cleared so that a later registerActions starts with a new receiver and filter.
      broadcastReceiver = null;
    }
    // Removes every pending message and runnable, so none reaches handleMessage after destroy.
    mHandler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }
}
