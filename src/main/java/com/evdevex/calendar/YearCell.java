package com.evdevex.calendar;

import android.view.View;

import java.util.Calendar;

/**
 * Defines or gets the settings in Year cell
 *
 */
public class YearCell {
    /**
     * All int colors and the font style start at 0 until set. As a color, 0 is Color.TRANSPARENT,
     * and as a style it is Typeface.NORMAL. The view starts null.
     */
    private Calendar month;
    private View view = null;
    private int monthHeaderTextColor, monthHeaderBackgroundColor, monthLayoutBackgroundColor, dateTextFontAttribute, dateTextColor;

    /**
     * Keeps the Calendar reference passed in, so later changes to that object show up in getMonth.
     */
    public YearCell(Calendar monthDate) {
        this.month = monthDate;

    }

    /**
     * Return  the date for this cell.
     *
     * @return the date for this cell.
     */
    public Calendar getMonth() {
        return month;
    }

    /**
     * Get Month Header Text Color for this cell.
     *
     * @return Month Header Text Color value for this cell.
     */
    public int getMonthHeaderTextColor() {
        return monthHeaderTextColor;
    }

    /**
     * Set Month Header Text Color for this cell.
     *
     * @param value Month Header Text Color value for this cell.
     */
    public void setMonthHeaderTextColor(int value) {
        monthHeaderTextColor = value;
    }

    /**
     * Get Month Header Background Color for this cell.
     *
     * @return Month Header Background Color for this cell.
     */
    public int getMonthHeaderBackgroundColor() {
        return monthHeaderBackgroundColor;
    }

    /**
     * Set Month Header Background Color for this cell.
     *
     * @param value Month Header Background Color for this cell.
     */
    public void setMonthHeaderBackgroundColor(int value) {
        monthHeaderBackgroundColor = value;
    }

    /**
     * Get the Month Layout Background Color for this cell.
     *
     * @return Month Layout Background Color for this cell.
     */
    public int getMonthLayoutBackgroundColor() {
        return monthLayoutBackgroundColor;
    }

    /**
     * Set the Month Layout Background Color for this cell.
     *
     * @param value Month Layout Background Color for this cell.
     */
    public void setMonthLayoutBackgroundColor(int value) {
        monthLayoutBackgroundColor = value;
    }

    /**
     * Get the Month Date Text Font Style for this cell.
     *
     * @return Month Date Text Font Style for this cell.
     */
    public int getFontAttribute() {
        return dateTextFontAttribute;
    }

    /**
     * Set the Month Date Text Font Style for this cell.
     *
     * @param value Month Date Text Font Style for this cell.
     */
    public void setFontAttribute(int value) {
        dateTextFontAttribute = value;
    }

    /**
     * Get the Month Date Text Color for this cell.
     *
     * @return Month Date Text Color for this cell.
     */
    public int getTextColor() {
        return dateTextColor;
    }

    /**
     * Set the Month Date Text Color for this cell.
     *
     * @param value Month Date Text Color for this cell.
     */
    public void setTextColor(int value) {
        dateTextColor = value;
    }

    /**
     * Get the view for this cell.
     *
     * @return the view for this cell.
     */
    public View getView() {
        return view;
    }

    /**
     * Set the view for this cell.
     *
     * @param value the view for this cell.
     */
    public void setView(View value) {
        // Any View, or null, is stored as given.
        view = value;
    }
}
