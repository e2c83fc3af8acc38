// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by Maven Central):
// the short name RankingActivity uses for ColorTransitionPagerTitleView: the colour blends
// between normal and selected as the pager scrolls.
package net.lucode.hackware.magicindicator.b.b.d;

import android.animation.ArgbEvaluator;
import android.content.Context;

public class b extends e {

    public b(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor((Integer) ArgbEvaluator.getInstance().evaluate(leavePercent, mSelectedColor, mNormalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor((Integer) ArgbEvaluator.getInstance().evaluate(enterPercent, mNormalColor, mSelectedColor));
    }
}
