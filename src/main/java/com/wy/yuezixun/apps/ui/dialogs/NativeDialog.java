/*
 * Builds a plain dialog with the dialog_custom style; its title, message and up to two buttons are
 * filled in through chained setters that each return the same instance. The constructor installs
 * the layout, sizes the window and looks up the views in that order, so any setter can touch the
 * views right after create. Text setters skip null input and leave that view as the layout defined
 * it; button setters also make the bottom bar visible. A button with no OnButtonClickListener
 * dismisses the dialog; with one, the click and the choice to close go to that listener.
 */
package com.wy.yuezixun.apps.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.utils.ToastUtils;

public class NativeDialog extends Dialog {
    private TextView titleView;
    private TextView msgView;
    private TextView okView;
    private TextView cancelView;
    private LinearLayout bottomLayout;

    /**
     * setContentView must come first, because initViews looks views up in the content it installs;
     * without that content every lookup would return null.
     */
    public  NativeDialog(@NonNull Context context) {
        super(context, R.style.dialog_custom);
        setContentView(getLayoutId());
        setWindowSize(context);
        initViews();
    }

    private void initViews() {
        titleView = findViewById(R.id.title);
        msgView = findViewById(R.id.msg);
        okView = findViewById(R.id.ok);
        cancelView = findViewById(R.id.cancel);
        bottomLayout = findViewById(R.id.bottomlayout);

    }
    public  NativeDialog setTitle(String title){
        if (null!= title){
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        return  this;
    }
    /**
     * The colour is applied only when title is non-null; a null title leaves both colour and text
     * unchanged.
     */
    public  NativeDialog setTitleWithColor(String title,int color){
        if (null!= title){
            titleView.setTextColor(color);
            setTitle(title);
        }
        return  this;
    }
    public NativeDialog setTitleGravity(int gravity) {
        if (null != titleView) {
            titleView.setGravity(gravity);
        }
        return this;
    }
    public NativeDialog setMsgGravity(int gravity) {
        if (null != msgView) {
            msgView.setGravity(gravity);
        }
        return this;
    }
    public  NativeDialog setMsg(String msg){
        if (null!= msg){
            msgView.setVisibility(View.VISIBLE);
            msgView.setText(msg);
        }
        return  this;
    }
    public  NativeDialog setMsgWithColor(String msg,int color){
        if (null!= msg){
            msgView.setTextColor(color);
            setMsg(msg);
        }
        return  this;
    }
    /**
     * Unlike setTitleWithColor, this sets the colour on both views even if title or msg is null;
     * only the text update is skipped for null values.
     */
    public  NativeDialog setTitleAndMsgWithColor(String title, String msg, int color){
        titleView.setTextColor(color);
        msgView.setTextColor(color);
        setTitleAndMsg(title,msg);
        return this;
    }
    public  NativeDialog setTitleAndMsgWithColors(String title, String msg, int titleColor,int msgColor){
        titleView.setTextColor(titleColor);
        msgView.setTextColor(msgColor);
        setTitleAndMsg(title,msg);
        return this;
    }
    public  NativeDialog setTitleAndMsg(String title, String msg){
        setTitle(title);
        setMsg(msg);
        return this;
    }
    public NativeDialog setOkButtonWithColor(String buttonText, int color, final OnButtonClickListener listener){
        if (null!=buttonText){
            bottomLayout.setVisibility(View.VISIBLE);
            okView.setTextColor(color);
            setOkButton(buttonText,listener);
        }
        return this;
    }
    public NativeDialog setOkButton(String buttonText, final OnButtonClickListener listener){
        if (null!=buttonText){
            bottomLayout.setVisibility(View.VISIBLE);
            okView.setVisibility(View.VISIBLE);
            okView.setText(buttonText);
            // Each call replaces the previous click listener, so the last setOkButton call decides
            // what a click does.
            okView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null!= listener){
                        listener.onButtonClick(NativeDialog.this,v);
                    }else {
                        dismiss();
                    }
                }
            });
        }
        return this;
    }
    public NativeDialog setCancelButton(String buttonText, final OnButtonClickListener listener){
        if (null!=buttonText){
            bottomLayout.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.VISIBLE);
            cancelView.setText(buttonText);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null!= listener){
                        listener.onButtonClick(NativeDialog.this,v);
                    }else {
                        dismiss();
                    }
                }
            });
        }
        return this;
    }

    public NativeDialog setDialogCancelable(boolean cancelable){
        setCancelable(cancelable);
        return this;
    }
    public NativeDialog setCancelableOnTouchOutside(boolean cancelableOnTouchOutside){
        setCanceledOnTouchOutside(cancelableOnTouchOutside);
        return this;
    }
    public NativeDialog setCancelButtonWithColor(String buttonText, int color, final OnButtonClickListener listener){
        if (null!=buttonText){
            cancelView.setTextColor(color);
            setCancelButton(buttonText,listener);
        }
        return this;
    }


    /**
     * Width is the screen width minus ToastUtils.dpToPx(context, 60); if that call returns 180 on
     * a 1080-pixel screen, the window is 900 pixels wide. A dimAmount of 0.5 dims the content
     * behind the dialog to half.
     */
    private void setWindowSize(Context context) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ToastUtils.getScreenWidth(context) - ToastUtils.dpToPx(context, 60);
        params.dimAmount = 0.5f;
        window.setAttributes(params);
    }

    /**
     * Starting point for a chain such as create(ctx).setTitle(...).setOkButton(..., null), which
     * builds the dialog but does not show it.
     */
    public static NativeDialog create(Context context) {
        return new NativeDialog(context);
    }

    private int getLayoutId() {
        return R.layout.base_dialog_native;
    }

    /**
     * Receives the dialog and the clicked button view; the dialog stays open unless the
     * implementation dismisses it.
     */
    public interface OnButtonClickListener {
        void onButtonClick(NativeDialog dialog, View view);
    }

}
