// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by Maven Central):
// the short name RankingActivity uses for CommonNavigatorAdapter, with e = getTitleView,
// T = getIndicator and f = getTitleWeight.
package net.lucode.hackware.magicindicator.b.b.a;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public abstract class a_2 extends CommonNavigatorAdapter {

    public abstract d e(Context context, int index);

    public abstract c T(Context context);

    public float f(Context context, int index) {
        return 1;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        return e(context, index);
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        return T(context);
    }

    @Override
    public float getTitleWeight(Context context, int index) {
        return f(context, index);
    }
}
