package com.evdevex.charts;

/**
 * A ChartSelectionEvent class provides the necessary data needed to be
 * exchanged between the Chart and its ChartSelectionBehavior when the chart
 * selection is in progress.
 */
public class ChartSelectionEvent {

    // Index of previous selected segment.
    int mPreviousSelectedIndex = -1;

    // Index of selected data point's.
    int mSelectedDataPointIndex = -1;

    // series of selected segment.
    ChartSeries mSelectedSeries;

    // The selected segment.
    ChartSegment mSelectedSegment;

    /**
     * Gets the previous selected segment index before the interaction start
     *
     * @return int value of the Previous Selected Index
     */
    public int getPreviousSelectedIndex() {
        // Stays -1 until the package sets it, as do the other index fields.
        return mPreviousSelectedIndex;
    }

    /**
     * Package-private: only chart code in this package fills the event, while handlers outside it
     * can only read the values.
     */
    void setPreviousSelectedIndex(int value) {
        if (mPreviousSelectedIndex == value)
            return;
        mPreviousSelectedIndex = value;
    }

    /**
     * Gets the selected data points index relative to series
     *
     * @return int value of the selected data point index
     */
    public int getSelectedDataPointIndex() {
        return mSelectedDataPointIndex;
    }

    void setSelectedDataPointIndex(int value) {
        if (mSelectedDataPointIndex == value)
            return;
        mSelectedDataPointIndex = value;
    }

    /**
     * Gets the series of the selected segment
     *
     * @return ChartSeries of the selected series
     */
    public ChartSeries getSelectedSeries() {
        return mSelectedSeries;
    }

    void setSelectedSeries(ChartSeries value) {
        // Compares references, so an equal but distinct series instance still replaces the stored
        // one.
        if (mSelectedSeries == value)
            return;
        mSelectedSeries = value;
    }

    /**
     * Gets the selected segment
     *
     * @return ChartSegment of the Currently Selected Segment
     */
    public ChartSegment getSelectedSegment() {
        // Null until the package sets a segment.
        return mSelectedSegment;
    }

    void setSelectedSegment(ChartSegment value) {
        if (mSelectedSegment == value)
            return;
        mSelectedSegment = value;
    }
}
