package com.evdevex.charts;

public class ChartTooltipBehavior {
}
