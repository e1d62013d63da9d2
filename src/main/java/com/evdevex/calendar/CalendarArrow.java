/*
 * A view that strokes a two-segment chevron pointing left or right, centered in itself, reading
 * its size and line thickness from the calendar on every draw so changes there show on the next
 * redraw.
 */
package com.evdevex.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * A header navigation button that draws a left or right chevron, sized by the calendar's
 * navigation button width, height and arrow thickness.
 */
class CalendarArrow extends View {
    SfCalendar calendar;
    boolean isLeftArrow = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    CalendarArrow(Context context, SfCalendar calendar) {
        super(context);
        this.calendar = calendar;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    void setArrowColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // The chevron is capped by the view's own size: a 100-pixel-wide view with a navigation
        // width of 40 gives halfWidth 20, so a left arrow has its tip at x 30 and its open ends at
        // x 70.
        float halfWidth = Math.min(calendar.getNavigationButtonWidth(), getWidth()) / 2f;
        float halfHeight = Math.min(calendar.getNavigationButtonHeight(), getHeight()) / 2f;
        float tipX = isLeftArrow ? centerX - halfWidth : centerX + halfWidth;
        float tailX = isLeftArrow ? centerX + halfWidth : centerX - halfWidth;
        paint.setStrokeWidth(calendar.getNavigationArrowThickness());
        // Reset so each draw starts a fresh path instead of adding to the last one.
        path.reset();
        path.moveTo(tailX, centerY - halfHeight);
        path.lineTo(tipX, centerY);
        path.lineTo(tailX, centerY + halfHeight);
        canvas.drawPath(path, paint);
    }
}
