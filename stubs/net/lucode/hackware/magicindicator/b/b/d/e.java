// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by Maven Central):
// the short name RankingActivity uses for SimplePagerTitleView.
package net.lucode.hackware.magicindicator.b.b.d;

import android.content.Context;

import net.lucode.hackware.magicindicator.b.b.a.d;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class e extends SimplePagerTitleView implements d {

    public e(Context context) {
        super(context);
    }
}
