/*
 * Fragment base for ViewPager pages that tracks visibility through setUserVisibleHint and view
 * creation through three flags, and calls onHide through lazyLoad only when those flags line up.
 * onShow runs on every view creation, and onVisible or onInvisible on every visibility change.
 */
package com.wy.yuezixun.apps.normal.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 非通用界面初始化,使用与ViewPage中的Fragment
 */
public abstract class BaseLazyFragment extends SuperBaseFragment {
  public boolean viewCreated, dataPending;
  public boolean isVisibleToUser;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    int layoutId = getLayoutId();
    if (layoutId != 0) {
      contentView = inflater.inflate(layoutId, null);
    } else {
      contentView = getContentView();
    }
    return contentView;
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);

    if (getUserVisibleHint()) {
      this.isVisibleToUser = true;

      // lazyLoad runs here only while dataPending is false; once the page has been hidden,
      // dataPending stays true and later visible hints do not call onHide from here.
      if (viewCreated && !dataPending) {
        lazyLoad();
      }

      onVisible();
    } else {
      this.isVisibleToUser = false;
      this.dataPending = true;
      onInvisible();
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    viewCreated = true;
    onShow();
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Example: hidden and then shown before the view existed leaves dataPending true, so lazyLoad
    // runs here; otherwise dataPending is cleared so a later visible hint can load.
    if (isVisibleToUser && viewCreated && dataPending) {
      lazyLoad();
    } else {
      dataPending = false;
    }
  }

  public void onVisible() {
  }

  public void onInvisible() {
  }

  private void lazyLoad() {
    dataPending = false;
    onHide();
  }

  @Override
  public void onDestroy() {
    isVisibleToUser = false;
    viewCreated = false;
    dataPending = false;
    super.onDestroy();
  }
}
