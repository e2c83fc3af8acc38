/*
 * Inflates a four-tab bottom navigation bar and keeps its buttons, icons, badges and tab layouts
 * in parallel lists indexed 0 to 3. A click on a tab's layout or button goes through selectTab,
 * which checks that tab, unchecks the others and reports a selection or reselection to the
 * OnItemMoveListener. With no listener set, clicks and selectTab do nothing. Badges appear as text
 * or a dot with a scale-in animation and are hidden with a scale-out. refresh spins one tab icon
 * until stopRefresh, and detaching from the window cancels the spin and empties the lists.
 */
package com.wy.yuezixun.apps.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.callback.OnItemMoveListener;
import com.wy.yuezixun.apps.utils.Logger;
import com.wy.yuezixun.apps.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页底部导航控件
 */

public class BottomBar extends FrameLayout implements View.OnClickListener {
    /**
     * Index i in every list means the same tab. The layouts and buttons with ids named four and
     * five hold indices 2 and 3.
     */
    private List<RelativeLayout> tabLayouts; // 一个tab的按钮和红色徽章的布局
    private List<RadioButton> tabButtons; // 底部四个按钮
    private List<TextView> badgeViews; // 四个圆点
    private List<ImageView> tabIcons; // 四个四个按钮上边的图标
	/**
	 * Selected tab index, starting at 0 to match the checked state set in init.
	 */
	private int touchIndex = 0; // 正在触摸的按钮标识
    /**
     * Tab selected before the last change, passed as the second argument of both callbacks.
     */
    private int previousIndex; // 过去点击的按钮下标
    private OnItemMoveListener callback;

    public BottomBar(@NonNull Context context) {
        this(context, null);
    }

