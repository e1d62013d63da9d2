/*
 * Computes marker, label and connector placement for series whose points each carry a high and a
 * low value. drawMarkerAndLabel walks the points, maps x, high and low to screen positions through
 * the actual axes (swapping roles when transposed), optionally bends a connector from each
 * position, then hands both positions to drawShowLabel, which sends the larger value's position to
 * drawRangeSeriesHighLabel and the smaller one's to drawRangeSeriesLowLabel. Results collect in
 * the inherited dataMarkerLabels list and, for view-based labels, as children of
 * mDataMarkerRenderer, which later passes reposition instead of re-adding. getTooltipInfo
 * separately builds a two-line High/Low tooltip anchored at the high value.
 */
package com.evdevex.charts;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.evdevex.charts.enums.DataMarkerLabelPosition;
import com.evdevex.charts.enums.LabelContent;

import java.text.DecimalFormat;
import java.util.List;

public abstract class RangeSeriesBase extends CartesianSeries {
    /**
     * Color.WHITE works as an unset value: whenever drawMarkerAndLabel finds this field still
     * white, it copies the connector style's stroke color into it before drawing.
     */
    int connectorLineColor = Color.WHITE;

    /**
     * Reads the data manager's array directly, indexed in step with getXValues; null when no
     * manager is attached.
     */
    double[] getHighValues() {
        return mChartDataManager != null ? mChartDataManager.highValues : null;
    }

    double[] getLowValues() {
        return mChartDataManager != null ? mChartDataManager.lowValues : null;
    }

