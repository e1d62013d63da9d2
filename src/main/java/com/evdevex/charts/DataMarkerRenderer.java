package com.evdevex.charts;

public class DataMarkerRenderer {
}
