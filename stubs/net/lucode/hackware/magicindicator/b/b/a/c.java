// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by Maven Central):
// the short name RankingActivity uses for IPagerIndicator.
package net.lucode.hackware.magicindicator.b.b.a;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public interface c extends IPagerIndicator {
}
