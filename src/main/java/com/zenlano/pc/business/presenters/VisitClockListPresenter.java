/*
 * Presents an editable list of visit clock events for the current visit and keeps them in a
 * private list of clones until the user saves. Construction puts optional start and stop drive
 * items (marked undeletable) ahead of clones of the supplied items, then hands that same list to a
 * problem scanner and an editor model. Taps and long presses open a child editor presenter or a
 * context menu, and the two menu items start a multi-select delete or undo-delete. Editor results
 * come back through childFinished, which inserts or replaces the item, rescans for problems and
 * refreshes the totals. Saving runs the problem scan, the drive-time order check and the overlap
 * check in turn before closing with a Save result, after which callers read the list via
 * getResultVisitClockItems.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.MultiSelectTypes;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.VisitClockEditorModel;
import com.zenlano.pc.business.VisitClockHelper;
import com.zenlano.pc.business.timetrackers.OverlapHelper;
import com.zenlano.pc.business.visitclock.VisitClockCalculationResult;
import com.zenlano.pc.business.visitclock.VisitClockItem;
import com.zenlano.pc.constants.VisitClockEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Presenter for the VisitClockList view
 *
 */
public final class VisitClockListPresenter extends PCBasePresenter
{
    /**
     * Ids shared with the view to address its widgets; 9 and 10 pick the row layout in
     * getListItemData.
     */
    public static final int LISTVIEW                      = 1;
    public static final int VISITINFO_TEXTVIEW            = 2;
    public static final int BUTTON_SAVE                   = 3;
    public static final int BUTTON_DISCARD                = 4;
    public static final int IMAGEVIEW                     = 5;
    public static final int EVENT_TEXTVIEW                = 6;
    public static final int DATE_TEXTVIEW                 = 7;
    public static final int TIME_TEXTVIEW                 = 8;
    public static final int LISTVIEW_ROW_LAYOUT_NORMAL    = 9;
    public static final int LISTVIEW_ROW_LAYOUT_DELETED   = 10;
    /**
     * These menu ids are also stored in mMultiSelectButtonId to remember which multi-select
     * operation is running.
     */
    private final static int MENU_DELETE                  = 11;
    private final static int MENU_UNDO_DELETE             = 12;

	
	/**
	 * Actions offered in the long-press menu; Description is the text shown, and UNDO_DELETE's
	 * text also labels the undo menu item and its multi-select button.
	 */
	private enum LongClickOption
	{
		 EDIT("Edit")
		,INSERT_AFTER("Insert After")
        ,DELETE("Delete")
		,UNDO_DELETE("Undo Delete")
		;
	
		final String Description;
		LongClickOption(String description)
		{
		  this.Description = description;	
		}

	}
	/**
	 * Used at save time for the overlap check; it receives mVisitClockItems in commonConstruction.
	 */
	private VisitClockEditorModel mModel;
	
	/**
	 * Passed unchanged to every editor presenter launched from this list.
	 */
	private boolean                 mEnableVerificationOfServiceVisitTimes;
	/**
	 * Built once at construction and appended in italics under the totals on every refresh.
	 */
	private String                  mVisitInfoDisplay;
    /**
     * Owns the problem scanner; its Scan is given mVisitClockItems when built and again before
     * each scan.
     */
    private VisitClockHelper        mVisitclockHelper;
    /**
     * Visit status received at construction and passed to both the helper and the model.
     */
    private VisitClockEvent         mCurrentVisitDisposition;
	
    // Field contains result of this presenter
    private final List<VisitClockItem>   mVisitClockItems = new ArrayList<VisitClockItem>();
    
    /**
     * Reused buffer returned by getContextMenuOptions; it is cleared on each call, so a returned
     * list is only valid until the next long press.
     */
    private final List<LongClickOption>  mContextMenuOptions = new ArrayList<LongClickOption>();
    
    // The MenuItem the user used to begin a multi-select operation, or -1 if none
    private int mMultiSelectButtonId = -1;
    

