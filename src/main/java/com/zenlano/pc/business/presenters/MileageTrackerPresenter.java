/*
 * Collects the mileage pay method, trip fee, odometer readings and drive start and stop times for
 * the current visit, and writes them back. The constructor loads stored values from the visit's
 * Patients1 row and the visit clock events. It falls back to the agent's default pay method and to
 * the visit begin time, and can infer drive times from the last stop time. onCreated pushes that
 * state into the view, and the edit, drop-down and date-time callbacks update the fields and
 * recompute totals. onSave runs validate, then either writes the row and drive-time events in one
 * transaction or, when _saveState is false, only builds the MileageInfo returned by
 * getMileageInfo.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.pc.datasource.AgentTimeTrackerDataSource;
import com.zenlano.android.pc.datasource.NonVisitTimeDataSource;
import com.zenlano.android.pc.db.query.VisitClockQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.mileage.MileageHelper;
import com.zenlano.pc.business.timetrackers.OverlapHelper;
import com.zenlano.pc.business.timetrackers.TimeTrackerHelper;
import com.zenlano.pc.constants.MileagePayMethods;
import com.zenlano.pc.constants.VisitClockEvent;
import com.zenlano.pc.interfaces.lw.MileageInfo;
import com.zenlano.pc.interfaces.lw.TempAgentTimeTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * This presenter is responsible for data collection of the mileage info
 * (Miles and optionally times). 
 */
public class MileageTrackerPresenter extends PCVisitItemBasePresenter
{
    /**
     * Fee choices run from START_FEE to MAX_FEE inclusive in FEE_INCREMENT steps, giving 17
     * entries from 0.00 to 4.00; 0.25 is exact in binary, so the summing loop reaches 4.00
     * exactly.
     */
    public static final double START_FEE = 0.00d;
    public static final double FEE_INCREMENT = 0.25d;
    public static final double MAX_FEE = 4.00d;
    private final List<Double> _feeList = new ArrayList<Double>(16);

    /**
     * Control ids passed to the view to address each widget; onTextEditChanged,
     * onDropDownItemSelected, onButtonPressed and onDateTimePressed switch on them, so each value
     * must stay distinct.
     */
    public static final int PATIENT_TITLE = 1;
    public static final int METHOD_LAYOUT = 2;
    public static final int METHOD_SPINNER = 3;
    public static final int FEES_LAYOUT = 4;
    public static final int FEES_SPINNER = 5;
    public static final int ODO_LAYOUT = 6;
    public static final int ODO_STARTING = 7;
    public static final int ODO_ENDING = 8;
    public static final int ODO_TOTAL = 9;
    public static final int TIME_LAYOUT = 10;
    public static final int TIME_BUTTON_START = 11;
    public static final int TIME_BUTTON_END = 12;
    public static final int TIME_TEXT_START = 13;
    public static final int TIME_TEXT_END = 14;
    public static final int TIME_TOTAL = 15;
    public static final int BUTTON_SAVE = 16;
    public static final int BUTTON_CANCEL = 17;
  
    /**
     * Working copies of the stored values, edited by the callbacks and written by saveRecord; an
     * odometer value of 0 means not entered, and onCreated shows it as blank.
     */
    private Double _tripFees = 0.00d;
    private Integer _startOdo = 0;
    private Integer _endOdo = 0;
    private HDateTime _startDriveTime;
    private HDateTime _endDriveTime;
    private HDateTime _visitBeginTime;
    /**
     * Drive time in whole minutes, as derived by updateDriveTime or typed into TIME_TOTAL.
     */
    private long _totalDriveTime = 0;
    
    /**
     * validate rejects a null method with a message, and NotApplicable means no mileage data is
     * kept.
     */
    private MileagePayMethods _paymentMethod = MileagePayMethods.NotApplicable;
    private List<String> _mileagePayMethodsList = null;
    private MileageInfo _mileageInfo;
    private TimeTrackerHelper.VisitDriveTimesGuidance _driveTimeGuidance;
    /**
     * Cleared the first time the late-visit question is shown, so that question is asked at most
     * once per presenter.
     */
    private boolean _lateVisitWarning = true;
    
