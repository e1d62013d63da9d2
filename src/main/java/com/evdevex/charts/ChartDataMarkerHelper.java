package com.evdevex.charts;

public class ChartDataMarkerHelper {
}
