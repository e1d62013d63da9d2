/*
 * Builds and lays out a calendar widget inside a FrameLayout. Each resize of at least 20 px in
 * both dimensions records the new size and, except on API level 17, calls init to rebuild the
 * header and scrollers before refreshing the shown period. The header is two arrow views around a
 * TextView, or a custom view supplied through the month header listener. Navigation goes through
 * moveToDate with dates first clamped to minDate and maxDate by dateWithinRange. ExpandInlineView
 * and CollapseInlineView share currentView, mSelectedDate, inlineOpenDate and inlineClosedDate,
 * and compare dates by their day/month/year text. init creates the layouts, arrows and scrollers
 * that the navigation methods use.
 */
package com.evdevex.calendar;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.ViewConfigurationCompat;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdevex.calendar.enums.SelectionMode;
import com.evdevex.calendar.enums.ViewMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/*
 * SfCalendar is a calendar view control that shows dates in month view and year view.
 */
public class SfCalendar extends FrameLayout {

    float density;
    boolean calendarDateSizeEnabled = false;
    int dayOfTheMonth;
    SfCalendar calendar;
    SfCalendar sfCalendar;	
    private ArrayList<Calendar> selectedRange;
    ArrayList<View> viewsCollection;
    /**
     * The middle element of visibleDates stands for the shown period when arrows or half-animated
     * navigation pick a target date.
     */
    ArrayList<Calendar> visibleDates;
    ArrayList<Calendar> nextVisibleDates;
    ArrayList<Calendar> previousVisibleDates;
	int selectedDayInWeek;
	CustomHorizontalViewScroller viewScroller;
	CustomVerticalViewScroller verticalScroller;
	LinearLayout controlLinearLayout;
	LinearLayout calendarLayout;	
	CalendarHeader calendarHeader;
	private Calendar maxDate;	
	private Calendar minDate;
	float navigationArrowThickness;
	float navigationButtonWidth;
	float navigationButtonHeight;	
	CalendarArrow leftArrow, rightArrow;
    private LinearLayout headerLayout;	
    private boolean showHeader;
    protected double controlHeight, controlWidth;
    TextView headerText;
    private MonthViewSettings monthViewSettings;
    private YearViewSettings yearViewSettings;
    Calendar mSelectedDate;
    Calendar displayDate;
    protected SimpleDateFormat dateFormat;
    CalendarEventCollection dataSource;
    ArrayList<Calendar> selectedDatesCollection;
    ArrayList<Calendar> addedDatesCollection;
    ArrayList<Calendar> removedDatesCollection;
    int mainCalendarHeight;
    Calendar moveToDate; 
    private ArrayList<Calendar> selectedDates;
    /**
     * Compared against visibleDates to decide whether calendarLayout needs a fresh child view,
     * then reset to a clone of the selected date.
     */
    private Calendar checkCalendar;
    /**
     * Set to true just before moveToDate in the half-animated navigation methods.
     */
    boolean isMoveToDateEnabled = false;
    MonthViewSettings modifiedSettings;
    /**
     * Set by onSizeChanged when no date was selected and today was substituted; init and
     * onSizeChanged then turn that date into the display date only and clear the selection.
     */
    boolean isSelectedNullManually = false;
    /**
     * onSizeChanged sets this on the first qualifying resize, and isSizeChanged on each later one.
     */
    boolean isInitialLoad = false;
    boolean isSizeChanged = false;
    /**
     * Header height in pixels before any scaling; setHeaderHeight replaces it with the given value
     * times half the screen density.
     */
    double headerHeight = 80;
    private int headerTextColor = Color.BLACK;
    /**
     * inlineOpenDate is checked by CollapseInlineView; inlineClosedDate lets ExpandInlineView
     * recognise a tap on the date whose inline view was last closed.
     */
    Calendar inlineOpenDate,inlineClosedDate;
    ViewRenderer currentView;
    View currentView1;
    float mTouchSlop = 0;
    float mMinimumVelocity = 0;
    float mMaximumVelocity = 0;
    DrawMonthHeaderListener drawMonthHeaderListener;
    /**
     * Cleared by onSizeChanged once a resize after a view mode change has been handled.
     */
    Boolean isViewModeChanged = false;
    ArrayList<Calendar> tempSelectedDates;
    Context context;
    
