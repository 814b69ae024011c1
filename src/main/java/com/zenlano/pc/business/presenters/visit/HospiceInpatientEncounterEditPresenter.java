/*
 * Backs the add/edit form for one hospice inpatient encounter of the current visit. The add
 * constructor builds a new encounter from the visit, episode, source and agent, and the edit
 * constructor works on the object returned by clone() of the given item. The form's date,
 * start-time, minutes, billable and details controls write into that held encounter as the user
 * changes them. onSave runs validated(), which recomputes the end time from the minutes box,
 * checks limits and overlap against the list passed in by the caller, and only then persists
 * through saveLW and closes with a Save result.
 */
package com.zenlano.pc.business.presenters.visit;

import com.zenlano.android.pc.db.query.DisciplinesQuery;
import com.zenlano.android.pc.db.query.HospiceInpatientEncountersQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.constants.Source;
import com.zenlano.pc.interfaces.lw.HospiceInpatientEncounters;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HospiceInpatientEncounterEditPresenter extends PCBasePresenter
{
    /**
     * Control ids shared with the view; view callbacks arrive keyed by these, so each must stay
     * distinct within the form.
     */
    public final static int     HIEE_DATE_BUTTON                = 1;
    public final static int     HIEE_START_BUTTON               = 2;
    public final static int     HIEE_MINUTES                    = 3;
    public final static int     HIEE_BILLABLE                   = 4;
    public final static int     HIEE_DETAILS                    = 5;
    public final static int     HIEE_TITLE                      = 6;

    /**
     * Button ids handled in onButtonPressed.
     */
    public final static int     HIEE_SAVE                       = 10;
    public final static int     HIEE_CANCEL                     = 11;

    /**
     * Used only to read the schema length of the details column, which caps the details edit box.
     */
    private final String TABLE_NAME = "HospiceInpatientEncounters";
    private final String COLUMN_NAME = "details";
    
    /**
     * True in edit mode; it decides whether the add title is set and whether the overlap check
     * skips the row with the same ROWID.
     */
    private boolean _editing = false;
    /**
     * Other encounters of the visit, checked for time overlap before saving; both constructors
     * reject null.
     */
    private final List<HospiceInpatientEncounters> _existingEncounters;
    
    private List<String> _billableOptions = null;
    /**
     * Working copy that every control handler writes into and that save() persists.
     */
    private HospiceInpatientEncounters _encounter;
    private int _detailsMaxLength;
    /**
     * Two digits allow up to 99 in the minutes box, while validated() accepts only 1 to 30.
     */
    private int _durationMaxLength = 2;

    /**
     * Add mode: a null item makes commonConstruction build a fresh encounter.
     */
    public HospiceInpatientEncounterEditPresenter(PCState pcstate, final List<HospiceInpatientEncounters> existingEncounters)
    {
        super(pcstate);

        if (existingEncounters == null)
            throw new RuntimeException("existingEncounters cannot be null");
        _existingEncounters = existingEncounters;
          
        commonConstruction(pcstate, null);
    }

    /**
     * Edit mode: item must be non-null and is cloned by commonConstruction.
     */
    public HospiceInpatientEncounterEditPresenter(PCState pcstate, final List<HospiceInpatientEncounters> existingEncounters,
          HospiceInpatientEncounters item)
    {
        super(pcstate);

        if (item == null)
            throw new RuntimeException("item cannot be null");
        if (existingEncounters == null)
            throw new RuntimeException("existingEncounters cannot be null");
        _existingEncounters = existingEncounters;
        
        commonConstruction(pcstate, item);
    }
    
    private void commonConstruction(PCState pcstate, HospiceInpatientEncounters item)
    {
        if (item == null)
        {
            _editing = false;

            // The date is the visit date at midnight; the start time takes the current moment with
            // its date part set to the visit date.
            HDateTime date = _pcstate.Visit.getVisitDate().setTimePartZero();
            HDateTime startTime = new HDateTime().setDatePart(date.getYear(), date.getMonth(), date.getDate());
            HDateTime now = new HDateTime();
            Source source = Source.Visit;

            DisciplinesQuery disQ = new DisciplinesQuery(_db);
            
            // Start and end are the same instant, so the initial duration is zero and the minutes
            // box starts empty; billable defaults to 'Y'.
            _encounter = new HospiceInpatientEncounters(
                  null,         // rowid
                  'Y',          // billable
                  Integer.valueOf(_pcstate.Visit.getCsvID()), 
                  date,         // date
                  "",           // details
                  startTime,    // start time
                  startTime,    // end time
                  Character.valueOf(_pcstate.Visit.getVisitStatus().Code), 
                  Integer.valueOf(_pcstate.Episode.getEpiID()), 
                  Integer.valueOf(source.SourceID), 
                  now,                                                  // modified
                  disQ.getDisciplineIDfromCode(_pcstate.Visit.getDisciplineCode()),
                  _pcstate.Agent.getDisciplineCode());
        }
        else // edit
        {
            _editing = true;
            // Edits go to the clone rather than the passed item; the list screen reloads from the
            // database after a save.
            _encounter = (HospiceInpatientEncounters)item.clone();
        }
        
        // Holds the two labels "No" and "Yes"; selection is matched by text both here and in
        // onDropDownItemSelected.
        _billableOptions = new ArrayList<String>(2);
        _billableOptions.add("No");
        _billableOptions.add("Yes");
        
        _detailsMaxLength = BusinessApplication.getSchemaTableColumn(TABLE_NAME, COLUMN_NAME).getLength();    
    }
    
    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        
        // Only add mode sets the title; edit mode keeps whatever title the view already has.
        if (!_editing)
            _view.setText(HIEE_TITLE, "Add Hospice Inpatient Encounter");

        HDateTime date = _encounter.getdate();
        _view.setText(HIEE_DATE_BUTTON, date == null ? "" : HDateTime.DateFormat_MDY.format(date));
        
        HDateTime startTime = _encounter.getstarttime();
        _view.setText(HIEE_START_BUTTON, startTime == null ? "" : HDateTime.TimeFormat_HM_AMPM.format(startTime));

        _view.setMaxLength(HIEE_MINUTES, _durationMaxLength);
        // A zero or negative duration shows an empty box rather than "0".
        long duration = getDuration();
        _view.setText(HIEE_MINUTES, duration > 0 ? String.valueOf(duration) : "");
        
        _view.setMaxLength(HIEE_DETAILS, _detailsMaxLength);
        String details = _encounter.getdetails();
        _view.setText(HIEE_DETAILS, details != null ? details : "");
        
        populateBillable();
    }
    
    /**
     * Whole minutes from start to end, truncated by integer division: 10:00:00 to 10:25:30 is
     * 1530000 ms / 60000 = 25; returns 0 when either time is missing.
     */
    private long getDuration()
    {
        if (_encounter.getstarttime() == null) return 0l;
        if (_encounter.getendtime() == null) return 0l;
        
        return (_encounter.getendtime().getTime() - _encounter.getstarttime().getTime()) / 60000l;
    }
    
    private void populateBillable()
    {
        // The billable flag becomes "Yes" or "No", so one of the two options always matches.
        String billable = (Utilities.toBoolean(_encounter.getbillable()) ? "Yes" : "No");
        
        // Stays -1 if no option matches the text.
        int selectedIndex = -1;
        for (int x = 0; x < _billableOptions.size(); x++)
            if (billable.equalsIgnoreCase(_billableOptions.get(x)))
            {
                selectedIndex = x;
                break;
            }

        _view.setDropDownListItems(HIEE_BILLABLE, _billableOptions, selectedIndex, true);
    }

    @Override
    public void onSave()
    {
        // validated() shows its own message on the first failed check, so nothing is saved then.
        if (validated())
            save();
    }
    
    @Override
    public void onDropDownItemSelected(int listIndex, int ddId, String itemText, long itemValue)
    {
        switch (ddId)
        {
            case HIEE_BILLABLE:
            {
                // Any text other than "YES", ignoring case, stores 'N'.
                if (itemText.equalsIgnoreCase("YES"))
                    _encounter.setbillable('Y');
                else
                    _encounter.setbillable('N');

                break;
            }
            default:
                super.onDropDownItemSelected(listIndex, ddId, itemText, itemValue);
                break;
        }
    }

    @Override
    public boolean onButtonPressed(int buttonId)
    {
        switch (buttonId)
        {
            default:
                return super.onButtonPressed(buttonId);
            // The default is listed first but cases still match by value; Save and Cancel both
            // report the press as handled.
            case HIEE_SAVE:
                onSave();
                break;
            case HIEE_CANCEL:
                // Cancel goes through the back path, which asks getCancelBehavior whether to
                // prompt.
                onBackRequested();
                break;
        }
        return true;
    }
    
    @Override
    protected IBasePresenter.CancelQueryBehavior getCancelBehavior()
    {
        // A changed encounter prompts to leave, save or stay; an unchanged one leaves silently.
        if (_encounter.isDirty())
            return IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;

        return IBasePresenter.CancelQueryBehavior.LEAVE;
    }
    
    @Override
    public boolean onDateTimePressed(int viewId,boolean isTime)
    {
        switch (viewId)
        {
            default:
                return super.onDateTimePressed(viewId, isTime);
            case HIEE_DATE_BUTTON:
            {
                // The picker is bounded from the visit date to the next day.
                HDateTime visitDate = _pcstate.Visit.getVisitDate().setTimePartZero();
                HDateTime futureDate = visitDate.add(Calendar.DATE, 1);
                
                HDateTime selDate = _view.pickDate(_encounter.getdate(), visitDate, futureDate);
                if (selDate != null)
                {
                    // Update _encounter
                    HDateTime selectedDate = selDate.setTimePartZero();
                    // Start and end are moved onto the chosen date with setDatePart, so all three
                    // stay on the same day.
                    _encounter.setdate(selectedDate);
                    
                    HDateTime startTime = _encounter.getstarttime();
                    startTime = startTime.setDatePart(selectedDate.getYear(), selectedDate.getMonth(), selectedDate.getDate());
                    _encounter.setstarttime(startTime);
                    
                    HDateTime endTime = _encounter.getendtime();
                    endTime = endTime.setDatePart(selectedDate.getYear(), selectedDate.getMonth(), selectedDate.getDate());
                    _encounter.setendtime(endTime);
                    
                    _view.setText(HIEE_DATE_BUTTON, HDateTime.DateFormat_MDY.format(selectedDate));
                }
                break;
            }
            case HIEE_START_BUTTON:
            {
                // The time picker has no bounds.
                HDateTime start = _view.pickTime(_encounter.getstarttime(), null, null);
                if (start != null)
                {
                    // check requirement that endtime is not before starttime.
                    _encounter.setstarttime(start);

                    // If the end now falls before the new start it is pulled up to the start,
                    // giving zero minutes; with start moved from 10:00 to 10:05 and end at 10:20,
                    // the end is kept and the duration becomes 15.
                    if (_encounter.getendtime().getTime() < start.getTime())
                        _encounter.setendtime(start);
                    
                    updateMinutes();                
                    _view.setText(HIEE_START_BUTTON, HDateTime.TimeFormat_HM_AMPM.format(start));
                }
                break;
            }
        }
        return true;
    }
    
    /**
     * Writes only positive durations; a zero result leaves the previous box text, and validated()
     * rebuilds the end time from that text anyway.
     */
    private void updateMinutes()
    {
        long duration = getDuration();
        if (duration > 0)
            _view.setText(HIEE_MINUTES, String.valueOf(duration));
    }
    
    @Override
    public boolean onTextEditChanged(int viewId,String text)
    {
        switch (viewId)
        {
            case HIEE_DETAILS:
            {
                _encounter.setdetails(text);
                break;
            }
            case HIEE_MINUTES:
            {
                // Empty text counts as 0 and negatives are clamped to 0; the end is then start
                // plus minutes, so start 9:00 with "15" gives an end of 9:15.
                int duration = (text.length() > 0 ? Integer.valueOf(text) : 0);
                if (duration < 0)
                    duration = 0;
                
                // The 60000l literal makes the multiplication long.
                long endMilliseconds = _encounter.getstarttime().getTime() + duration * 60000l;
                _encounter.setendtime(new HDateTime(endMilliseconds));
                
                break;
            }
            default:
                return super.onTextEditChanged(viewId, text);
        }
        return true;
    }
    
    private void save()
    {
        // Setting the Save result lets the list presenter reload in childFinished once the view
        // closes.
        HospiceInpatientEncountersQuery.saveLW(_db, _encounter);
        _resultCode = BasePresenter.ResultCodes.Save.Code;
        closeView();
    }
    
    /**
     * Checks run in order and stop at the first failure; the end time is rebuilt from the box text
     * before the overlap check so that check uses the entered duration.
     */
    private boolean validated()
    {
        // date
        if (_encounter.getdate() == null)
        {
            _view.showMessageBox(ResourceString.patientencounters_get_date.toString(), IBaseView.IconType.ERROR);
            return false;
        }
        // start time
        if (_encounter.getstarttime() == null)
        {
            _view.showMessageBox(ResourceString.patientencounters_get_start_time.toString(), IBaseView.IconType.ERROR);
            return false;
        }
        
        // duration
        String src = _view.getEditText(HIEE_MINUTES);
        if (Utilities.isNullOrEmpty(src))
        {
            _view.showMessageBox(ResourceString.patientencounters_get_duration.toString(), IBaseView.IconType.ERROR);
            return false;
        }
        // Only 1 to 30 minutes pass the next two checks.
        long duration = Long.valueOf(src);
        if (duration <= 0)
        {
            _view.showMessageBox(ResourceString.patientencounters_alt_min_duration.toString(), IBaseView.IconType.ERROR);
            return false;
        }
        if (duration > 30)
        {
            _view.showMessageBox(ResourceString.patientencounters_max_duration.toString(), IBaseView.IconType.ERROR);
            return false;
        }
        
        // For example, a 14:00 start and "30" give an end of 14:30.
        long endMilliseconds = _encounter.getstarttime().getTime() + duration * 60000l;
        _encounter.setendtime(new HDateTime(endMilliseconds));
        
        // time overlap
        if (isTimeOverlap())
        {
            _view.showMessageBox(ResourceString.patientencounters_overlap.toString(), IBaseView.IconType.ERROR);
            return false;
        }
        
        // billable
        if (Utilities.isNullOrEmpty(_encounter.getbillable()))
        {
            _view.showMessageBox(ResourceString.patientencounters_billable.toString(), IBaseView.IconType.ERROR);
            return false;
        }
        
        // details
        String details = _view.getEditText(HIEE_DETAILS);
        // Whitespace-only details trim to empty and fail the check below; the trimmed text is what
        // gets saved.
        if (details != null && details.length() > 0)
        {
            details = details.trim();
        }
        _encounter.setdetails(details);
        if (Utilities.isNullOrEmpty(_encounter.getdetails()))
        {
            _view.showMessageBox(ResourceString.patientencounters_details.toString(), IBaseView.IconType.ERROR);
            return false;
        }
        
        return true;
    }
    
    private boolean isTimeOverlap() 
    {
        // if there are no existing encounters then there can't be any overlap
        if (_existingEncounters == null || _existingEncounters.size() == 0) return false;
        
        for (HospiceInpatientEncounters existingEncounter : _existingEncounters)
        {
            // In edit mode the encounter's own stored row is skipped by ROWID so it cannot collide
            // with itself.
            if (_editing && existingEncounter.getROWID().equals(_encounter.getROWID())) continue;
            
            if (isTimeOverlap(_encounter, existingEncounter))
                return true;
        }
        
        return false;
    }
    
    /**
     * Each start and end is rebuilt on its encounter's date with seconds and milliseconds dropped,
     * so only date plus hour and minute are compared. Two spans overlap when each starts before
     * the other ends: 2:00-2:30 against 2:15-2:45 gives 2:00 < 2:45 and 2:15 < 2:30, so true.
     */
    private boolean isTimeOverlap(HospiceInpatientEncounters ts1, HospiceInpatientEncounters ts2)
    {
        HDateTime ts1StartTime = ts1.getdate().setTimePart(ts1.getstarttime().getHours(), ts1.getstarttime().getMinutes(), 0, 0);
        HDateTime ts1EndTime = ts1.getdate().setTimePart(ts1.getendtime().getHours(), ts1.getendtime().getMinutes(), 0, 0);
        HDateTime ts2StartTime = ts2.getdate().setTimePart(ts2.getstarttime().getHours(), ts2.getstarttime().getMinutes(), 0, 0);
        HDateTime ts2EndTime = ts2.getdate().setTimePart(ts2.getendtime().getHours(), ts2.getendtime().getMinutes(), 0, 0);
        
        // Don't count events back to back to be overlapping. Treat 2:00-2:30 and 2:30-3:00 
        // as not overlapping.
        if (ts1StartTime.compareTo(ts2EndTime) >= 0)
            return false;

        // Reached only when ts1 starts before ts2 ends; overlap then depends on ts2 starting
        // before ts1 ends.
        return (ts2StartTime.compareTo(ts1EndTime) < 0);
    }
}
