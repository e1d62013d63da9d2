package com.evdevex.charts;

public class HiLoOpenCloseSegment {
}
