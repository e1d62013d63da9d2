package com.evdevex.charts;

/***
 * A ChartSeriesCollection class represents a collection of ChartSeries
 */
public class ChartSeriesCollection extends ObservableArrayList<ChartSeries> {

}
