package com.evdevex.calendar;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import com.evdevex.calendar.enums.DayLabelTextAlignment;

import java.util.Calendar;

/**
 * Configure the settings related to months view in calendar.
 * <p>
 * The month view setting contains text color, background color for current,
 * previous, disables, week day. Day height, inline background color, text
 * color, border color and blackout date color can also be customized.
 * </p>
 */
public class MonthViewSettings {
    /**
     * All colors here are packed ARGB ints as used by android.graphics.Color. Setters store the
     * value as given, with no range check and no redraw started from this class.
     */
    private int currentMonthTextColor = Color.BLACK;

    /**
     * Get specific text color for the dates which are belongs to current month.
     *
     * @return Based on color value this text visibility for current month days in month view varies.
     */
    public int getCurrentMonthTextColor() {
        return currentMonthTextColor;
    }

    /**
     * Set specific text color for the dates which are belongs to current month.
     * <p>
     * The default value is black color.
     * </p>
     *
     * @param value Based on the color value the text visibility changes.
     */
    public void setCurrentMonthTextColor(int value) {
        currentMonthTextColor = value;
    }

    private int currentMonthBackgroundColor = Color.WHITE;

    /**
     * Get specific background color for the dates which are belongs to current month.
     *
     * @return The return value is specified as a color reference.
     */
    public int getCurrentMonthBackgroundColor() {
        return currentMonthBackgroundColor;
    }

    /**
     * Set specific background color for the dates which are belongs to current month.
     * <p>
     * The default value is white color.
     * </p>
     *
     * @param value The return value is specified as a color reference.
     */
    public void setCurrentMonthBackgroundColor(int value) {
        currentMonthBackgroundColor = value;
    }

    private int todayTextColor = Color.RED;

    /**
     * Get text color for today month view cell.
     *
     * @return text color for today month view cell.
     */
    public int getTodayTextColor() {
        return todayTextColor;
    }

    /**
     * Set text color for today month view cell.
     * <p>
     * The default color for text value is red color.
     * </p>
     *
     * @param value text color for today month view cell.
     */
    public void setTodayTextColor(int value) {
        todayTextColor = value;
    }

    /**
     * Parsed once, when each settings object is created. Color.parseColor throws
     * IllegalArgumentException on a malformed string, so a bad literal here fails construction.
     */
    private int previousMonthTextColor = Color.parseColor("#9B9B9B");

    /**
     * Get text color for month view cell that belongs to previous month.
     *
     * @return The return value is specified as a color reference.
     */
    public int getPreviousMonthTextColor() {
        return previousMonthTextColor;
    }

    /**
     * Set text color for month view cell that belongs to previous month.
     * <p>
     * The default color for text value is #9B9B9B.
     * </p>
     *
     * @param value The return value is specified as a color reference.
     */
    public void setPreviousMonthTextColor(int value) {
        previousMonthTextColor = value;
    }

    private int previousMonthBackgroundColor = Color.WHITE;

    /**
     * Get background color for month view cell that belongs to previous month.
     *
     * @return Based on the color value this background for previous month days in month view varies.
     */
    public int getPreviousMonthBackgroundColor() {
        return previousMonthBackgroundColor;
    }

    /**
     * Set background color for month view cell that belongs to previous month.
     * <p>
     * The default background value is white color.
     * </p>
     *
     * @param value Based on the color value this background for previous month days in month view varies.
     */
    public void setPreviousMonthBackgroundColor(int value) {
        previousMonthBackgroundColor = value;
    }

    /**
     * Stored as a raw int with no unit conversion and no lower bound here, so zero or negative
     * values pass through unchanged.
     */
    private int dayHeight = 40;

    /**
     * Get day height for each month view cell.
     *
     * @return The height value for month cell in month view.
     */
    public int getDayHeight() {
        return dayHeight;
    }

    /**
     * Set day height for each month view cell.
     * <p>
     * The default value for day height is 40.
     * </p>
     *
     * @param value The height value for month cell in month view.
     */
    public void setDayHeight(int value) {
        dayHeight = value;
    }

    /**
     * Disabled cells default to the same black text and white background as current-month cells,
     * so they look alike until these are set.
     */
    private int disabledTextColor = Color.BLACK;

