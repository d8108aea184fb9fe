/*
 * Stand-in for MagicIndicator's CommonNavigatorAdapter: tells a CommonNavigator how many titles it
 * has, the title view of each and the indicator drawn under them.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
