package com.zenlano.pc.business.presenters;

import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.VisitClockHelper;

/**
 * A presenter that allows user to record the TOTAL Patient Care time they provided
 * during the visit, in minutes.
 * 
 * User interaction:
 * 
 * The screen displays the following information:
 * 		In Home Time 					(calculated from visit clock)
 * 		Visit Begin Time
 * 		Total Patient Care Time 		(user entered minute time)
 * 
 * Command buttons
 * 		- Save		Messagebox if time entered is <=0.  Message to be displayed to user.
 * 					RetCode is Save. Store the user entered minutes
 * 
 * 		- Discard	Goes back without saving.
 */
public class TotalPatientCareTimePresenter extends PCBasePresenter {
    
    protected VisitClockHelper _visitClock;
    
    protected boolean _dataHasChanged = false;
    
    protected int _totalPatientCareTimeInMinutes = 0;
    
    
    /**
     * A null default leaves the time at 0, so the input field starts empty.
     */
    public TotalPatientCareTimePresenter(PCState pcstate, VisitClockHelper visitclock, Integer defaultCareTimeInMinutes)
    {
        super(pcstate);
        
        _visitClock = visitclock;
        if (defaultCareTimeInMinutes != null)
        	_totalPatientCareTimeInMinutes = defaultCareTimeInMinutes;
    }
    
    @Override
    public void onCreated(IBaseView view) {
        super.onCreated(view);
        
        setDataInControls();
    }

    /**
     * Fills in the in-home time, the visit begin time and the patient care time.
     */
    protected void setDataInControls() 
    {
    	// In-home milliseconds are converted to whole minutes by truncation. For example,
    	// 5,430,000 ms is 90.5 and shows as 90.
    	long intime = (long) (_visitClock.CalculationResult.TotalInHomeTimeInMilliSeconds / 60000.000);
    	
        _view.setText(CALCULATED_TIME_TEXTVIEW, String.valueOf(intime) + " minutes");
        
        if (_visitClock.CalculationResult.VisitBeginTime != null) {
            _view.setText(VISIT_BEGINTIME_TEXTVIEW,
                HDateTime.TimeFormat_HM_AMPM.format(_visitClock.CalculationResult.VisitBeginTime));
        }
        
        // Zero or negative values are not shown, so the field stays blank.
        if (_totalPatientCareTimeInMinutes > 0) {
        	_view.setText(INPUT_TIME_EDITTEXT, String.valueOf(_totalPatientCareTimeInMinutes));
        }
    }
    
    /**
     * Checks for if data has changed in time editbox and if so updates the data hasChanged flag
     */
    @Override
    public boolean onTextEditChanged(int id, String value) {
        
        // Returns true only on the first edit, when the dirty flag changes.
        if (!_dataHasChanged) {
            _dataHasChanged = true;
            return true;
        }
        return false;
    }

    @Override
    public boolean onButtonPressed(int button) {
        switch (button)
        {
            case DISCARD_BUTTON:
                this.onBackRequested();
                return true;
                
            case SAVE_BUTTON:
                this.onSave();
                return true;
                
            default:
                return false;
        }   
    }
    
    @Override
    public IBasePresenter.CancelQueryBehavior getCancelBehavior() {
        if (_dataHasChanged)
            return IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
        else
            return IBasePresenter.CancelQueryBehavior.LEAVE;
    }
    
    
    
	@Override
	public void onSave()	{
		
    	// An empty field keeps the previously held minutes, so a positive default can still be
    	// saved.
    	String inputTimeValue = _view.getEditText(INPUT_TIME_EDITTEXT);
    	
        if ( (inputTimeValue != null) && (inputTimeValue.length() > 0) )
        {
        	// Non-numeric or out-of-range text counts as 0, so the message below is shown.
        	try {
        		_totalPatientCareTimeInMinutes = Integer.valueOf(inputTimeValue);
        	} catch (NumberFormatException e) {
        		_totalPatientCareTimeInMinutes = 0;
        	}
        }
        
        // Ensure that the user has entered a positive time.
    	if (_totalPatientCareTimeInMinutes > 0)
    	{
            _resultCode = BasePresenter.ResultCodes.Save.Code;
    	    _view.close();
    	}
    	else
    	{
    		// The screen stays open, so the user can correct the entry.
    		String message = ResourceString.TOTALPATIENTCARETIME_MESSAGE_TIMEGREATERTHANZERO.toString();
    		_view.showMessageBox(message, IBaseView.IconType.ERROR);
    	}
	}
								
	/**
	 * Value to be accessed to determine total patient care time.
	 * Note that presenter result code must be ok in order to use this 
	 * value.
	 */
	public int getResultTotalPatientCareTime () {
		
		// The value may have been updated by a Save that failed validation. Read it only when the
		// result code is Save.
		return _totalPatientCareTimeInMinutes;
	}
	/*
	 * ID's for controls on the view.
	 */
    public static final int CALCULATED_TIME_TEXTVIEW = 1;
    public static final int VISIT_BEGINTIME_TEXTVIEW = 2;
    public static final int INPUT_TIME_EDITTEXT = 3;
    public static final int SAVE_BUTTON = 4;
    public static final int DISCARD_BUTTON = 5;
}
