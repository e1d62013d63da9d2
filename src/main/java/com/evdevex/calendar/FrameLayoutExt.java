package com.evdevex.calendar;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The frame that stacks a month's day grid and its layers.
 */
class FrameLayoutExt extends FrameLayout {
    FrameLayoutExt(Context context) {
        super(context);
    }
}
