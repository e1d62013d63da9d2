package com.evdevex.charts;

import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.evdevex.charts.enums.Visibility;

import java.util.ArrayList;
import java.util.List;

/**
 * ChartSeries is the base of all series: it holds the data, segments, data markers, selection and
 * colours, and is drawn by the chart it is added to.
 */
public abstract class ChartSeries {

    /**
     * Called for each data marker label before it is placed; the label's text may be changed.
     */
    public interface OnDataMarkerLabelCreatedListener {
        void onLabelCreated(DataMarkerLabel label);
    }

    // Colour of a series without a colour of its own.
    static final int DEFAULT_COLOR = 0xFF1E88E5;

    ChartArea mArea;
    Iterable mDataSource;
    ChartDataManager mChartDataManager;
    int mDataCount;
    Visibility mVisibility = Visibility.Visible;
    // Integer.MAX_VALUE marks an unset colour.
    int mColor = Integer.MAX_VALUE;
    DataMarker dataMarker = new DataMarker();
    final List<DataMarkerLabel> dataMarkerLabels = new ArrayList<DataMarkerLabel>();
    final List<ChartSegment> mChartSegments = new ArrayList<ChartSegment>();
    boolean mDataPointSelectionEnabled;
    int mSelectedDataPointColor = Integer.MAX_VALUE;
    int mSelectedDataPointIndex = -1;
    OnDataMarkerLabelCreatedListener onDataMarkerLabelCreatedListener;
    SeriesRenderer mSeriesRenderer;
    DataMarkerRenderer mDataMarkerRenderer;

    /**
     * Sets the data of the series, a list of ChartDataPoint.
     */
    public void setDataSource(Iterable list) {
        mDataSource = list;
        mChartDataManager = list != null ? new ChartDataManager(list) : null;
        mDataCount = mChartDataManager != null ? mChartDataManager.xValues.length : 0;
        mChartSegments.clear();
        for (int i = 0; i < mDataCount; i++) {
            ChartSegment segment = createSegment();
            segment.mSeries = this;
            segment.mIndex = i;
            mChartSegments.add(segment);
        }
        if (mDataMarkerRenderer != null)
            mDataMarkerRenderer.removeAllViews();
        updateArea();
    }

    public Iterable getDataSource() {
        return mDataSource;
    }

    /**
     * Creates the renderers that draw this series in its chart.
     */
    protected void onAttachedToChart() {
        if (mSeriesRenderer == null) {
            mSeriesRenderer = new SeriesRenderer(mArea.getContext(), this);
            mDataMarkerRenderer = new DataMarkerRenderer(mArea.getContext(), this);
            setVisibility(mVisibility);
        }
    }

    void updateArea() {
        if (mArea != null)
            mArea.updateArea();
    }

    public void setVisibility(Visibility visibility) {
        mVisibility = visibility;
        int viewVisibility = visibility == Visibility.Visible ? View.VISIBLE : View.GONE;
        if (mSeriesRenderer != null) {
            mSeriesRenderer.setVisibility(viewVisibility);
            mDataMarkerRenderer.setVisibility(viewVisibility);
        }
        updateArea();
    }

    public Visibility getVisibility() {
        return mVisibility;
    }

    public void setColor(int color) {
        mColor = color;
        updateArea();
    }

    public DataMarker getDataMarker() {
        return dataMarker;
    }

    public void setOnDataMarkerLabelCreatedListener(OnDataMarkerLabelCreatedListener listener) {
        onDataMarkerLabelCreatedListener = listener;
    }

    public List<ChartSegment> getChartSegments() {
        return mChartSegments;
    }

    public void setDataPointSelectionEnabled(boolean enabled) {
        mDataPointSelectionEnabled = enabled;
    }

    public int getSelectedDataPointIndex() {
        return mSelectedDataPointIndex;
    }

    public int getSelectedDataPointColor() {
        return mSelectedDataPointColor;
    }

    public void setSelectedDataPointColor(int color) {
        mSelectedDataPointColor = color;
    }

    int getSeriesColor(int index) {
        return mColor != Integer.MAX_VALUE ? mColor : DEFAULT_COLOR;
    }

    double[] getXValues() {
        return mChartDataManager != null ? mChartDataManager.xValues : null;
    }

    /**
     * Records the marker of a value at the given pixel position.
     */
    void setDataMarker(int index, DataMarkerLabel label, Paint fillPaint, Paint strokePaint, float x, float y) {
        label.mIndex = index;
        label.mMarkerX = x;
        label.mMarkerY = y;
        label.mMarkerFillPaint = new Paint(fillPaint);
        if (dataMarker.mUseSeriesPalette)
            label.mMarkerFillPaint.setColor(getSeriesColor(index));
        label.mMarkerStrokePaint = strokePaint;
    }

    /**
     * Records the text of a label and the pixel position of its centre.
     */
    void setDataMarkerLabel(int index, DataMarkerLabel label, String text, float x, float y) {
        label.mIndex = index;
        label.mLabel = text;
        label.mX = x;
        label.mY = y;
    }

    /**
     * Places the tooltip's rectangle above its anchor, kept inside the series bounds.
     */
    void calculateTooltipRect(TooltipInfo info, ChartTooltipBehavior behavior) {
        String[] lines = info.mLabel.split("\n");
        float width = 0;
        for (String line : lines)
            width = Math.max(width, behavior.mLabelPaint.measureText(line));
        Paint.FontMetrics metrics = behavior.mLabelPaint.getFontMetrics();
        float height = lines.length * (metrics.descent - metrics.ascent) + 2 * behavior.mMargin;
        width += 2 * behavior.mMargin;
        RectF rect = new RectF(info.mXPosition - width / 2, info.mYPosition - height,
                info.mXPosition + width / 2, info.mYPosition);
        RectF bounds = mArea.getSeriesBounds();
        rect.offset(Math.max(0, bounds.left - rect.left) - Math.max(0, rect.right - bounds.right),
                Math.max(0, bounds.top - rect.top));
        info.mTooltipRect = rect;
    }

    abstract ChartSegment createSegment();

    abstract boolean isRangeSeries();

    /**
     * Builds the markers and labels of every data point into dataMarkerLabels.
     */
    abstract void drawMarkerAndLabel();

    abstract int getTooltipIndex(float x, float y);

    abstract TooltipInfo getTooltipInfo(float x, float y, ChartTooltipBehavior behavior);
}
