/*
 * Shared behaviour for series that plot high, low, open and close values per data point. The
 * series is linked by name to financial technical indicators: setName and onAttachedToChart
 * collect the area's indicators whose series name matches, and setDataSource and setVisibility
 * forward to each registered one. drawMarkerAndLabel walks the data points and builds a label for
 * each of the four values. Each label may be moved along a connector line and positioned by the
 * label-position mode, and its view is placed in the data-marker renderer. getSeriesColor picks
 * the bull or bear color from the close-versus-previous-close test, and getTooltipInfo anchors a
 * four-line tooltip at the point's highest value.
 */
package com.evdevex.charts;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.evdevex.charts.enums.DataMarkerLabelPosition;
import com.evdevex.charts.enums.LabelContent;
import com.evdevex.charts.enums.Visibility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * FinancialSeriesBase is the base class for financial series, which contains its
 * common properties and behaviors
 */
public abstract class FinancialSeriesBase extends CartesianSeries {

  /**
   * Name of the series used for its identification
   */
  String mName;

  /**
   * Change the color of the bull candle from the any specific value
   * Default color is #FF90A74F
   */
  int bullFillColor = -7297201;

  /**
   * Change the color of the bear candle from the default value
   * Default color is #FFC15146
   */
  int bearFillColor = -4107962;

  /**
   * Specify the color of the connector line that connects the candle and labels
   * Default color is #FFFFFFFF;
   */
  int connectorLineColor = Color.WHITE;

  /**
   * Technical indicators bound to this series
   */
  ArrayList<FinancialTechnicalIndicator> registeredTechnicalIndicator;

  /**
   * Sets the name for the series. The name of the series is used to associate series to a technical indicator.
   */
  public void setName(String name) {
    // Reference comparison: the same String instance, or null twice, returns early without
    // re-registering or refreshing the area. An equal but distinct string still runs the rest.
    if (mName == name)
      return;
    mName = name;
    // Each indicator in the area whose series name equals the new name gets registerSeries(this).
    // Indicators are looked up only while the series belongs to an area.
    if (mName != null) {
      if (mArea != null) {
        for (FinancialTechnicalIndicator technicalIndicator : mArea.mIndicators) {
          if (mName.equals(technicalIndicator.getSeriesName())) {
            technicalIndicator.registerSeries(this);
          }
        }
      }
    } else {
      // Clearing the name drops the whole indicator list, so later data-source and visibility
      // changes no longer reach any indicator.
      registeredTechnicalIndicator = null;
    }
    if (mArea != null) {
      updateArea();
    }
  }

  public String getName() {
    return mName;
  }

  @Override
  public void setDataSource(Iterable list) {
    // The base class stores the new data first, so each registered indicator rebinds against the
    // updated values.
    super.setDataSource(list);
    if (registeredTechnicalIndicator != null)
      for (FinancialTechnicalIndicator technicalIndicator : registeredTechnicalIndicator) {
        technicalIndicator.bindDataSource(this);
      }
  }

  @Override
  protected void onAttachedToChart() {
    super.onAttachedToChart();
    if (registeredTechnicalIndicator == null) {
      // The list is created here on attach. setDataSource and setVisibility test it for null
      // because it is null before attachment or after the name is cleared.
      registeredTechnicalIndicator = new ArrayList<FinancialTechnicalIndicator>();
    }
    // A series without a name links no indicator. Indicators already in the list are skipped, so
    // reattaching does not bind them twice.
    for (FinancialTechnicalIndicator technicalIndicator : mArea.mIndicators) {
      if (mName != null && mName.equals(technicalIndicator.getSeriesName()) && !registeredTechnicalIndicator.contains
              (technicalIndicator)) {
        registeredTechnicalIndicator.add(technicalIndicator);
        technicalIndicator.bindDataSource(this);
      }
    }
  }

  /**
   * Sets the visibility for the series.
   */
  @Override
  public void setVisibility(Visibility visibility) {
    // Registered indicators take the series' visibility before the series itself changes.
    if (registeredTechnicalIndicator != null)
      for (FinancialTechnicalIndicator technicalIndicator : registeredTechnicalIndicator) {
        technicalIndicator.setVisibility(visibility);
      }
    super.setVisibility(visibility);
  }

  /**
   * Sets the bear fill color of the series.
   */
  public void setBearFillColor(int bearFillColor) {
    if (this.bearFillColor == bearFillColor)
      return;
    this.bearFillColor = bearFillColor;
    updateColors();
  }

  /**
   * Sets the bull fill color of the series.
   */
  public void setBullFillColor(int bullFillColor) {
    if (this.bullFillColor == bullFillColor)
      return;
    this.bullFillColor = bullFillColor;
    updateColors();
  }

