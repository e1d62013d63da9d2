package com.evdevex.charts;

public class DataMarkerLabel {
}
