package com.evdevex.charts;

public class DoubleRange {
}