  /**
   * Returns the bear fill color of the series.
   *
   * @return int
   */
  public int getBearFillColor() {
    return bearFillColor;
  }

  /**
   * Returns the bull fill color of the series.
   *
   * @return int
   */
  public int getBullFillColor() {
    return bullFillColor;
  }

  /**
   * Returns the high values of the series.
   */
  double[] getHighValues() {
    // Hands back the data manager's array reference, or null while there is no data manager.
    if (mChartDataManager != null)
      return mChartDataManager.highValues;
    return null;
  }

  /**
   * Returns the low values of the series.
   */
  double[] getLowValues() {
    if (mChartDataManager != null)
      return mChartDataManager.lowValues;
    return null;
  }

  /**
   * Returns the open values of the series.
   */
  double[] getOpenValues() {
    if (mChartDataManager != null)
      return mChartDataManager.openValues;
    return null;
  }

  /**
   * Returns the close values of the series.
   */
  double[] getCloseValues() {
    if (mChartDataManager != null)
      return mChartDataManager.closeValues;
    return null;
  }

  @Override
  boolean isRangeSeries()
  {
    // Marks the series as a range series, since each point spans a low-to-high interval.
    return true;
  }

  /**
   * This method builds the connector line path and returns its end point.
   */
  final PointF updateConnectorLine(int index, DataMarkerLabel label, float pointX, float pointY) {
    // connectorHeight is the line length and connectorRotationAngle is in degrees; it is converted
    // to radians for the trigonometry below.
    final float offset = dataMarker.getConnectorLineStyle().connectorHeight;
    final float angle = (float) Math.toRadians(dataMarker.getConnectorLineStyle().connectorRotationAngle);

    Paint connectorPaint = dataMarker.connectorLineStyle.getPaint();

    final Path connectorLinePath = new Path();
    connectorLinePath.reset();
    float x1 = pointX;
    float y1 = pointY;
    connectorLinePath.moveTo(x1, y1);

    // The end point moves offset along the angle, and y is subtracted because screen y grows
    // downwards. For example, offset 20 at 90 degrees keeps x and moves y up by 20, while at 0
    // degrees x grows by 20.
    x1 += offset * Math.cos(angle);
    y1 -= offset * Math.sin(angle);

    // The end point is clamped into the series clip rectangle only in Auto position with both axes
    // at zoom factor 1. For example, x1 = -5 becomes 0 and x1 = width + 8 becomes width. When
    // zoomed, the end point is left as computed.
    if (this.dataMarker.labelStyle.getLabelPosition() == DataMarkerLabelPosition.Auto && getXAxis().getZoomFactor() == 1 && getYAxis().getZoomFactor() == 1) {
      if (x1 < 0) {
        x1 = 0;
      } else if (x1 > mArea.mSeriesClipRect.width()) {
        x1 = mArea.mSeriesClipRect.width();
      }

      if (y1 < 0)
        y1 = 0;
      else if (y1 > mArea.mSeriesClipRect.height()) {
        y1 = mArea.mSeriesClipRect.height();
      }
    }
    connectorLinePath.lineTo(x1, y1);

    // Color priority: the segment color when the series palette is used and no explicit connector
    // stroke color was set. Next, the segment color for the selected point when selection is on
    // and a selection color is set (Integer.MAX_VALUE means none). Otherwise connectorLineColor.
    if (dataMarker.mUseSeriesPalette && !dataMarker.connectorLineStyle.isStrokeColorChanged) {
      connectorPaint.setColor(mChartSegments.get(index).getColor());
    } else if (index == getSelectedDataPointIndex() && mDataPointSelectionEnabled && mSelectedDataPointColor != Integer.MAX_VALUE)
      connectorPaint.setColor(mChartSegments.get(index).getColor());
    else
      connectorPaint.setColor(connectorLineColor);

    // The path and paint are attached to the label only when the style can draw, but the end point
    // is returned either way.
    if (dataMarker.connectorLineStyle.canDraw()) {
      label.connectorlinePath = connectorLinePath;
      label.mConnectorLinePaint = connectorPaint;
    }
    // Callers anchor the label at this end point instead of the data point.
    return new PointF(x1, y1);
  }

