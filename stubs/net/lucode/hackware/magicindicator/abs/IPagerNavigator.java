// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by Maven Central):
// the navigator a MagicIndicator shows.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * The MagicIndicator has added the navigator: build its views.
     */
    void onAttachToMagicIndicator();
}
