/*
 * Base activity for screens without the shared toolbar layout: it locks portrait, reports the app
 * start to the push agent, then shows the layout from getLayoutId or, when that is 0, the view
 * from getContentView, and calls onShow then onHide. setToolbarIcon turns a given toolbar's left
 * view into a back button.
 */
package com.wy.yuezixun.apps.normal.base;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.umeng.message.PushAgent;
import com.wy.yuezixun.apps.widget.CustomToolbar;

/**
 * 非通用界面初始化,继承与SwipeBackActivity
 */
public abstract class BaseActivity extends SwipeBackActivity {

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //设置竖屏
    PushAgent.getInstance(BaseActivity.this).onAppStart();
    int layoutId = getLayoutId();
    // Any exception from setting content or from onShow/onHide is printed and swallowed, so the
    // activity stays open with whatever was set before the failure.
    try {
      if (layoutId != 0) {
        setContentView(layoutId);
      } else {
        setContentView(getContentView());
      }
      onShow();
      onHide();
    } catch (Exception e) {
      System.out.print("onCreate初始化异常捕获>>>>:" + e.getMessage());
    }
  }

  public void setToolbarIcon(CustomToolbar toolbar, int resid, boolean canBack, final View.OnClickListener listener) {
    if (toolbar != null) {
      if (canBack) {
        Drawable drawable = ContextCompat.getDrawable(activity, resid);
        // setCompoundDrawables draws nothing for a drawable without bounds, so they are set to its
        // intrinsic size first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        toolbar.leftView.setCompoundDrawables(drawable, null, null, null);
        toolbar.leftView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (listener != null) {
              listener.onClick(view);
            } else {
              finish();
            }
          }
        });
      } else {
        toolbar.leftView.setCompoundDrawables(null, null, null, null);
      }
    }
  }
}