    /**
     * Rebuilds every label for the series on each call, so callers can run it again after layout
     * or zoom changes without stale labels piling up in dataMarkerLabels.
     */
    @Override
    void drawMarkerAndLabel() {
        final double[] xValues = getXValues();
        final double[] highValues = getHighValues();
        final double[] lowValues = getLowValues();

        boolean showMarker = dataMarker.showMarker;
        boolean showLabel = dataMarker.showLabel;

        float connectorRotationAngle = dataMarker.getConnectorLineStyle().connectorRotationAngle;
        float connectorHeight = dataMarker.getConnectorLineStyle().connectorHeight;

        final Paint symbolFillPaint = dataMarker.markerFillPaint;
        final Paint symbolStrokePaint = dataMarker.markerStrokePaint;

        // The style holds degrees while Math.cos and Math.sin take radians; at 90 degrees cos is
        // effectively 0 and sin is 1, so a connector of height 20 keeps its x and moves 20 px
        // vertically.
        float angle = (float) Math.toRadians(connectorRotationAngle);
        final Paint connectorlinePaint = dataMarker.connectorLineStyle.getPaint();

        if (connectorLineColor == Color.WHITE) {
            connectorLineColor = dataMarker.connectorLineStyle.getStrokeColor();
        }

        // Labels from the previous pass are dropped here; labelIndex counts renderer children
        // already reused during this pass.
        dataMarkerLabels.clear();
        int labelIndex = 0;
        for (int index = 0; index < mDataCount; ++index) {
            double xValue = xValues[index];
            double highValue = highValues[index];
            double lowValue = lowValues[index];

            // Both labels are created before the NaN check, so a skipped point contributes no
            // labels and the list can end up shorter than twice mDataCount.
            DataMarkerLabel highMarkerLabel = new DataMarkerLabel();
            DataMarkerLabel lowMarkerLabel = new DataMarkerLabel();

            // A point is dropped when either bound is NaN, since a range needs both ends.
            if ((Double.isNaN(highValue) || Double.isNaN(lowValue))) {
                continue;
            }

            float xPosHigh;
            float yPosHigh;
            float xPosLow;
            float yPosLow;

            // When transposed the value axis runs horizontally, so high and low become x
            // coordinates and the category value becomes the shared y.
            if (isActualTransposed()) {
                xPosHigh = getMarkerHighPos(index, highValue);
                yPosHigh = getMarkerXPos(index, xValue);
                xPosLow = getMarkerLowPos(index, lowValue);
                yPosLow = getMarkerXPos(index, xValue);
            } else {
                xPosHigh = getMarkerXPos(index, xValue);
                yPosHigh = getMarkerHighPos(index, highValue);
                xPosLow = getMarkerXPos(index, xValue);
                yPosLow = getMarkerLowPos(index, lowValue);
            }

            //---Draw DataMarker---
            if (showMarker) {
                setDataMarker(index, highMarkerLabel, symbolFillPaint, symbolStrokePaint, xPosHigh, yPosHigh);
                setDataMarker(index, lowMarkerLabel, symbolFillPaint, symbolStrokePaint, xPosLow, yPosLow);
            }

            //---Draw DataMarkerLabel---
            if (showLabel) {
                // The label is set here from the raw numbers; when showLabel is on, drawShowLabel
                // later calls setDataMarkerLabel again for the same label with the resolved text
                // and the adjusted position.
                setDataMarkerLabel(index, highMarkerLabel, String.valueOf(highValue), xPosHigh, yPosHigh);
                setDataMarkerLabel(index, lowMarkerLabel, String.valueOf(lowValue), xPosLow, yPosLow);
            }

            // Text is resolved for every point, including when labels are hidden; an attached
            // listener can replace it.
            String highLabel = getHighLabel(index, highMarkerLabel);
            String lowLabel = getLowLabel(index, lowMarkerLabel);

            Size highLabelSize;
            // A custom view attached to the label supplies its own size; otherwise the resolved
            // text is measured with the label style.
            if (highMarkerLabel.mView != null) {
                highLabelSize = dataMarker.labelStyle.getViewSize(highMarkerLabel.mView);
            } else {
                highLabelSize = dataMarker.labelStyle.measureLabel(highLabel);
            }
            Size lowLabelSize;
            if (lowMarkerLabel.mView != null) {
                lowLabelSize = dataMarker.labelStyle.getViewSize(lowMarkerLabel.mView);
            } else {
                lowLabelSize = dataMarker.labelStyle.measureLabel(lowLabel);
            }

            //---Draw Data Marker Label with Connector lines---
            if (connectorHeight > 0) {
                //ConnectorlinePath Path
                Path connectorlineHighPath = new Path();
                Path connectorlineLowPath = new Path();

                // Each connector starts at its marker; the positions below are then overwritten
                // with the connector end, which becomes the anchor for the label.
                connectorlineHighPath.moveTo(xPosHigh, yPosHigh);
                connectorlineLowPath.moveTo(xPosLow, yPosLow);

                xPosHigh = getConnectorLineEndPointX(index, xPosHigh, highValue, angle, connectorHeight);
                xPosLow = getConnectorLineEndPointX(index, xPosLow, lowValue, angle, connectorHeight);

                // The endpoint formula follows which value is larger, not the names: when high is
                // not above low, the high point gets the low-direction formula. With a non-Inner
                // position, 90 degrees and height 20, the larger value's end moves from y 100 to
                // 80 and the smaller value's from 140 to 160.
                if (highValue > lowValue) {
                    yPosHigh = getConnectorLineEndPointHighY(index, yPosHigh, highValue, angle, connectorHeight);
                    yPosLow = getConnectorLineEndPointLowY(index, yPosLow, lowValue, angle, connectorHeight);
                } else {
                    yPosHigh = getConnectorLineEndPointLowY(index, yPosHigh, highValue, angle, connectorHeight);
                    yPosLow = getConnectorLineEndPointHighY(index, yPosLow, lowValue, angle, connectorHeight);
                }

                // End points are clamped into the series clip rect only for Auto placement at zoom
                // factor 1 on both axes; with width 300, an end at x 320 becomes 300 and one at x
                // -5 becomes 0.
                if (dataMarker.labelStyle.getLabelPosition() == DataMarkerLabelPosition.Auto && getXAxis().getZoomFactor() == 1 && getYAxis().getZoomFactor() == 1) {
                    if (xPosHigh < 0) {
                        xPosHigh = 0;
                    } else if (xPosHigh > mArea.mSeriesClipRect.width()) {
                        xPosHigh = mArea.mSeriesClipRect.width();
                    }
                    if (yPosHigh < 0) {
                        yPosHigh = 0;
                    } else if (yPosHigh > mArea.mSeriesClipRect.height()) {
                        yPosHigh = mArea.mSeriesClipRect.height();
                    }
                    if (xPosLow < 0) {
                        xPosLow = 0;
                    } else if (xPosLow > mArea.mSeriesClipRect.width()) {
                        xPosLow = mArea.mSeriesClipRect.width();
                    }
                    if (yPosLow < 0) {
                        yPosLow = 0;
                    } else if (yPosLow > mArea.mSeriesClipRect.height()) {
                        yPosLow = mArea.mSeriesClipRect.height();
                    }
                }

                // The line is closed after clamping so the drawn connector ends exactly where the
                // label is anchored.
                connectorlineHighPath.lineTo(xPosHigh, yPosHigh);
                connectorlineLowPath.lineTo(xPosLow, yPosLow);

                // The selected-point color wins in both branches when selection is enabled, this
                // index is selected and mSelectedDataPointColor is not the Integer.MAX_VALUE
                // value. Otherwise the per-index palette color is used when the marker follows the
                // series palette and the stroke color was not explicitly changed, else
                // connectorLineColor.
                if (dataMarker.mUseSeriesPalette && !dataMarker.connectorLineStyle.isStrokeColorChanged) {
                    if ((index == getSelectedDataPointIndex() && mDataPointSelectionEnabled) && (mSelectedDataPointColor != Integer.MAX_VALUE)) {
                        connectorlinePaint.setColor(getSelectedDataPointColor());
                    } else {
                        connectorlinePaint.setColor(getSeriesColor(index));
                    }
                } else {
                    if ((index == getSelectedDataPointIndex() && mDataPointSelectionEnabled) && (mSelectedDataPointColor != Integer.MAX_VALUE)) {
                        connectorlinePaint.setColor(getSelectedDataPointColor());
                    } else {
                        connectorlinePaint.setColor(connectorLineColor);
                    }
                }

                // Paths and a copy of this point's paint are attached only when the style can draw.
                // Otherwise the labels carry no connector.
                if (dataMarker.connectorLineStyle.canDraw()) {
                    highMarkerLabel.connectorlinePath = connectorlineHighPath;
                    lowMarkerLabel.connectorlinePath = connectorlineLowPath;
                    // The shared paint is recolored for every point, so each label keeps its own
                    // copy; holding the shared instance would leave every connector with the color
                    // of the last point.
                    highMarkerLabel.mConnectorLinePaint = new Paint(connectorlinePaint);
                    lowMarkerLabel.mConnectorLinePaint = new Paint(connectorlinePaint);
                }
            }

            //---Draw Show Label---
            if (showLabel) {
                // When connectorHeight is positive these positions are the clamped connector ends;
                // otherwise they are still the marker positions.
                drawShowLabel(highMarkerLabel, lowMarkerLabel, index, xPosHigh, xPosLow, yPosHigh, yPosLow, highValue, lowValue, highLabel, lowLabel, highLabelSize, lowLabelSize);
            }

            //---Add the DataMarkerLabel to the DataMarkerRenderer---
            if (!dataMarkerLabels.contains(highMarkerLabel)) {
                dataMarkerLabels.add(highMarkerLabel);

                if (highMarkerLabel.mView != null && dataMarker.showLabel) {
                    PointF position = ChartDataMarkerHelper.getDataMarkerPosition(highMarkerLabel.mView, dataMarker, highMarkerLabel);
                    // The renderer is filled until it holds two views per data point; after that,
                    // new views are not added and the existing children are repositioned in order
                    // through labelIndex, which high and low labels share. With mDataCount 3, the
                    // first pass adds up to six views and a later pass moves children 0 through 5
                    // in the order high0, low0, high1 and so on.
                    if (mDataMarkerRenderer.getChildCount() < mDataCount * 2) {
                        highMarkerLabel.mView.setX(position.x);
                        highMarkerLabel.mView.setY(position.y);
                        mDataMarkerRenderer.addView(highMarkerLabel.mView);
                    } else {
                        mDataMarkerRenderer.getChildAt(labelIndex).setX(position.x);
                        mDataMarkerRenderer.getChildAt(labelIndex).setY(position.y);
                        labelIndex++;
                    }
                    highMarkerLabel.mView.bringToFront();
                }
            }
            // Mirrors the high-label block above and advances the same labelIndex, so child order
            // stays interleaved.
            if (!dataMarkerLabels.contains(lowMarkerLabel)) {
                dataMarkerLabels.add(lowMarkerLabel);

                if (lowMarkerLabel.mView != null && dataMarker.showLabel) {
                    PointF position = ChartDataMarkerHelper.getDataMarkerPosition(lowMarkerLabel.mView, dataMarker, lowMarkerLabel);
                    if (mDataMarkerRenderer.getChildCount() < mDataCount * 2) {
                        lowMarkerLabel.mView.setX(position.x);
                        lowMarkerLabel.mView.setY(position.y);
                        mDataMarkerRenderer.addView(lowMarkerLabel.mView);
                    } else {
                        mDataMarkerRenderer.getChildAt(labelIndex).setX(position.x);
                        mDataMarkerRenderer.getChildAt(labelIndex).setY(position.y);
                        labelIndex++;
                    }
                    lowMarkerLabel.mView.bringToFront();
                }
            }
        }
    }

