package com.evdevex.charts;

/**
 * Width and height of a data marker label, in pixels.
 */
class Size {
    float mWidth;
    float mHeight;

    Size(float width, float height) {
        mWidth = width;
        mHeight = height;
    }
}
