package com.evdevex.charts;

import android.graphics.PointF;
import android.view.View;

/**
 * Places label views of data markers.
 */
class ChartDataMarkerHelper {

    /**
     * Returns the top-left position that centres the view on the label's position.
     */
    static PointF getDataMarkerPosition(View view, DataMarker dataMarker, DataMarkerLabel label) {
        Size size = dataMarker.labelStyle.getViewSize(view);
        return new PointF(label.mX - size.mWidth / 2, label.mY - size.mHeight / 2);
    }
}
