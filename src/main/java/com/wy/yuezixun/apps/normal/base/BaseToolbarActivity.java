/*
 * Activity base that wraps each screen in a shared toolbar frame: when getLayoutId is non-zero it
 * sets a linear or relative frame chosen by useLinearToolbarLayout, inflates the screen's layout
 * into the frame's base_content container, looks up the status root, status view and toolbar,
 * installs the toolbar as action bar and colours it with the primary colour. setToolbarColor keeps
 * the status-bar font, toolbar bottom line and status background in step with one colour resource.
 * A getLayoutId of 0 falls back to getContentView with no toolbar.
 */
package com.wy.yuezixun.apps.normal.base;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.umeng.message.PushAgent;
import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.widget.CustomToolbar;
import com.wy.yuezixun.apps.widget.StatusView;

import wy.prolib.statusbar.StatusBarHelper;

/**
 * 有Toolbar的Activity,基类,主要用于初始化界面内容<br/>
 */
public abstract class BaseToolbarActivity extends SwipeBackActivity {
  protected CustomToolbar toolbar;
  protected StatusView statusView;
  protected LinearLayout statusRoot;
  private View mContentView;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //设置竖屏
    PushAgent.getInstance(BaseToolbarActivity.this).onAppStart();
    int layoutId = getLayoutId();
    try {
      if (layoutId != 0) {
        if (useLinearToolbarLayout()) {
          setContentView(R.layout.base_activity_toolbar_lin);//初始化线性状态布局
        } else {
          setContentView(R.layout.base_activity_toolbar_rel);//初始化相对位置状态布局
        }
        // Inflated without a parent, so it is added below with explicit MATCH_PARENT parameters to
        // fill the container.
        mContentView = View.inflate(this, layoutId, null);
        statusRoot = findViewById(R.id.status_root);
        statusView = findViewById(R.id.statusbar);
        toolbar = findViewById(R.id.toolbar);
      } else {
        setContentView(getContentView());
      }
      if (mContentView != null) {
        ViewGroup contentRoot = findViewById(R.id.base_content);
        contentRoot.addView(mContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      }

      // A custom content view has no toolbar to set up; onShow and onHide still run.
      if (toolbar != null) {
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar is not null
        // here.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setToolbarColor(R.color.colorPrimary); // default primary color
      }
      onShow();
      onHide();

    } catch (Exception e) {
      System.out.print("onCreate初始化异常捕获>>>>:" + e.getMessage());
    }
  }

  /**
   * Subclasses return false to get the relative frame base_activity_toolbar_rel instead of the
   * linear one.
   */
  protected boolean useLinearToolbarLayout() {
    return true;
  }

  /**
   * Needs toolbar and statusRoot, which are only set on the layout-id path. Example: R.color.white
   * gives dark status-bar text where supported and a visible bottom line; R.color.colorPrimary
   * gives neither.
   */
  public void setToolbarColor(@ColorRes int bgColor) {
    if (StatusBarHelper.isDarkFontSupported()) {
      statusBar.statusBarDarkFont(bgColor == R.color.white
        || bgColor == R.color.transparent);
    }

    toolbar.setLineVisible(bgColor == R.color.white);//白色时显示toolbar下边线

    statusBar.statusBarView(statusView)
      .fitsSystemWindows(false)
      .keyboardEnable(false)
      .init();

    statusRoot.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), bgColor));
  }

  /**
   * 设置返回按钮
   *
   * @param resid    按钮图标
   * @param canBack  true时显示图标并设置点击事件,否则清除图标
   * @param listener 点击事件,为null时关闭当前界面
   */
  public void setToolbarIcon(int resid, boolean canBack, final View.OnClickListener listener) {
    if (toolbar != null) {
      if (canBack) {
        Drawable drawable = ContextCompat.getDrawable(activity, resid);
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
        // Only the icon is cleared; a click listener set by an earlier call stays on leftView.
        toolbar.leftView.setCompoundDrawables(null, null, null, null);
      }
    }
  }
}
