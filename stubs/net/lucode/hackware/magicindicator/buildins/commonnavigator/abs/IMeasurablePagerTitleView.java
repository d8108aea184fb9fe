/*
 * Stand-in for MagicIndicator's IMeasurablePagerTitleView: a title that tells where its content
 * (for example its text) lies. In these stand-ins the bounds are relative to the title view itself.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
