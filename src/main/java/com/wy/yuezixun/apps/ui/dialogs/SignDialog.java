/*
 * Shows a check-in result in one of two layouts chosen by type. TYPE_SIGN_NO shows the no-sign
 * layout with the money amount, and any other value shows the yes layout. The close buttons and
 * the yes button dismiss the dialog through onClick, while the no-sign button gets its own
 * listener in onDataReady that calls the optional clickListener and then dismisses. Both
 * constructors assign their fields before calling onDataReady, because it reads type, money and
 * clickListener.
 */
package com.wy.yuezixun.apps.ui.dialogs;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.normal.base.BaseDialog;

public class SignDialog extends BaseDialog {
    /**
     * Only TYPE_SIGN_NO is tested, so TYPE_SIGN_YES and any other number select the yes layout.
     */
    public static final int TYPE_SIGN_NO = 11;
    public static final int TYPE_SIGN_YES = 12;

    private int type;
    private String money;
    private ConstraintLayout noSignLayout, yesSignLayout;
    private TextView moneyText,yuanText;
    private ImageView noSignButton, yesSignButton;
    private ImageView noSignClose, yesSignClose;
    private View.OnClickListener clickListener;

    @Override
    public void onContentReady() {
        noSignLayout = findViewById(R.id.sign_no);
        yesSignLayout = findViewById(R.id.sign_yes);
        moneyText = findViewById(R.id.sign_money);
        yuanText = findViewById(R.id.yuan);
        noSignButton = findViewById(R.id.signbtnNo);
        noSignClose = findViewById(R.id.sign_no_close);
        noSignClose.setOnClickListener(this);
        // Each call to createFromAsset builds its own Typeface object from the same font file for
        // the two text views.
        moneyText.setTypeface(Typeface.createFromAsset(getContext().getAssets(),  "fonts/DINMITTE.TTF"));
        yuanText.setTypeface(Typeface.createFromAsset(getContext().getAssets(),  "fonts/DINMITTE.TTF"));
        yesSignButton = findViewById(R.id.signbtnYes);
        yesSignClose = findViewById(R.id.sign_yes_close);
        yesSignButton.setOnClickListener(this);
        yesSignClose.setOnClickListener(this);
    }

    @Override
    public void onDataReady() {
        if (type == TYPE_SIGN_NO) {
            noSignLayout.setVisibility(View.VISIBLE);
            yesSignLayout.setVisibility(View.GONE);
            // String concatenation turns a null money into the text "null"; the amount is set only
            // for the no-sign layout.
            moneyText.setText(""+money);
        } else{
            noSignLayout.setVisibility(View.GONE);
            yesSignLayout.setVisibility(View.VISIBLE);
        }

        // Set here rather than in onContentReady so that the listener can use clickListener, which
        // the constructor assigns. A null clickListener just dismisses.
        noSignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener!=null)clickListener.onClick(v);
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // signbtnNo is not listed because its own listener handles it; ids not listed are ignored.
        switch (view.getId()) {
            case R.id.sign_no_close:
            case R.id.signbtnYes:
            case R.id.sign_yes_close:
                dismiss();
                break;
        }
    }

    public SignDialog(@NonNull Context context, int type, String  money) {
        super(context);
        this.type = type;
        this.money = money;
        // Taps outside do not close the dialog, so it closes only through its buttons or the back
        // key; its width wraps the content.
        setCanceledOnTouchOutside(false);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        onDataReady();
    }

    public SignDialog(@NonNull Context context, int type, String  money,View.OnClickListener clickListener) {
        super(context);
        this.type = type;
        this.money = money;
        this.clickListener = clickListener;
        setCanceledOnTouchOutside(false);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        onDataReady();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_sign;
    }
}
