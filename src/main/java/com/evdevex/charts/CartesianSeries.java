package com.evdevex.charts;

public abstract class CartesianSeries extends ChartSeries {
}