  /**
   * This method is used to draw marker and label.
   */
  @Override
  void drawMarkerAndLabel() {

    // A connector colour of Color.WHITE is treated as unset and replaced by the connector style's
    // stroke colour before the labels are built.
    if (connectorLineColor == Color.WHITE)
      connectorLineColor = dataMarker.connectorLineStyle.getStrokeColor();
    HiLoOpenCloseSegment segment;
    PointF markerPoint = new PointF();

    // Labels are rebuilt from scratch on every pass. labelIndex restarts at zero, so reused
    // child views are walked again from the first child.
    dataMarkerLabels.clear();
    int labelIndex = 0;

    // Every segment up to mDataCount is cast to HiLoOpenCloseSegment, so segments of another type
    // raise a ClassCastException here.
    for (int i = 0; i < mDataCount; i++) {
      segment = (HiLoOpenCloseSegment) mChartSegments.get(i);
      // Four fresh labels are made per point, one per value. They are created before the NaN test,
      // so a skipped point simply discards them.
      DataMarkerLabel highDataMarkerLabel = new DataMarkerLabel();
      DataMarkerLabel lowDataMarkerLabel = new DataMarkerLabel();
      DataMarkerLabel openDataMarkerLabel = new DataMarkerLabel();
      DataMarkerLabel closeDataMarkerLabel = new DataMarkerLabel();

      // A point with any NaN among high, low, open or close gets no markers, no labels and no
      // entry in dataMarkerLabels, and it does not advance labelIndex.
      if (Double.isNaN(segment.high) || Double.isNaN(segment.low) || Double.isNaN(segment.open)
              || Double.isNaN(segment.close)) {
        continue;
      }

      double highValue = mChartDataManager.highValues[i];
      double lowValue = mChartDataManager.lowValues[i];

      //High data marker
      markerPoint.x = transformToVisibleX(segment.centerX, highValue);
      // This first block always handles the larger of high and low. Its label carries the high
      // text when high is greater and the low text otherwise, and both branches position it with
      // drawHighValue. With high 12 and low 8, the high label sits at y of 12.
      markerPoint.y = transformToVisibleY(segment.centerX, highValue > lowValue ? highValue : lowValue);

      if (highValue > lowValue) {
        if (dataMarker.showMarker) {
          setDataMarker(i, highDataMarkerLabel, dataMarker.markerFillPaint,
                  dataMarker.markerStrokePaint, markerPoint.x, markerPoint.y);
        }
        if (dataMarker.showLabel)
          setDataMarkerLabel(i, highDataMarkerLabel, String.valueOf(highValue), markerPoint.x, markerPoint.y);

        String label = getHighLabel(i, highDataMarkerLabel);
        Size size = highDataMarkerLabel.mView != null ? this.dataMarker.labelStyle.
                getViewSize(highDataMarkerLabel.mView) : this.dataMarker.labelStyle.
                measureLabel(label);

        // Offsetting runs when markers are shown or a connector line exists. It rewrites
        // markerPoint in place to the label anchor, which the draw call below then reads.
        if (dataMarker.showMarker || this.dataMarker.connectorLineStyle.connectorHeight > 0) {
          drawMarkerAndOffsetLabels(i, highDataMarkerLabel, markerPoint);
        }

        if (dataMarker.showLabel) {
          drawHighValue(i, highDataMarkerLabel, label, markerPoint.x, markerPoint.y, size);
        }
      } else {
        if (dataMarker.showMarker) {
          setDataMarker(i, lowDataMarkerLabel, dataMarker.markerFillPaint,
                  dataMarker.markerStrokePaint, markerPoint.x, markerPoint.y);
        }
        if (dataMarker.showLabel)
          setDataMarkerLabel(i, lowDataMarkerLabel, String.valueOf(lowValue), markerPoint.x, markerPoint.y);

        String label = getLowLabel(i, lowDataMarkerLabel);
        Size size = lowDataMarkerLabel.mView != null ? this.dataMarker.labelStyle.
                getViewSize(lowDataMarkerLabel.mView) : this.dataMarker.labelStyle.
                measureLabel(label);

        if (dataMarker.showMarker || this.dataMarker.connectorLineStyle.connectorHeight > 0) {
          drawMarkerAndOffsetLabels(i, lowDataMarkerLabel, markerPoint);
        }

        if (dataMarker.showLabel) {
          drawHighValue(i, lowDataMarkerLabel, label, markerPoint.x, markerPoint.y, size);
        }
      }

      //Low data marker.
      markerPoint.x = transformToVisibleX(segment.centerX, lowValue);
      // This second block handles the smaller of high and low and always positions with
      // drawLowValue. With high 12 and low 8, the else branch runs and the low label sits at y of
      // 8.
      markerPoint.y = transformToVisibleY(segment.centerX, highValue < lowValue ? highValue : lowValue);

      if (highValue < lowValue) {
        if (dataMarker.showMarker) {
          setDataMarker(i, highDataMarkerLabel, dataMarker.markerFillPaint,
                  dataMarker.markerStrokePaint, markerPoint.x, markerPoint.y);
        }
        if (dataMarker.showLabel)
          setDataMarkerLabel(i, highDataMarkerLabel, String.valueOf(highValue), markerPoint.x, markerPoint.y);

        String label = getHighLabel(i, highDataMarkerLabel);
        Size size = highDataMarkerLabel.mView != null ? this.dataMarker.labelStyle.
                getViewSize(highDataMarkerLabel.mView) : this.dataMarker.labelStyle.
                measureLabel(label);

        if (dataMarker.showMarker || this.dataMarker.connectorLineStyle.connectorHeight > 0) {
          drawMarkerAndOffsetLabels(i, highDataMarkerLabel, markerPoint);
        }

        if (dataMarker.showLabel) {
          drawLowValue(i, highDataMarkerLabel, label, markerPoint.x,
                  markerPoint.y, size);
        }
      } else {
        if (dataMarker.showMarker) {
          setDataMarker(i, lowDataMarkerLabel, dataMarker.markerFillPaint,
                  dataMarker.markerStrokePaint, markerPoint.x, markerPoint.y);
        }
        if (dataMarker.showLabel)
          setDataMarkerLabel(i, lowDataMarkerLabel, String.valueOf(lowValue), markerPoint.x, markerPoint.y);

        String label = getLowLabel(i, lowDataMarkerLabel);
        Size size = lowDataMarkerLabel.mView != null ? this.dataMarker.labelStyle.
                getViewSize(lowDataMarkerLabel.mView) : this.dataMarker.labelStyle.
                measureLabel(label);

        if (dataMarker.showMarker || this.dataMarker.connectorLineStyle.connectorHeight > 0) {
          drawMarkerAndOffsetLabels(i, lowDataMarkerLabel, markerPoint);
        }

        if (dataMarker.showLabel) {
          drawLowValue(i, lowDataMarkerLabel, label, markerPoint.x, markerPoint.y,
                  size);
        }
      }

      // Open data Point.
      markerPoint.x = this instanceof CandleSeries && !isActualTransposed() ? segment.centerLow : segment.openPointX;
      markerPoint.y = this instanceof CandleSeries && isActualTransposed() ? segment.lowPointY : segment.openPointY;
      if (dataMarker.showMarker) {
        setDataMarker(i, openDataMarkerLabel, dataMarker.markerFillPaint,
                dataMarker.markerStrokePaint, markerPoint.x, markerPoint.y);
      }

      // The label is first given the raw open value, and drawOpenValue later receives the built
      // label text.
      if (dataMarker.showLabel)
        setDataMarkerLabel(i, openDataMarkerLabel, String.valueOf(segment.open), markerPoint.x, markerPoint.y);

      String label = getOpenLabel(i, openDataMarkerLabel);
      Size size = openDataMarkerLabel.mView != null ? this.dataMarker.labelStyle.
              getViewSize(openDataMarkerLabel.mView) : this.dataMarker.labelStyle.
              measureLabel(label);

      if (dataMarker.showMarker || this.dataMarker.connectorLineStyle.connectorHeight > 0) {
        drawMarkerAndOffsetLabels(i, openDataMarkerLabel, markerPoint);
      }

      if (dataMarker.showLabel) {
        drawOpenValue(i, openDataMarkerLabel, label, markerPoint.x, markerPoint.y,
                size);
      }

      // Close data marker point.
      markerPoint.x = this instanceof CandleSeries && !isActualTransposed() ? segment.centerHigh : segment.closePointX;
      markerPoint.y = this instanceof CandleSeries && isActualTransposed() ? segment.highPointY : segment.closePointY;

      if (dataMarker.showMarker) {
        setDataMarker(i, closeDataMarkerLabel, dataMarker.markerFillPaint,
                dataMarker.markerStrokePaint, markerPoint.x, markerPoint.y);
      }

      if (dataMarker.showLabel)
        setDataMarkerLabel(i, closeDataMarkerLabel, String.valueOf(segment.close), markerPoint.x, markerPoint.y);

      label = getCloseLabel(i, closeDataMarkerLabel);
      size = closeDataMarkerLabel.mView != null ? this.dataMarker.labelStyle.
              getViewSize(closeDataMarkerLabel.mView) : this.dataMarker.labelStyle.
              measureLabel(label);

      if (dataMarker.showMarker || this.dataMarker.connectorLineStyle.connectorHeight > 0) {
        drawMarkerAndOffsetLabels(i, closeDataMarkerLabel, markerPoint);
      }

      if (dataMarker.showLabel) {
        drawCloseValue(i, closeDataMarkerLabel, label, markerPoint.x,
                markerPoint.y, size);
      }

      // Places the label views for high, low, open and close.
      if (!this.dataMarkerLabels.contains(highDataMarkerLabel)) {
        this.dataMarkerLabels.add(highDataMarkerLabel);
        // Only labels carrying a custom view are placed as child views. Plain text labels are just
        // recorded in dataMarkerLabels.
        if (highDataMarkerLabel.mView != null && dataMarker.showLabel) {
          PointF labelPosition = ChartDataMarkerHelper.getDataMarkerPosition(highDataMarkerLabel.mView,
                  dataMarker, highDataMarkerLabel);
          // The renderer gains children until it holds four per data point. After that, existing
          // children are repositioned in order through labelIndex instead of adding views, so the
          // first full pass fixes the child order. For example, 3 points allow 12 children, and on
          // a later pass the first placed view moves child 0.
          if (mDataMarkerRenderer.getChildCount() < mDataCount * 4) {
            highDataMarkerLabel.mView.setX(labelPosition.x);
            highDataMarkerLabel.mView.setY(labelPosition.y);
            mDataMarkerRenderer.addView(highDataMarkerLabel.mView);
          } else {
            mDataMarkerRenderer.getChildAt(labelIndex).setX(labelPosition.x);
            mDataMarkerRenderer.getChildAt(labelIndex).setY(labelPosition.y);
            labelIndex++;
          }
          highDataMarkerLabel.mView.bringToFront();
        }
      }

      if (!this.dataMarkerLabels.contains(lowDataMarkerLabel)) {
        this.dataMarkerLabels.add(lowDataMarkerLabel);
        if (lowDataMarkerLabel.mView != null && dataMarker.showLabel) {
          PointF labelPosition = ChartDataMarkerHelper.getDataMarkerPosition(lowDataMarkerLabel.mView,
                  dataMarker, lowDataMarkerLabel);
          if (mDataMarkerRenderer.getChildCount() < mDataCount * 4) {
            lowDataMarkerLabel.mView.setX(labelPosition.x);
            lowDataMarkerLabel.mView.setY(labelPosition.y);
            mDataMarkerRenderer.addView(lowDataMarkerLabel.mView);
          } else {
            mDataMarkerRenderer.getChildAt(labelIndex).setX(labelPosition.x);
            mDataMarkerRenderer.getChildAt(labelIndex).setY(labelPosition.y);
            labelIndex++;
          }
          lowDataMarkerLabel.mView.bringToFront();
        }
      }

      if (!this.dataMarkerLabels.contains(openDataMarkerLabel)) {
        this.dataMarkerLabels.add(openDataMarkerLabel);
        if (openDataMarkerLabel.mView != null && dataMarker.showLabel) {
          PointF labelPosition = ChartDataMarkerHelper.getDataMarkerPosition(openDataMarkerLabel.mView,
                  dataMarker, openDataMarkerLabel);
          if (mDataMarkerRenderer.getChildCount() < mDataCount * 4) {
            openDataMarkerLabel.mView.setX(labelPosition.x);
            openDataMarkerLabel.mView.setY(labelPosition.y);
            mDataMarkerRenderer.addView(openDataMarkerLabel.mView);
          } else {
            mDataMarkerRenderer.getChildAt(labelIndex).setX(labelPosition.x);
            mDataMarkerRenderer.getChildAt(labelIndex).setY(labelPosition.y);
            labelIndex++;
          }
          openDataMarkerLabel.mView.bringToFront();
        }
      }

      if (!this.dataMarkerLabels.contains(closeDataMarkerLabel)) {
        this.dataMarkerLabels.add(closeDataMarkerLabel);
        if (closeDataMarkerLabel.mView != null && dataMarker.showLabel) {
          PointF labelPosition = ChartDataMarkerHelper.getDataMarkerPosition(closeDataMarkerLabel.mView,
                  dataMarker, closeDataMarkerLabel);
          if (mDataMarkerRenderer.getChildCount() < mDataCount * 4) {
            closeDataMarkerLabel.mView.setX(labelPosition.x);
            closeDataMarkerLabel.mView.setY(labelPosition.y);
            mDataMarkerRenderer.addView(closeDataMarkerLabel.mView);
          } else {
            mDataMarkerRenderer.getChildAt(labelIndex).setX(labelPosition.x);
            mDataMarkerRenderer.getChildAt(labelIndex).setY(labelPosition.y);
            labelIndex++;
          }
          closeDataMarkerLabel.mView.bringToFront();
        }
      }
    }
  }