	/**
	 * Presenter
	 * @param pcstate           State object
	 * @param visitClockItems   Drive Times already converted as necessary 
	 * @param currentVisitStatus
	 * @param overlapHelper
	 */
	VisitClockListPresenter(final PCState pcstate,
			                final VisitClockItem startDrive,
			                final VisitClockItem stopDrive,
			                final List<VisitClockItem> visitClockItems,
			                final VisitClockEvent currentVisitStatus,
			                final OverlapHelper overlapHelper,
			                final boolean enableVerificationOfServiceVisitTimes)
	{
		super(pcstate);
		// With drive items supplied, they come first in the list, ahead of the other events.
		commonConstruction(pcstate, startDrive, stopDrive,
				visitClockItems, currentVisitStatus, overlapHelper,enableVerificationOfServiceVisitTimes);
	}
	
	/**
	 * Presenter
	 * @param pcstate           State object
	 * @param visitClockItems   Drive Times already converted as necessary 
	 * @param currentVisitStatus Status of the current visit
	 * @param overlapHelper
	 * @param enableVerificationOfServiceVisitTimes
	 */
	VisitClockListPresenter(final PCState pcstate,
			                final List<VisitClockItem> visitClockItems,
			                final VisitClockEvent currentVisitStatus,
			                final OverlapHelper overlapHelper,
			                final boolean enableVerificationOfServiceVisitTimes)
	{
		super(pcstate);
		// Without drive items the list holds only clones of visitClockItems.
		commonConstruction(pcstate, null,null,visitClockItems, currentVisitStatus,
				overlapHelper,enableVerificationOfServiceVisitTimes);
	}

	
	private void commonConstruction(final PCState pcstate,
			                        final VisitClockItem startDrive,
			                        final VisitClockItem stopDrive,
			                        final List<VisitClockItem> visitClockItems, 
			                        final VisitClockEvent currentVisitStatus,
			                        final OverlapHelper overlapHelper,
			                        final boolean enableVerificationOfServiceVisitTimes)
	{
		// Reads the visit and patient from _pcstate, which super has already set; Locale.US fixes
		// the number and text formatting regardless of device locale.
		mVisitInfoDisplay = String.format(Locale.US,"This %s visit was scheduled on %s for patient %s",
	                                  _pcstate.Visit.getServiceCode(),
	                                  HDateTime.DateFormat_MDY.format(_pcstate.Visit.getVisitDate()),
	                                  _pcstate.Patient.getPatientName());
		
		mCurrentVisitDisposition = currentVisitStatus;
	    // Must run before the model is built, because the model is given mVisitClockItems and this
	    // call is what fills it.
	    setVisitClockItems(visitClockItems, startDrive, stopDrive);
        mModel = new VisitClockEditorModel(pcstate.Visit.getVisitDate(), pcstate.Visit.getRequireInHomeTime(),
                                           mCurrentVisitDisposition, mVisitClockItems,overlapHelper);
        mEnableVerificationOfServiceVisitTimes = enableVerificationOfServiceVisitTimes;
	}
	
    /**
     * Resulting order is start drive, finish drive, then the supplied items in their given order;
     * each one is added as a clone rather than the caller's instance.
     */
    private void setVisitClockItems(final List<VisitClockItem> items, final VisitClockItem startDrive, final VisitClockItem finishDrive)
    {
        if (null != startDrive)
        {
        	final VisitClockItem startDriving = startDrive.clone();
        	// Marked undeletable so the drive endpoints are never selectable in multi-select
        	// delete.
        	startDriving.AllowDelete = false;
        	mVisitClockItems.add(startDriving);
        }
        
        if (null != finishDrive)
        {
        	final VisitClockItem finishDriving = finishDrive.clone();
        	finishDriving.AllowDelete = false;
        	mVisitClockItems.add(finishDriving);
        }
        
        // A null list is treated as empty, leaving only any drive items.
        final int length = null == items ? 0 : items.size();
        for (int i=0;i<length;i++)
        {
        	mVisitClockItems.add(items.get(i).clone());
        }
        
        // Created after the list is filled; whether seconds are captured follows the
        // CAPTUREVISITTIMESECONDS setting.
        mVisitclockHelper = new VisitClockHelper(_db, _pcstate, mCurrentVisitDisposition, true, Settings.CAPTUREVISITTIMESECONDS.getValueAsBoolean());
        mVisitclockHelper.Scan.setVisitClockItems(mVisitClockItems);
        
    }
	