    /**
     * Get text color for month view cell that is not enabled.
     *
     * @return based on the color, this month cell text visibility in month view varies.
     */
    public int getDisabledTextColor() {
        return disabledTextColor;
    }

    /**
     * Set text color for month view cell that is not enabled.
     * <p>
     * The default color for text value is black.
     * </p>
     *
     * @param value based on the color, this month cell text visibility in month view varies.
     */
    public void setDisabledTextColor(int value) {
        disabledTextColor = value;
    }

    private int disabledBackgroundColor = Color.WHITE;

    /**
     * Get background color for month view cell that is not enabled.
     *
     * @return The return value is specified as a color reference.
     */
    public int getDisabledBackgroundColor() {
        return disabledBackgroundColor;
    }

    /**
     * Set background color for month view cell that is not enabled.
     * <p>
     * The default background value is white color.
     * </p>
     *
     * @param value The return value is specified as a color reference.
     */
    public void setDisabledBackgroundColor(int value) {
        disabledBackgroundColor = value;
    }

    /**
     * Weekday header colors are separate fields from the current-month ones, so changing one set
     * leaves the other at its default.
     */
    private int weekDayTextColor = Color.BLACK;

    /**
     * Get text color for all the week days in month view.
     *
     * @return based on the color value this text color for week days in month view varies.
     */
    public int getWeekDayTextColor() {
        return weekDayTextColor;
    }

    /**
     * Set text color for all the week days in month view.
     * <p>
     * The default color for text value is black.
     * </p>
     *
     * @param value based on the color value this text color for week days in month view varies.
     */
    public void setWeekDayTextColor(int value) {
        weekDayTextColor = value;
    }

    private int weekDayBackgroundColor = Color.WHITE;

    /**
     * Get background color for week days in month view.
     *
     * @return The return value is specified as a color reference.
     */
    public int getWeekDayBackgroundColor() {
        return weekDayBackgroundColor;
    }

    /**
     * Set background color for week days in month view.
     * <p>
     * The default background value is white color.
     * </p>
     *
     * @param value The return value is specified as a color reference.
     */
    public void setWeekDayBackgroundColor(int value) {
        weekDayBackgroundColor = value;
    }

    /**
     * Eight hex digits are read as AARRGGBB. The leading 47 is alpha, 71 of 255 or about 28%
     * opaque, so the cell beneath shows through the selection tint.
     */
    private int dateSelectionColor = Color.parseColor("#479DB1C1");

    /**
     * Get color for the date span in month view.
     *
     * @return color for the date span in month view.
     */
    public int getDateSelectionColor() {
        return dateSelectionColor;
    }

    /**
     * Set color for the date span in month view.
     * <p>
     * The default value is #479DB1C1.
     * </p>
     *
     * @param value color for selected dates in month view.
     */
    public void setDateSelectionColor(int value) {
        dateSelectionColor = value;
    }

    /**
     * Here the alpha byte is FF, so grid lines are drawn fully opaque.
     */
    private int borderColor = Color.parseColor("#FFE9E9E9");

    /**
     * Get the grid line color in CalendarView.
     *
     * @return Border color in the month cell.
     */
    public int getBorderColor() {
        return borderColor;
    }

    /**
     * Sets the grid line color in CalendarView.
     * <p>
     * The default value is #FFE9E9E9.
     * </p>
     *
     * @param value Border color in the month cell.
     */
    public void setBorderColor(int value) {
        borderColor = value;
    }

    private int weekEndBackgroundColor = Color.WHITE;

    /**
     * Get background color for week end cell in month view.
     *
     * @return The return value is specified as a color reference.
     */
    public int getWeekEndBackgroundColor() {
        return weekEndBackgroundColor;
    }

    /**
     * Set background color for week end cell in month view.
     *
     * @param value The return value is specified as a color reference.
     */
    public void setWeekEndBackgroundColor(int value) {
        weekEndBackgroundColor = value;
    }

    private int weekEndTextColor = Color.BLACK;

    /**
     * Get text color for week end cell in month view.
     *
     * @return based on the color value this week end cell text visibility in month view varies.
     */
    public int getWeekEndTextColor() {
        return weekEndTextColor;
    }

    /**
     * Set text color for week end cell in month view.
     *
     * @param value based on the color value this week end cell text visibility in month view varies.
     */
    public void setWeekEndTextColor(int value) {
        weekEndTextColor = value;
    }

