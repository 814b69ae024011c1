/*
 * Lets the user change a visit's start and end times, validates them, and closes with a Save or
 * Cancel result; the caller reads the times through getStart and getEnd. initialize seeds _start
 * and _end by putting the stored hours and minutes onto the visit date, and the picker buttons
 * then replace only that time part. Saving runs isValid, which requires both times and a start no
 * later than the end. It also requires no overlap with the other visits in the supplied list,
 * unless the user accepts the conflict.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.VisitTools;
import com.zenlano.pc.interfaces.lw.Patients1;

import java.util.List;

public class EditVisitTimePresenter extends PCBasePresenter
{
    public static final int BUTTON_SELECT_STARTDATETIME = 1;
    public static final int BUTTON_SELECT_ENDDATETIME = 2;
    public static final int BUTTON_SAVE = 3;
    public static final int BUTTON_DISCARD = 4;

    public static final int LABEL_SVC = 5;
    public static final int LABEL_VISITDATE = 6;
    public static final int LABEL_VISITNUMBER = 7;
    public static final int ICON_VISITSTATUS = 8;
    public static final int LABEL_PATIENTNAME = 9;
    public static final int LABEL_PHONE = 10;
    public static final int LABEL_STARTTIME = 11;
    public static final int LABEL_BRANCH = 12;
    public static final int ICON_HAZARDOUS_DRUGS = 13;

    private final static String MESSAGE_ENDMUSTBEGREATERTHANSTART = "End time must be greater than start time.";
    private final static String MESSAGE_MUSTENTERSTART = "You must enter start time";
    private final static String MESSAGE_MUSTENTEREND = "You must enter end time";
    
	/**
	 * Visit date plus chosen time. Each stays null until a time is stored or picked, and once set
	 * is never cleared.
	 */
	protected HDateTime _start;
	protected HDateTime _end;
	private final List<Patients1> _visitlist;
	
	public EditVisitTimePresenter(final PCState pcstate, final List<Patients1> visitlist)
	{
		super(pcstate);
		_visitlist = visitlist;
		initialize();
	}

	public HDateTime getStart() 
	{ 
		return _start; 
	}

	public HDateTime getEnd()   
	{ 
		return _end; 
	}

	private void initialize()
	{
    	 // Only hours and minutes are copied onto the visit date; seconds and milliseconds become
    	 // zero.
    	 if (_pcstate.Visit.getStartTime() != null)
    	 {
    		_start = _pcstate.Visit.getVisitDate();
    		_start = _start.setTimePart(_pcstate.Visit.getStartTime().getHours(), _pcstate.Visit.getStartTime().getMinutes(), 0, 0);
    	 }

    	 if (_pcstate.Visit.getEndTime() != null)
    	 {
    	 	_end = _pcstate.Visit.getVisitDate();
    	 	_end = _end.setTimePart(_pcstate.Visit.getEndTime().getHours(), _pcstate.Visit.getEndTime().getMinutes(), 0, 0); 	    		 
    	 }   		
	}
	
	/**
	 * Check to see if the layout controls' data is different from what the form had
	 * when it was loaded.
	 */
	private boolean hasDataChanged()
	{
		HDateTime origStart = _pcstate.Visit.getStartTime();
		HDateTime origEnd = _pcstate.Visit.getEndTime();

		// Only hours and minutes are compared. Reading _start when origStart is non-null is sound
		// because initialize set it in that case and nothing clears it; the same holds for _end.
		if (
			(origStart == null && _start != null) ||
			(origStart != null &&
				(origStart.getHours() != _start.getHours() ||
				 origStart.getMinutes() != _start.getMinutes()
				)
			) ||
			(origEnd == null && _end != null) ||
			(origEnd != null &&
				(origEnd.getHours() != _end.getHours() ||
				 origEnd.getMinutes() != _end.getMinutes()
				)
			) 
		   )
			return true;
		
		return false;
	}

	private boolean isValid()
	{
		if (_start == null)
		{
			_view.showNotification(MESSAGE_MUSTENTERSTART);
			return false;
		}
		
		if (_end == null)
		{
			_view.showNotification(MESSAGE_MUSTENTEREND);
			return false;
		}
		
		// Equal start and end times pass, since only a start later than the end is rejected.
		if (_start.compareTo(_end) > 0)
		{
			_view.showNotification(MESSAGE_ENDMUSTBEGREATERTHANSTART);
			return false;
		}
		if(!checkVisitTimeOverlap())
        	return false;
		
		return true;		
	}
	
	private boolean checkVisitTimeOverlap()
	{
		int listsize = _visitlist.size();
		int index = 0;
		boolean overlapsdetected = false;
		Patients1 p1 = null;
		
		// Scanning stops at the first overlap, so p1 is then the conflicting visit.
		while(!overlapsdetected && index < listsize)
		{
			// Visits with this visit's csv id, or without both times, are ignored. Two ranges
			// overlap when the other ends after this start and begins before this end, so
			// 9:00-10:00 next to 10:00-11:00 is no conflict.
			p1 = _visitlist.get(index);
			
			// Skip the current visit and check the others for overlapping times
			if(   
					(p1.getcsvid().intValue() != _pcstate.Visit.getCsvID()) &&
					(p1.getstarttime() != null && p1.getendtime() != null) &&
					(p1.getendtime().compareTo(_start) > 0) &&
					(p1.getstarttime().compareTo(_end) < 0)
			  )
				overlapsdetected = true;
			
			index++;
		}
		
		if(overlapsdetected && p1 != null)
        {
			String msg = String.format(
					"Times conflict with the %s (%s) visit on %s from %s to %s. Do you want to go back and correct this?",
					(p1.getFirstName() + " " + p1.getLastName()),
					p1.getSvcCode(),
					HDateTime.DateFormat_MDY.format(p1.getVisitDate()),
					HDateTime.TimeFormat_HM_AMPM.format(p1.getstarttime()),
					HDateTime.TimeFormat_HM_AMPM.format(p1.getendtime()));
			
        	// Yes means go back, so validation fails. No accepts the overlap and lets the save
        	// continue.
        	if(ResourceString.ACTION_YES ==	_view.showMessageBox(msg, 
        			new ResourceString[] { ResourceString.ACTION_YES, ResourceString.ACTION_NO }, 
        			IBaseView.IconType.QUESTION))
        	{
        		return false;
        	}
		}
		
		return true;
	}
	
	private void setData()
    {
		_view.setText(LABEL_SVC, _pcstate.Visit.getServiceCode());
		_view.setText(LABEL_VISITDATE, HDateTime.DateFormat_MD.format(_pcstate.Visit.getVisitDate()));
		_view.setText(LABEL_VISITNUMBER, "Visit " + String.valueOf(_pcstate.Visit.getVisitNumber())); 
        _view.setImage(ICON_VISITSTATUS, VisitTools.getVisitStatusIconForLists(_pcstate.Visit.getVisitStatus()));
        _view.setVisible(ICON_HAZARDOUS_DRUGS, _pcstate.Patient.hasHazardousDrugs() ? IBaseView.VisibilityType.VISIBLE : IBaseView.VisibilityType.GONE);
        _view.setText(LABEL_PATIENTNAME, _pcstate.Patient.getPatientName());
        _view.setText(LABEL_PHONE, _pcstate.Patient.getHomePhone());
        _view.setText(LABEL_BRANCH, "- ".concat(_pcstate.Episode.getBranchCode()));
        
        _view.setVisible(LABEL_STARTTIME, IBaseView.VisibilityType.GONE);
        
        if (_start != null) {_view.setText(BUTTON_SELECT_STARTDATETIME, HDateTime.TimeFormat_HM_AMPM.format(_start));}
        if (_end != null) {_view.setText(BUTTON_SELECT_ENDDATETIME, HDateTime.TimeFormat_HM_AMPM.format(_end));}
    }
	
	private void updateStartTime(final HDateTime selectedTime)
	{
		// With no start yet, the visit date supplies the day, and only the picked hours and
		// minutes are kept.
		if (_start == null) { _start = _pcstate.Visit.getVisitDate(); }
		_start = _start.setTimePart(selectedTime.getHours(), selectedTime.getMinutes(), 0, 0);
		_view.setText(BUTTON_SELECT_STARTDATETIME, HDateTime.TimeFormat_HM_AMPM.format(_start));
	}

	private void updateEndTime(final HDateTime selectedTime)
	{
		if (_end == null) { _end= _pcstate.Visit.getVisitDate(); }
		_end = _end.setTimePart(selectedTime.getHours(), selectedTime.getMinutes(), 0, 0);
		_view.setText(BUTTON_SELECT_ENDDATETIME, HDateTime.TimeFormat_HM_AMPM.format(_end));
	}	

    private void close(final BasePresenter.ResultCodes result)
    {
    	// The result code is stored before the view closes, so the caller can read it.
    	_resultCode = result.Code;
		_view.close();
    }
    
    @Override
    public void onCreated(final IBaseView view)
    {
    	super.onCreated(view);
    	setData();
    }
    
    @Override
    public boolean onButtonPressed(final int id)
    {
    	switch (id)
        {
	        case BUTTON_SELECT_STARTDATETIME:
	        	// The picker gets a new HDateTime built from the current value, not _start itself,
	        	// or a new one when no time is set.
	        	HDateTime startTime = _view.pickTime((_start != null ? new HDateTime(_start.getTime()) : new HDateTime()), null, null);
	        	if (startTime != null) { updateStartTime(startTime); }
	        	break;
	
	        case BUTTON_SELECT_ENDDATETIME:
	        	HDateTime endTime = _view.pickTime(_end != null ? new HDateTime(_end.getTime()) : new HDateTime(), null, null);
	        	if (endTime != null) { updateEndTime(endTime); }
	        	break;
	        	
	        // Save and Discard return here. The picker cases fall through to the base handler's
	        // result.
	        case BUTTON_SAVE: onSave(); return true;
	        case BUTTON_DISCARD: close(BasePresenter.ResultCodes.Cancel); return true;
        }
    	
		return super.onButtonPressed(id);
	}

	
	/**
	 * Validate the user entry and close with a save result.
	 */
	@Override
	public void onSave()
	{
	
		// An invalid entry leaves the screen open, and isValid has already shown the user why.
		if (!isValid())
			return;
		
		close(BasePresenter.ResultCodes.Save);
	}
	
    /** Tell the view to ask, leave or stay
     *  based on whether user made changes to form layout in UI or not.*/
    @Override
    public IBasePresenter.CancelQueryBehavior getCancelBehavior()
    {	
    	// Unchanged times let the user leave directly; changed times make the view ask first.
    	return (hasDataChanged() ? IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY : IBasePresenter.CancelQueryBehavior.LEAVE);  	
    }

}
