package com.evdevex.charts;

/**
 * A series drawn against the chart's x and y axes.
 */
public abstract class CartesianSeries extends ChartSeries {

    // Share of one x unit that this series' segments take, relative to the x value.
    DoubleRange sbsInfo = new DoubleRange(-0.4, 0.4);

    public ChartAxis getXAxis() {
        return mArea.mPrimaryAxis;
    }

    public ChartAxis getYAxis() {
        return mArea.mSecondaryAxis;
    }

    ChartAxis getActualXAxis() {
        return getXAxis();
    }

    ChartAxis getActualYAxis() {
        return getYAxis();
    }

    boolean isActualTransposed() {
        return mArea != null && mArea.mTransposed;
    }

    /**
     * Whether the series shares each x unit with the other side-by-side series.
     */
    boolean isSideBySide() {
        return false;
    }

    /**
     * Horizontal pixel position of a value pair.
     */
    float transformToVisibleX(double x, double y) {
        return isActualTransposed() ? getYAxis().valueToPoint(y) : getXAxis().valueToPoint(x);
    }

    /**
     * Vertical pixel position of a value pair.
     */
    float transformToVisibleY(double x, double y) {
        return isActualTransposed() ? getXAxis().valueToPoint(x) : getYAxis().valueToPoint(y);
    }

    /**
     * Returns the point nearest the touch along the x axis, or -1 when none lies within half an x
     * unit of it.
     */
    @Override
    int getTooltipIndex(float x, float y) {
        double[] xValues = getXValues();
        if (xValues == null)
            return -1;
        float touch = isActualTransposed() ? y : x;
        float halfUnit = Math.abs(getXAxis().valueToPoint(1) - getXAxis().valueToPoint(0)) / 2;
        int index = -1;
        float nearest = Float.MAX_VALUE;
        for (int i = 0; i < xValues.length; i++) {
            float distance = Math.abs(getXAxis().valueToPoint(xValues[i]) - touch);
            if (distance < nearest) {
                nearest = distance;
                index = i;
            }
        }
        return nearest <= halfUnit ? index : -1;
    }
}