	@Override
	public void onCreated(final IBaseView iView)
	{
		super.onCreated(iView);	
	
        // Totals are shown as soon as the view exists.
        updateDisplay();
		
	}

	@Override
	public void onMenuSetup()
	{
		setUpMenuOptions();	
	}

	private void setUpMenuOptions()
	{
        // Both menu items are always installed; whether either applies is checked only when it is
        // selected.
        _view.setupMenuItem(0, MENU_DELETE, MENU_DELETE,
                ResourceString.ACTION_DELETE.toString(), -1);
        
        _view.setupMenuItem(0, MENU_UNDO_DELETE, MENU_UNDO_DELETE,
                LongClickOption.UNDO_DELETE.Description, -1);
	}

	
	/**
	 * Recomputes totals from the whole list and writes them as HTML into the visit info text view.
	 */
	private void updateDisplay()
	{		
        // Milliseconds per hour as a double so the division keeps fractions: 5,400,000 ms /
        // 3,600,000 gives "1.50 HRS".
        final Double ONE_HOUR = 1000/*ms*/ * 60/*s*/ * 60/*m*/ *1.0;
        
        // Stop adapter so we don't get any hits while we update the screen
        _view.stopAdapter(LISTVIEW);
        
        final VisitClockCalculationResult calcResult = getVisitClockCalculation();
        
        String formattedInHomeTime = String.format(Locale.US,"%.2f HRS",(calcResult.TotalInHomeTimeInMilliSeconds/ONE_HOUR));
        String formattedTotalTime  = String.format(Locale.US,"%.2f HRS",(calcResult.TotalTimeInMilliSeconds/ONE_HOUR));
        
        // A failed calculation still shows its numbers, but in red and followed by question marks.
        if (!calcResult.Success())
        {
        	formattedInHomeTime = "<FONT COLOR='red'>" + formattedInHomeTime + " ???</FONT>";
        	formattedTotalTime = "<FONT COLOR='red'>" + formattedTotalTime + " ???</FONT>";
        }
        
        String cached = mVisitInfoDisplay;
        _view.setText(VISITINFO_TEXTVIEW,
        		      "TOTAL IN-HOME TIME&nbsp;&nbsp;" + formattedInHomeTime + 
        		      "<br>TOTAL TIME&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + formattedTotalTime +
        		      "<br><br><I>" + cached +  "</I>",32);
        
        // Restart the adapter
        _view.startAdapter(LISTVIEW);
	}

	private VisitClockCalculationResult getVisitClockCalculation()
	{
		// The list is converted first; current status is not required, and the visit date and
		// late-visit flag come from the visit in state.
		final VisitClockCalculationResult calcResult = VisitClockHelper.calculate(
				 VisitClockHelper.convertToVisitClockItem(mVisitClockItems)
				,false // do not require current status
				,_pcstate.Visit.getVisitDate()
				,_pcstate.Visit.isLateVisit()
				,Settings.CAPTUREVISITTIMESECONDS.getValueAsBoolean()
				);
		return calcResult;
	}
	
	@Override
	public boolean onButtonPressed(final int buttonId)
	{
		switch (buttonId)
		{
		// onSave closes only when validation passes; otherwise the screen stays open.
		case BUTTON_SAVE: onSave();
			return true;
		case BUTTON_DISCARD:
			// Discard goes through the normal back path with no validation.
			onBackRequested();
			return true;
		default: return super.onButtonPressed(buttonId);
		}
	}

