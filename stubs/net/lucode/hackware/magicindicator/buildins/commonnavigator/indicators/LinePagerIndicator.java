/*
 * Stand-in for MagicIndicator's LinePagerIndicator: draws a line (lineHeight high, corners rounded
 * by roundRadius) at the bottom, under the selected title: as wide as the title view in mode 0,
 * as wide as its content otherwise. While the pager scrolls the line slides towards the next title
 * (its left edge eased by startInterpolator, its right edge by endInterpolator) and its colour
 * blends between the colours given for the two positions.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {

    /** ViewPager.SCROLL_STATE_IDLE (also ViewPager2's). */
    private static final int SCROLL_STATE_IDLE = 0;

    private int mode;
    private float lineHeight;
    private float roundRadius;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private List<Integer> colors = new ArrayList<>();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private List<PositionData> positions = new ArrayList<>();
    private int position;
    private float positionOffset;
    private int scrollState = SCROLL_STATE_IDLE;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        lineHeight = UIUtil.dip2px(context, 3);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public float getRoundRadius() {
        return roundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    public Interpolator getStartInterpolator() {
        return startInterpolator;
    }

    public void setStartInterpolator(Interpolator interpolator) {
        startInterpolator = interpolator != null ? interpolator : new LinearInterpolator();
    }

    public Interpolator getEndInterpolator() {
        return endInterpolator;
    }

    public void setEndInterpolator(Interpolator interpolator) {
        endInterpolator = interpolator != null ? interpolator : new LinearInterpolator();
    }

    public void setColors(Integer... colors) {
        this.colors = new ArrayList<>(Arrays.asList(colors));
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    /** A selection made without scrolling (the pager idle) moves the line at once. */
    @Override
    public void onPageSelected(int position) {
        if (scrollState == SCROLL_STATE_IDLE) {
            this.position = position;
            this.positionOffset = 0f;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (positions.isEmpty()) {
            return;
        }
        PositionData current = positionAt(position);
        PositionData next = positionAt(position + 1);
        float currentLeft = mode == 0 ? current.left : current.contentLeft;
        float currentRight = mode == 0 ? current.right : current.contentRight;
        float nextLeft = mode == 0 ? next.left : next.contentLeft;
        float nextRight = mode == 0 ? next.right : next.contentRight;
        float left = currentLeft + (nextLeft - currentLeft) * startInterpolator.getInterpolation(positionOffset);
        float right = currentRight + (nextRight - currentRight) * endInterpolator.getInterpolation(positionOffset);
        if (!colors.isEmpty()) {
            int currentColor = colors.get(Math.abs(position) % colors.size());
            int nextColor = colors.get(Math.abs(position + 1) % colors.size());
            paint.setColor(ArgbEvaluatorHolder.eval(positionOffset, currentColor, nextColor));
        }
        line.set(left, getHeight() - lineHeight, right, getHeight());
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }

    private PositionData positionAt(int index) {
        return positions.get(Math.max(0, Math.min(index, positions.size() - 1)));
    }
}