    /**
     * Creates the empty collections and the month and year settings objects that init reads, and
     * applies default header, navigation and view mode through their setters.
     */
    private void initialize() {
		
        //Initialization of arrow button properties
		navigationButtonHeight = 50;
		navigationButtonWidth = 25;
		navigationArrowThickness = 10;		        
        //Collection contains the dates holding by it.
        dataSource = new CalendarEventCollection();        
		//collection that contains the selected dates range
        selectedRange = new ArrayList<Calendar>();
        // collection that contains the selected dates
		selectedDates = new ArrayList<Calendar>();
        // collection that contains the selected dates
		selectedDatesCollection = new ArrayList<Calendar>();
        // collection that contains the dates added
		addedDatesCollection = new ArrayList<Calendar>();
        // collection that contains the dates removed
		removedDatesCollection = new ArrayList<Calendar>();
		//collection that contains the views, loaded while swipe
		viewsCollection = new ArrayList<View>();
        //collection that contains the dates in visible calendar
		visibleDates = new ArrayList<Calendar>();
		nextVisibleDates = new ArrayList<Calendar>();
		previousVisibleDates = new ArrayList<Calendar>();
		tempSelectedDates = new ArrayList<Calendar>();
		// Formats only the two-digit day of the month, for example "05" for the fifth.
		dateFormat = new SimpleDateFormat("dd");	
		ViewConfiguration configuration =   ViewConfiguration.get(getContext());
		// Paging touch slop and fling velocity limits are scaled for the device and stored for the
		// scrollers to use.
		mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
		mMinimumVelocity =  configuration.getScaledMinimumFlingVelocity();
		mMaximumVelocity =  configuration.getScaledMaximumFlingVelocity();
		monthViewSettings = new MonthViewSettings();
        yearViewSettings = new YearViewSettings();
		//Used to initialize the visibility of navigation button.
		this.setShowNavigationButtons(false);
		//Used set the visibility of header
		this.setShowHeader(true);
		this.setViewMode(ViewMode.MonthView);
		this.setNavigateToMonthOnInActiveDatesSelection(false);
    }

    /**
     * Discards and rebuilds the whole view tree with the current size and settings, so it is safe
     * to call again on every resize.
     */
    private void init() {

		// Setting the border color of view
		this.setBackgroundColor(monthViewSettings.getBorderColor());
		
		// initializing density value which is used to resize the view items based on their densities.
		density = context.getResources().getDisplayMetrics().density;
	
		// Clearing the view items while resizing the control
		this.removeAllViews();
	
		// The old containers exist only from the second call on, so their children are cleared
		// only then.
		if (controlLinearLayout != null && calendarHeader != null && headerLayout != null) {
			
			controlLinearLayout.removeAllViews();
			calendarHeader.removeAllViews();
			headerLayout.removeAllViews();
		}
	
		// Holds the control header view and the calendar view
		controlLinearLayout = new LinearLayout(context);
		controlLinearLayout.setOrientation(LinearLayout.VERTICAL);
		// Month view uses the border color as background; year view uses the year layout
		// background.
		if (getViewMode() == ViewMode.MonthView) {
			controlLinearLayout.setBackgroundColor(monthViewSettings.getBorderColor());
		} else {
			controlLinearLayout.setBackgroundColor(yearViewSettings.getYearLayoutBackground());
		}
		
		// Horizontal scroller of the calendar views.
		viewScroller = new CustomHorizontalViewScroller(context, this);
	
		// Vertical scroller of the calendar views.
		verticalScroller = new CustomVerticalViewScroller(context, this);

		viewScroller.setHorizontalScrollBarEnabled(false);
		verticalScroller.setVerticalScrollBarEnabled(false);
		
		viewScroller.setBackgroundColor(monthViewSettings.getBorderColor()); 
		verticalScroller.setBackgroundColor(yearViewSettings.getYearLayoutBackground());
		
		// Holds the calendar views
		calendarLayout = new LinearLayout(context);

		// initialize checkCalendar with current date
		checkCalendar = Calendar.getInstance();
		calendarLayout.setOrientation(LinearLayout.HORIZONTAL);
		if (getViewMode() == ViewMode.MonthView) {
			calendarLayout.setBackgroundColor(monthViewSettings.getBorderColor());
		} else {
			calendarLayout.setBackgroundColor(yearViewSettings.getYearLayoutBackground());
		}
		
		// Holds header text and arrow buttons
		headerLayout = new LinearLayout(context);
	
		// On API level 17 the header wraps its content; on every other level it is exactly the
		// header height in pixels.
		if (Build.VERSION.SDK_INT >= 17 && Build.VERSION.SDK_INT == 17) {
	
			android.widget.LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			headerLayout.setLayoutParams(textParam);
		} 
		else {
			android.widget.LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, (int) this.getHeaderHeight());
			headerLayout.setLayoutParams(textParam);
		}
	