    /**
     * When true, onSave writes to the database; when false it only builds the MileageInfo
     * snapshot.
     */
    private boolean _saveState = true;
    
    /**
     * commonConstruction must run before loadMileageInfo, because loading falls back to
     * _visitBeginTime and consults _driveTimeGuidance, both set there.
     */
    MileageTrackerPresenter(PCState pcstate)
    {
        super(pcstate);
            
        this.commonConstruction();
        
        this._mileagePayMethodsList = MileagePayMethods.getDescriptions();
        
        this.loadMileageInfo();
    }
    
    protected void commonConstruction()
    {
        // The overlap helper is built over non-visit time and agent time trackers, with the
        // include-non-payable payroll setting passed to the agent tracker source.
        OverlapHelper overlapHelper = new OverlapHelper(null, 
                              new NonVisitTimeDataSource(this.getDataSource()),
                              new AgentTimeTrackerDataSource(this.getDataSource(), Settings.INCLUDENONPAYABLETIMEINPAYROLL.getValueAsBoolean()));
        
        final TimeTrackerHelper timeTrackerHelper = new TimeTrackerHelper(_db, false, overlapHelper);
        this._driveTimeGuidance = timeTrackerHelper.new VisitDriveTimesGuidance(_pcstate, _db);
        
        // A visit without a recorded Begin event gets a newly constructed HDateTime instead, so
        // later fallbacks never assign null.
        _visitBeginTime = new VisitClockQuery(_db).getEventTime(_pcstate.Visit.getCsvID(), VisitClockEvent.Begin);
        if (_visitBeginTime == null) _visitBeginTime = new HDateTime();
        
        // Create the prescribed fees range
        for(double d=START_FEE; d <= MAX_FEE; d+= FEE_INCREMENT)
        {
            _feeList.add(d);
        }
    }

   
    /**
     * Reads and writes the four mileage columns of the visit's Patients1 row, keyed by csvid. It
     * is an inner class, so it uses the presenter's _db, _pcstate and field values directly.
     */
    class MileageTrackerQuery
    {
        /**
         * SelectRecord has no WHERE clause; getPatient1 appends the csvid filter.
         */
        public static final String SelectRecord = "SELECT mileagepaymethod, tripfees, StartOdo, EndOdo FROM Patients1";
        public static final String UpdateRecord = "UPDATE Patients1 SET mileagepaymethod=@mpm, tripfees=@tf, StartOdo=@so, EndOdo=@eo WHERE (csvid = @csvid)";
        
        /**
         * loadMileageInfo treats a null result as no row and closes a non-null one after reading.
         */
        public IQueryResult getPatient1()
        {
            final int csvid = _pcstate.Visit.getCsvID();
            final IQuery query = _db.createQuery(SelectRecord + " WHERE csvid=@csvid");
            query.addParameter("@csvid", csvid);
            
            return _db.execSingleResult(query);
        }
        /**
         * Writes the current field values, storing the pay method by its Code. onSave calls it
         * inside its transaction so it commits or rolls back with the drive-time events.
         */
        public void saveRecord()          
        {
            IQuery query = _db.createQuery(UpdateRecord);
            
            query.addParameter("@mpm", _paymentMethod.Code);
            query.addParameter("@tf", _tripFees);
            query.addParameter("@so", _startOdo);
            query.addParameter("@eo", _endOdo);
            query.addParameter("@csvid", _pcstate.Visit.getCsvID());

            _db.execNonQuery(query);
        }
    }
    
    /**
     * Assigned only in onSave, just before saveRecord.
     */
    public MileageTrackerQuery _mtq;
    
    /**
     * The view exists only from here on, so the state loaded in the constructor is displayed now.
     * Spinners, odometers and times are filled before updateLayout sets which sections show.
     */
    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        
        this.populateSpinners();
        
