// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by Maven Central):
// the mark under the current tab title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * The title views, laid out in the indicator's own coordinates.
     */
    void onPositionDataProvide(List<View> titleViews);
}