		// Adding Left navigation button of calendar header
		leftArrow = new CalendarArrow(context,this);
		leftArrow.setArrowColor(headerTextColor);
		// Each arrow takes an eighth of the widget width, for example 100 px on an 800 px wide
		// widget.
		leftArrow.setLayoutParams(new LinearLayout.LayoutParams(getWidth() / 8,(int) this.getHeaderHeight()));
		leftArrow.setOnClickListener(new OnClickListener() {
	
		@Override
		public void onClick(View v) {
	
			// The left arrow steps back only in range selection or when navigation buttons are
			// shown; otherwise it switches to year view centred on the middle visible date.
			if (getSelectionMode() == SelectionMode.RangeSelection || isShowNavigationButtons()) { 
				previous();
			}
			else {
				setViewMode(ViewMode.YearView);
				calendarLayout.removeAllViews();
				Calendar date = (Calendar) visibleDates.get(visibleDates.size() / 2).clone();
				setDisplayDate(date);
				moveToDate(date);
			}
		}
		});
	
		// Adding Right navigation button of calendar header
		rightArrow = new CalendarArrow(context,this);
		rightArrow.setArrowColor(headerTextColor);
		rightArrow.isLeftArrow = false;
		rightArrow.setLayoutParams(new LinearLayout.LayoutParams(getWidth() / 8,(int) this.getHeaderHeight()));
		rightArrow.setOnClickListener(new OnClickListener() {
	
		@Override
		public void onClick(View v) {
	
			next();
		}
		});
	
		// With no selection, today becomes the selected date so the day and weekday below have a
		// source.
		if(getSelectedDate()==null)
		mSelectedDate = (Calendar) Calendar.getInstance();

		// Assigning the day of month and day of week of the selected date.
		dayOfTheMonth = mSelectedDate.get(Calendar.DAY_OF_MONTH);
		selectedDayInWeek = mSelectedDate.get(Calendar.DAY_OF_WEEK);
		// Adding the selected date keeps visibleDates non-empty, so the arrow handlers can read
		// its middle element.
		visibleDates.add(mSelectedDate);
	
