/*
 * Holds one cell's date with colors, a font attribute and an optional replacement view that a
 * listener can set; the date is fixed at construction while the rest is plain get/set state.
 */
package com.evdevex.calendar;

import android.view.View;

import java.util.Calendar;

/**
 * Defines or gets the settings of one month view cell, handed to the DrawMonthCell listener.
 */
public class MonthCell {
    private Calendar date;
    /**
     * Stays null until a listener sets a view.
     */
    private View monthCellView = null;
    /**
     * These start at 0 until set.
     */
    private int backgroundColor, textColor, borderColor, fontAttribute;

    /**
     * The Calendar is kept as passed, so later changes to it show through getDate.
     */
    public MonthCell(Calendar date) {
        this.date = date;
    }

    public Calendar getDate() {
        return date;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int value) {
        backgroundColor = value;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int value) {
        textColor = value;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int value) {
        borderColor = value;
    }

    public int getFontAttribute() {
        return fontAttribute;
    }

    public void setFontAttribute(int value) {
        fontAttribute = value;
    }

    public View getMonthCellView() {
        return monthCellView;
    }

    public void setMonthCellView(View value) {
        monthCellView = value;
    }
}
