// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by Maven Central):
// the short name RankingActivity uses for ViewPagerHelper.bind.
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

public class e {

    public static void a(MagicIndicator magicIndicator, ViewPager viewPager) {
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
