/*
 * Draws a year string on a full-width row 40 px tall, placing it left, centred or right by the
 * year view's header alignment and centring its baseline vertically.
 */
package com.evdevex.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.evdevex.calendar.enums.LabelAlignment;

/**
 * It holds the current year.
 *
 */
class YearText extends View {
    Paint paintText;
    String mYear;
    SfCalendar mCalendar;

    public YearText(Context context, String year, SfCalendar calendar) {
        super(context);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
        mYear = year;
        mCalendar = calendar;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paintText = new Paint();
        paintText.setAntiAlias(true);
        paintText.setTextSize(18);
        int xPos = 0;
        // Centre treats the text width as text size times half the character count: a
        // four-character string at size 18 starts at width / 2 - 36.
        if (mCalendar.getYearViewSettings().getHeaderLabelAlignment() == LabelAlignment.Center) {
            xPos = (canvas.getWidth() / 2);
            float mTextsize = paintText.getTextSize();
            int mTxtLen = Math.abs((mYear.length()) / 2);
            xPos = (int) (xPos - (mTextsize * mTxtLen));
        } else if (mCalendar.getYearViewSettings().getHeaderLabelAlignment() == LabelAlignment.Left) {
            xPos = 0;
        } else {
            // Right alignment subtracts text size times the full length, so on a 300 px canvas
            // four characters start at 300 - 72 = 228.
            xPos = canvas.getWidth();
            float mTextsize = paintText.getTextSize();
            int mTxtLen = Math.abs((mYear.length()));
            xPos = (int) (xPos - (mTextsize * mTxtLen));
        }
        // Subtracting the average of descent and negative ascent centres the glyphs on the canvas
        // height.
        int yPos = (int) ((canvas.getHeight() / 2) - ((paintText.descent() + paintText.ascent()) / 2));
        canvas.drawText(mYear, xPos, yPos, paintText);

    }
}
