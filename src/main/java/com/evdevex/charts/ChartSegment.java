package com.evdevex.charts;

public class ChartSegment {
}
