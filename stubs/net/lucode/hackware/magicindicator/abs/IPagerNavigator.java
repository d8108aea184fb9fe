/*
 * Stand-in for MagicIndicator's IPagerNavigator: what a MagicIndicator holds and feeds with the
 * pager's events; it is told when it is put into or taken out of the indicator.
 */
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();
}