	@Override
	public boolean onOptionsItemSelected(int id)
    {
        switch (id)
        {
        case MENU_DELETE:
        	// Checked first so the user is not put into a selection with nothing selectable; a
        	// notification is shown instead.
        	if (!hasItemsDeletable())
        	{
                _view.showNotification("There are no deletable events");
        		return true;
        	}
            // Set before startMultiSelect so isAllowMultiSelect, called from getListItemData,
            // marks the right rows as selectable.
            mMultiSelectButtonId = MENU_DELETE;
            _view.startMultiSelect(LISTVIEW, MultiSelectTypes.createPreDefinedType(this, 0));
           return true;
        case MENU_UNDO_DELETE:
        	if (!hasItemsUnDeletable())
        	{
                _view.showNotification("There are no events to undo");
        		return true;
        	}
        	
            mMultiSelectButtonId = MENU_UNDO_DELETE;
            // Two buttons: Undo Delete with id 4001, which onMultiSelectFinished recognises, and
            // Cancel with id -1.
            MultiSelectTypes mst = new MultiSelectTypes(new String[]{LongClickOption.UNDO_DELETE.Description, 
                                                                     ResourceString.ACTION_CANCEL.toString()},
                                                        new int[]{4001,-1});
            mst.setupExtraText("Select items to undo deletion");
            _view.startMultiSelect(LISTVIEW, mst);

         return true;

        default:
            return super.onOptionsItemSelected(id);
        }
    }
	
    /**
     * If there are any items in the list that are non-deleted and have
     * AllowDelete = true then return true.  False otherwise.
     */
	private boolean hasItemsDeletable()
    {
       final int size = mVisitClockItems.size();
       for (int i=0;i<size;i++)   
       {
        	final VisitClockItem ic = mVisitClockItems.get(i);
        	if (!ic.Deleted && ic.AllowDelete)
        		return true;
       }
        
       return false;
    }

    /**
     * If there are any items in the list that are deleted then return true.
     * False otherwise.
     */
    private boolean hasItemsUnDeletable()
    {
        final int size = mVisitClockItems.size();
        for (int i = 0; i < size; i++)
        {
            if (mVisitClockItems.get(i).Deleted)
                return true;
        }
        return false;
    }

	/**
	 * Builds the long-press menu for one row, shows it and dispatches the chosen action; nothing
	 * is shown when no option applies to the row.
	 */
	private void showContextMenu(final int position)
	{
		final List<LongClickOption> options = getContextMenuOptions(position);
		final int length = options.size();
		if (length == 0)
			return;
		
		final String[] setOfOptions = new String[options.size()];
		for (int i=0;i<length;i++)
		{
			setOfOptions[i] = options.get(i).Description;
		}
			
		final int selectedIndex = _view.showContextMenu("Choose an action",setOfOptions);
		if (selectedIndex < 0)
		{
			return; // User hit back or timed out
		}
		
		// The selected index maps back into options, the same list whose descriptions were shown,
		// so both arrays keep the same order.
		LongClickOption numericId = options.get(selectedIndex);
		switch (numericId)
		{
		case EDIT: edit(position);
			break;
        // Both cases call deleteOrUndelete, which picks the direction from the item's current
        // Deleted flag.
        case UNDO_DELETE: // Fall thru
		case DELETE: deleteOrUndelete(position);
			break;
		case INSERT_AFTER: insertAfter(position);
			break;
		}
		
	}
	
	/**
	 * Drive events are edited with no time bounds; all other events are bounded by their
	 * neighbours.
	 */
	private void edit(final int position)
	{
		if (mVisitClockItems.get(position).getEvent().isDriveEventType())
		{
			  editDriveTime(position);
		}
		else 
		{
			editNonDriveTime(position);
		}
		
	}

	/**
	 * Walks backward from the row above position, skipping deleted items and items without a time;
	 * returns null when none is found, as for position 0.
	 */
	private HDateTime findEventTimeBefore(int position)
	{
		while (--position >= 0)
		{
			final VisitClockItem ic = mVisitClockItems.get(position);
			if (!ic.Deleted && null != ic.getEventTime())
				return ic.getEventTime();
		}
		return null;
	}
	
	/**
	 * Same walk forward from the row below position; returns null for the last row.
	 */
	private HDateTime findEventTimeAfter(int position)
	{
		final int size = mVisitClockItems.size();
		while (++position < size)
		{
			final VisitClockItem ic = mVisitClockItems.get(position);
			if (!ic.Deleted && null != ic.getEventTime())
				return ic.getEventTime();
		}
		return null;
	}
	
	
	private void editDriveTime(final int position)
	{
		// Null extents mean the editor gets no neighbour bounds; its result returns through
		// childFinished with this same position.
		VisitClockEditorPresenter.edit(_view, _pcstate,
				mVisitClockItems.get(position),  position, null, null,mEnableVerificationOfServiceVisitTimes);		
	}
	
