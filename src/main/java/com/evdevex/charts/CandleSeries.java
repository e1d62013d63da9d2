package com.evdevex.charts;

public class CandleSeries {
}
