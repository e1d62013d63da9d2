/*
 * A view that paints one appointment as a rectangle filled with the given color and writes its
 * text, both at bounds fixed when it is built.
 */
package com.evdevex.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws one appointment bar, with its text, inside a month cell.
 */
class AppointmentRenderer extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final float left, top, right, bottom;

    AppointmentRenderer(Context context, SfCalendar calendar, int color, String text, float left, float top, float right, float bottom) {
        super(context);
        paint.setColor(color);
        this.text = text;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rectangle is drawn first so the text lands on top of it, with the text's baseline at
        // the bar's bottom-left corner.
        canvas.drawRect(left, top, right, bottom, paint);
        canvas.drawText(text, left, bottom, paint);
    }
}