	private void editNonDriveTime(final int position)
	{
		  // Find extents (time before and time after) where this non-drive time is allowed to be
		  final HDateTime startDateTime = findEventTimeBefore(position);
		  final HDateTime endDateTime   = findEventTimeAfter(position);
		  
		  final VisitClockItem ic = mVisitClockItems.get(position);
		  VisitClockEditorPresenter.edit(_view, _pcstate,
				                         ic,  position, startDateTime, endDateTime,mEnableVerificationOfServiceVisitTimes);
	}
	
	
	/**
	 * Undeleting needs no confirmation; deleting asks Yes/No, and any answer other than Yes leaves
	 * the item unchanged.
	 */
	private void deleteOrUndelete(final int position)
	{
		final VisitClockItem ic = mVisitClockItems.get(position);
		if (ic.Deleted)
		{
			ic.Deleted = false;	
		}
		else
		{
		  if (ResourceString.ACTION_YES == _view.showMessageBox("Delete this " + ic.getEvent().Description +" event?", 
                new ResourceString[]{ResourceString.ACTION_YES, ResourceString.ACTION_NO}, 
                IBaseView.IconType.QUESTION))
		  {
			  ic.Deleted = true;
		  }
		}
		
		// The row is redrawn whether or not the flag changed.
		_view.refreshList(LISTVIEW, position);
	}

	/**
	 * The new event is bounded by this row's time and the next non-deleted timed row; it starts as
	 * Incomplete, and childFinished inserts the result at position + 1.
	 */
	private void insertAfter(final int position)
	{
        final VisitClockItem visitClockItem = mVisitClockItems.get(position);
        final HDateTime begin =visitClockItem.getEventTime(); 
        final HDateTime end = findEventTimeAfter(position);
        
	   VisitClockEditorPresenter.add(_view, _pcstate, position, VisitClockEvent.Incomplete,
			                         begin,end,mEnableVerificationOfServiceVisitTimes);
	}
	
	/**
	 * Drive rows get only Edit. Other rows get Insert After unless last, Edit unless deleted, and
	 * Delete or Undo Delete when AllowDelete and not last; a deleted, deletable middle row
	 * therefore gets Insert After then Undo Delete.
	 */
	private List<LongClickOption> getContextMenuOptions(final int position)
	{
		mContextMenuOptions.clear();
		final VisitClockItem ic = mVisitClockItems.get(position);
		
		if (ic.getEvent().isDriveEventType())
		{
			mContextMenuOptions.add(LongClickOption.EDIT);
		}
		else
		{
		  final boolean isLast = position >= (mVisitClockItems.size() - 1);
		  if (!isLast)
		  {
		    mContextMenuOptions.add(LongClickOption.INSERT_AFTER);				  
		  }
		
		  if (!ic.Deleted)
		  {			  
		    mContextMenuOptions.add(LongClickOption.EDIT);
		  } 
		
		  if (ic.AllowDelete && !isLast)
		  {
		    if (ic.Deleted)
		      mContextMenuOptions.add(LongClickOption.UNDO_DELETE);
		    else
			  mContextMenuOptions.add(LongClickOption.DELETE);
		  }
		}
		
		return mContextMenuOptions;	
	}
	
	@Override
	public void onSave()
	{
		// Each check inside isValid shows its own message, so a failure simply returns and keeps
		// the screen open.
		if (!isValid())
		   return;

		close(ResultCodes.Save);
	}


	private void close(final ResultCodes resultCode)
	{
		// The result code is stored before closing so the parent reads Save through getResultCode.
		_resultCode = resultCode.Code;
		_view.close();
	}
	
	/**
	 * Run thru the list of problems.
	 * @return boolean: true - problems found and error mask was set.  False - no problems found
	 */
	private boolean hasProblem()
	{
		// The scanner is given the current list before every scan.
		mVisitclockHelper.Scan.setVisitClockItems(mVisitClockItems);
		// scanForProblems reports true when no problems are found, so its result is negated to
		// match this method's meaning.
		return !mVisitclockHelper.Scan.scanForProblems(false);
	}
		
	
	

