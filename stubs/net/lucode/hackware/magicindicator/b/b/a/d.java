// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by Maven Central):
// the short name RankingActivity uses for IPagerTitleView.
package net.lucode.hackware.magicindicator.b.b.a;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public interface d extends IPagerTitleView {
}
