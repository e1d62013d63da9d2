package com.evdevex.charts;

public class ChartDataPoint {
}
