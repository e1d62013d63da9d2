/*
 * Robolectric tests of ChartArea on a 400 by 300 view holding a three-point candle series named
 * "prices". They check segment colours, the text and placement of data marker labels, tooltips,
 * selection and selection-zoom events, and how a FinancialTechnicalIndicator links to a series by
 * its name. Each test adds series to chart.getSeries() and then reads fields such as
 * dataMarkerLabels, mTooltipInfo and mValues straight away. So the tests expect these to rebuild
 * at once when a series is added, when its data source, name or visibility changes, or when
 * updateArea follows a change of label style. Touches go through dispatchTouchEvent at pixels
 * taken from the series' own axes.
 */
package com.evdevex.charts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.evdevex.charts.enums.DataMarkerLabelPosition;
import com.evdevex.charts.enums.LabelContent;
import com.evdevex.charts.enums.Visibility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChartAreaTest {
    private ChartArea chart;
    private CandleSeries candles;

    @Before
    public void setUp() {
        // Measuring and laying out at a fixed 400 by 300 gives every test the same area, which the
        // axis pixels and label positions it reads are computed against.
        chart = new ChartArea(RuntimeEnvironment.getApplication());
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 300);
        candles = new CandleSeries();
        candles.setName("prices");
        // Arguments are x, high, low, open and close, as the tooltip test shows. The first candle
        // rises from 9 to 11, the second falls from 11 to 10, and the third rises from 10 to 12.
        candles.setDataSource(new ArrayList<>(Arrays.asList(
                new ChartDataPoint(0, 12, 8, 9, 11),
                new ChartDataPoint(1, 13, 9, 11, 10),
                new ChartDataPoint(2, 14, 9, 10, 12))));
    }

    /**
     * Only an ACTION_UP is sent, at a fixed height of 150, the view's vertical middle. Tooltip and
     * selection tests rely on that single up event. The cast throws for a series that is not a
     * CartesianSeries.
     */
    private void tap(ChartSeries series, double x) {
        float pixel = ((CartesianSeries) series).getXAxis().valueToPoint(x);
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, pixel, 150, 0));
    }

    // Draws the chart and counts the paths drawn in the indicators' magenta.
    private int indicatorPathsDrawn() {
        // A one-element array lets the anonymous Canvas below change the count, because a captured
        // local cannot be reassigned.
        final int[] count = {0};
        // Only drawPath is overridden, so paths are counted instead of drawn, while every other
        // drawing call still goes to the real bitmap canvas.
        chart.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawPath(Path path, Paint paint) {
                if (paint.getColor() == Color.MAGENTA)
                    count[0]++;
            }
        });
        return count[0];
    }

    private List<String> labelTexts(ChartSeries series) {
        List<String> texts = new ArrayList<>();
        // Texts come out in dataMarkerLabels order, which for candles is four labels per point:
        // high, low, open, close.
        for (DataMarkerLabel label : series.dataMarkerLabels)
            texts.add(label.getLabel());
        return texts;
    }

    @Test
    public void candlesAreBullOrBearByTheirPreviousClose() {
        chart.getSeries().add(candles);
        // Segment 1 closes at 10 after a close of 11, and below its own open of 11, so it is the
        // only bear candle in this data.
        assertEquals(candles.getBullFillColor(), candles.getChartSegments().get(0).getColor());
        assertEquals(candles.getBearFillColor(), candles.getChartSegments().get(1).getColor());
        assertEquals(candles.getBullFillColor(), candles.getChartSegments().get(2).getColor());

        // Index 1 was the bear candle, so after setColor the explicit series colour is returned in
        // place of the bear fill.
        candles.setColor(Color.RED);
        assertEquals(Color.RED, candles.getSeriesColor(1));
    }

    @Test
    public void financialLabelsShowHighLowOpenAndCloseOfEachPoint() {
        candles.getDataMarker().getLabelStyle().setLabelPosition(DataMarkerLabelPosition.Outer);
        chart.getSeries().add(candles);
        // With no label format the values print with one decimal. Three points give 12 labels.
        assertEquals(Arrays.asList("12.0", "8.0", "9.0", "11.0"), labelTexts(candles).subList(0, 4));
        assertEquals(12, candles.dataMarkerLabels.size());
        DataMarkerLabel high = candles.dataMarkerLabels.get(0);
        float outerY = high.mY;

        // Style changes take effect only after updateArea. Screen y grows downward, so the Inner
        // high label ends up lower than the Outer one.
        candles.getDataMarker().getLabelStyle().setLabelPosition(DataMarkerLabelPosition.Inner);
        chart.updateArea();
        assertTrue(outerY < candles.dataMarkerLabels.get(0).mY);
    }

    @Test
    public void connectorLineLiftsTheOuterLabelByItsHeight() {
        candles.getDataMarker().getLabelStyle().setLabelPosition(DataMarkerLabelPosition.Outer);
        chart.getSeries().add(candles);
        float plainY = candles.dataMarkerLabels.get(0).mY;

        // A connector height of 40 is expected to raise the high label by 40, less the padding it
        // replaces, within one pixel.
        candles.getDataMarker().getConnectorLineStyle().setConnectorHeight(40);
        chart.updateArea();
        DataMarkerLabel high = candles.dataMarkerLabels.get(0);
        assertTrue(high.connectorlinePath != null);
        // The connector takes the place of the label padding.
        float padding = candles.getDataMarker().getLabelStyle().getLabelPaddingWithDensity();
        assertEquals(plainY - 40 + padding, high.mY, 1f);
    }

    @Test
    public void candleOpenAndCloseLabelsFollowTheFormatAndTheirEndOfTheBody() {
        candles.getDataMarker().getLabelStyle().setLabelFormat("0.00");
        candles.getDataMarker().getLabelStyle().setLabelPosition(DataMarkerLabelPosition.Outer);
        chart.getSeries().add(candles);
        assertEquals(Arrays.asList("12.00", "8.00", "9.00", "11.00"), labelTexts(candles).subList(0, 4));
        // The expected offset is half the label's height plus the padding, measured away from the
        // end of the body that the label belongs to.
        float shift = candles.getDataMarker().getLabelStyle().measureLabel("9.00").mHeight / 2
                + candles.getDataMarker().getLabelStyle().getLabelPaddingWithDensity();
        ChartAxis y = candles.getYAxis();
        // The first candle rises from 9 to 11, so its open label goes below the body; the second
        // falls from 11, so its open label goes above.
        assertEquals(y.valueToPoint(9) + shift, candles.dataMarkerLabels.get(2).mY, 0.01);
        assertEquals(y.valueToPoint(11) - shift, candles.dataMarkerLabels.get(3).mY, 0.01);
        assertEquals(y.valueToPoint(11) - shift, candles.dataMarkerLabels.get(6).mY, 0.01);
    }

    @Test
    public void sideBySideRangeColumnsLabelTheirOwnColumns() {
        // Both series have a point at x 0, so their columns sit side by side. Each series' high
        // and low labels, indices 0 and 1, must centre on that series' own segment rectangle, not
        // on the shared x.
        RangeColumnSeries first = new RangeColumnSeries(), second = new RangeColumnSeries();
        first.setDataSource(new ArrayList<>(Arrays.asList(new ChartDataPoint(0, 5, 2))));
        second.setDataSource(new ArrayList<>(Arrays.asList(new ChartDataPoint(0, 7, 3))));
        chart.getSeries().add(first);
        chart.getSeries().add(second);
        for (RangeColumnSeries series : Arrays.asList(first, second)) {
            float middle = ((RangeColumnSegment) series.getChartSegments().get(0)).mRect.centerX();
            assertEquals(middle, series.dataMarkerLabels.get(0).mX, 0.01);
            assertEquals(middle, series.dataMarkerLabels.get(1).mX, 0.01);
        }
    }

    @Test
    public void percentageLabelsAreSharesOfTheTotalAndFollowTheFormat() {
        candles.getDataMarker().setLabelContent(LabelContent.Percentage);
        // The "0.#" format keeps at most one decimal and drops a zero one, which is why 9 of 30
        // prints as "30".
        candles.getDataMarker().getLabelStyle().setLabelFormat("0.#");
        chart.getSeries().add(candles);
        // 12 of the highs' total 39, 8 of the lows' total 26, and 9 of the opens' total 30.
        assertEquals(Arrays.asList("30.8", "30.8", "30"), labelTexts(candles).subList(0, 3));
    }

    @Test
    public void pointWithMissingValueGetsNoLabels() {
        // The NaN high removes all four labels of point 1, leaving only point 0's four.
        candles.setDataSource(new ArrayList<>(Arrays.asList(
                new ChartDataPoint(0, 12, 8, 9, 11),
                new ChartDataPoint(1, Double.NaN, 9, 11, 10))));
        chart.getSeries().add(candles);
        assertEquals(4, candles.dataMarkerLabels.size());
    }

    @Test
    public void labelListenerReplacesTheText() {
        // The listener runs for each label as it is created and can replace its text. getIndex is
        // the point index, so label 8, point 2's high, reads "#2".
        candles.setOnDataMarkerLabelCreatedListener(label -> label.setLabel("#" + label.getIndex()));
        chart.getSeries().add(candles);
        assertEquals("#2", candles.dataMarkerLabels.get(8).getLabel());
    }

    @Test
    public void tapShowsTooltipOfThePoint() {
        ChartTooltipBehavior tooltip = new ChartTooltipBehavior();
        chart.setTooltipBehavior(tooltip);
        chart.getSeries().add(candles);
        tap(candles, 1);
        // The tooltip text, including its uneven spacing, is pinned exactly. Its rectangle must
        // lie inside the series bounds.
        assertEquals("High  : 13\n Low   : 9 \n Open  : 11\n Close : 10", tooltip.mTooltipInfo.mLabel);
        assertTrue(chart.getSeriesBounds().contains(tooltip.mTooltipInfo.mTooltipRect));

        // Once the series is Gone, a tap at the same point clears mTooltipInfo to null instead of
        // leaving the old tooltip.
        candles.setVisibility(Visibility.Gone);
        tap(candles, 1);
        assertNull(tooltip.mTooltipInfo);
    }

    @Test
    public void indicatorAveragesTheClosesOfTheNamedSeries() {
        // Period 2 over closes 11, 10 and 12 gives NaN for the first point, which has only one
        // close, then (11+10)/2 = 10.5 and (10+12)/2 = 11.
        FinancialTechnicalIndicator indicator = new FinancialTechnicalIndicator("prices", 2);
        chart.getTechnicalIndicators().add(indicator);
        // A series without a name links no indicator.
        chart.getSeries().add(new CandleSeries());
        // The indicator is added before its series, so the link is made when the series named
        // "prices" arrives.
        chart.getSeries().add(candles);
        assertArrayEquals(new double[]{Double.NaN, 10.5, 11}, indicator.mValues, 1e-9);

        // A missing close blanks only the averages whose period holds it.
        candles.setDataSource(new ArrayList<>(Arrays.asList(
                new ChartDataPoint(0, 12, 8, 9, 4), new ChartDataPoint(1, 13, 9, 11, Double.NaN),
                new ChartDataPoint(2, 13, 9, 11, 6), new ChartDataPoint(3, 13, 9, 11, 8))));
        // With closes 4, NaN, 6 and 8, the windows at indices 1 and 2 each hold the NaN. Only
        // index 3 averages (6+8)/2 = 7. Replacing the data source alone recomputes this, with no
        // updateArea.
        assertArrayEquals(new double[]{Double.NaN, Double.NaN, Double.NaN, 7}, indicator.mValues, 1e-9);

        candles.setVisibility(Visibility.Gone);
        // The indicator's visibility follows the series it is linked to.
        assertEquals(Visibility.Gone, indicator.mVisibility);
    }

    @Test
    public void indicatorAddedAfterItsSeriesDrawsWhileTheSeriesIsInTheChart() {
        chart.getSeries().add(candles);
        candles.setVisibility(Visibility.Gone);
        chart.getTechnicalIndicators().add(new FinancialTechnicalIndicator("prices", 2));
        // A Gone series draws no indicator path, even though the indicator already found its
        // series by name.
        assertEquals(0, indicatorPathsDrawn());

        candles.setVisibility(Visibility.Visible);
        assertEquals(1, indicatorPathsDrawn());

        chart.getSeries().remove(candles);
        // Removing the series from the chart stops the indicator drawing, even though its name
        // still matches.
        assertEquals(0, indicatorPathsDrawn());
    }

    @Test
    public void renamingAnAttachedSeriesLinksIndicator() {
        candles.setName("other");
        FinancialTechnicalIndicator indicator = new FinancialTechnicalIndicator("prices", 3);
        chart.getTechnicalIndicators().add(indicator);
        chart.getSeries().add(candles);
        // A name that matches nothing leaves mValues empty, not filled with NaN.
        assertEquals(0, indicator.mValues.length);

        candles.setName("prices");
        // Renaming the attached series links it at once. Period 3 over 11, 10 and 12 fills only
        // index 2, with (11+10+12)/3 = 11.
        assertArrayEquals(new double[]{Double.NaN, Double.NaN, 11}, indicator.mValues, 1e-9);
    }

    @Test
    public void rangeSeriesLabelsAndTooltipShowHighAndLow() {
        RangeColumnSeries range = new RangeColumnSeries();
        range.setDataSource(new ArrayList<>(Arrays.asList(
                new ChartDataPoint(0, 5, 2), new ChartDataPoint(1, 7, 3))));
        ChartTooltipBehavior tooltip = new ChartTooltipBehavior();
        chart.setTooltipBehavior(tooltip);
        chart.getSeries().add(range);
        // A range point gives two labels, high then low, both with one decimal by default.
        assertEquals(Arrays.asList("5.0", "2.0", "7.0", "3.0"), labelTexts(range));

        tap(range, 1);
        assertEquals("High : 7\n  Low  : 3", tooltip.mTooltipInfo.mLabel);

        // Each point's connectors take its own colour: the selected one's, or the series'.
        range.getDataMarker().getConnectorLineStyle().setConnectorHeight(10);
        range.setDataPointSelectionEnabled(true);
        range.setSelectedDataPointColor(Color.RED);
        tap(range, 1);
        // Label 1 is point 0's low, which is unselected and keeps the series colour. Label 2 is
        // point 1's high, which takes the selected red.
        assertEquals(range.getSeriesColor(0), range.dataMarkerLabels.get(1).mConnectorLinePaint.getColor());
        assertEquals(Color.RED, range.dataMarkerLabels.get(2).mConnectorLinePaint.getColor());
    }

    @Test
    public void tapSelectsPointUnlessTheChangingEventIsCancelled() {
        final List<ChartSelectionEvent> events = new ArrayList<>();
        final boolean[] cancel = {true};
        chart.setOnSelectionChangedListener(new ChartArea.OnSelectionChangedListener() {
            public void onSelectionChanging(ChartSelectionChangingEvent event) {
                event.setCancel(cancel[0]);
                events.add(event);
            }

            public void onSelectionChanged(ChartSelectionEvent event) {
                events.add(event);
            }
        });
        candles.setDataPointSelectionEnabled(true);
        chart.getSeries().add(candles);

        // The changing event is cancelled, so no changed event follows and the selection stays at
        // -1.
        tap(candles, 2);
        assertEquals(1, events.size());
        assertEquals(-1, candles.getSelectedDataPointIndex());

        cancel[0] = false;
        tap(candles, 2);
        // The second tap adds a changing and a changed event. Events.get(2) is the changed one,
        // and it reports -1 as previous because the first selection was cancelled.
        assertEquals(3, events.size());
        assertEquals(2, candles.getSelectedDataPointIndex());
        assertEquals(2, events.get(2).getSelectedDataPointIndex());
        assertEquals(-1, events.get(2).getPreviousSelectedIndex());
        assertEquals(candles.getChartSegments().get(2), events.get(2).getSelectedSegment());
    }

    @Test
    public void dragZoomsToItsRectangleUnlessTheDeltaIsCancelled() {
        final List<String> calls = new ArrayList<>();
        final List<RectF> rects = new ArrayList<>();
        final boolean[] cancel = {true};
        chart.setOnSelectionZoomListener(new ChartArea.OnSelectionZoomListener() {
            public void onSelectionZoomStart(ChartSelectionZoomEvent event) {
                calls.add("start");
            }

            public void onSelectionZoomDelta(ChartSelectionZoomDeltaEvent event) {
                event.setCancel(cancel[0]);
                calls.add("delta");
                rects.add(event.getZoomRect());
            }

            public void onSelectionZoomEnd(ChartSelectionZoomEvent event) {
                calls.add("end");
                rects.add(event.getZoomRect());
            }
        });
        chart.getSeries().add(candles);
        ChartAxis x = candles.getXAxis(), y = candles.getYAxis();
        // The drag runs from (0.5, 13) at the top left to (2.4, 9) at the bottom right. Pixels are
        // taken before any zoom, and the higher value 13 maps to the smaller y.
        float left = x.valueToPoint(0.5), right = x.valueToPoint(2.4), top = y.valueToPoint(13), bottom = y.valueToPoint(9);
        Runnable drag = () -> {
            chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, left, top, 0));
            chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, right, bottom, 0));
            chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, right, bottom, 0));
        };

        drag.run();
        // A cancelled delta stops the gesture: no end event is raised and both zoom factors stay
        // at 1.
        assertEquals(Arrays.asList("start", "delta"), calls);
        assertEquals(1, x.getZoomFactor(), 0);
        assertEquals(1, y.getZoomFactor(), 0);

        cancel[0] = false;
        calls.clear();
        rects.clear();
        drag.run();
        assertEquals(Arrays.asList("start", "delta", "end"), calls);
        // The end event's rectangle, rects.get(1), is exactly the dragged rectangle in pixels.
        assertEquals(new RectF(left, top, right, bottom), rects.get(1));
        RectF bounds = chart.getSeriesBounds();
        // After zooming, the axes map values anew. Point (1, 11) lies inside the bounds, y 9 sits
        // on the bottom edge, and x 0 and y 14, which fall outside the dragged range, lie outside.
        assertTrue(bounds.contains(x.valueToPoint(1), y.valueToPoint(11)));
        assertEquals(bounds.bottom, y.valueToPoint(9), 0.01);
        assertFalse(bounds.contains(x.valueToPoint(0), y.valueToPoint(11)));
        assertFalse(bounds.contains(x.valueToPoint(1), y.valueToPoint(14)));
    }
}
