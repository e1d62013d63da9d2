package com.evdevex.charts;

import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * The marker, label text or view and connector line of one value of a data point.
 */
public class DataMarkerLabel {
    int mIndex = -1;
    String mLabel;
    // Centre of the label.
    float mX;
    float mY;
    // Centre and paints of the marker; the fill paint is null when no marker is drawn.
    float mMarkerX;
    float mMarkerY;
    Paint mMarkerFillPaint;
    Paint mMarkerStrokePaint;
    View mView;
    Path connectorlinePath;
    Paint mConnectorLinePaint;

    public int getIndex() {
        return mIndex;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    /**
     * A view shown in place of the label text.
     */
    public void setView(View view) {
        mView = view;
    }
}
