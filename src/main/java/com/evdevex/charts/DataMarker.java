/*
 * Gathers what a series reads when it builds markers and labels: whether each is shown, what a
 * label shows, the marker size and paints, the connector style and the label style. The paints and
 * styles are final and made once, so getters return the objects this marker uses, and changes made
 * through them apply to it.
 */
package com.evdevex.charts;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;

import com.evdevex.charts.enums.LabelContent;

/**
 * Settings for the markers and labels drawn at a series' data points.
 */
public class DataMarker {
    boolean showMarker;
    boolean showLabel = true;
    /**
     * When true, ChartSeries.setDataMarker replaces each marker's fill colour with the series
     * colour of that point.
     */
    boolean mUseSeriesPalette = true;
    LabelContent labelContent = LabelContent.YValue;
    /**
     * The marker diameter, 6 dp in pixels; DataMarkerRenderer draws circles with half of it as the
     * radius.
     */
    float markerSize = 6 * Resources.getSystem().getDisplayMetrics().density;
    final Paint markerFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint markerStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final ConnectorLineStyle connectorLineStyle = new ConnectorLineStyle();
    final DataMarkerLabelStyle labelStyle = new DataMarkerLabelStyle();

    public DataMarker() {
        // Each marker is drawn twice, once filled and then outlined with this white stroke.
        markerStrokePaint.setStyle(Paint.Style.STROKE);
        markerStrokePaint.setColor(Color.WHITE);
    }

    public void setShowMarker(boolean showMarker) {
        this.showMarker = showMarker;
    }

    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
    }

    public void setLabelContent(LabelContent labelContent) {
        this.labelContent = labelContent;
    }

    public ConnectorLineStyle getConnectorLineStyle() {
        return connectorLineStyle;
    }

    public DataMarkerLabelStyle getLabelStyle() {
        return labelStyle;
    }
}