    /**
     * The style offsets are added to both positions first, then the larger value's position goes
     * to the high-label routine. When high is not greater than low, the texts and positions swap
     * but the label objects and sizes do not: with high 5 and low 8, highLabel receives the text
     * of 8 at the position of 8, measured with highLabelSize.
     */
    private void drawShowLabel(DataMarkerLabel highLabel, DataMarkerLabel lowLabel, int index, float xPosHigh, float xPosLow, float yPosHigh, float yPosLow, double highValue, double lowValue, String highLabelText, String lowLabelText, Size highLabelSize, Size lowLabelSize) {

        float offsetX = dataMarker.labelStyle.getOffsetX();
        float offsetY = dataMarker.labelStyle.getOffsetY();
        xPosHigh += offsetX;
        xPosLow += offsetX;
        yPosHigh += offsetY;
        yPosLow += offsetY;

        if (highValue > lowValue) {
            drawRangeSeriesHighLabel(highLabel, highLabelText, index, xPosHigh, yPosHigh, highLabelSize);
            drawRangeSeriesLowLabel(lowLabel, lowLabelText, index, xPosLow, yPosLow, lowLabelSize);
        } else {
            drawRangeSeriesHighLabel(highLabel, lowLabelText, index, xPosLow, yPosLow, highLabelSize);
            drawRangeSeriesLowLabel(lowLabel, highLabelText, index, xPosHigh, yPosHigh, lowLabelSize);
        }
    }

