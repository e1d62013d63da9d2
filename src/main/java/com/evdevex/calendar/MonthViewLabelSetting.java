/*
 * Holds the month view's label formats and sizes as plain fields with getters and setters. The
 * formats default to "dd" and "EEE", the day label size to 12 and the date label size to 10.
 */
package com.evdevex.calendar;

public class MonthViewLabelSetting {

    String dateFormatting = "dd";
    String dayFormatting = "EEE";
    double dayLabelSize = 12;
    double dateLabelSize = 10;


    public String getDateFormat() {
        return dateFormatting;
    }

    public void setDateFormat(String dateFormatting) {
        this.dateFormatting = dateFormatting;
    }

    public String getDayFormat() {
        return dayFormatting;
    }

    public void setDayFormat(String dayFormatting) {
        this.dayFormatting = dayFormatting;
    }

    public double getDayLabelSize() {
        return dayLabelSize;
    }

    public void setDayLabelSize(double dayLabelSize) {
        this.dayLabelSize = dayLabelSize;
    }

    /**
     * MonthViewItem uses this as the date text size, scaled by 1.4 on tablets.
     */
    public double getDateLabelSize() {
        return dateLabelSize;
    }

    public void setDateLabelSize(double dateLabelSize) {
        this.dateLabelSize = dateLabelSize;
    }
}
