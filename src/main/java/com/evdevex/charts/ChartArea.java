/*
 * A chart view that keeps its series and technical indicators in observable lists, rebuilding its
 * children and layout whenever either list changes. Layout fits the x and y axes to the visible
 * series, splits each x unit among side-by-side series and updates every segment, marker and
 * label. A drag past the touch slop becomes a zoom rectangle that both axes zoom to on release,
 * and a plain tap shows the tooltip and selects a data point. Drawing stacks the series renderers,
 * then indicators, tooltip and zoom rectangle.
 */
package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.List;

/**
 * The chart view: it lays out its series against a primary (x) and secondary (y) axis, draws
 * their technical indicators and tooltip, selects data points on a tap and zooms to the
 * rectangle of a drag.
 */
public class ChartArea extends FrameLayout {

    /**
     * Receives data point selection; the changing event may cancel the selection.
     */
    public interface OnSelectionChangedListener {
        void onSelectionChanging(ChartSelectionChangingEvent event);

        void onSelectionChanged(ChartSelectionEvent event);
    }

    /**
     * Receives selection zooming; the delta event may cancel the zoom.
     */
    public interface OnSelectionZoomListener {
        void onSelectionZoomStart(ChartSelectionZoomEvent event);

        void onSelectionZoomDelta(ChartSelectionZoomDeltaEvent event);

        void onSelectionZoomEnd(ChartSelectionZoomEvent event);
    }

    /**
     * Each series contributes two child views, its renderer and its marker renderer, added in list
     * order.
     */
    final ChartSeriesCollection mSeries = new ChartSeriesCollection();
    final ObservableArrayList<FinancialTechnicalIndicator> mIndicators = new ObservableArrayList<FinancialTechnicalIndicator>();
    final ChartAxis mPrimaryAxis = new ChartAxis(this);
    final ChartAxis mSecondaryAxis = new ChartAxis(this);
    final RectF mSeriesClipRect = new RectF();
    /**
     * When true the primary axis is laid out vertically and the secondary horizontally.
     */
    boolean mTransposed;
    ChartTooltipBehavior mTooltipBehavior;
    OnSelectionChangedListener mSelectionListener;
    OnSelectionZoomListener mSelectionZoomListener;
    final Paint mZoomPaint = new Paint();
    float mDownX, mDownY;
    boolean mDragging;
    // The rectangle of the zoom being dragged; null when none is, or a handler cancelled it.
    RectF mZoomRect;

    public ChartArea(Context context) {
        super(context);
        setWillNotDraw(false);
        mZoomPaint.setColor(0x402196F3);
        // One listener serves both lists, so any add, set, remove or clear of a series or
        // indicator rebuilds the children and relays out.
        ObservableArrayList.OnCollectionChangedListener refresh = new ObservableArrayList.OnCollectionChangedListener() {
            public void onAddObject(Object object) { refreshSeries(); }

            public void onAddIndex(int index, Object object) { refreshSeries(); }

            public void onSetObject(int index, Object object) { refreshSeries(); }

            public void onRemoveObject(Object object) { refreshSeries(); }

            public void onRemoveIndex(int index, Object object) { refreshSeries(); }

            public void onClearList() { refreshSeries(); }

            public void onAddAll(int objSize) { refreshSeries(); }
        };
        mSeries.setOnCollectionChangedListener(refresh);
        mIndicators.setOnCollectionChangedListener(refresh);
    }

    public ChartSeriesCollection getSeries() {
        return mSeries;
    }

    /**
     * Indicators are linked to the financial series whose name matches their series name.
     */
    public List<FinancialTechnicalIndicator> getTechnicalIndicators() {
        return mIndicators;
    }

    /**
     * Swaps the axes, so the x axis runs vertically.
     */
    public void setTransposed(boolean transposed) {
        mTransposed = transposed;
        updateArea();
    }

    public void setTooltipBehavior(ChartTooltipBehavior behavior) {
        mTooltipBehavior = behavior;
        behavior.mChart = this;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        mSelectionListener = listener;
    }

    public void setOnSelectionZoomListener(OnSelectionZoomListener listener) {
        mSelectionZoomListener = listener;
    }

    RectF getSeriesBounds() {
        return mSeriesClipRect;
    }

    float valueToPoint(ChartAxis axis, double value) {
        return axis.valueToPoint(value);
    }