  /**
   * This method is used to set data marker and offset values to the label.
   */

  private final void drawMarkerAndOffsetLabels(int index, DataMarkerLabel dataMarkerLabel, PointF position) {
    // position is both input and output: the caller's markerPoint is overwritten with the label
    // anchor.
    float pointX = position.x;
    float pointY = position.y;
    if (dataMarker.showMarker) {
      setDataMarker(index, dataMarkerLabel, dataMarker.markerFillPaint,
              dataMarker.markerStrokePaint, pointX, pointY);
    }
    // With a connector line the anchor moves to the line's clamped end; without one it stays on
    // the data point.
    if(this.dataMarker.getConnectorLineStyle().connectorHeight > 0)  {
      PointF labelPoint = updateConnectorLine(index, dataMarkerLabel, pointX, pointY);
      pointX = labelPoint.x;
      pointY = labelPoint.y;
    }
    // The style offsets are added last. For example, end point (100, 40) with offsets (0, -5)
    // gives (100, 35).
    position.x = pointX + this.dataMarker.labelStyle.getOffsetX();
    position.y = pointY + this.dataMarker.labelStyle.getOffsetY();
  }

  private final void drawHighValue(int index, DataMarkerLabel label, String highLabel,
                             float pointX, float pointY, Size size) {
    float paddingY = 0;
    float paddingX = 0;
    // Padding applies only when there is no connector line; with a connector it stays zero.
    if (dataMarker.getConnectorLineStyle().connectorHeight == 0) {
      paddingY = dataMarker.labelStyle.getLabelPaddingWithDensity();
      paddingX = paddingY;
    }

    // Inner moves the high label toward the inside of the range: down, or left when transposed, by
    // half its size plus padding. Outer moves it the other way. For example, height 20, padding 4,
    // Outer at y 100 gives y 86.
    if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
      if (isActualTransposed()) {
        pointX -= size.mWidth / 2 + paddingX;
      } else
        pointY += size.mHeight / 2 + paddingY;
    } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
      if (isActualTransposed()) {
        pointX += size.mWidth / 2 + paddingX;
      } else
        pointY -= size.mHeight / 2 + paddingY;
    } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto) {
      // Auto clamps only when neither axis is zoomed below 1, keeping the label centre at least
      // half its size inside the clip rectangle. For example, with width 40 and clip width 300, x
      // 10 becomes 20 and x 295 becomes 280.
      if (!(getXAxis().getZoomFactor() < 1) && !(getYAxis().getZoomFactor() < 1)) {
        if (pointX - size.mWidth / 2 <= 0) {
          pointX = size.mWidth / 2;
        } else if (pointX >= mArea.mSeriesClipRect.width() - size.mWidth / 2) {
          pointX = mArea.mSeriesClipRect.width() - size.mWidth / 2;
        }
        if (pointY <= size.mHeight / 2) {
          pointY = size.mHeight / 2 + paddingY;
        } else if (pointY >= mArea.mSeriesClipRect.height() - size.mHeight / 2) {
          // At the bottom edge the centre is set to the clip height minus half the label height
          // and the padding.
          pointY = mArea.mSeriesClipRect.height();
          pointY -= size.mHeight / 2;
          pointY -= paddingY;
        }
      }
    }
    setDataMarkerLabel(index, label, highLabel, pointX, pointY);
  }

  private final void drawLowValue(int index, DataMarkerLabel label, String lowLabel, float pointX, float pointY, Size size) {
    float paddingX = 0;
    float paddingY = 0;
    if (dataMarker.getConnectorLineStyle().connectorHeight == 0) {
      paddingY = dataMarker.labelStyle.getLabelPaddingWithDensity();
      paddingX = paddingY;
    }

    // Mirrors drawHighValue: Inner moves the low label up, or right when transposed, and Outer
    // moves it down, or left.
    if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
      if (isActualTransposed())
        pointX += size.mWidth / 2 + paddingX;
      else
        pointY -= size.mHeight / 2 + paddingY;
    } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
      if (isActualTransposed())
        pointX -= size.mWidth / 2 + paddingX;
      else
        pointY += size.mHeight / 2 + paddingY;
    } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto) {
      if (!(getXAxis().getZoomFactor() < 1) && !(getYAxis().getZoomFactor() < 1)) {
        if (pointX <= size.mWidth / 2) {
          pointX = size.mWidth / 2;
        } else if (pointX >= mArea.mSeriesClipRect.width() - size.mWidth / 2) {
          pointX = mArea.mSeriesClipRect.width() - size.mWidth / 2;
        }

        if (pointY <= size.mHeight / 2) {
          pointY = size.mHeight / 2 + paddingY;
        } else if (pointY >= mArea.mSeriesClipRect.height() - size.mHeight / 2 - paddingY) {
          pointY = mArea.mSeriesClipRect.height();
          pointY -= size.mHeight / 2;
          pointY -= paddingY;
        }
      }
    }
    setDataMarkerLabel(index, label, lowLabel, pointX, pointY);
  }

  /**
   * Empty in this class and neither private nor final, so a subclass can override it to position
   * the open label.
   */
  void drawOpenValue(int index, DataMarkerLabel label, String openLabel, float pointX, float pointY, Size size) {
  }

  /**
   * Empty in this class and neither private nor final, so a subclass can override it to position
   * the close label.
   */
  void drawCloseValue(int index, DataMarkerLabel label, String closeLabel, float pointX, float pointY, Size size) {
  }

