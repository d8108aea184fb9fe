/*
 * Stand-in for MagicIndicator's ArgbEvaluatorHolder: the colour a fraction of the way from one ARGB
 * colour to another, channel by channel.
 */
package net.lucode.hackware.magicindicator.buildins;

public final class ArgbEvaluatorHolder {

    private ArgbEvaluatorHolder() {
    }

    public static int eval(float fraction, int startValue, int endValue) {
        int alpha = blend(fraction, startValue >>> 24, endValue >>> 24);
        int red = blend(fraction, (startValue >> 16) & 0xFF, (endValue >> 16) & 0xFF);
        int green = blend(fraction, (startValue >> 8) & 0xFF, (endValue >> 8) & 0xFF);
        int blue = blend(fraction, startValue & 0xFF, endValue & 0xFF);
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }

    private static int blend(float fraction, int start, int end) {
        return Math.round(start + (end - start) * fraction);
    }
}
