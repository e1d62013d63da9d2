package com.evdevex.charts;

/**
 * A ChartSelectionChangingEvent class provides the necessary data needed to be
 * exchanged between the Chart and its ChartSelectionBehavior when the chart
 * selection changing is in progress.
 */

public class ChartSelectionChangingEvent extends ChartSelectionEvent {
    /**
     * If this property value is true, then the chart selection will be cancelled.
     */
    boolean mCancel;

    /**
     * Gets the value indicates whether to cancel the chart selection event or not.
     *
     * @return Boolean value indicating whether to cancel the chart selection event or not.
     */
    public boolean isCancel() {
        return mCancel;
    }

    /**
     * Sets the value indicates whether to cancel the selection event or not.
     *
     * @param value Determines the resultant of this event.
     */
    public void setCancel(boolean value) {
        // Public, unlike the base-class setters, so handlers can veto the selection; mCancel
        // starts false, so selection proceeds unless a handler sets true.
        if (mCancel == value)
            return;
        mCancel = value;
    }
}
