/*
 * Stand-in for MagicIndicator's PositionData: where one title lies in a CommonNavigator's title
 * row, as a whole and by its content, in pixels of that row.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public final class PositionData {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int contentLeft;
    public int contentTop;
    public int contentRight;
    public int contentBottom;
}
