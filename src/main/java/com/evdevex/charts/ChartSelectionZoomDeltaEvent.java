package com.evdevex.charts;

/**
 * Selection zoom event data that can be cancelled.
 */
public class ChartSelectionZoomDeltaEvent extends ChartSelectionZoomEvent {

    boolean cancel;

    /**
     * Public so handlers can veto the zoom; cancel starts false, so zooming proceeds.
     */
    public void setCancel(boolean value) {
        if (cancel == value)
            return;
        cancel = value;
    }

    /**
     * If this property value is true, then the chart SelectionZooming will be canceled.
     * The default value is false.
     * @return Get the cancel action.
     */
    public boolean isCancel() {
        return cancel;
    }
}
