package com.evdevex.calendar;

public final class R {
    public static final class dimen {

        public static final int activity_horizontal_margin=0x7f06004b;
        public static final int activity_vertical_margin=0x7f06004c;
        public static final int date_text_size=0x7f06005e;
        public static final int date_text_tab_size=0x7f06005f;
        public static final int month_row_size=0x7f06009d;
        public static final int month_row_tab_size =0x7f06009e;
        public static final int month_text_size=0x7f06009f;
        public static final int  month_text_tab_size=0x7f0600a0;
    }

    public static final class drawable {

        public static final int calendarbackward =0x7f07007a;
        public static final int calendarforward =0x7f07007b;
        public static final int focused =0x7f0700a3;
        public static final int month_current_date_circle =0x7f070197;
        public static final int month_selected_item =0x7f070198;
        public static final int month_view_item_border =0x7f070199;
        public static final int selected =0x7f0701d5;
    }

    public static final class id {
        public static final int gridview =0x7f080092;
        public static final int header_layout =0x7f080096;
        public static final int linearLayout =0x7f0800b8;
        public static final int monthLayout =0x7f0800c8;
        public static final int month_cell_border =0x7f0800c9;
        public static final int selectedDate =0x7f080134;
        public static final int text =0x7f080161;
        public static final int viewPager =0x7f080187;
    }

    public static final class layout {
        public static final int month_tile =0x7f0b0041;
        public static final int month_view =0x7f0b0042;
        public static final int schedule_header =0x7f0b0067;
        public static final int schedule_layout =0x7f0b0068;
        public static final int selection_popup =0x7f0b006c;
    }

    public static final class string {


        public static final int sfcalendar_inlineviewnoappointmenttext =0x7f0c007e;
    }
}