/*
    * This method is used to build the label text for high.
    */

  private final String getHighLabel(int index, DataMarkerLabel label) {
    // Returns null when no data manager exists.
    if (mChartDataManager == null)
      return null;
    String text = "";
    // YValue gives the raw high and Percentage gives its share of the total of all highs. For
    // example, high 50 with total 200 gives "25.0".
    if (dataMarker.labelContent == LabelContent.YValue) {
      text = String.valueOf(mChartDataManager.highValues[index]);
    } else if (dataMarker.labelContent == LabelContent.Percentage) {
      text = String.valueOf((mChartDataManager.highValues[index] / mChartDataManager.getTotalHigh().doubleValue()) * 100);
    }
    String labelFormat;
    // A set labelFormat reparses the text as a double and formats it with DecimalFormat. For
    // example, "25.0" with "0.00" becomes "25.00".
    if ((labelFormat = dataMarker.labelStyle.labelFormat) != null) {
      DecimalFormat format = new DecimalFormat(labelFormat);
      text = format.format(Double.parseDouble(text));
    }

    // With a listener, it is called with the label, and whatever mLabel holds afterwards becomes
    // the text, replacing the formatted value.
    if (onDataMarkerLabelCreatedListener != null) {
      onDataMarkerLabelCreatedListener.onLabelCreated(label);
      text = label.mLabel;
    }
    return text;
  }

