/*
 * Root activity base: it forwards each lifecycle step to LinkedME and pause, resume and touch
 * events to Bugtags, keeps the activity in ActivityHolder from onCreate to onDestroy, owns a weak
 * handler that routes messages to handleMessage, and watches the Home key. It also acts as a
 * local-broadcast receiver: registerActions builds one ReceiverWrapper and IntentFilter, and each
 * received intent reaches onActionReceived with its action. onDestroy releases all of this.
 */
package com.wy.yuezixun.apps.normal.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bugtags.library.Bugtags;
import com.microquation.linkedme.android.LinkedME;
import com.wy.yuezixun.apps.callback.PageHost;
import com.wy.yuezixun.apps.normal.broadcast.BroadcastActions;
import com.wy.yuezixun.apps.normal.broadcast.ReceiverCallback;
import com.wy.yuezixun.apps.normal.broadcast.ReceiverWrapper;
import com.wy.yuezixun.apps.normal.weakhandler.DefaultWeakHandler;
import com.wy.yuezixun.apps.utils.ActivityHolder;

import wy.prolib.statusbar.StatusBarHelper;

/**
 * 包含所有功能操作
 */
public abstract class SuperBaseActivity extends AppCompatActivity
  implements Handler.Callback, View.OnClickListener, PageHost, BroadcastActions, ReceiverCallback, HomeKeyWatcher.HomeKeyListener {
  /**
   * Simple name of the runtime subclass, since getClass() is not SuperBaseActivity itself; used in
   * log lines.
   */
  protected String TAG = getClass().getSimpleName();
  protected Activity activity;
  /*[广播]*/
  protected ReceiverWrapper broadcastReceiver; //广播的接收者
  protected IntentFilter actionFilter;      //广播的动作
  /*[弱引用 handler]*/
  protected DefaultWeakHandler<Activity> weakHandler;
  /*[状态栏]*/
  protected StatusBarHelper statusBar;
  /*[用于返回到后台再返回前台]*/
  private HomeKeyWatcher homeKeyWatcher;
  private InputMethodManager inputMethodManager;
  /**
   * Set by onHomeKeyPressed and cleared when the activity is created or restarted.
   */
  private boolean reloadPending; // 按下Home键后为true

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    activity = this;
    super.onCreate(savedInstanceState);
    activity = this;
    LinkedME.getInstance().onLMCreated(this);
    onBundleReady(savedInstanceState); //初始化数据
    // The activity is both target and Callback, so sent messages go first to handleMessage below.
    weakHandler = new DefaultWeakHandler<>(activity, this);
    ActivityHolder.getInstance().addActivity(this);
    // The watcher is registered here and in onRestart and unregistered in onStop, so it listens
    // from create or restart until stop.
    if (homeKeyWatcher == null) {
      // register home key
      homeKeyWatcher = new HomeKeyWatcher(this);
      homeKeyWatcher.setListener(this);
      reloadPending = false;
      if (!homeKeyWatcher.isRegistered()) {
        homeKeyWatcher.register();
      }
    }
    statusBar = StatusBarHelper.with(this);

    logLifecycle("onCreate");
  }

  @Override
  public void onHomeKeyPressed() {
    reloadPending = true;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    logLifecycle(TAG + ":onReceive=======================");
    if (intent != null) {
      onActionReceived(intent, intent.getAction());
    }
  }

  public void onActionReceived(Intent intent, String action) {
    logLifecycle(TAG + ":onSafeReceive=====广播==================");
  }

  /**
   * Returning true marks every message as consumed, so Handler does not call the weak handler's
   * own handleMessage and handleWeakMessage is not reached; subclasses override this to act on
   * messages.
   */
  @Override
  public boolean handleMessage(Message msg) {
    //通用拦截逻辑处理
    System.out.println(TAG + "<消息========拦截========");
    return true;
  }

  @Override
  public void onClick(View v) {
  }

  /**
   * Fallback content when getLayoutId returns 0 and a subclass does not override this: an empty
   * View.
   */
  @Override
  public View getContentView() {
    return new View(this);
  }

  @Override
  protected void onRestart() {
    homeKeyWatcher.register();
    reloadPending = false;
    super.onRestart();
  }

  @Override
  protected void onStart() {
    LinkedME.getInstance().onLMStarted(this);
    super.onStart();
  }

  @Override
  protected void onResume() {
    LinkedME.getInstance().onLMResumed(this);
    super.onResume();
    Bugtags.onResume(this);
  }

  @Override
  protected void onStop() {
    LinkedME.getInstance().onLMStoped(this);
    super.onStop();
    homeKeyWatcher.unregister();
  }


  @Override
  protected void onPause() {
    LinkedME.getInstance().onLMPaused(this);
    super.onPause();
    Bugtags.onPause(this);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  /**
   * The receiver is unregistered while activity is still set, because
   * LocalBroadcastManager.getInstance takes it as the context; all pending handler messages and
   * callbacks are then dropped so none run after destruction.
   */
  @Override
  protected void onDestroy() {
    LinkedME.getInstance().onLMDestoryed(this);
    ActivityHolder.getInstance().removeActivity(this);
    if (broadcastReceiver != null) {
      LocalBroadcastManager.getInstance(activity).unregisterReceiver(broadcastReceiver);
    }
    inputMethodManager = null;
    if (statusBar != null) {
      statusBar.destroy();
    }
    super.onDestroy();
    // onStop normally unregisters the watcher already, so it is unregistered here only if still
    // registered.
    if (homeKeyWatcher != null && homeKeyWatcher.isRegistered()) {
      homeKeyWatcher.unregister();
    }
    if (weakHandler != null) {
      weakHandler.removeCallbacksAndMessages(null); //取消全部的handler任务和消息
    }
    activity = null;
  }

  /**
   * 注册广播
   */
  public void registerActions(String... actions) {
    // Receiver and filter are created together on the first call. Later calls add to the same
    // filter and register the receiver again in place of its earlier registration.
    if (broadcastReceiver == null || actionFilter == null) {
      broadcastReceiver = new ReceiverWrapper(this);
      actionFilter = new IntentFilter();
    } else {
      LocalBroadcastManager.getInstance(activity).unregisterReceiver(broadcastReceiver);
    }
    // A call with no arguments passes an empty array and only re-registers with the current
    // filter; a first call with none registers a receiver that matches no action.
    if (actions != null) {
      for (String action : actions) {
        actionFilter.addAction(action);
      }
    }
    LocalBroadcastManager.getInstance(activity).registerReceiver(broadcastReceiver, actionFilter);
  }

  /**
   * 添加广播Action动作
   */
  public void addActions(String... actions) {
    // Does nothing before the first registerActions call, since the filter does not exist yet.
    if (actionFilter != null) {
      for (String action : actions) {
        actionFilter.addAction(action);
      }
      registerActions(); // 重新注册,新加的动作才会送达
    }
  }

  public void hideKeyboard() {
    View view = getCurrentFocus();
    // The manager is looked up once and cached until onDestroy clears it; nothing happens when no
    // view has focus.
    if (inputMethodManager == null) {
      inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }
    if (view != null && inputMethodManager != null) {
      inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
        InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  protected void logLifecycle(String lifecycle) {
    Log.i("", String.format("######Activity:%s #####Method:%s", TAG, lifecycle));
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent motionEvent) {
    // A Bugtags failure is printed and swallowed so the touch is still dispatched.
    try {
      Bugtags.onDispatchTouchEvent(this, motionEvent);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return super.dispatchTouchEvent(motionEvent);
  }

  protected void onBundleReady(Bundle savedInstanceState) {
  }
}