		// Creating the calendar header for adding at the top of calendar.
		calendarHeader = new CalendarHeader(context,this,this.getHeaderHeight());
		calendarHeaderView(); 
		if(drawMonthHeaderListener!=null)
		DrawMonthHeader(this,calendarHeader);
		// A custom header view returned by the header callback replaces the built-in arrows and
		// text, sized to the control width and header height.
		if(calendarHeader.getView()!=null){
		View view = calendarHeader.getView();
		view.setLayoutParams(new LinearLayout.LayoutParams((int) sfCalendar.controlWidth,	(int) sfCalendar.headerHeight));
		calendarHeader.addView(view);
		}
		else{
		calendarHeader.addView(headerLayout);
		}
		// The header is attached only when shown; setCalendarHeight then adds the header height
		// back to the calendar area.
		if(isShowHeader())
		controlLinearLayout.addView(calendarHeader);
		// Adding header and calendar view to the parent layout
		this.addView(controlLinearLayout);
		if (getViewMode() == ViewMode.MonthView) {
			this.setBackgroundColor(monthViewSettings.getBorderColor());
		} else {
			this.setBackgroundColor(yearViewSettings.getYearLayoutBackground());
		}
		sfCalendar = this;
		initializeviewmode();
		// Hold selected date based on initialization mode
		if(isSelectedNullManually)
		{
			this.setDisplayDate(getSelectedDate());
			this.setSelectedDate(null);
		}
    }

    /**
     * Used to collapse inline view
     * @param selectedDate date whose inline view is closed
     */
    public void	CollapseInlineView(Calendar selectedDate)
    {
    	// Nothing happens when no inline view is open.
    	if(inlineOpenDate!=null)
    	{
    	    // Comparing formatted day/month/year ignores the time of day, so 09:00 and 14:00 on
    	    // the same date match.
    	    String startDate = new SimpleDateFormat("dd/MM/yyyy").format(selectedDate.getTime());
    	    String endDate = new SimpleDateFormat("dd/MM/yyyy").format(inlineOpenDate.getTime());
    	    if(startDate.equalsIgnoreCase(endDate))
    	    {
    	    // The closed date is remembered so ExpandInlineView can reopen it on the next tap.
    	    currentView.removeInlineView();    	
        	inlineOpenDate = null;
    	    inlineClosedDate = selectedDate;
    	    }
    	}
    }
    /**
     * Used to expand inline view
     * @param selectedDate date whose inline view is opened
     */
    public void	ExpandInlineView(Calendar selectedDate)
    {	
        String startDate = new SimpleDateFormat("dd/MM/yyyy").format(selectedDate.getTime());
        String endDate = new SimpleDateFormat("dd/MM/yyyy").format(mSelectedDate.getTime());
        String endDate1 = "";
        if(inlineClosedDate != null) {
        	endDate1 = new SimpleDateFormat("dd/MM/yyyy").format(inlineClosedDate.getTime());
        }
        // A date other than the current selection becomes the new selection; the view is rebuilt
        // only when its month matches the display month, or the selected month if there is no
        // display date.
        if(!startDate.equalsIgnoreCase(endDate)) {
	        mSelectedDate = selectedDate;
	        if(displayDate!=null) { 
	            // Date.getMonth is zero-based and ignores the year, so the same month in different
	            // years also matches.
	            if(displayDate.getTime().getMonth() == selectedDate.getTime().getMonth()) {
	            	currentView.removeInlineView(); 
		            currentView1 = null;
	            	updateCalendar();
	            	CalculateIndex(selectedDate);
	            }
	        } else if(mSelectedDate!=null) {
	        	if(mSelectedDate.getTime().getMonth() == selectedDate.getTime().getMonth()) { 
	            	currentView.removeInlineView(); 
		            currentView1 = null;
	            	updateCalendar();
	            	CalculateIndex(selectedDate);
	            }      	 
	        }
        }
        else if(inlineClosedDate!=null) {
                	 endDate = new SimpleDateFormat("dd/MM/yyyy").format(inlineClosedDate.getTime());
                	 if(startDate.equalsIgnoreCase(endDate)) {
                		 currentView.start_Index=0;
                		 if(displayDate!=null) { 
                			 if(displayDate.getTime().getMonth() == selectedDate.getTime().getMonth()) {
                				 currentView.removeInlineView(); 
        			            currentView1 = null;
                				 updateCalendar();
                				 CalculateIndex(selectedDate);
                			 }
                		 } else if(mSelectedDate!=null) {
                			 if(mSelectedDate.getTime().getMonth() == selectedDate.getTime().getMonth()) { 
                				 currentView.removeInlineView(); 
    		                	currentView1 = null;
                				 updateCalendar();
                				 CalculateIndex(selectedDate);
                			 }
                		 }
                		 // Cleared so a later tap on the same date is not treated as a reopen.
                		 inlineClosedDate = null;
		               }
                }    
    }
    
  
    
    /* Used to get the position of the cell of the given date in the calendar.
     */
    private void CalculateIndex(Calendar selectedDate){
    	Calendar displayDate = (Calendar) currentView.visibleDatesCollection.get(currentView.getCalendarIndex).clone();
    	String startDate = new SimpleDateFormat("dd/MM/yyyy").format(selectedDate.getTime());
    	// Each visible date's position p maps to a seven-column grid, with column p % 7 and row p
    	// / 7.
    	for(int p=0; p<visibleDates.size(); p++) {
         String na = new SimpleDateFormat("dd/MM/yyyy").format(visibleDates.get(p).getTime());
         if(startDate.equalsIgnoreCase(na)) {
         float x, y;
          	 // Row height is the height left after the day row and header, divided by the row
          	 // count, for example (700 - (50 + 80)) / 6 = 95.
          	 float rowHeight = (float) ((controlHeight - (getMonthViewSettings().getDayHeight() + getHeaderHeight())) / currentView.rowCount);
          	 // For p = 10 on a 700 px wide control, column 3 gives x = 300 and row 1 gives y = 2 *
          	 // 95 = 190.
          	 x=(float) (controlWidth / 7 * (p % 7));
          	 y = (p / 7 + 1) * rowHeight;
          	 // When the last row is flagged, the point moves up two rows and the flag is cleared
          	 // for the next call.
          	 if (currentView.isLastRowSelected) {
          		 y = y - (rowHeight * 2);
          		 currentView.isLastRowSelected = false;
             }
          	 currentView.getCellCoordinates(x, y);
          	 
            }
         } 
    }
    
    /**
     * Moves the period shown by the middle visible date one month, or one year in year view,
     * earlier, clamped to the allowed range.
     */
    private void halfAnimatedNext() {
    	Calendar selectedDate = (Calendar) getSelectedDate().clone();
    	Calendar targetDate;
    	if (getViewMode() == ViewMode.MonthView) {
    		targetDate = (Calendar) visibleDates.get(visibleDates.size() / 2).clone();
    		targetDate.add(Calendar.MONTH, -1);
    	} else {
    		targetDate = (Calendar) visibleDates.get(visibleDates.size() / 2).clone();
            targetDate.add(Calendar.YEAR, -1);
        }

		isMoveToDateEnabled = true;
		moveToDate(dateWithinRange((Calendar) targetDate.clone()));

		// If the selected date has left the visible dates, a fresh current view is appended and
		// the first child removed, so the layout keeps its child count.
		if (calendarLayout.getChildCount() > 0) {
			for (int i = 0; i < calendarLayout.getChildCount(); i++) {
				if (!visibleDates.contains(checkCalendar)) {
					View curView = getCurrentView();
					if (getViewMode() == ViewMode.MonthView) {
						curView.setBackgroundColor(monthViewSettings.getBorderColor());
						calendarLayout.setBackgroundColor(monthViewSettings.getBorderColor());
					} else {
						curView.setBackgroundColor(yearViewSettings.getYearLayoutBackground());
						calendarLayout.setBackgroundColor(yearViewSettings.getYearLayoutBackground());
					}
					calendarLayout.addView(curView);
					if (mSelectedDate != null) {
						checkCalendar = (Calendar) mSelectedDate.clone();
					}
					calendarLayout.getChildAt(0).setVisibility(View.GONE);
					calendarLayout.removeViewAt(0);
				}
			}
		}
		else {
			// With no child views there is nothing to swap, so only checkCalendar is updated.
			if (mSelectedDate != null) {
	    		checkCalendar = (Calendar) mSelectedDate.clone();
			}
		}
	}
    
    /**
     * Moves the period shown by the middle visible date one month, or one year in year view,
     * later, clamped to the allowed range.
     */
    private void halfAnimatedPrevious() {
        Calendar selectedDate = (Calendar) getSelectedDate().clone();
        Calendar targetDate;
    	if (getViewMode() == ViewMode.MonthView) {
    		targetDate = (Calendar) visibleDates.get(visibleDates.size() / 2).clone();
    		targetDate.add(Calendar.MONTH, 1);
    	} else {
    		targetDate = (Calendar) visibleDates.get(visibleDates.size() / 2).clone();
        	targetDate.add(Calendar.YEAR, 1);
        }

		Calendar rangeDate = dateWithinRange((Calendar) targetDate.clone());
		isMoveToDateEnabled = true;
		moveToDate(rangeDate);
		if (calendarLayout.getChildCount() > 0) {

			for (int i = 0; i < calendarLayout.getChildCount(); i++) {
				if (!visibleDates.contains(checkCalendar)) {
					View curView = getCurrentView();
					if (getViewMode() == ViewMode.MonthView) {
						curView.setBackgroundColor(monthViewSettings.getBorderColor());
						calendarLayout.setBackgroundColor(monthViewSettings.getBorderColor());
					} else {
						curView.setBackgroundColor(yearViewSettings.getYearLayoutBackground());
						calendarLayout.setBackgroundColor(yearViewSettings.getYearLayoutBackground());
					}
					calendarLayout.addView(curView);
	
					if (mSelectedDate != null) {
						checkCalendar = (Calendar) mSelectedDate.clone();
					}
					// The scroller is positioned horizontally at one control width, then
					// vertically at one control height, before the second child is dropped.
					viewScroller.customScrollPosition((int) controlWidth, 0);
					viewScroller.customScrollPosition(0, (int) controlHeight);
					// Unlike halfAnimatedNext, the child at index 1 is the one hidden and removed.
					calendarLayout.getChildAt(1).setVisibility(View.GONE);
					calendarLayout.removeViewAt(1);
				} 
			}
		}
		else {
			if (mSelectedDate != null) {
	    		checkCalendar = (Calendar) mSelectedDate.clone();
			}
		}
	}

    /**
     * Used to draw calendar header view for a month during initialization.
     */
    private void calendarHeaderView() {

		// Builds the default header row; leftArrow and rightArrow must already exist, so init
		// calls this after creating them.
		headerText = new TextView(context);
		headerText.setTextColor(headerTextColor);
		int textSize = (int) getHeaderTextSize();
		// Tablets get 1.4 times the text size, for example 20 becomes 28.
		if(isTablet(context)){
			textSize = (int) (getHeaderTextSize()*1.4);
		}
		// With date sizing on, the header text is held to a seventh of the control width and at
		// most a seventh of its height, with a minimum height of a thirteenth of the width.
		if(calendarDateSizeEnabled)
		{
			headerText.setMaxHeight((int)(controlHeight / 7));
			headerText.setMaxWidth((int) (controlWidth / 7));
			headerText.setMinimumWidth((int) (controlWidth / 7));
			headerText.setMinHeight((int)(controlWidth / 13));
		}
        headerText.setTypeface(getHeaderFontAttributes());
    	headerText.setTextSize(textSize);
		headerLayout.addView(leftArrow);
		headerLayout.addView(headerText);
		headerLayout.addView(rightArrow);
		headerTextSizeChanged();
    }

    /**
     * Used to set the height of calendar. On screens with density of 3 or more the
     * height is reduced slightly; when the header is hidden, the header height is added.
     * 
     * @param value height of calendar
     */
    void setCalendarHeight(double value) {

		// Example: 1000 px at density 3 becomes 996 px, and with the header hidden, adding 80
		// gives 1076 px.
		controlHeight = value;
		if(density >= 3){
			controlHeight = (value- (.004*value));
		}
		
		if (!this.showHeader)
            controlHeight = controlHeight + headerHeight;
    }
    
    double getCalendarHeight() {
    	return controlHeight;
    }   
    
    /**
     * Used to set the width of calendar.
     * 
     * @param value width of calendar
     */
    void setCalendarWidth(double value) {
		controlWidth = value;
    }

    double getCalendarWidth() {
        return controlWidth;
    }    
    
    /**
	 * Gets the height of the calendar header.
	 * 
	 * @return Height of the header.
	 */
    public double getHeaderHeight(){
		return headerHeight;
}
	
	/**
	 * Sets the height of the calendar header, scaled by half the screen density.
	 * 
	 * @param value contains height of the header.
	 */
    public void setHeaderHeight(double value){
    	// The value is scaled by half the density, for example 100 on a density 2 screen stays 100
    	// and on density 3 becomes 150, before the calendar is rebuilt and moved back to its date.
    	this.headerHeight = (value * (getResources().getDisplayMetrics().density/2));
    	updateCalendar();
    	refreshCalendar();
	}
    
    protected void refreshCalendar(){
    	
    	// The display date takes priority over the selected date, and clones keep clamping from
    	// changing either field; when both are null nothing happens.
    	if (this.displayDate != null) {
    		Calendar date = (Calendar) this.displayDate.clone();
    		this.moveToDate((Calendar) dateWithinRange((Calendar)date.clone()).clone());
    		assignSelectedDate();
    	} else if (mSelectedDate != null) {
    		Calendar selectedDate = (Calendar) this.mSelectedDate.clone();
    		this.moveToDate((Calendar) dateWithinRange((Calendar)selectedDate.clone()).clone());
    		assignSelectedDate();
    	}
    }

    // Keeps the date between the minimum and maximum date.
    private Calendar dateWithinRange(Calendar date) {
		Calendar calendarStartDate;
		Calendar calendarEndDate;
		// The minimum is checked first; an out-of-range date yields a new English-locale Calendar
		// set to the bound, and an in-range date is returned as the same object.
		if (minDate != null && date.before(minDate)) {
			calendarStartDate = Calendar.getInstance(Locale.ENGLISH);
			calendarStartDate.setTime(this.minDate.getTime());
			return calendarStartDate;
		} else if (maxDate != null && date.after(maxDate)) {
			calendarEndDate = Calendar.getInstance(Locale.ENGLISH);
			calendarEndDate.setTime(this.maxDate.getTime());
			return calendarEndDate;
		}
		return date;
	}
    
    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {

		super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);

		// A qualifying resize is a width change, or any size change after a view mode change; the
		// first marks the initial load and later ones set isSizeChanged.
		if(newWidth != oldWidth || (isViewModeChanged && (newWidth != oldWidth || newHeight != oldHeight))) {
			if(!isInitialLoad) {
				isSizeChanged = false;
				isInitialLoad = true; 
			}
			else{
			isSizeChanged = true;
			}
			isViewModeChanged = false;
		}
		
		mainCalendarHeight = newHeight;
		// calendar width and height is assigned initially.
		this.setCalendarWidth(newWidth);
		this.setCalendarHeight(newHeight);

		// Initializing calendar only when the size is large enough
		if (newWidth >= 20 && newHeight >= 20) {
			// On API level 17, init and refresh are skipped here; the refresh below still needs
			// currentView to exist.
			if (Build.VERSION.SDK_INT != 17) {
				
				this.init();
				
				if(getSelectedDate()==null) {
				
					mSelectedDate = (Calendar) Calendar.getInstance();
	    			isSelectedNullManually = true;
				}
				this.refresh();
				   
			}
			// Refresh calendar if size changed
			currentView.prevToggledIndex = -1;
			this.refreshCalendar();
			headerTextSizeChanged();			
		 // Month view settings changed before this resize are applied again to the rebuilt views.
		 MonthViewSettings settings = modifiedSettings;
			if (settings != null)
	                this.setMonthViewSettings(modifiedSettings);
			
			// Today was only a placeholder, so the selection is cleared again after the refresh.
			if(isSelectedNullManually) {
				this.setSelectedDate(null);
			}
		}

	}
   
}
