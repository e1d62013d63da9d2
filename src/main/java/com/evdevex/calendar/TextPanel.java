/*
 * Draws one date string as a fixed-size day cell. The constructor takes its size from the owning
 * SfCalendar's control size, the screen orientation and whether the device is a tablet. onDraw
 * then builds a fresh Paint from the stored style, colour and a text size taken from dimension
 * resources, and centres the text vertically in that height.
 */
package com.evdevex.calendar;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

/**
 * It holds the current date cell.
 *
 */
class TextPanel extends View {
    Paint paintText;
    String mDate;
    SfCalendar calendar;
    int dateTextColor, fontAttribute, datesSize;

    public TextPanel(Context context, String day, SfCalendar sfCalendar, int dateSize,
                     int textColor, int style) {
        super(context);
        mDate = day;
        calendar = sfCalendar;
        datesSize = dateSize;
        dateTextColor = textColor;
        fontAttribute = style;

        // Portrait lays out months 3 across and 4 down, landscape 4 across and 3 down; each month
        // holds 7 day columns and 6 week rows, so a cell is one month's share divided by 7 and by
        // 6.
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (calendar != null && SfCalendar.isTablet(getContext())) {
                // Tablet: with controlWidth 1080 and headerHeight 60, the width is (1020 / 3) / 7,
                // about 48 px; the height subtracts a fixed 240 px before splitting into 4 month
                // rows.
                setLayoutParams(new ViewGroup.LayoutParams((int) (((calendar.controlWidth -
                        calendar.headerHeight) / 3) / 7), (((int) ((calendar.controlHeight -
                        240) / 4)) / 6)));

            } else {
                // Phone: instead of a fixed amount, this subtracts the header height plus one
                // month_row_size for each of the 4 month rows.
                setLayoutParams(new ViewGroup.LayoutParams((int) (((calendar.controlWidth -
                        calendar.headerHeight) / 3) / 7), (((int) ((calendar.controlHeight -
                        ((calendar.context.getResources().getDimensionPixelSize(R.dimen.month_row_size) * 4)
                        + calendar.headerHeight)) / 4)) / 6)));
            }
        } else {
            if (calendar != null && SfCalendar.isTablet(getContext())) {
                setLayoutParams(new ViewGroup.LayoutParams((int) (((calendar.controlWidth -
                        calendar.headerHeight) / 4) / 7), (((int) ((calendar.controlHeight -
                        180) / 3)) / 6)));


            } else {
                setLayoutParams(new ViewGroup.LayoutParams((int) (((calendar.controlWidth -
                        calendar.headerHeight) / 4) / 7), (((int) ((calendar.controlHeight -
                        ((calendar.context.getResources().getDimensionPixelSize(R.dimen.month_row_size) * 3)
                        + calendar.headerHeight)) / 3)) / 6)));
            }
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paintText = new Paint();
        Typeface typeface = Typeface.create(paintText.getTypeface(), fontAttribute);
        paintText.setTypeface(typeface);
        paintText.setColor(dateTextColor);
        paintText.setAntiAlias(true);
        if (calendar != null && SfCalendar.isTablet(getContext())) {
            paintText.setTextSize(calendar.context.getResources().getDimensionPixelSize(R.dimen.date_text_tab_size));
        } else {
            paintText.setTextSize(calendar.context.getResources().getDimensionPixelSize(R.dimen.date_text_size));
        }

        // Half the layout height minus the average of descent and ascent, where ascent is
        // negative, puts the text's visual middle on the cell's middle.
        int heightPosition = (int) (((getLayoutParams().height) / 2) - ((paintText.descent() + paintText.ascent()) / 2));
        // Single-character dates are nudged 3 px right.
        if (mDate.length() == 1) {
            canvas.drawText(mDate, 3, heightPosition, paintText);
        } else {
            canvas.drawText(mDate, 0, heightPosition, paintText);
        }
    }


}
