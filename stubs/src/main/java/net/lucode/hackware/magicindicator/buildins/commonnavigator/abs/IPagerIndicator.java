// Stand-in for MagicIndicator 1.7.0 (net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator).
// The stand-in's navigator hands it the selected title view (same coordinates as the indicator) instead of position data.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {

    void onTitleSelected(View title);
}
