// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by Maven Central):
// the short name RankingActivity uses for CommonNavigator.
package net.lucode.hackware.magicindicator.b.b;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class a_2 extends CommonNavigator {

    public a_2(Context context) {
        super(context);
    }
}
