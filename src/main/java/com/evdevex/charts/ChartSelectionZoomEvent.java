package com.evdevex.charts;

import android.graphics.RectF;

/**
 * Selection zoom event data holding the zoom rectangle.
 */
public class ChartSelectionZoomEvent {
    RectF zoomRect;

    /**
     * returns the zoomRegion.
     *
     * @return RectF of zoom region
     */
    public RectF getZoomRect() {
        // Returns the stored RectF itself, so changing it changes this event's rectangle.
        return zoomRect;
    }
}