    /**
     * Moves the label's center away from its anchor by half the label size plus padding, in the
     * direction chosen by position mode, transposition, zoom and the clip-rect edges, then stores
     * the result through setDataMarkerLabel. Position modes other than Inner, Outer and Auto leave
     * the anchor unchanged.
     */
    private void drawRangeSeriesHighLabel(DataMarkerLabel label, String labelText, int index, float xPos, float yPos, Size textSize) {

        float markerHeight = 0;

        // Padding is added only when there is no connector; with a connector the label sits at the
        // connector's end with no extra gap.
        if (dataMarker.getConnectorLineStyle().connectorHeight == 0) {
            markerHeight = dataMarker.labelStyle.getLabelPaddingWithDensity();
        }
        if (dataMarker.labelStyle.labelPosition != DataMarkerLabelPosition.Inner) {
            if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
                if (isActualTransposed()) {
                    xPos = xPos - (textSize.mWidth / 2) - markerHeight;
                } else {
                    // For example yPos 100, label height 20 and padding 4 put the label center at
                    // 86, above the point on screen.
                    yPos = yPos - (textSize.mHeight / 2) - markerHeight;
                }
            } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto) {
                if (isActualTransposed()) {
                    // When either axis is zoomed in, no edge handling is done and the label simply
                    // sits to the right of the point.
                    if (this.getXAxis().getZoomFactor() < 1 || this.getYAxis().getZoomFactor() < 1) {
                        xPos = xPos + (textSize.mWidth / 2) + markerHeight;
                    } else {
                        // Transposed Auto: at or past the left edge the label starts at half its
                        // width plus padding; near the right edge it is pinned to the edge when a
                        // connector exists, otherwise flipped to the left of the point; otherwise
                        // it goes to the right. Y is then pulled back inside the top and bottom
                        // edges.
                        if (xPos <= 0) {
                            xPos = (textSize.mWidth / 2) + markerHeight;
                        } else if (xPos + textSize.mWidth + markerHeight >= mArea.mSeriesClipRect.width()) {
                            if (dataMarker.getConnectorLineStyle().connectorHeight > 0) {
                                xPos = mArea.mSeriesClipRect.width() - (textSize.mWidth / 2);
                            } else {
                                xPos = xPos - (textSize.mWidth / 2) - markerHeight;
                            }
                        } else {
                            xPos = xPos + (textSize.mWidth / 2) + markerHeight;
                        }
                        if (yPos <= 0) {
                            yPos = (textSize.mHeight / 2) + markerHeight;
                        } else if (yPos >= mArea.mSeriesClipRect.height()) {
                            yPos = mArea.mSeriesClipRect.height();
                            yPos = yPos - (textSize.mHeight / 2) - markerHeight;
                        }
                    }
                } else {
                    if (this.getXAxis().getZoomFactor() < 1 || this.getYAxis().getZoomFactor() < 1) {
                        yPos = yPos - (textSize.mHeight / 2) - markerHeight;
                    } else {
                        // The center is kept at least half a label width from each side; with
                        // width 300 and label width 40, xPos 290 becomes 280.
                        if (xPos - (textSize.mWidth / 2) <= 0)
                            xPos = (textSize.mWidth / 2);
                        else if (xPos >= mArea.mSeriesClipRect.width() - textSize.mWidth / 2)
                            xPos = mArea.mSeriesClipRect.width() - textSize.mWidth / 2;
                        // If the label would cross the top, it drops to the top edge when there is
                        // a connector or just below the point without one, plus padding; near the
                        // bottom it is placed at height minus half the label and padding;
                        // otherwise it sits above the point.
                        if (yPos - textSize.mHeight - markerHeight <= 0) {
                            if (dataMarker.getConnectorLineStyle().getConnectorHeight() > 0) {
                                yPos = (textSize.mHeight / 2);
                            } else {
                                yPos = yPos + (textSize.mHeight / 2);
                            }
                            yPos = yPos + markerHeight;
                        } else if (yPos + (textSize.mHeight / 2) + markerHeight >= mArea.mSeriesClipRect.height()) {
                            yPos = mArea.mSeriesClipRect.height();
                            yPos = yPos - (textSize.mHeight / 2) - markerHeight;
                        } else {
                            yPos = yPos - (textSize.mHeight / 2) - markerHeight;
                        }
                    }
                }
            }
        } else {
            // Inner places the high label inside the range, below the point on screen or left of
            // it when transposed.
            if (!isActualTransposed()) {
                yPos = yPos + (textSize.mHeight / 2) + markerHeight;
            } else {
                xPos = xPos + (textSize.mWidth / 2) + markerHeight;
            }
        }

        setDataMarkerLabel(index, label, labelText, xPos, yPos);
    }

    /**
     * Mirror of drawRangeSeriesHighLabel for the smaller value: its default direction is below the
     * point (or left when transposed under Auto), and Inner moves it up toward the range. Padding
     * again applies only without a connector.
     */
    private void drawRangeSeriesLowLabel(DataMarkerLabel label, String labelText, int index, float xPos, float yPos, Size textSize) {

        float yAdjust = 0.0f;

        if (dataMarker.getConnectorLineStyle().connectorHeight == 0) {
            yAdjust = dataMarker.labelStyle.getLabelPaddingWithDensity();
        }
        if (dataMarker.labelStyle.labelPosition != DataMarkerLabelPosition.Inner) {
            // Outer is handled in the else branch further down; modes other than Inner, Outer and
            // Auto leave the position unchanged.
            if (dataMarker.labelStyle.labelPosition != DataMarkerLabelPosition.Outer) {
                if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto) {
                    if (isActualTransposed()) {
                        if (this.getXAxis().getZoomFactor() < 1 || this.getYAxis().getZoomFactor() < 1) {
                            xPos = xPos - (textSize.mWidth / 2) - yAdjust;
                        } else {
                            // Transposed: if the label would cross the left edge, it is set to
                            // half its width with a connector or shifted right of the point
                            // without one, then padded; near the right edge it is pinned at width
                            // minus half its width and padding.
                            if (xPos - textSize.mWidth - yAdjust <= 0) {
                                if (dataMarker.getConnectorLineStyle().connectorHeight > 0) {
                                    xPos = (textSize.mWidth / 2);
                                } else {
                                    xPos = xPos + (textSize.mWidth / 2);
                                }
                                xPos = xPos + yAdjust;
                            } else if (xPos + (textSize.mWidth / 2) + yAdjust >= mArea.mSeriesClipRect.width()) {
                                xPos = mArea.mSeriesClipRect.width();
                                xPos = xPos - (textSize.mWidth / 2) - yAdjust;
                            } else {
                                xPos = xPos - (textSize.mWidth / 2) - yAdjust;
                            }

                            // The top test subtracts the full label height, so labels start
                            // snapping to the top edge once yPos is within one label height of it.
                            if ((yPos - textSize.mHeight <= 0)) {
                                yPos = (textSize.mHeight / 2) + yAdjust;
                            } else if (yPos + (textSize.mHeight / 2) + yAdjust >= mArea.mSeriesClipRect.height()) {
                                yPos = mArea.mSeriesClipRect.height();
                                yPos = yPos - (textSize.mHeight / 2) - yAdjust;
                            }
                        }
                    } else {
                        if (this.getXAxis().getZoomFactor() < 1 || this.getYAxis().getZoomFactor() < 1) {
                            yPos = yPos + (textSize.mHeight / 2) + yAdjust;
                        } else {
                            // The center is kept at least half a label width from each side of the
                            // clip rect.
                            if (xPos <= (textSize.mWidth / 2)) {
                                xPos = (textSize.mWidth / 2);
                            } else if (xPos >= mArea.mSeriesClipRect.width() - textSize.mWidth / 2)
                                xPos = mArea.mSeriesClipRect.width() - textSize.mWidth / 2;
                            if (yPos - (textSize.mHeight / 2) - yAdjust <= 0) {
                                yPos = (textSize.mHeight / 2) + yAdjust;
                            } else {
                                // Near the bottom, with a connector the label is pinned to the
                                // bottom edge and lifted by half its height plus padding; without
                                // one it flips above the point. With height 200, label height 20,
                                // padding 4 and yPos 190, 214 reaches the edge, so the center
                                // becomes 176.
                                if (yPos + (textSize.mHeight) + yAdjust >= mArea.mSeriesClipRect.height()) {
                                    if (dataMarker.getConnectorLineStyle().getConnectorHeight() > 0) {
                                        yPos = mArea.mSeriesClipRect.height();
                                    }
                                    yPos = yPos - (textSize.mHeight / 2) - yAdjust;
                                } else {
                                    yPos = yPos + (textSize.mHeight / 2) + yAdjust;
                                }
                            }
                        }
                    }
                }
            } else {
                if (isActualTransposed()) {
                    xPos = xPos + (textSize.mWidth / 2) + yAdjust;
                } else {
                    yPos = yPos + (textSize.mHeight / 2) + yAdjust;
                }
            }
        } else {
            if (!isActualTransposed()) {
                yPos = yPos - (textSize.mHeight / 2) - yAdjust;
            } else {
                xPos = xPos - (textSize.mWidth / 2) - yAdjust;
            }
        }

        setDataMarkerLabel(index, label, labelText, xPos, yPos);
    }

    /**
     * YValue gives the raw high value as text and Percentage gives its share of getTotalHigh: 25
     * out of 200 yields 12.5. Any other content leaves the text empty. A labelFormat pattern
     * re-formats the number by parsing the text back to a double, and a registered listener
     * receives the label object, with whatever it leaves in mLabel replacing the computed text.
     */
    private String getHighLabel(int index, DataMarkerLabel label) {
        if (mChartDataManager == null)
            return null;

        String labelText = "";
        if (dataMarker.labelContent == LabelContent.YValue) {
            labelText = String.valueOf(mChartDataManager.highValues[index]);
        } else if (dataMarker.labelContent == LabelContent.Percentage) {
            labelText = String.valueOf(mChartDataManager.highValues[index] / mChartDataManager.getTotalHigh().doubleValue() * 100);
        }

        if (dataMarker.labelStyle.labelFormat != null) {
            DecimalFormat format = new DecimalFormat(dataMarker.labelStyle.labelFormat);
            labelText = format.format(Double.parseDouble(labelText));
        }

        if (onDataMarkerLabelCreatedListener != null) {
            onDataMarkerLabelCreatedListener.onLabelCreated(label);
            labelText = label.mLabel;
        }
        return labelText;
    }

    /**
     * Same steps as getHighLabel, reading the low array and dividing by getTotalLow for
     * percentages.
     */
    private String getLowLabel(int index, DataMarkerLabel label) {
        if (mChartDataManager == null)
            return null;

        String labelText = "";
        if (dataMarker.labelContent == LabelContent.YValue) {
            labelText = String.valueOf(mChartDataManager.lowValues[index]);
        } else if (dataMarker.labelContent == LabelContent.Percentage) {
            labelText = String.valueOf((mChartDataManager.lowValues[index] / mChartDataManager.getTotalLow().doubleValue()) * 100);
        }

        if (dataMarker.labelStyle.labelFormat != null) {
            DecimalFormat format = new DecimalFormat(dataMarker.labelStyle.labelFormat);
            labelText = format.format(Double.parseDouble(labelText));
        }

        if (onDataMarkerLabelCreatedListener != null) {
            onDataMarkerLabelCreatedListener.onLabelCreated(label);
            labelText = label.mLabel;
        }
        return labelText;
    }

    /**
     * These mappings are protected and receive the index, so a subclass can override them per
     * point; here each maps straight through the actual axis.
     */
    protected float getMarkerXPos(int index, double xValue) {
        return getActualXAxis().valueToPoint(xValue);
    }

    protected float getMarkerHighPos(int index, double highValue) {
        return getActualYAxis().valueToPoint(highValue);
    }

    protected float getMarkerLowPos(int index, double lowValue) {
        return getActualYAxis().valueToPoint(lowValue);
    }

    /**
     * The end x is the start plus cos(angle) times the connector height; at 0 degrees and height
     * 20, x 50 becomes 70 while y stays put because sin 0 is 0.
     */
    private float getConnectorLineEndPointX(int index, float xPos, double yValue, float angle, float startPosHeight) {
        return (float) (xPos + Math.cos(angle) * startPosHeight);
    }

    /**
     * Screen y grows downward, so subtracting moves the end upward; Inner reverses this to point
     * the connector into the range. At 90 degrees and height 20, y 100 becomes 80 for non-Inner
     * and 120 for Inner.
     */
    private float getConnectorLineEndPointHighY(int index, float yPos, double yValue, float angle, float startPosHeight) {
        if (dataMarker.getLabelStyle().getLabelPosition() == DataMarkerLabelPosition.Inner) {
            return (float) (yPos + Math.sin(angle) * startPosHeight);
        } else {
            return (float) (yPos - Math.sin(angle) * startPosHeight);
        }
    }

    /**
     * Opposite sign to getConnectorLineEndPointHighY, so the two ends of a range bend away from
     * each other, or toward each other under Inner.
     */
    private float getConnectorLineEndPointLowY(int index, float yPos, double yValue, float angle, float startPosHeight) {
        if (dataMarker.getLabelStyle().getLabelPosition() == DataMarkerLabelPosition.Inner) {
            return (float) (yPos - Math.sin(angle) * startPosHeight);
        } else {
            return (float) (yPos + Math.sin(angle) * startPosHeight);
        }
    }

    @Override
    boolean isRangeSeries() {
        return true;
    }

    /**
     * Returns null unless the touch lies inside the series bounds, getTooltipIndex finds a point
     * and its x maps to a number. Coordinates come from mArea.valueToPoint with getXAxis and
     * getYAxis and are swapped afterwards for transposed charts; the data source is read as a List
     * of ChartDataPoint.
     */
    @Override
    TooltipInfo getTooltipInfo(float touchX, float touchY, ChartTooltipBehavior tooltipBehavior) {
        TooltipInfo info = null;
        if (mArea.getSeriesBounds().contains(touchX, touchY)) {
            int dataPointIndex = getTooltipIndex(touchX, touchY);
            if (dataPointIndex >= 0) {
                ChartDataPoint item = ((List<ChartDataPoint>) getDataSource()).get(dataPointIndex);
                // Calculate the position for tooltip
                double xValue = getXValues()[dataPointIndex];
                float x = mArea.valueToPoint(getXAxis(), xValue);
                // The float is widened for the check; a NaN position skips the tooltip entirely.
                if (!Double.isNaN(x)) {
                    double highValue = mChartDataManager.highValues[dataPointIndex];
                    double lowValue = mChartDataManager.lowValues[dataPointIndex];
                    float y = mArea.valueToPoint(getYAxis(), highValue);

                    if (isSideBySide()) {
                        // Side-by-side series center the tooltip on their own slot: x 2 with a
                        // start of -0.4 and an end of 0 gives 1.8.
                        double centered = xValue + sbsInfo.mStart + (sbsInfo.mEnd - sbsInfo.mStart) / 2;
                        x = mArea.valueToPoint(getXAxis(), centered);
                    }
                    float tx = x;
                    float ty = y;

                    // Change the xPos, yPos value based on TransPose
                    if (isActualTransposed()) {
                        tx = y;
                        ty = x;
                    }
                    // The text holds a line break, and the second line starts with two spaces so
                    // High and Low read as a block.
                    String label = "High : " + tooltipBehavior.getFormattedValue(highValue) + "\n" + "  Low  : " + tooltipBehavior.getFormattedValue(lowValue);
                    info = new TooltipInfo();
                    info.mSeries = this;
                    info.mXPosition = tx;
                    info.mYPosition = ty;
                    info.mDataPointIndex = dataPointIndex;
                    info.mChartDataPoint = item;
                    info.mLabel = label;
                    calculateTooltipRect(info, tooltipBehavior);
                }
            }
        }
        return info;
    }
}