        if (null != this._startOdo && this._startOdo != 0)
        {
            this._view.setText(ODO_STARTING, String.format("%d", this._startOdo));
        }
        else
        {
            this._view.setText(ODO_STARTING, "");
        }
        
        if (null != this._endOdo && this._endOdo != 0)
        {
            this._view.setText(ODO_ENDING, String.format("%d", this._endOdo));
        }
        else
        {
            this._view.setText(ODO_ENDING, "");
        }        
        
        this.updateOdoTotal();
        
        // HDateTime setters return a new value, so the results are assigned back. Seconds are also
        // dropped unless seconds capture is on; for example 9:00:45 and 9:30:10 become 9:00 and
        // 9:30.
        _startDriveTime = _startDriveTime.setMilliseconds(0);
        _endDriveTime = _endDriveTime.setMilliseconds(0);
        if (!Settings.CAPTUREVISITTIMESECONDS.getValueAsBoolean())
        {
            _startDriveTime = _startDriveTime.setSeconds(0);
            _endDriveTime = _endDriveTime.setSeconds(0);   
        }
        // updateDriveTime immediately recomputes TIME_TOTAL from the truncated times, so the
        // example above shows 30 minutes.
        this._view.setText(TIME_TOTAL, String.format("%d", _totalDriveTime));
        this._view.setText(TIME_TEXT_START, HDateTime.DateFormat_MDYYYY_HM_AMPM.format(_startDriveTime));
        this._view.setText(TIME_TEXT_END, HDateTime.DateFormat_MDYYYY_HM_AMPM.format(_endDriveTime));
        this.updateDriveTime();
        
