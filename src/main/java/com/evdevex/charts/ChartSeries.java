package com.evdevex.charts;

public class ChartSeries {
}
