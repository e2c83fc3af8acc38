/*
 * Splits the base activity's onShow and onHide into finer empty hooks, which run in a fixed order.
 * It also exposes the base weak handler and the activity itself under other names.
 */
package com.wy.yuezixun.apps.normal.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.wy.yuezixun.apps.normal.weakhandler.DefaultWeakHandler;

/**
 * 界面生命周期的统一入口: onShow 初始化界面, onHide 加载数据后检查登录状态
 */
public abstract class SwipeBackActivity extends SuperBaseActivity {
  /** The same handler as weakHandler, so messages reach handleMessage. */
  protected DefaultWeakHandler<Activity> handler;
  /** The same object as activity. */
  protected Activity context;
  protected boolean jumpEnabled;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // Set before super.onCreate, so it is already available while the base onCreate runs.
    context = this;
    super.onCreate(savedInstanceState);
    // handler stays null until this line, so hooks run from inside super.onCreate cannot use it.
    handler = weakHandler;
  }

  @Override
  public int getLayoutId() {
    // The layout comes from getLayoutResId, which returns 0 unless a subclass overrides it.
    return getLayoutResId();
  }

  public int getLayoutResId() {
    return 0;
  }

  @Override
  public void onShow() {
    // View hooks run in this order: extras, presenter, views, listeners, and the title last.
    initExtra();
    initPresenter();
    initView();
    initViews();
    onContentReady();
    initListener();
    setListeners();
    setTitleText();
  }

  @Override
  public void onHide() {
    // Data hooks run first, and checkLoginState runs after all of them.
    initData();
    onDataReady();
    onPrepare();
    checkLoginState();
  }

  public void initExtra() {
  }

  /** Runs initExtra again. */
  public void performExtra() {
    initExtra();
  }

  public void initPresenter() {
  }

  public void initView() {
  }

  public void initViews() {
  }

  public void onContentReady() {
  }

  public void initListener() {
  }

  public void setListeners() {
  }

  public void setTitleText() {
  }

  public void initData() {
  }

  public void onDataReady() {
  }

  public void onPrepare() {
  }

  public void checkLoginState() {
  }

  public void onStateRetry() {
  }

  public void refreshNetworkState() {
  }
}
