/*
 * Base for full-width dialogs built on the dialog_custom theme. The constructor sets the subclass
 * layout, or a blank View when getLayoutId returns 0, then centers the window, sizes it to the
 * screen width from ToastUtils.getScreenWidth, and calls onContentReady last. Every window setter
 * edits the one cached windowParams object and pushes it back with setAttributes, so earlier
 * settings stay in effect. onDataReady is declared but not called by this class.
 */
package com.wy.yuezixun.apps.normal.base;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.utils.ToastUtils;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {
    // 布局Id
    public abstract int getLayoutId();
    // 初始化属性
    public abstract void onContentReady();
    // 填充数据
    public abstract void onDataReady();

    protected Context mContext;
    protected Window window;
    protected WindowManager.LayoutParams windowParams;

    /**
     * getLayoutId and onContentReady run inside this constructor, before subclass field
     * initializers and constructor bodies, so they must not rely on subclass fields.
     */
    public BaseDialog(@NonNull Context context) {
        super(context, R.style.dialog_custom);
        mContext = context;
        int layoutId = getLayoutId();
        if (layoutId != 0){
            setContentView(layoutId);
        } else {
            setContentView(createDefaultView());
        }
        window = getWindow();
        // Kept as the window's attribute object, so each setter below can change one field and
        // reapply the whole set.
        windowParams = window.getAttributes();
        setGravity(Gravity.CENTER);
        setWidth(ToastUtils.getScreenWidth(mContext));
        onContentReady();
    }

    // 默认布局
    public View createDefaultView() {
        return new View(getContext());
    }

    // 重力
    public void setGravity(int gravity) {
        if (windowParams != null && window != null){
            windowParams.gravity = gravity;
            window.setAttributes(windowParams);
        }
    }

    // 背景透明度
    public void setDimAmount(float dimAmount){
        if (windowParams != null && window != null){
            windowParams.dimAmount = dimAmount;
            window.setAttributes(windowParams);
        }
    }

    // 宽
    public void setWidth(int width){
        if (windowParams != null && window != null){
            windowParams.width = width;
            window.setAttributes(windowParams);
        }
    }

    // 高
    public void setHeight(int height){
        if (windowParams != null && window != null){
            windowParams.height = height;
            window.setAttributes(windowParams);
        }
    }

    // 大小
    public void setSize(int width,int height){
        if (windowParams != null && window != null){
            windowParams.width = width;
            windowParams.height = height;
            window.setAttributes(windowParams);
        }
    }

    // 动画
    public void setWindowAnimations(int id){
        if (windowParams != null && window != null){
            window.setWindowAnimations(id);
            windowParams.windowAnimations = id;
            window.setAttributes(windowParams);
        }
    }

    @Override
    public void onClick(View v) {
        // 空实现 按需实现
    }

    @Override
    public void onDetachedFromWindow() {
        // After detach mContext is null, so subclass code that runs later must use getContext
        // instead.
        if (mContext!=null){
            mContext = null;
        }
        super.onDetachedFromWindow();
    }
}