        this.updateLayout(_paymentMethod);
    }
     
    /**
     * The pay method is taken from the stored code first, then from the agent's default, and
     * otherwise is NotApplicable; when no row exists, every value is reset to zero.
     */
    private void loadMileageInfo()
    {
        // Load all the query properties from the Patients1 record
        final MileageTrackerQuery mtq = new MileageTrackerQuery();
        final IQueryResult result = mtq.getPatient1();
        
        if (null != result)
        {
            final String payname = result.getStringAt("mileagepaymethod");
            if (!Utilities.isNullOrEmpty(payname))
            {
                _paymentMethod = MileagePayMethods.findByCode(payname);
            }
            else if (!Utilities.isNullOrEmpty(_pcstate.Agent.getDefaultMileagePayMethod()))
            {
                _paymentMethod = MileagePayMethods.findByCode(_pcstate.Agent.getDefaultMileagePayMethod());
            }
            else
            {
                _paymentMethod = MileagePayMethods.NotApplicable;
            }
            // These columns are read only when a row exists; the else branch zeroes the same
            // fields.
            _tripFees = result.getDoubleAt("tripfees");
            _startOdo = result.getIntAt("StartOdo");
            _endOdo = result.getIntAt("EndOdo");
            // The result is closed only after all four columns are read.
            result.close();    
        }
        else
        {
            _paymentMethod = MileagePayMethods.NotApplicable;
            _tripFees = 0.00;
            _startOdo = 0;
            _endOdo = 0;
        }
        
        final VisitClockQuery clockQuery = new VisitClockQuery(_db);
                
        boolean foundStartTime = true;
        // A missing StartDriving event falls back to the visit begin time and is marked not found.
        if ((_startDriveTime = clockQuery.getEventTime(_pcstate.Visit.getCsvID(), VisitClockEvent.StartDriving)) == null)
        {
            _startDriveTime = _visitBeginTime;
            foundStartTime = false;
        }
        
        // Drive times count as found only when both the start and the stop were recorded
        boolean foundDriveTime = false;
        // For example, if StartDriving is recorded but StopDriving is not, the end falls back to
        // visit begin and foundDriveTime stays false, so inference below may replace both times.
        if ((_endDriveTime = clockQuery.getEventTime(_pcstate.Visit.getCsvID(), VisitClockEvent.StopDriving)) == null)
        {
            _endDriveTime = _visitBeginTime;
        }
        else foundDriveTime = foundStartTime;
        
        // If no prior drive times were found then attempt to infer the starting and ending drive times
        // from the last stop time
        if (_paymentMethod != null && _paymentMethod != MileagePayMethods.NotApplicable && 
            !foundDriveTime && this._driveTimeGuidance.isCalculateDriveTimesFromLastStopTimeEnabled())
        {
            final TempAgentTimeTracker driveTime = this._driveTimeGuidance.calculateDriveTimesFromlastStopTime();
            
            _startDriveTime = driveTime.getstart();
            _endDriveTime = driveTime.getstop();
        }
    }
    
     private void populateSpinners()
     {
         populateMethodSpinner();
         populateFeesSpinner();
     }
     
     /**
      * Each fee is shown with two decimals, and the selected index is the entry exactly equal to
      * _tripFees. A stored 0.00 selects index 0, while a value not on the 0.25 grid, or null,
      * leaves the selection at -1.
      */
     private void populateFeesSpinner()
     {
         List<String> fees = new ArrayList<String>(_feeList.size());
         int where = -1;
         for(int i=0; i < _feeList.size(); i++)
         {
             final double d = _feeList.get(i);
             fees.add(String.format("%.2f", d));
              
             if (null != _tripFees && d == _tripFees)
             {
                 where = i;
             }
         }
         this._view.setDropDownListItems(FEES_SPINNER, fees, where, true);    
     }
     
     /**
      * The selection comes from matching the current method's description against the list from
      * MileagePayMethods.getDescriptions.
      */
     private void populateMethodSpinner()
     {
         this._view.setDropDownListItems(METHOD_SPINNER, 
                 this._mileagePayMethodsList, 
                 getMileagePayMethodListIndex(this._paymentMethod), true);
     }
     
     /**
      * Matches case-insensitively and returns -1 when nothing matches; pm must not be null because
      * its Description is read.
      */
     private int getMileagePayMethodListIndex(MileagePayMethods pm)
     {
         final int len = this._mileagePayMethodsList.size();
         for(int i=0; i<len; i++)
         {
             if (this._mileagePayMethodsList.get(i).equalsIgnoreCase(pm.Description))
             {
                 return i;
             }
         }
         return -1;
     }
    
    /**
     * Stays null until onSave has run with _saveState false.
     */
    public MileageInfo getMileageInfo()
    {
        return this._mileageInfo;
    }
    
    /**
     * Snapshots the current values, using null as the pay description when no method is set.
     */
    private void setMileageInfo()
    {
        String paydesc = null == this._paymentMethod ? null : this._paymentMethod.Description;
        _mileageInfo = new MileageInfo( paydesc, _tripFees, _startOdo, _endOdo, _startDriveTime, _endDriveTime, _totalDriveTime);
    }

    /**
     * Text is trimmed before parsing and before it is passed to the base class. A blank starting
     * reading becomes 0, while a blank ending reading copies the start so the total shows 0.
     */
    @Override
    public boolean onTextEditChanged(int controlResId, String text)
    {
        text = text.trim();
        switch(controlResId)
        {
            case ODO_STARTING:
                if (!Utilities.isNullOrEmpty(text))
                {
                    this._startOdo = Integer.parseInt(text);
                }
                else
                {
                    this._startOdo = 0;
                }
                updateOdoTotal();
            break;
            case ODO_ENDING:
                if (!Utilities.isNullOrEmpty(text))
                {
                    this._endOdo = Integer.parseInt(text);
                }
                else
                {
                    this._endOdo = this._startOdo;
                }
                updateOdoTotal();
            break;
            // A typed total keeps the end time and moves the start back; for example, end 10:00
            // and 45 minutes give a start of 9:15. Unparseable text counts as 0.
            case TIME_TOTAL:
                _totalDriveTime = Utilities.isNullReturnZero(Utilities.parseInt(text));
                updateTotalDriveTime();
            break;
        }
        return super.onTextEditChanged(controlResId, text);
    }
    
    private void onCancel()
    {
        this._view.close();
    }
    
    /**
     * Each failing check shows its message and returns false so the form stays open.
     * Method-specific checks run first; NotApplicable clears the data and returns true at once,
     * skipping every time check below.
     */
    private boolean validate()
    {
        if (_paymentMethod == null)
        {
            _view.showMessageBox(ResourceString.mileage_message_missing_paymethod.toString(), IBaseView.IconType.ERROR);
            return false;
        }
        else if (_paymentMethod == MileagePayMethods.NotApplicable)
        {
            clearDataForNoMileage();
            return true;
        }
        else if (_paymentMethod == MileagePayMethods.TripFees)
        {
            // A zero fee counts as missing, so the 0.00 spinner entry cannot be saved with
            // TripFees.
            if (_tripFees == null || _tripFees.doubleValue() == 0.00d)
            {
                _view.showMessageBox(ResourceString.Mileage_Tripfee_Missing_Message.toString(), IBaseView.IconType.ERROR);
                return false;
            }
        }
        else if (_paymentMethod == MileagePayMethods.ActualMileage)
        {
            // validateOdoEntries returns an error message, or null when the readings pass.
            String val = MileageHelper.validateOdoEntries(this._startOdo, this._endOdo);
            if(val != null)
            {
                _view.showMessageBox(val, IBaseView.IconType.ERROR);
                return false;
            }
        }
        else if (_paymentMethod == MileagePayMethods.CompanyVehicle)
        {
            // Odometer readings are checked only when the company-vehicle mileage setting is on.
            if (Utilities.toBoolean(Settings.ENTERMILEAGEFORCOMPANYVEHICLE.getValue()))
            {
                String val = MileageHelper.validateOdoEntries(this._startOdo, this._endOdo);
                if(val != null)
                {
                    _view.showMessageBox(val, IBaseView.IconType.ERROR);
                    return false;
                }
            }
            else
            {
                // Odometer values are not collected in this case, so zero out any stored ones.
                this._startOdo = 0;
                this._endOdo = 0;
            }
        }
        else throw new RuntimeException("Unsupported Mileage Pay Method: " + _paymentMethod.toString());
        
        if (this._startDriveTime.after(this._endDriveTime))
        {
            _view.showMessageBox(ResourceString.Mileage_Time_Total_Negative_Message.toString(), IBaseView.IconType.ERROR);
            return false;
        }
        
        // Visit begin is re-read from the clock events instead of using _visitBeginTime, so a
        // visit with no Begin event skips this check.
        final HDateTime visitBegin = new VisitClockQuery(_db).getEventTime(_pcstate.Visit.getCsvID(), VisitClockEvent.Begin);
        if ((null != visitBegin) && (_endDriveTime.after(visitBegin)))
        {
            _view.showMessageBox("The end drive time cannot be after the visit begin time.", IBaseView.IconType.ERROR);
            return false;
        }
        
        // The limit is in hours, so it is multiplied by 60 to compare with the total in minutes; a
        // setting of 8 allows up to 480 minutes.
        if (_totalDriveTime > Settings.MAXALLOWABLEDRIVETIMEINHOURS.getValueAsInt() * 60)
        {
            _view.showMessageBox("Total drive time cannot be greater than " + Settings.MAXALLOWABLEDRIVETIMEINHOURS.getValue() + " hours.", IBaseView.IconType.ERROR);
            return false;
        }
        
        // On an overlap, Yes replaces the times with the inferred ones, shows them and returns
        // false so the user reviews them and saves again. Cancel also stops the save, and No keeps
        // the entered times and continues.
        if (this._driveTimeGuidance.isCalculateDriveTimesFromLastStopTimeEnabled())
        {
            if (this._driveTimeGuidance.driveTimeOverlapWithExistingTimes(_startDriveTime, _endDriveTime))
            {
                ResourceString resp = _view.showMessageBox(
                        ResourceString.Mileage_Time_Overlap_Message.toString(),
                        new ResourceString[] { ResourceString.ACTION_YES, ResourceString.ACTION_NO, ResourceString.ACTION_CANCEL },
                        IBaseView.IconType.QUESTION);
                
                if (resp == ResourceString.ACTION_YES)
                {
                    final TempAgentTimeTracker driveTime = this._driveTimeGuidance.calculateDriveTimesFromlastStopTime();
                   
                    _startDriveTime = driveTime.getstart();
                    _endDriveTime = driveTime.getstop();
                    
                    _view.setText(TIME_TEXT_START, HDateTime.DateFormat_MDYYYY_HM_AMPM.format(_startDriveTime));
                    _view.setText(TIME_TEXT_END, HDateTime.DateFormat_MDYYYY_HM_AMPM.format(_endDriveTime));
                    
                    return false;
                }
                else if (resp == ResourceString.ACTION_CANCEL)
                {
                    return false;
                }
            }
        }
        
        // The flag is cleared before asking, so a second save goes through. Yes returns false to
        // let the user adjust times, and No continues to save.
        if (_pcstate.Visit.isLateVisit() && _lateVisitWarning &&
                Settings.COLLECTDRIVETIMES.getValueAsBoolean())
        {
            _lateVisitWarning = false;
            ResourceString resp = this._view.showMessageBox (
                    ResourceString.Mileage_Time_Adjust_Message.toString(), 
                    new ResourceString[] { ResourceString.ACTION_YES, ResourceString.ACTION_NO }, 
                    IBaseView.IconType.QUESTION);
           
            if (resp == ResourceString.ACTION_YES) return false;
        }
        
        return true;
    }

    /**
     * Resets the values so nothing stale is saved with NotApplicable; both times become the visit
     * begin time, which leaves an empty drive span.
     */
    private void clearDataForNoMileage()
    {
        _tripFees = 0.00d;
        _startOdo = _endOdo = 0;
        _startDriveTime = _endDriveTime = _visitBeginTime;
    }
    
    /**
     * Returns null for any position outside the list, such as -1, and the caller then leaves
     * _tripFees unchanged.
     */
    private Double getTripFeeValueFromPosition(int position)
    {
        if (position >= 0 && position < _feeList.size())
        {
            return _feeList.get(position);
        }
        return null;
    }

    /**
     * The row update, the deletion of old drive events and the insertion of new ones share one
     * transaction. Any failure rolls all of them back and is rethrown wrapped. Either branch then
     * sets the Save result and marks the visit item complete before the base save.
     */
    @Override
    public void onSave()
    {
        if (this.validate())
        {
            if (_saveState)
            {
                try
                {
                    this._db.beginTransaction();
                    _mtq = new MileageTrackerQuery();
                    _mtq.saveRecord();
                    
                    final VisitClockQuery clockQuery = new VisitClockQuery(_db);
                    // first clear all old drive times
                    clockQuery.deleteDriveTimeEvents(_pcstate.Visit.getCsvID());
                    
                    // Now just add the new ones
                    clockQuery.setTimeOfEvent(_pcstate.Visit.getCsvID(), VisitClockEvent.StartDriving, _startDriveTime);
                    clockQuery.setTimeOfEvent(_pcstate.Visit.getCsvID(), VisitClockEvent.StopDriving, _endDriveTime);
                    this._db.commitTransaction();
                }
                catch (Exception ex)
                {
                    this._db.rollbackTransaction();
                    throw new RuntimeException(ex);
                }
            }
            else
            {
                // Setup the mileage info struct
                this.setMileageInfo();
            }
            this._resultCode = BasePresenter.ResultCodes.Save.Code;
            this.setVisitItemComplete(true);
            super.onSave();
        }
    }
    
    /**
     * Cancelling asks the user whether to leave, save or stay.
     */
    @Override
    public IBasePresenter.CancelQueryBehavior getCancelBehavior()
    {
        return IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
    }

    @Override
    public void onDropDownItemSelected(int position, int controlResId, String selectedItem, long idOfItem)
    {
        switch(controlResId)
        {
            case METHOD_SPINNER:
                // The list position is mapped back to a method through its description, and the
                // layout is refreshed to match the new method.
                _paymentMethod = MileagePayMethods.findByDescription(_mileagePayMethodsList.get(position));
                updateLayout(_paymentMethod);
            break;
            case FEES_SPINNER:
                final Double fee = getTripFeeValueFromPosition(position);
                if (null != fee)
                {
                    this._tripFees = fee.doubleValue();
                }
            break;
            default:
            break;
        }  
    }
    
    /**
     * pm must not be null, because switching on a null enum throws NullPointerException. Every
     * method except NotApplicable shows the time section only when drive-time collection is on.
     * Company vehicle shows odometers only when both mileage settings are on, actual mileage shows
     * them when payroll mileage is on, and the default case (other methods) shows fees instead.
     */
    private void updateLayout(MileagePayMethods pm)
    {
        switch(pm)
        {
            case CompanyVehicle:
                if (Utilities.toBoolean(Settings.ENTERMILEAGEFORCOMPANYVEHICLE.getValue()) &&
                    Settings.PAYROLLCOLLECTMILEAGE.getValueAsBoolean())
                {
                    this._view.setEnabled(ODO_STARTING, true);
                    this._view.setEnabled(ODO_ENDING, true);
                    this._view.setVisible(ODO_LAYOUT, IBaseView.VisibilityType.VISIBLE);
                }
                else 
                {
                    this._view.setVisible(ODO_LAYOUT, IBaseView.VisibilityType.GONE);
                }
                
                if (Settings.COLLECTDRIVETIMES.getValueAsBoolean()) 
                    this._view.setVisible(TIME_LAYOUT, IBaseView.VisibilityType.VISIBLE);
                else
                    this._view.setVisible(TIME_LAYOUT, IBaseView.VisibilityType.GONE);
                
                this._view.setVisible(FEES_LAYOUT, IBaseView.VisibilityType.GONE);
            break;
            case ActualMileage:
                if (Settings.PAYROLLCOLLECTMILEAGE.getValueAsBoolean())
                {
                    this._view.setVisible(ODO_LAYOUT, IBaseView.VisibilityType.VISIBLE);
                    this._view.setEnabled(ODO_STARTING, true);    
                    this._view.setEnabled(ODO_ENDING, true);
                }
                else
                {
                    this._view.setVisible(ODO_LAYOUT, IBaseView.VisibilityType.GONE);
                }
                
                if (Settings.COLLECTDRIVETIMES.getValueAsBoolean()) 
                    this._view.setVisible(TIME_LAYOUT, IBaseView.VisibilityType.VISIBLE);
                else
                    this._view.setVisible(TIME_LAYOUT, IBaseView.VisibilityType.GONE);
                
                this._view.setVisible(FEES_LAYOUT, IBaseView.VisibilityType.GONE);
            break;
            case NotApplicable:
                this._view.setVisible(FEES_LAYOUT, IBaseView.VisibilityType.GONE);
                this._view.setVisible(ODO_LAYOUT, IBaseView.VisibilityType.GONE);
                this._view.setVisible(TIME_LAYOUT, IBaseView.VisibilityType.GONE);
            break;
            default:
                if (Settings.PAYROLLCOLLECTMILEAGE.getValueAsBoolean())
                {
                    this._view.setVisible(FEES_LAYOUT, IBaseView.VisibilityType.VISIBLE);
                }
                else
                {
                    this._view.setVisible(FEES_LAYOUT, IBaseView.VisibilityType.GONE);
                }
                if (Settings.COLLECTDRIVETIMES.getValueAsBoolean()) 
                    this._view.setVisible(TIME_LAYOUT, IBaseView.VisibilityType.VISIBLE);
                else
                    this._view.setVisible(TIME_LAYOUT, IBaseView.VisibilityType.GONE);
                
                this._view.setVisible(ODO_LAYOUT, IBaseView.VisibilityType.GONE);
            break; 
        }
    }

    /**
     * Save and cancel are handled here, and every other id goes to the base class.
     */
    @Override
    public boolean onButtonPressed(int controlId) 
    {
        switch(controlId)
        {
            case BUTTON_CANCEL:
                onCancel();
                return true;
            case BUTTON_SAVE:
                this.onSave();
                return true;
            default:
                return super.onButtonPressed(controlId);
        }
    }
    
    /**
     * Each picker gets the current value plus the visit date and the other end of the span, or a
     * new HDateTime when that end is unset. Only milliseconds are cleared on a picked value, so
     * its seconds are kept even when seconds capture is off.
     */
    @Override
    public boolean onDateTimePressed(int controlId, boolean isClocKPressed)
    {
        switch(controlId)
        {
            case TIME_BUTTON_START:
                final HDateTime startEndDefault = _endDriveTime == null ? new HDateTime() : _endDriveTime;
                final HDateTime newStartDT = this._view.pickDateTime(_startDriveTime, _pcstate.Visit.getVisitDate(),
                                                                startEndDefault, isClocKPressed);
                if (null != newStartDT)
                {
                    _startDriveTime = newStartDT;
                    _startDriveTime = newStartDT.setMilliseconds(0);
                    updateDriveTime();
                }
            break;
            case TIME_BUTTON_END:
                final HDateTime endStartDefault = this._startDriveTime == null ? _pcstate.Visit.getVisitDate() : _startDriveTime;
                final HDateTime newEndDT = this._view.pickDateTime(_endDriveTime, endStartDefault,
                                                                  new HDateTime(), isClocKPressed);
                if (null != newEndDT)
                {
                    _endDriveTime = newEndDT;
                    _endDriveTime = newEndDT.setMilliseconds(0);
                    updateDriveTime();
                }
            break;
            default:
                break;
        }
        return super.onDateTimePressed(controlId, isClocKPressed);
    }
    
    /**
     * Integer division by 60000 drops partial minutes; for example, 9:00:00 to 9:45:30 is
     * 2,730,000 ms, which gives 45 minutes. The result is negative when start is after end, and
     * validate rejects that case.
     */
    private void updateDriveTime()
    {
        _totalDriveTime = (_endDriveTime.getTime() - _startDriveTime.getTime()) / 60000;
        _view.setText(TIME_TOTAL, String.format("%d", this._totalDriveTime));
        _view.setText(TIME_TEXT_START, HDateTime.DateFormat_MDYYYY_HM_AMPM.format(_startDriveTime));
        _view.setText(TIME_TEXT_END, HDateTime.DateFormat_MDYYYY_HM_AMPM.format(_endDriveTime));
    }
    
    /**
     * A negative typed total is clamped to 0, and a missing end falls back to the visit begin
     * time. The start is then derived as end minus the total in minutes.
     */
    private void updateTotalDriveTime()
    {
        if (_totalDriveTime < 0)
        {
            _totalDriveTime = 0;
            _view.setText(TIME_TOTAL, "0");
        }
        
        if (_endDriveTime == null)
        {
            _endDriveTime = _visitBeginTime;
            _view.setText(TIME_TEXT_END, HDateTime.DateFormat_MDYYYY_HM_AMPM.format(_endDriveTime));
        }
        
        final long startTimeMillis = (_endDriveTime.getTime() - (_totalDriveTime * 60000));
        _startDriveTime = new HDateTime(startTimeMillis);
        _view.setText(TIME_TEXT_START, HDateTime.DateFormat_MDYYYY_HM_AMPM.format(_startDriveTime));
    }
    
    /**
     * A negative start reading is clamped to 0 in the field itself, and the shown total never goes
     * below 0. For example, start 1200 and end 1245 show 45, while start 1200 and end 1185 show 0.
     */
    private void updateOdoTotal()
    {
        if(null != this._startOdo && null != this._endOdo) 
        {
            if (this._startOdo < 0) this._startOdo = 0;
            int temp = (this._endOdo - this._startOdo);
            if (temp < 0) temp = 0;
            this._view.setText(ODO_TOTAL, String.format("%d", temp));
        }
    }
}