    /**
     * Removing every view first keeps a renderer from being added twice. A series gets
     * onAttachedToChart only while its area is not yet this chart, so later rebuilds do not attach
     * it again. Later series are added later and so draw over earlier ones.
     */
    private void refreshSeries() {
        removeAllViews();
        for (ChartSeries series : mSeries) {
            if (series.mArea != this) {
                series.mArea = this;
                series.onAttachedToChart();
            }
            addView(series.mSeriesRenderer);
            addView(series.mDataMarkerRenderer);
            // Indicators are linked to the financial series whose name matches, whichever of the
            // two was added first.
            for (FinancialTechnicalIndicator indicator : mIndicators)
                if (series instanceof FinancialSeriesBase && indicator.getSeriesName() != null
                        && indicator.getSeriesName().equals(((FinancialSeriesBase) series).getName()))
                    indicator.registerSeries((FinancialSeriesBase) series);
        }
        updateArea();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateArea();
    }

    /**
     * Fits the axes to the visible series, then lays out their segments, markers and labels.
     */
    void updateArea() {
        // The clip rect is set before the size check, so a zero-sized view leaves an empty rect
        // and no layout runs until onSizeChanged.
        mSeriesClipRect.set(0, 0, getWidth(), getHeight());
        if (getWidth() == 0 || getHeight() == 0)
            return;
        mPrimaryAxis.mVertical = mTransposed;
        mSecondaryAxis.mVertical = !mTransposed;
        // Min starts at the largest double and max at the smallest, so if no value is seen the min
        // stays above the max and setRange falls back to 0..1.
        double[] x = {Double.MAX_VALUE, -Double.MAX_VALUE};
        double[] y = {Double.MAX_VALUE, -Double.MAX_VALUE};
        int sideBySideCount = 0;
        for (ChartSeries series : mSeries) {
            // Hidden series and series without data affect neither the axis ranges nor the
            // side-by-side count.
            if (series.mVisibility != com.evdevex.charts.enums.Visibility.Visible || series.mChartDataManager == null)
                continue;
            // Every series in the collection must be a CartesianSeries, or this cast fails.
            if (((CartesianSeries) series).isSideBySide())
                sideBySideCount++;
            ChartDataManager data = series.mChartDataManager;
            extend(x, data.xValues);
            extend(y, data.highValues);
            extend(y, data.lowValues);
            extend(y, data.openValues);
            extend(y, data.closeValues);
        }
        // The x axis is padded by half a unit at each end, so x values 1 to 5 give an axis of 0.5
        // to 5.5; the y axis gets no padding.
        setRange(mPrimaryAxis, x, 0.5);
        setRange(mSecondaryAxis, y, 0);
        // Side-by-side series split 0.8 of an x unit evenly: with two, width is 0.4, so the first
        // gets -0.4..0 and the second 0..0.4 around each x value; with none, max keeps the divisor
        // at 1.
        double width = 0.8 / Math.max(1, sideBySideCount);
        int sideBySideIndex = 0;
        for (ChartSeries series : mSeries) {
            if (series.mVisibility != com.evdevex.charts.enums.Visibility.Visible)
                continue;
            CartesianSeries cartesianSeries = (CartesianSeries) series;
            if (cartesianSeries.isSideBySide()) {
                cartesianSeries.sbsInfo = new DoubleRange(-0.4 + sideBySideIndex * width, -0.4 + (sideBySideIndex + 1) * width);
                sideBySideIndex++;
            }
            // Segments are updated only after both axis ranges and this series' share are set.
            for (ChartSegment segment : series.mChartSegments)
                segment.update();
            series.drawMarkerAndLabel();
            series.mSeriesRenderer.invalidate();
            series.mDataMarkerRenderer.invalidate();
        }
        invalidate();
    }

    /**
     * Widens range in place to cover the values, ignoring NaN entries.
     */
    private static void extend(double[] range, double[] values) {
        for (double value : values) {
            if (!Double.isNaN(value)) {
                range[0] = Math.min(range[0], value);
                range[1] = Math.max(range[1], value);
            }
        }
    }

