/*
 * Fragment base that builds its view once and reuses it: the view comes from the layout id, or
 * from getContentView when the id is 0, and is cached in contentView so later onCreateView calls
 * return the same view. onShow runs once the view exists, then onHide after the activity is
 * created.
 */
package com.wy.yuezixun.apps.normal.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 非通用界面初始化
 */
public abstract class BaseFragment extends SuperBaseFragment {

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    if (contentView == null) {
      int layoutId = getLayoutId();
      if (layoutId != 0) {
        contentView = inflater.inflate(layoutId, container, false);
      } else {
        contentView = getContentView();
      }
    }

    return contentView;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onShow();
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    onHide();
  }
}