    /**
     * Six hex digits carry no alpha, so parseColor makes this color fully opaque.
     */
    private int inlineBackgroundColor = Color.parseColor("#dee3ea");

    /**
     * Get background color for inline view in month view.
     *
     * @return background color for inline view in month view.
     */
    public int getInlineBackgroundColor() {
        return inlineBackgroundColor;
    }

    /**
     * Set background color for inline view in month view.
     * <p>
     * The default value is #dee3ea.
     * </p>
     *
     * @param value background color for inline view in month view.
     */
    public void setInlineBackgroundColor(int value) {
        inlineBackgroundColor = value;
    }

    private int inlineTextColor = Color.DKGRAY;

    /**
     * Get text color for appointments in inline view in month view.
     *
     * @return based on the color value this text color for appointment in inline view varies.
     */
    public int getInlineTextColor() {
        return inlineTextColor;
    }

    /**
     * Set text color for appointments in inline view in month view.
     * <p>
     * The default value is Dark gray.
     * </p>
     *
     * @param value based on the color value this text color for appointment in inline view varies.
     */
    public void setInlineTextColor(int value) {
        inlineTextColor = value;
    }

    /**
     * Each settings object starts with its own label setting instance. The setter accepts null,
     * and the getter then returns null.
     */
    private MonthViewLabelSetting monthViewLabelSetting = new MonthViewLabelSetting();

    /**
     * Get monthViewLabelSetting which contains the customization of Month view Header and day labels.
     *
     * @return Provides Label Setting specific to Month view Header and day labels.
     */
    public MonthViewLabelSetting getMonthViewLabelSetting() {
        return monthViewLabelSetting;
    }

    /**
     * Set monthViewLabelSetting which contains the customization of Month view Header and day labels.
     * @param value Provides Label Setting specific to Month view Header and day labels.
     */
    public void setMonthViewLabelSetting(MonthViewLabelSetting value) {
        this.monthViewLabelSetting = value;
    }

    /**
     * Six hex digits again, so the blackout color is fully opaque.
     */
    private int blackoutColor = Color.parseColor("#DBDDDD");

    /**
     * Get background color for blackout area in month view.
     *
     * @return The return value is specified as a color reference.
     */
    public int getBlackoutColor() {
        return blackoutColor;
    }

    /**
     * Set background color for blackout area in month view.
     * <p>
     * The default value is #DBDDDD
     * </p>
     *
     * @param value The return value is specified as a color reference.
     */
    public void setBlackoutColor(int value) {
        blackoutColor = value;
    }

    /**
     * Holds a Typeface style constant such as Typeface.NORMAL. It is separate from
     * dayCellFontAttribute, which holds a Typeface object, and the two are stored independently.
     */
    private int style = Typeface.NORMAL;

    /**
     * Get font attribute for month view cell dates.
     *
     * @return font attribute for month view cell dates.
     */
    public int getFontAttribute() {
        return style;
    }

    /**
     * Set font attribute for month view cell dates.
     * <p>
     * The default value is Typeface.NORMAL.
     * </p>
     *
     * @param value font attribute for month view cell dates.
     */
    public void setFontAttribute(int value) {
        style = value;
    }

    /**
     * The setter stores the caller's Typeface reference as is, and null is accepted.
     */
    private Typeface dayCellFontAttribute = Typeface.DEFAULT;

    /**
     * Get a font attributes to month view cell dates.
     *
     * @return a font attributes to month view cell dates.
     */
    public Typeface getDayCellFontAttribute() {
        return dayCellFontAttribute;
    }

    /**
     * Set a font attributes to month view cell dates.
     * <p>
     * The default value is Typeface.DEFAULT.
     * </p>
     *
     * @param value a font attributes to month view cell dates.
     */
    public void setDayCellFontAttribute(Typeface value) {
        dayCellFontAttribute = value;
    }

    /**
     * Header and cell typefaces are held apart, so changing one leaves the other at
     * Typeface.DEFAULT.
     */
    private Typeface dayHeaderFontAttribute = Typeface.DEFAULT;

    /**
     * Get a font attribute for week day.
     *
     * @return a font attribute for week day.
     */
    public Typeface getDayHeaderFontAttribute() {
        return dayHeaderFontAttribute;
    }

