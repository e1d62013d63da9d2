package com.evdevex.calendar;

import android.graphics.Color;
import android.graphics.Typeface;

import com.evdevex.calendar.enums.LabelAlignment;

/**
 * Defines or Gets the values of the settings in the year view.
 *
 */
public class YearViewSettings {
    /**
     * Every field except headerLabelAlignment gets its default in the constructor rather than at
     * declaration.
     */
    private int yearLayoutBackground;

    /**
     * Get the whole background color value of year view.
     *
     * @return Whole background color for year grid view.
     */
    public int getYearLayoutBackground() {
        return yearLayoutBackground;
    }

    /**
     * Set the whole background color value of year view.
     * <p>
     * The default value is #ffffff.
     * </p>
     *
     * @param value Whole background color for year grid view.
     */
    public void setYearLayoutBackground(int value) {
        yearLayoutBackground = value;
    }

    private int yearHeaderBackground;

    /**
     * Get the year header background value of year view.
     *
     * @return Get Year Header Background for Year Header.
     */
    public int getYearHeaderBackground() {
        return yearHeaderBackground;
    }

    /**
     * Set the year header background value of year view.
     *
     * @param value Year Header Background for Year Header.
     */
    public void setYearHeaderBackground(int value) {
        yearHeaderBackground = value;
    }

    private int monthLayoutBackground;

    /**
     * Get the month layout background value of year view.
     *
     * @return Get Month Layout Background for Month Cell.
     */
    public int getMonthLayoutBackground() {
        return monthLayoutBackground;
    }

    /**
     * Set the month layout background value of year view.
     *
     * @param value Get Month Layout Background for Month Cell.
     */
    public void setMonthLayoutBackground(int value) {
        monthLayoutBackground = value;
    }

    private int monthHeaderBackground;

    /**
     * Get the month layout header background value of year view.
     *
     * @return Get Month Header Background for Month Cell.
     */
    public int getMonthHeaderBackground() {
        return monthHeaderBackground;
    }

    /**
     * Set the month layout header background value of year view.
     *
     * @param value Month Header Background for Month Cell.
     */
    public void setMonthHeaderBackground(int value) {
        monthHeaderBackground = value;
    }

    private int dateTextColor;

    /**
     * Get the date text color value of year view
     *
     * @return Date text color.
     */
    public int getDateTextColor() {
        return dateTextColor;
    }

    /**
     * Set the date text color value of year view
     *
     * @param value Date text color.
     */
    public void setDateTextColor(int value) {
        dateTextColor = value;
    }

    private int monthHeaderTextColor;

    /**
     * Get the header text color value of year view.
     *
     * @return Month Header Text color.
     */
    public int getMonthHeaderTextColor() {
        return monthHeaderTextColor;
    }

    /**
     * Set the header text color value of year view.
     *
     * @param value Month Header Text color.
     */
    public void setMonthHeaderTextColor(int value) {
        monthHeaderTextColor = value;
    }


    private int yearHeaderTextColor;

    /**
     * Get the year header text color value of year view.
     *
     * @return Year Header Text color.
     */
    public int getYearHeaderTextColor() {
        return yearHeaderTextColor;
    }

    /**
     * Set the year header text color value of year view.
     *
     * @param value Year Header Text color.
     */
    public void setYearHeaderTextColor(int value) {
        yearHeaderTextColor = value;
    }

    private int selectionPressedbackground;

    /**
     * Get the pressed selection background value of year view.
     *
     * @return month Selection Pressed background color.
     */
    public int getSelectionPressedbackground() {
        return selectionPressedbackground;
    }

    /**
     * Set the pressed selection background value of year view.
     *
     * @param value month Selection Pressed background color.
     */
    public void setSelectionPressedbackground(int value) {
        selectionPressedbackground = value;
    }

    private int fontAttribute;

    /**
     * Get the font attribute value of year view date header.
     *
     * @return Month date Cell Text Font.
     */
    public int getFontAttribute() {
        return fontAttribute;
    }

    /**
     * Set the font attribute value of year view date header.
     *
     * @param value Month date Cell Text Font.
     */
    public void setFontAttribute(int value) {
        fontAttribute = value;
    }

    /**
     * Left by default. YearText draws any other value except Center right-aligned.
     */
    private LabelAlignment headerLabelAlignment = LabelAlignment.Left;

    /**
     * Get the Label Alignment of the year header in the year view.
     *
     * @return Label Alignment of year header.
     */
    public LabelAlignment getHeaderLabelAlignment() {
        return headerLabelAlignment;
    }

    /**
     * Sets the Label Alignment of the year header in the year view.
     *
     * @param value Label Alignment of year header.
     */
    public void setHeaderLabelAlignment(LabelAlignment value) {
        this.headerLabelAlignment = value;
    }

    public YearViewSettings() {
        selectionPressedbackground = Color.LTGRAY;
        yearLayoutBackground = Color.WHITE;
        // Eight digits, so the leading FF is alpha and the header is fully opaque. parseColor
        // throws on malformed text, which would fail construction.
        yearHeaderBackground = Color.parseColor("#FFE9E9E9");
        // 0 is Color.TRANSPARENT, so month headers and month tiles show whatever lies behind them
        // until set.
        monthHeaderBackground = 0;
        monthLayoutBackground = 0;
        dateTextColor = Color.BLACK;
        yearHeaderTextColor = Color.BLACK;
        monthHeaderTextColor = Color.BLACK;
        // Typeface.NORMAL is a style constant for Typeface.create, not a Typeface object.
        fontAttribute = Typeface.NORMAL;
    }
}