    public BottomBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 初始化
        init(context);
    }

    /**
     * One animator reused for every refresh. refresh creates it lazily and onDetachedFromWindow
     * drops it.
     */
    private ObjectAnimator refreshAnimator;

    /**
     * 初始化
     */
    private void init(Context context) {
        // With this bar as root, the inflated children are attached to the bar, and the lookups
        // below search them.
        View view = inflate(context, R.layout.widget_bottombar, this); // 底部导航布局
        tabButtons = new ArrayList<RadioButton>(); // 四个按钮集合
        badgeViews = new ArrayList<TextView>(); // 四个按钮右上角的圆点集合
        tabIcons = new ArrayList<>(); // 四个按钮中间的图标集合
        /** 按钮下边的字 **/
        tabOneButton = view.findViewById(R.id.bottom_one_rb_tv);
        tabTwoButton = view.findViewById(R.id.bottom_two_rb_tv);
        tabFourButton = view.findViewById(R.id.bottom_four_rb_tv);
        tabFiveButton = view.findViewById(R.id.bottom_five_rb_tv);
        /** 中间分割的view **/
        middleDivider = view.findViewById(R.id.bottom_three_v);
        /** 按钮中间的图片 **/
        tabOneIcon = view.findViewById(R.id.bottom_one_rb_img);
        tabTwoIcon = view.findViewById(R.id.bottom_two_rb_img);
        tabFourIcon = view.findViewById(R.id.bottom_four_rb_img);
        tabFiveIcon = view.findViewById(R.id.bottom_five_rb_img);
        /** 四个按钮的徽章view **/
        badgeOne = view.findViewById(R.id.bottom_circle_one_tv);
        badgeTwo = view.findViewById(R.id.bottom_circle_two_tv);
        badgeThree = view.findViewById(R.id.bottom_circle_three_tv);
        badgeFour = view.findViewById(R.id.bottom_circle_four_tv);
        /** 加入集合中 **/
        tabButtons.add(tabOneButton);
        tabButtons.add(tabTwoButton);
        tabButtons.add(tabFourButton);
        tabButtons.add(tabFiveButton);
        badgeViews.add(badgeOne);
        badgeViews.add(badgeTwo);
        badgeViews.add(badgeThree);
        badgeViews.add(badgeFour);
        tabIcons.add(tabOneIcon);
        tabIcons.add(tabTwoIcon);
        tabIcons.add(tabFourIcon);
        tabIcons.add(tabFiveIcon);

        // Both the button and the layout around it take clicks, so a tap anywhere in a tab reaches
        // onClick.
        tabOneButton.setOnClickListener(this);
        tabTwoButton.setOnClickListener(this);
        tabFourButton.setOnClickListener(this);
        tabFiveButton.setOnClickListener(this);

        tabOneLayout = view.findViewById(R.id.bottom_one_rl);
        tabTwoLayout = view.findViewById(R.id.bottom_two_rl);
        tabFourLayout = view.findViewById(R.id.bottom_four_rl);
        tabFiveLayout = view.findViewById(R.id.bottom_five_rl);

        tabOneLayout.setOnClickListener(this);
        tabTwoLayout.setOnClickListener(this);
        tabFourLayout.setOnClickListener(this);
        tabFiveLayout.setOnClickListener(this);

        tabLayouts = new ArrayList<RelativeLayout>();
        tabLayouts.add(tabOneLayout);
        tabLayouts.add(tabTwoLayout);
        tabLayouts.add(tabFourLayout);
        tabLayouts.add(tabFiveLayout);

        // init calls updateTabState directly, so the first tab is checked without any listener
        // call.
        previousIndex = 0;

        updateTabState(0);
    }

    private RelativeLayout tabOneLayout;
    private RelativeLayout tabTwoLayout;
    private RelativeLayout tabFourLayout;
    private RelativeLayout tabFiveLayout;
    private RadioButton tabOneButton, tabTwoButton, tabFourButton, tabFiveButton; // 底部按钮
    private ImageView tabOneIcon, tabTwoIcon, tabFourIcon, tabFiveIcon; // 四个按钮中间的图标
    private TextView badgeOne, badgeTwo, badgeThree, badgeFour; // 四个按钮的徽章
    private View middleDivider;


    /**
     * 设置底部导航控制的回调
     */
    public void setCallback(OnItemMoveListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Without a listener every click is dropped, including the visible change of tab.
        if (callback == null)
            return;
        switch (v.getId()) {
            case R.id.bottom_one_rl:
            case R.id.bottom_one_rb_tv:
                selectTab(0); // 选择第一个item
                break;
            case R.id.bottom_two_rl:
            case R.id.bottom_two_rb_tv:
                selectTab(1); // 选择第二个item
                break;
            case R.id.bottom_four_rl:
            case R.id.bottom_four_rb_tv:
                selectTab(2); // 选择第四个item
                break;
            case R.id.bottom_five_rl:
            case R.id.bottom_five_rb_tv:
                selectTab(3); // 选择第五个item
                break;
        }
    }

    /**
     * 获取点击的tab下标
     */
    public int getTouchIndex() {
        return touchIndex;
    }

    /**
     * 设置中间分割View可见
     */
    public void setDividerVisible(boolean visible) {
        if (middleDivider == null)
            return;
        middleDivider.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Returns to the first tab. If it is already current, this is reported as a reselection.
     */
    public void reset() {
        selectTab(0);
    }

    /**
     * 选择具体的Tab
     * @param index 对应的的下标
     */
    public void selectTab(int index) {
        if (callback == null)
            return;
        // Re-tapping the current tab reports onTabReselected(index, previousIndex) without
        // touching the UI. A new tab updates the checked state first, then reports
        // onTabSelected(new, old). From tab 0, tapping 2 gives onTabSelected(2, 0); tapping 2 again
        // gives onTabReselected(2, 0).
        if (touchIndex == index) {
            callback.onTabReselected(index, previousIndex);
        } else {
            previousIndex = touchIndex;
            updateTabState(index);
            callback.onTabSelected(index, previousIndex);
        }
        // Assigned after the callback, so getTouchIndex still returns the old tab while
        // onTabSelected runs.
        touchIndex = index;
    }

    /**
     * 更新TAB的选择状态
     */
    private void updateTabState(int index) {
        // Buttons and icons change together: the chosen tab's icon is enabled and every other icon
        // is disabled.
        if (tabButtons != null) {
            for (int i = 0; i < tabButtons.size(); i++) {
                if (index == i) {
                    tabButtons.get(i).setChecked(true); // 被选中的状态
                    tabIcons.get(i).setEnabled(true); // 图标启用
                } else {
                    tabButtons.get(i).setChecked(false); // 非选中的状态
                    tabIcons.get(i).setEnabled(false); // 图标禁用
                }
            }
        }
    }

    /**
     * 设置小红铒的文本
     * @param index tab下标
     * @param text 具体文本
     */
    public void setBadgeText(int index, String text) {
        // Null or empty text leaves the badge as it is.
        if (TextUtils.isEmpty(text))
            return;
        // A badge that is already visible keeps its content, so new text is ignored until
        // hideBadge has run.
        if (badgeViews.get(index).getVisibility() == VISIBLE)
            return;
        TextView badge = badgeViews.get(index);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) badge.getLayoutParams();
        if (params == null) {
            Logger.e("LayoutParams == null");
            return;
        }
        // Length picks how far the badge is pulled left over the tab. One character gets -7 dp,
        // two get -10 dp, and three or more get -12 dp with the text replaced, so 150 is shown as
        // 99+.
        int len = text.length();
        if (len == 1) {
            params.width = LayoutParams.WRAP_CONTENT;
            params.height = LayoutParams.WRAP_CONTENT;
            // 根据屏郭尺寸设置一个合适的顶生距离
            params.setMargins(-ToastUtils.dip2px(getContext(), 7), ToastUtils.dip2px(getContext(), 5), 0, 0);
            badge.setBackgroundResource(R.drawable.bottom_radius);
            badge.setPadding(ToastUtils.dip2px(getContext(), 4), 0, ToastUtils.dip2px(getContext(), 4), 0);
        } else if (len == 2) {
            params.width = LayoutParams.WRAP_CONTENT;
            params.height = LayoutParams.WRAP_CONTENT;
            // 根据屏郭尺寸设置一个合适的顶生距离
            params.setMargins(-ToastUtils.dip2px(getContext(), 10), ToastUtils.dip2px(getContext(), 5), 0, 0);
            badge.setBackgroundResource(R.drawable.bottom_radius);
            badge.setPadding(ToastUtils.dip2px(getContext(), 4), 0, ToastUtils.dip2px(getContext(), 4), 0);
        } else if (len >= 3) {
            params.width = LayoutParams.WRAP_CONTENT;
            params.height = LayoutParams.WRAP_CONTENT;
            // 根据屏郭尺寸设置一个合适的顶生距离
            params.setMargins(-ToastUtils.dip2px(getContext(), 12), ToastUtils.dip2px(getContext(), 5), 0, 0);
            badge.setBackgroundResource(R.drawable.bottom_radius);
            badge.setPadding(ToastUtils.dip2px(getContext(), 4), 0, ToastUtils.dip2px(getContext(), 4), 0);
            text = "99+";
        }
        badge.setText(text);
        badge.setLayoutParams(params);
        badge.setVisibility(View.VISIBLE);
        animateBadge(badge, true);
    }

    /**
     * 回显圆点
     * @param index tab下标
     */
    public void showBadgeDot(int index) {
        // Same guard as setBadgeText: a visible badge, whether text or dot, is left unchanged.
        if (badgeViews.get(index).getVisibility() == VISIBLE)
            return;
        TextView badge = badgeViews.get(index);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) badge.getLayoutParams();
        // An 8 dp square with the circle background and empty text makes a plain dot.
        params.width = ToastUtils.dip2px(getContext(), 8);
        params.height = ToastUtils.dip2px(getContext(), 8);
        // 根据屏郭尺寸设置一个合适的顶生距离
        params.setMargins(-ToastUtils.dip2px(getContext(), 3), ToastUtils.dip2px(getContext(), 5), 0, 0);
        badge.setBackgroundResource(R.drawable.bottom_circle);
        badge.setText("");
        badge.setPadding(0, 0, 0, 0);
        badge.setLayoutParams(params);
        badge.setVisibility(View.VISIBLE);
        animateBadge(badge, true);

    }

    /**
     * 设置小圆点或者文本不显示
     * @param index tab下标
     */
    public void hideBadge(int index) {
        // Visibility drops to GONE before the shrink animation starts, and the end listener sets
        // GONE again.
        badgeViews.get(index).setVisibility(View.GONE);
        animateBadge(badgeViews.get(index), false);
    }

    /**
     * 显示/不显示 时的动画
     */
    private void animateBadge(final TextView badge, final boolean show) {

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX;
        ObjectAnimator scaleY;
        if (show) { // 显示
            scaleX = ObjectAnimator.ofFloat(badge, "scaleX", 0.0F, 1.0F);
            scaleY = ObjectAnimator.ofFloat(badge, "scaleY", 0.0F, 1.0F);
        } else { // 不显示
            scaleX = ObjectAnimator.ofFloat(badge, "scaleX", 1.0F, 0.0F);
            scaleY = ObjectAnimator.ofFloat(badge, "scaleY", 1.0F, 0.0F);
        }
        // Both axes scale together over 200 ms with deceleration. When showing, the badge is
        // already visible and grows from zero.
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.setDuration(200);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
        // The end callback sets the final visibility once the 200 ms run finishes.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                badge.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    private boolean refreshing; // 图标正在刷新
    private long lastRefreshTime; // 上一次刷新的时间
    public void refresh(int index) {
        long currTime = System.currentTimeMillis();
        // A refresh starts only when none is running (refreshing false) and more than 2000 ms have
        // passed since the last start. lastRefreshTime starts at 0, so the first call passes. A
        // call 1000 ms after a start is ignored even if stopRefresh ran in between. A detached bar
        // has no icons left to turn.
        if (currTime - lastRefreshTime > 2000 && !refreshing && index < tabIcons.size()) {
            refreshing = true;
            lastRefreshTime = currTime;
            if (refreshAnimator == null) {
                refreshAnimator = getObjectAnimator();
            }
            ImageView imageView = tabIcons.get(index);
            imageView.setImageResource(R.drawable.tab_nnn_refresh);
            refreshAnimator.setTarget(imageView);
            refreshAnimator.setPropertyName("rotation");
            refreshAnimator.setFloatValues(0F, 360F);
            // The icon turns once every 800 ms until stopRefresh.
            refreshAnimator.setRepeatCount(ValueAnimator.INFINITE);
            refreshAnimator.setRepeatMode(ValueAnimator.RESTART);
            refreshAnimator.setDuration(800);
            refreshAnimator.start();
        }
    }

    public void stopRefresh(int index) {
        // Only indices 0 and 1 restore icons, and each restores both first-tab and second-tab
        // images. Any other index only stops the spin.
        if (refreshAnimator != null){
            switch (index) {
                case 0:
                    tabIcons.get(index).setImageResource(R.drawable.tabone);
                    tabIcons.get(1).setImageResource(R.drawable.tabtwo);
                    break;
                case 1:
                    tabIcons.get(0).setImageResource(R.drawable.tabone);
                    tabIcons.get(index).setImageResource(R.drawable.tabtwo);
                    break;
            }
            refreshAnimator.end();
            refreshAnimator.cancel();
        }
        // The flag is cleared even when no animator exists. The next refresh still waits until
        // 2000 ms have passed since the last start.
        refreshing = false;
    }

    /**
     * Hides the whole tab, including its button, icon and badge. The other tabs keep their
     * indices.
     */
    public void hideTab(int index) {
        if (tabLayouts != null) {
            tabLayouts.get(index).setVisibility(View.GONE);
        }
    }

    /**
     * Sets the flag without starting or stopping any animation. While true, refresh does nothing.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    private ObjectAnimator getObjectAnimator() {
        return new ObjectAnimator();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After the animator is nulled, a later refresh creates a new one. The cleared lists make
        // refresh's index check fail for every tab.
        if (refreshAnimator != null)
            refreshAnimator.cancel();
        refreshAnimator = null;
        if (tabIcons != null)
            tabIcons.clear();
        if (tabButtons != null)
            tabButtons.clear();
        if (badgeViews != null)
            badgeViews.clear();
    }
}
