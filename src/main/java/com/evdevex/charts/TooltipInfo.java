package com.evdevex.charts;

public class TooltipInfo {
}