/*
    * This method is used to build the label text for Low.
    */

  private final String getLowLabel(int index, DataMarkerLabel label) {
    if (mChartDataManager == null)
      return null;

    String text = "";

    // Same steps as getHighLabel, using the low values and getTotalLow for the percentage.
    if (dataMarker.labelContent == LabelContent.YValue) {
      text = String.valueOf(mChartDataManager.lowValues[index]);
    } else if (dataMarker.labelContent == LabelContent.Percentage) {
      text = String.valueOf((mChartDataManager.lowValues[index] / mChartDataManager.getTotalLow().doubleValue()) * 100);
    }

    String lowLabelFormat;
    if ((lowLabelFormat = dataMarker.labelStyle.labelFormat) != null) {

      DecimalFormat format = new DecimalFormat(lowLabelFormat);
      text = format.format(Double.parseDouble(text));

    }

    if (onDataMarkerLabelCreatedListener != null) {
      onDataMarkerLabelCreatedListener.onLabelCreated(label);
      text = label.mLabel;
    }
    return text;
  }

/*
    * This method is used to build the label text for Open.
    */

  private final String getOpenLabel(int index, DataMarkerLabel label) {
    if (mChartDataManager == null)
      return null;

    String text = "";

    // Same steps as getHighLabel, using the open values and getTotalOpen for the percentage.
    if (dataMarker.labelContent == LabelContent.YValue) {
      text = String.valueOf(mChartDataManager.openValues[index]);
    } else if (dataMarker
            .labelContent == LabelContent.Percentage) {
      text = String.valueOf((mChartDataManager.openValues[index] / mChartDataManager.getTotalOpen().doubleValue()) * 100);
    }

    String openLabelFormat;
    if ((openLabelFormat = dataMarker.labelStyle.labelFormat) != null) {
      DecimalFormat format = new DecimalFormat(openLabelFormat);
      text = format.format(Double.parseDouble(text));
    }
    if (onDataMarkerLabelCreatedListener != null) {
      onDataMarkerLabelCreatedListener.onLabelCreated(label);
      text = label.mLabel;
    }
    return text;
  }

