package com.evdevex.charts;

import com.evdevex.charts.enums.DataMarkerLabelPosition;

/**
 * A financial series drawn as candles, green when the close rises and red when it falls.
 */
public class CandleSeries extends FinancialSeriesBase {

    @Override
    ChartSegment createSegment() {
        return new HiLoOpenCloseSegment();
    }

    @Override
    boolean isSideBySide() {
        return true;
    }

    @Override
    void drawOpenValue(int index, DataMarkerLabel label, String openLabel, float pointX, float pointY, Size size) {
        drawBodyValue(index, label, openLabel, pointX, pointY, size,
                getOpenValues()[index] > getCloseValues()[index]);
    }

    @Override
    void drawCloseValue(int index, DataMarkerLabel label, String closeLabel, float pointX, float pointY, Size size) {
        drawBodyValue(index, label, closeLabel, pointX, pointY, size,
                getCloseValues()[index] >= getOpenValues()[index]);
    }

    /**
     * Places the label of an end of the candle body as the high label is placed when that end is
     * the upper one, and as the low label is placed otherwise.
     */
    private void drawBodyValue(int index, DataMarkerLabel label, String text, float pointX, float pointY,
                               Size size, boolean upper) {
        float padding = 0;
        if (dataMarker.getConnectorLineStyle().connectorHeight == 0)
            padding = dataMarker.labelStyle.getLabelPaddingWithDensity();

        DataMarkerLabelPosition position = dataMarker.labelStyle.labelPosition;
        if (position == DataMarkerLabelPosition.Inner || position == DataMarkerLabelPosition.Outer) {
            // Outer moves the upper label toward larger values and Inner toward the other end;
            // the lower label goes the opposite way.
            float toLarger = (position == DataMarkerLabelPosition.Outer) == upper ? 1 : -1;
            if (isActualTransposed())
                pointX += toLarger * (size.mWidth / 2 + padding);
            else
                pointY -= toLarger * (size.mHeight / 2 + padding);
        } else if (position == DataMarkerLabelPosition.Auto
                && !(getXAxis().getZoomFactor() < 1) && !(getYAxis().getZoomFactor() < 1)) {
            if (pointX <= size.mWidth / 2) {
                pointX = size.mWidth / 2;
            } else if (pointX >= mArea.mSeriesClipRect.width() - size.mWidth / 2) {
                pointX = mArea.mSeriesClipRect.width() - size.mWidth / 2;
            }
            if (pointY <= size.mHeight / 2) {
                pointY = size.mHeight / 2 + padding;
            } else if (pointY >= mArea.mSeriesClipRect.height() - size.mHeight / 2 - (upper ? 0 : padding)) {
                pointY = mArea.mSeriesClipRect.height() - size.mHeight / 2 - padding;
            }
        }
        setDataMarkerLabel(index, label, text, pointX, pointY);
    }
}