	/**
	 * Checks run in order and stop at the first failure: problem scan, drive-time order, then
	 * overlaps through the model.
	 */
	private boolean isValid()
	{
        if (hasProblem())
        {
        	_view.showMessageBox("Please correct the following problems first:\n\n" + mVisitclockHelper.Scan.getListOfProblems("\n"), IBaseView.IconType.ERROR);
        	return false;
        }
        
		if (!validateDriveTimes())
			return false;
        
        // The model receives the helper here, just before its overlap check.
        mModel.set_overlapHelperVisitClock(mVisitclockHelper);
		if (!mModel.checkForOverlaps(_view))
			return false;

		return true;
	}
	
	/**
	 * Returns the time of the first StartDriving item in list order, or null if there is none; the
	 * Deleted flag is not consulted.
	 */
	private HDateTime findStartDriveTime()
	{
		final int size = mVisitClockItems.size();
		for (int i=0;i<size;i++)
		{
			final VisitClockItem ic = mVisitClockItems.get(i);
			if (ic.getEvent() == VisitClockEvent.StartDriving)
				return ic.getEventTime();
		}
		return null;
	}
	
	private HDateTime findEndDriveTime()
	{
		final int size = mVisitClockItems.size();
		for (int i=0;i<size;i++)
		{
			final VisitClockItem ic = mVisitClockItems.get(i);
			if (ic.getEvent() == VisitClockEvent.StopDriving)
				return ic.getEventTime();
		}
		return null;
	}
	
	private HDateTime findVisitBeginTime()
	{
		final int size = mVisitClockItems.size();
		for (int i=0;i<size;i++)
		{
			final VisitClockItem ic = mVisitClockItems.get(i);
			if (ic.getEvent() == VisitClockEvent.Begin)
				return ic.getEventTime();
		}
		return null;
	}

	
	/**
	 * Missing endpoints skip a check rather than fail it. Example: start 8:00, stop 8:40 and begin
	 * 8:30 pass the first check but fail the second with the end-drive message.
	 */
	private boolean validateDriveTimes()
	{
		final HDateTime startDrive = findStartDriveTime();
		final HDateTime endDrive = findEndDriveTime();
		if (null == startDrive || null == endDrive)
			return true;
		
		// Equal start and stop times pass; only a start later than the stop fails.
		if (startDrive.compareTo(endDrive)>0)
		{
			_view.showMessageBox("Start drive time must be before the end drive time",IBaseView.IconType.ERROR);
			return false;
		}
		
		final HDateTime beginTime = findVisitBeginTime();
		if (null == beginTime)
			return true;
		
		if (endDrive.compareTo(beginTime) > 0)
		{
			_view.showMessageBox("End drive time must be before the visit begin time.",IBaseView.IconType.ERROR);
			return false;
		}	
		
		return true;
	}
    
	/**
	 * Returns the results of what was edited. This will only be valid once the Save operation has
	 * completed.
	 */
	List<VisitClockItem> getResultVisitClockItems()
	{
		// Returns the live list, not a copy.
		return mVisitClockItems;
	}

    /************************************************************************************
     * Overrides to support list of Objects
     ************************************************************************************/

    @Override
    public int getListItemCount(final int listId)
    {
        // One row per item; deleted items stay in the list and are shown with the deleted layout.
        return mVisitClockItems.size();
    }

    @Override
    public Object getListItemData(final int listViewId, final int position)
    {
        final VisitClockItem ic = mVisitClockItems.get(position);
        int layout = ic.Deleted ? LISTVIEW_ROW_LAYOUT_DELETED : LISTVIEW_ROW_LAYOUT_NORMAL;
        ListHolder data = new ListHolder(layout);
        // Set image (ie. ERROR or WARNING)
        if (ic.getProblemMask() != 0)
             data.setImage(IMAGEVIEW,Icons.ListIcons.ITEM_NEEDS_ATTENTION);
        else if (!ic.isOriginal())
            data.setImage(IMAGEVIEW,Icons.ListIcons.ITEM_ADD);
        else
             data.setImage(IMAGEVIEW,0);
        data.setText(EVENT_TEXTVIEW, ic.getEvent().Description);
        data.setText(DATE_TEXTVIEW, HDateTime.DateFormat_MD.format(ic.getEventTime()));
        data.setText(TIME_TEXTVIEW, HDateTime.TimeFormat_HM_AMPM.format(ic.getEventTime()));

        // Selectability depends on which multi-select operation is running.
        data.setSelectableInMultiSelectMode(isAllowMultiSelect(ic));
        return data;
    }
    