/*
    * This method is used to build the label text for CLose.
    */

  private final String getCloseLabel(int index, DataMarkerLabel label) {
    if (mChartDataManager == null)
      return null;

    String text = "";

    // Same steps as getHighLabel, using the close values and getTotalClose for the percentage.
    if (dataMarker.labelContent == LabelContent.YValue) {
      text = String.valueOf(mChartDataManager.closeValues[index]);
    } else if (dataMarker.labelContent == LabelContent.Percentage) {
      text = String.valueOf((mChartDataManager.closeValues[index] / mChartDataManager.getTotalClose().doubleValue()) * 100);
    }

    String closeLabelFormat;
    if ((closeLabelFormat = dataMarker.labelStyle.labelFormat) != null) {
      DecimalFormat format = new DecimalFormat(closeLabelFormat);
      text = format.format(Double.parseDouble(text));
    }

    if (onDataMarkerLabelCreatedListener != null) {
      onDataMarkerLabelCreatedListener.onLabelCreated(label);
      text = label.mLabel;
    }
    return text;
  }

  /*
   * This method is used when you change the bear/bull fill color and
   * invalidate the series and data marker renderer.
   */
  private final void updateColors() {
    // Each HiLoOpenCloseSegment is told to update its bull and bear fill; segments of other types
    // are skipped.
    for (ChartSegment segment : mChartSegments) {
      if (segment instanceof HiLoOpenCloseSegment) {
        ((HiLoOpenCloseSegment) segment).updateBullFillBearFill();
      }
    }
    // Each renderer is invalidated only if it exists, so the new colors appear on the next draw.
    if (mSeriesRenderer != null)
      mSeriesRenderer.getView().invalidate();
    if (mDataMarkerRenderer != null)
      mDataMarkerRenderer.getView().invalidate();
  }

  /**
   * Returns the color of the series.
   */
  @Override
  int getSeriesColor(int index) {
    // Indices outside the segment list fall back to the base class.
    if ((getChartSegments().size() > index) && index >= 0) {
      int seriesColor;
      HiLoOpenCloseSegment segment = (HiLoOpenCloseSegment) getChartSegments().get(index);
      // An explicit series color (anything other than Integer.MAX_VALUE) is returned for every
      // segment. For non-candle series it also becomes the segment's stroke color.
      if (mColor != Integer.MAX_VALUE) {
        if (!(this instanceof CandleSeries))
          segment.mStrokeColor = mColor;
        return mColor;
      } else {
        // Otherwise a close above the previous close is bull, and anything else, including an
        // equal close, is bear. For example, previous 10 with close 12 gives bullFillColor, and
        // close 10 gives bearFillColor. The chosen color is written to both the segment's fill and
        // stroke.
        if (segment.previousClose < segment.close) {
          segment.setColor(bullFillColor);
          seriesColor = bullFillColor;
        } else {
          segment.setColor(bearFillColor);
          seriesColor = bearFillColor;
        }
        segment.mStrokeColor = seriesColor;
        return seriesColor;
      }
    }
    return super.getSeriesColor(index);
  }

  /**
   * Returns the tooltip info which has the information about the selected tooltip at
   * the given touch point/position.
   */
  @Override
  TooltipInfo getTooltipInfo(float x, float y, ChartTooltipBehavior behavior) {
    // Touches outside the series bounds yield no tooltip.
    if (!mArea.getSeriesBounds().contains(x, y))
      return null;

    int index = getTooltipIndex(x, y);
    if (index < 0)
      return null;

    // The data source is cast to a List of ChartDataPoint, and the tooltip index addresses it
    // directly.
    ChartDataPoint dataPoint = ((List<ChartDataPoint>) getDataSource()).get(index);
    double xValue = getXValues()[index];
    float pointX = mArea.valueToPoint(getXAxis(), xValue);
    // A NaN x position yields no tooltip.
    if (Double.isNaN(pointX))
      return null;

    String label;

    double high = mChartDataManager.highValues[index];
    double low = mChartDataManager.lowValues[index];
    double open = mChartDataManager.openValues[index];
    double close = mChartDataManager.closeValues[index];

    double maxHighLow = high > low ? high : low;
    double maxOpenClose = open > close ? open : close;
    // The anchor value is the largest of the four. For example, high 15, low 9, open 11, close 14
    // gives 15, so the tooltip sits at the top of the point.
    double max = maxHighLow > maxOpenClose ? maxHighLow : maxOpenClose;

    float pointY = mArea.valueToPoint(getYAxis(), max);
    pointX = mArea.valueToPoint(getXAxis(), getXValues()[index]);
    label = "High  : " + behavior.getFormattedValue(high) +
            "\n Low   : " + behavior.getFormattedValue(low) +
            " \n Open  : " + behavior.getFormattedValue(open) +
            "\n Close : " + behavior.getFormattedValue(close);

    float tooltipAnchorX;
    float tooltipAnchorY;
    // In a transposed chart the value axis runs horizontally, so the x and y anchors swap.
    if (isActualTransposed()) {
      tooltipAnchorX = pointY;
      tooltipAnchorY = pointX;
    } else {
      tooltipAnchorX = pointX;
      tooltipAnchorY = pointY;
    }
    TooltipInfo tooltipInfo = new TooltipInfo();
    tooltipInfo.mSeries = this;
    tooltipInfo.mXPosition = tooltipAnchorX;
    tooltipInfo.mYPosition = tooltipAnchorY;
    tooltipInfo.mDataPointIndex = index;
    tooltipInfo.mLabel = label;
    tooltipInfo.mChartDataPoint = dataPoint;

    calculateTooltipRect(tooltipInfo, behavior);

    return tooltipInfo;
  }
}