    /**
     * Set a font attribute for week day.
     * <p>
     * The default value is Typeface.DEFAULT.
     * </p>
     *
     * @param value a font attribute for week day.
     */
    public void setDayHeaderFontAttribute(Typeface value) {
        dayHeaderFontAttribute = value;
    }

    private int SelectedDayTextColor = Color.BLACK;

    /**
     * Get colour for date infront of  appointment.
     *
     * @return based on the color value this colour for date in appointment varies.
     */
    public int getSelectedDayTextColor() {
        return SelectedDayTextColor;
    }

    /**
     * Set colour for date infront of  appointment.
     *
     * @param value based on the color value this colour for date in appointment varies.
     */
    public void setSelectedDayTextColor(int value) {
        SelectedDayTextColor = value;
    }

    /**
     * Defaults to Center.
     */
    private DayLabelTextAlignment dayHeaderLabelTextAlignment = DayLabelTextAlignment.Center;

    /**
     * Get day label text alignment in month view day header.
     *
     * @return Day label text alignment in month view day header.
     */
    public DayLabelTextAlignment getDayLabelTextAlignment() {
        return dayHeaderLabelTextAlignment;
    }

    /**
     * Sets day label text alignment in month view day header.
     *
     * @param value Day label text alignment in month view day header.
     */
    public void setDayLabelTextAlignment(DayLabelTextAlignment value) {
        // The check only skips a same-value assignment, so the stored result is the same either
        // way. Null is accepted.
        if (dayHeaderLabelTextAlignment != value) {
            dayHeaderLabelTextAlignment = value;
        }
    }

    /**
     * The field shares its identifier with its interface type. In expressions the simple name
     * resolves to the field, and in declarations it resolves to the type.
     */
    InlineAppointmentTappedListener InlineAppointmentTappedListener;

    /**
     * Notifies when the Inline appointment is tapped in Calendar view.
     *
     * @param value Notifies when the Inline appointment is tapped in Calendar view.
     */
    public void setInlineAppointmentTappedListener(InlineAppointmentTappedListener value) {
        // Only one listener is held. A later call replaces the earlier one, and null removes it.
        InlineAppointmentTappedListener = value;
    }


    /**
     * Interface for InlineAppointmentTappedListener with list of below methods
     * <p>
     * <LI>onInlineAppointmentTapped - Triggered when an inline appointment is tapped</LI>
     * </p>
     */
    public interface InlineAppointmentTappedListener {
        /**
         * Triggers when an inline appointment is tapped.
         *
         * @param sender   passes the object that is triggering the event
         * @param date     date of event underneath.
         * @param appointment event that is visible in next list.
         */
        void onInlineAppointmentTapped(Object sender, Calendar date, CalendarInlineEvent appointment);
    }

    /**
     * With no listener set, the tap is dropped and nothing else happens.
     */
    void InlineAppointmentTapped(Object sender, Calendar date, CalendarInlineEvent appointment) {
        if (InlineAppointmentTappedListener != null) {
            InlineAppointmentTappedListener.onInlineAppointmentTapped(sender, date, appointment);
        }
    }

    /**
     * The field and the lower-case interface type share one identifier, so the same name rules
     * apply as for the listener above.
     */
    inlineTappedListener inlineTappedListener;

    /**
     * Notifies only when inline view is tapped.
     *
     * @param listener Notifies only when inline view is tapped.
     */
    public void setInlineTappedListener(inlineTappedListener listener) {
        // One listener at a time. Passing null makes InlineTapped fall back to the default view.
        inlineTappedListener = listener;
    }

    /**
     * Interface for InlineTappedListener with list of below methods
     * <p>
     * <LI>onInlineTapped - Triggered when an inline view is tapped</LI>
     * </p>
     */
    public interface inlineTappedListener {
        /**
         * Triggered when inline view is tapped.
         *
         * @param inline2  inline views.
         * @param custominlineview default Inline View.
         * @return Returns the view for the inline onetime.
         */
        View onInlineTapped(Inline inline2, View custominlineview);
    }

    /**
     * Returns whatever the listener returns, null included, in place of the default view. With no
     * listener, the passed view comes back unchanged.
     */
    View InlineTapped(Inline inline, View view) {
        if (inlineTappedListener != null) {
            return inlineTappedListener.onInlineTapped(inline, view);
        }
        return view;
    }
}
