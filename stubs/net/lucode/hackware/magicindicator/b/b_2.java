// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by Maven Central):
// the short name RankingActivity uses for UIUtil.dip2px.
package net.lucode.hackware.magicindicator.b;

import android.content.Context;

public class b_2 {

    /** dp to whole pixels, rounded. */
    public static int a(Context context, double dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