    /**
     * Undeletable items are never selectable; delete mode allows non-deleted items, undo mode
     * deleted ones, and no running operation allows none.
     */
    private boolean isAllowMultiSelect(final VisitClockItem visitClockItem)
    {
    	if (!visitClockItem.AllowDelete)
    		return false;
    
    	if (mMultiSelectButtonId == MENU_DELETE)
    		return !visitClockItem.Deleted;
    	else if (mMultiSelectButtonId == MENU_UNDO_DELETE)
    		return visitClockItem.Deleted;
    	return false;
    }
    
    
    //*******************************************************************
    //  Overrides to support listviewitemclicks
    //*******************************************************************
    @Override
    public void onListItemClick(final int listViewId, final int position, final Object rowTag)
    {
        // A tap always opens the editor, even on a deleted row, whereas the context menu leaves
        // Edit out for deleted non-drive rows.
        edit(position);
    }

    @Override
    public void onListItemLongClick(final int listViewId, final int position, final Object rowTag, final long dataId)
    {
        showContextMenu(position);
    }

	
	//*************************************************************************
	// Start Child Processing
	//*************************************************************************
	@Override
	public void childFinished(final IBasePresenter child)
	{
		// Only a Save result changes the list; any other result returns without touching it.
		final int resultCode = child.getResultCode(); 
		if (resultCode != BasePresenter.ResultCodes.Save.Code)
			return;

		if (child instanceof VisitClockEditorPresenter)
		{
			// The adapter is stopped while the list is changed so the view reads no rows
			// mid-update.
			_view.stopAdapter(LISTVIEW);
			
			final VisitClockEditorPresenter visitClockEditorPresenter = (VisitClockEditorPresenter)child;
			if (visitClockEditorPresenter.getMode() == VisitClockEditorPresenter.Mode.ADD)
			{
				final VisitClockItem item = visitClockEditorPresenter.getResult();
				// ADD places a clone after the row the editor was opened from; an editor started
				// from row 2 inserts at index 3.
				mVisitClockItems.add(visitClockEditorPresenter.getEditedIndex()+1, item.clone());
			}
			else if (visitClockEditorPresenter.getMode() == VisitClockEditorPresenter.Mode.EDIT)
			{
				final VisitClockItem item = visitClockEditorPresenter.getResult();
				// EDIT replaces the item at the edited index in place.
				mVisitClockItems.set(visitClockEditorPresenter.getEditedIndex(),item.clone());
			}
			
			hasProblem(); // Make sure that any problems with the currently edited item (or even others) get marked
            // Restart the adapter since the list changed
            _view.startAdapter(LISTVIEW);
            // Recomputes the totals from the updated list.
            updateDisplay();
		}
	}

    @Override
    public void onMultiSelectFinished(int listViewId, int id, Map<Integer, Object> map)
	{
		Map.Entry<Integer, Object> entry;
        // Read before mMultiSelectButtonId is reset at the end of this method.
        boolean isDelete = mMultiSelectButtonId == MENU_DELETE;
        
		_view.stopAdapter(LISTVIEW);
		
        // The multi-select result ids are compared as raw literals; only the id of the running
        // operation applies the selection, and any other id (cancel, or an empty selection) leaves
        // every Deleted flag untouched while still ending the multi-select mode below.
        if ((id == 777444122 || (id == 4001 && !isDelete)) && map.size() > 0)
		{
		 Iterator<Map.Entry<Integer,Object>> it = map.entrySet().iterator();
		 while (it.hasNext())
		 {
			 entry = it.next();
			 // Map keys are row positions; each selected row gets Deleted set to true for a delete
			 // and false for an undo.
			 mVisitClockItems.get(entry.getKey()).Deleted = isDelete;
		 }
		}

        // Reset so no row is selectable until the next multi-select menu choice.
        mMultiSelectButtonId = -1;
        _view.startAdapter(LISTVIEW);

	}

}
