/*
 * Stand-in for MagicIndicator's IPagerTitleView: one title of a CommonNavigator. It is told when it
 * becomes selected or deselected, and how far the pager has moved onto it (enter) or off it
 * (leave) while scrolling.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
