package com.evdevex.charts;

public class Size {
}