    /**
     * An empty range (min above max) becomes 0..1 plus padding, and a single value gets at least 1
     * of padding so the axis has length; one x value 3 gives padding max(0.5, 1) = 1 and a range
     * of 2..4.
     */
    private static void setRange(ChartAxis axis, double[] range, double padding) {
        if (range[0] > range[1]) {
            range[0] = 0;
            range[1] = 1;
        } else if (range[0] == range[1]) {
            padding = Math.max(padding, 1);
        }
        axis.mMinimum = range[0] - padding;
        axis.mMaximum = range[1] + padding;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        // A new gesture starts undragged, so it is a tap unless a later move passes the touch
        // slop.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = x;
            mDownY = y;
            mDragging = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // The drag starts only once the finger has moved farther than the touch slop from the
            // down point, and only once per gesture.
            if (!mDragging && Math.hypot(x - mDownX, y - mDownY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                mDragging = true;
                mZoomRect = new RectF();
                // The rectangle is set before the start event so the event carries it.
                setZoomRect(x, y);
                if (mSelectionZoomListener != null)
                    mSelectionZoomListener.onSelectionZoomStart(zoomEvent(new ChartSelectionZoomEvent()));
            }
            if (mZoomRect != null) {
                setZoomRect(x, y);
                ChartSelectionZoomDeltaEvent delta = zoomEvent(new ChartSelectionZoomDeltaEvent());
                if (mSelectionZoomListener != null)
                    mSelectionZoomListener.onSelectionZoomDelta(delta);
                // A cancel drops the rectangle but leaves mDragging set, so later moves do nothing
                // and the release neither zooms nor taps.
                if (delta.isCancel())
                    mZoomRect = null;
                invalidate();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP && mDragging) {
            // A release after a drag never counts as a tap, because the tap branch below is
            // skipped.
            mDragging = false;
            if (mZoomRect != null) {
                if (mSelectionZoomListener != null)
                    mSelectionZoomListener.onSelectionZoomEnd(zoomEvent(new ChartSelectionZoomEvent()));
                // An empty rectangle, from a drag of zero width or height or one wholly outside
                // the series area, leaves the zoom unchanged.
                if (!mZoomRect.isEmpty()) {
                    // Both axes zoom to the same rectangle; each reads the side of it that matches
                    // its own orientation.
                    mPrimaryAxis.zoomTo(mZoomRect);
                    mSecondaryAxis.zoomTo(mZoomRect);
                }
                mZoomRect = null;
                updateArea();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // A plain tap shows the tooltip, then walks the series from the end of the list so the
            // topmost wins: the first visible, selection-enabled series with a point near the tap
            // is selected.
            if (mTooltipBehavior != null)
                mTooltipBehavior.show(event.getX(), event.getY());
            for (int i = mSeries.size() - 1; i >= 0; i--) {
                ChartSeries series = mSeries.get(i);
                if (!series.mDataPointSelectionEnabled || series.mVisibility != com.evdevex.charts.enums.Visibility.Visible)
                    continue;
                int index = series.getTooltipIndex(event.getX(), event.getY());
                if (index >= 0) {
                    selectDataPoint(series, index);
                    break;
                }
            }
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Sets the zoom rectangle from the down point to the finger, clipped to the series area.
     */
    private void setZoomRect(float x, float y) {
        mZoomRect.set(Math.min(x, mDownX), Math.min(y, mDownY), Math.max(x, mDownX), Math.max(y, mDownY));
        // intersect shrinks the rectangle to its overlap with the series area; with no overlap it
        // is emptied.
        if (!mZoomRect.intersect(mSeriesClipRect))
            mZoomRect.setEmpty();
    }

    private <T extends ChartSelectionZoomEvent> T zoomEvent(T event) {
        // Each event gets its own copy, so a handler changing it does not move the live rectangle.
        event.zoomRect = new RectF(mZoomRect);
        return event;
    }

    /**
     * Selects a data point unless a handler cancels the changing event.
     */
    void selectDataPoint(ChartSeries series, int index) {
        // The changing event comes first and may cancel. The changed event is filled before the
        // index is stored, so both report the old selection as previous; the new index is laid out
        // before handlers hear of it.
        ChartSelectionChangingEvent changing = fillEvent(new ChartSelectionChangingEvent(), series, index);
        if (mSelectionListener != null)
            mSelectionListener.onSelectionChanging(changing);
        if (changing.isCancel())
            return;
        ChartSelectionEvent changed = fillEvent(new ChartSelectionEvent(), series, index);
        series.mSelectedDataPointIndex = index;
        updateArea();
        if (mSelectionListener != null)
            mSelectionListener.onSelectionChanged(changed);
    }

    private static <T extends ChartSelectionEvent> T fillEvent(T event, ChartSeries series, int index) {
        event.setPreviousSelectedIndex(series.mSelectedDataPointIndex);
        event.setSelectedDataPointIndex(index);
        event.setSelectedSeries(series);
        event.setSelectedSegment(series.mChartSegments.get(index));
        return event;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, then indicators, tooltip and zoom rectangle, so each later layer
        // sits above the earlier ones.
        super.dispatchDraw(canvas);
        for (FinancialTechnicalIndicator indicator : mIndicators)
            // An indicator draws only over a visible series of this chart.
            if (mSeries.contains(indicator.mSeries) && indicator.mSeries.mVisibility == com.evdevex.charts.enums.Visibility.Visible)
                indicator.draw(canvas);
        if (mTooltipBehavior != null)
            mTooltipBehavior.draw(canvas);
        if (mZoomRect != null)
            canvas.drawRect(mZoomRect, mZoomPaint);
    }
}
