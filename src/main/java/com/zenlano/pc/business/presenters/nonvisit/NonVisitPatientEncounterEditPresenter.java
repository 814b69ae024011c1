/*
 * Drives the screen for adding or editing one encounter recorded outside a visit. It builds a new
 * PatientEncounters record or clones a passed one, shows its date, start time, minutes, details
 * and billable choice, and writes each user edit back into that record as it happens. The date and
 * start-time pickers keep start and end on the chosen day, and the minutes field sets the end time
 * to start plus duration. On save, validated checks the fields in a fixed order before saveLW
 * writes the record. Leaving with unsaved edits or orphaned vital-sign or QI rows asks whether to
 * save or discard.
 */
package com.zenlano.pc.business.presenters.nonvisit;

import com.zenlano.android.pc.db.query.DemographicsQuery;
import com.zenlano.android.pc.db.query.PatientEncountersQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.resources.LibraryResourceString;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDate;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.MVVMViewType;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.NonVisitLayout;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.patientmeds.HazardousDrugsDataSource;
import com.zenlano.pc.business.patientmeds.HazardousDrugsModel;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.business.presenters.QIReportingPresenter;
import com.zenlano.pc.business.presenters.vitalsigns.NonVisitVitalSignsPresenter;
import com.zenlano.pc.constants.Source;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.Demographics;
import com.zenlano.pc.interfaces.lw.PatientEncounters;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NonVisitPatientEncounterEditPresenter extends PCBasePresenter
{
    /**
     * Control ids passed to the view's setText, setMaxLength and pickers and received back in the
     * event callbacks; the switch statements below dispatch on them, so each value must stay
     * distinct.
     */
    final static public int NVPE_DATE_BUTTON = 1;
    final static public int NVPE_START_BUTTON = 2;
    final static public int NVPE_MINUTES = 3;
    final static public int NVPE_BILLABLE = 4;
    final static public int NVPE_DETAILS = 5;
    final static public int NVPE_TITLE = 6;
    public final static int NVPE_SAVE = 10;
    public final static int NVPE_CANCEL = 11;
    public final static int NVPE_VITALS_BUTTON = 12;
    public final static int NVPE_QI_BUTTON = 13;

    /**
     * The declared length of this table and column in the application schema caps how many
     * characters the details field accepts.
     */
    private final String TABLE_NAME = "PatientEncounters";
    private final String COLUMN_NAME = "details";

    /**
     * Other encounters of the episode, read only by isTimeOverlap; both constructors throw rather
     * than accept null.
     */
    private final List<PatientEncounters> _existingEncounters;

    /**
     * In add mode this is a record built in commonConstruction; in edit mode it is the object
     * returned by clone() on the passed record, so edits land on that copy.
     */
    private PatientEncounters _encounter;
	/**
	 * Drop-down labels: index 0 is No and index 1 is Yes, matched case-insensitively in
	 * populateBillable.
	 */
	private List<String> _billableOptions;
	/**
	 * True only when constructed with an existing encounter. It decides whether the add title is
	 * set and whether isTimeOverlap skips the record's own ROWID.
	 */
	private boolean _editing = false;
	private int _detailsMaxLength;
	/**
	 * Two characters lets the minutes field hold at most 99, while validated rejects anything
	 * above 30.
	 */
	private int _durationMaxLength = 2;

	/**
	 * Created in commonConstruction. It answers whether vital signs or QI items exist for an
	 * encounter id and deletes orphans on discard.
	 */
	private NonVisitPatientEncounterHelper _helper = null;

	/**
	 * Contstructor for adding a new record
	 * @param existingEncounters - Other encounters for the episode
	 */
    public NonVisitPatientEncounterEditPresenter(final PCState pcstate, final List<PatientEncounters> existingEncounters)
    {
        super(pcstate);

        if(existingEncounters == null)
        {
            throw new RuntimeException("existingEncounters cannot be null");
        }
        _existingEncounters = existingEncounters;

        // Passing null selects add mode in commonConstruction.
        commonConstruction(pcstate, null);
    }

    /**
     * Construction for editing an existing one
     * @param existingEncounters - Other encounters for the episode
     */
    public NonVisitPatientEncounterEditPresenter(final PCState pcstate,
                                                 final List<PatientEncounters> existingEncounters,
                                                 final PatientEncounters encounter)
    {
        super(pcstate);

        if(encounter==null)
        {
            throw new RuntimeException("item cannot be null");
        }

        if(existingEncounters == null)
        {
            throw new RuntimeException("existingEncounters cannot be null");
        }
        _existingEncounters = existingEncounters;

        // A non-null encounter selects edit mode in commonConstruction.
        commonConstruction(pcstate, encounter);
    }

    private void commonConstruction(PCState pcstate, PatientEncounters encounter)
    {
        _helper = new NonVisitPatientEncounterHelper(_db, pcstate);

        if (encounter == null)
        {
            _editing = false;

            final HDateTime nowDate = new HDateTime();
            // The id is the current time in tenths of a second, cast to int. It and the current
            // time are published in the shared PCState along with the new record.
            final int encounterid = (int)(nowDate.getTime()/100); //setting encounter id to time in 1/10ths of a second

            _pcstate.Encounter.set(encounterid);
            _pcstate.Encounter.setDate(nowDate);


            // The date holds midnight of today, while start and end both hold the current time, so
            // a new record starts with a zero-minute duration.
            final HDateTime midnightDate = nowDate.setTimePartZero();
            final Source source = Source.OutsideOfVisit;

            // New records start non-billable ('N'), with empty details, the OutsideOfVisit source
            // and an Add transaction type.
            _encounter = new PatientEncounters(
                    null,
                    encounterid,
                    _pcstate.Episode.getEpiID(),
                    midnightDate,
                    nowDate, //start time
                    nowDate, //end time
                    'N', //billable
                    "", //details
                    source.SourceID, //sourceid
                    nowDate, //create date time
                    _pcstate.Agent.getDisciplineId(), //create discipline id
                    _pcstate.Agent.getAgentNameWithSignatureTitle(), //create agent name
                    TransactionType.Add.Code, //transtype
                    _pcstate.Agent.getDisciplineCode(), //signaturediscipline
                    _pcstate.Agent.getAgentNameWithSignatureTitle(), //signatureagent
                    'N' //sent
                    );
        }
        else
        {
            // Edit mode publishes the existing encounter's id and date in the shared PCState.
            _pcstate.Encounter.set(encounter.getencounterid());
            _pcstate.Encounter.setDate(encounter.getdate());
            _editing = true;
            _encounter = (PatientEncounters)encounter.clone(); //create a clone
        }

        _billableOptions = new ArrayList<String>(2);
        _billableOptions.add("No");
        _billableOptions.add("Yes");

        // onCreated applies this length as the details field's max length.
        _detailsMaxLength = BusinessApplication.getSchemaTableColumn(TABLE_NAME, COLUMN_NAME).getLength();
    }

    @Override
    public void onCreated(final IBaseView view)
    {
        super.onCreated(view);

        // Only add mode sets a title here; in edit mode the view's existing title is left in
        // place.
        if(!_editing)
            _view.setText(NVPE_TITLE, "Add Hospice Encounter");

        final HDateTime date = _encounter.getdate();
        _view.setText(NVPE_DATE_BUTTON, date == null ? "" : HDateTime.DateFormat_MDY.format(date));

        final HDateTime startTime = _encounter.getstarttime();
        _view.setText(NVPE_START_BUTTON, startTime == null ? "" : HDateTime.TimeFormat_HM_AMPM.format(startTime));

        _view.setMaxLength(NVPE_MINUTES, _durationMaxLength);
        final long duration = getDuration();
        // getDuration yields 0 when either time is missing, so the field then shows 0. The field
        // is left blank only when the end precedes the start.
        _view.setText(NVPE_MINUTES, duration >= 0 ? String.valueOf(duration) : "");

        //setup detail string
        _view.setMaxLength(NVPE_DETAILS, _detailsMaxLength);
        final String details = _encounter.getdetails();
        _view.setText(NVPE_DETAILS, details != null ? details : "");

        populateBillable();
    }

    /**
     * Whole minutes between start and end, truncated by integer division. For example, 14:05:00 to
     * 14:20:59 is 959,000 ms / 60,000 = 15. Returns 0 if either time is null, and a negative value
     * if the end is before the start.
     */
    private long getDuration()
    {
        if(_encounter.getstarttime() == null) return 0;
        if(_encounter.getendtime() == null) return 0;

        return (_encounter.getendtime().getTime() - _encounter.getstarttime().getTime()) / 60000;  //Convert to minutes
    }

    private void populateBillable()
    {
        // Utilities.toBoolean decides which stored billable chars count as Yes.
        final String billable = Utilities.toBoolean(_encounter.getbillable()) ?
                "Yes" :
                "No";

        //Find the option to highlight.  Set to -1 if not found.
        int option = -1;
        for(int i = 0; i < _billableOptions.size(); ++i)
        {
            if(billable.equalsIgnoreCase(_billableOptions.get(i)))
            {
                option = i;
                break;
            }
        }
        // Passes the index of the matching label, or -1 when neither label matched.
        _view.setDropDownListItems(NVPE_BILLABLE, _billableOptions, option , true);
    }

    @Override
    public void onSave()
    {
        // Nothing is written unless every check in validated passes; validated shows the error
        // message itself.
        if(validated()) save();
    }

    @Override
    public void onDropDownItemSelected(final int selectedPosition,
                                       final int sender,
                                       final String selectedItem,
                                       final long selectedItemId)
    {
        switch(sender)
        {
            case NVPE_BILLABLE:
                // Any selected item other than Yes, compared case-insensitively, stores N.
                if(selectedItem.equalsIgnoreCase("YES"))
                {
                    _encounter.setbillable('Y');
                }
                else
                {
                    _encounter.setbillable('N');
                }
                break;

            default:
                super.onDropDownItemSelected(selectedPosition, sender, selectedItem, selectedItemId);
                break;
        }

    }

    @Override
    public boolean onButtonPressed(final int buttonID)
    {
        switch(buttonID)
        {
            case NVPE_SAVE:
                onSave();
                return true;

            case NVPE_CANCEL:
                onBackRequested();
                return true;

            case NVPE_VITALS_BUTTON:
                try
                {
                    // The setting chooses the view. The MVVM vital-signs view gets request code
                    // 20011 and this encounter's id. The older NonVisitVitalSignsPresenter view
                    // gets only the shared PCState.
                    if (Settings.ENABLE_MVVM_VITAL_SIGNS.getValueAsBoolean())
                    {
                        PCState.setCurrentPCState(_pcstate);
                        final Map<String, Object> mvvmParams = new HashMap<String, Object>();
                        mvvmParams.put("requestCode", 20011);
                        mvvmParams.put("EncounterId", _encounter.getencounterid());
                        _view.startMVVMView(MVVMViewType.VITAL_SIGNS_SELECTIONS, 20011, mvvmParams);
                    }
                    else
                    {
                        _view.startView(ViewTypes.VitalSigns, new NonVisitVitalSignsPresenter(_pcstate));
                    }
                }
                catch (Exception ex)
                {
                    // A failure while starting either vital-signs view is logged and shown to the
                    // user instead of propagating.
                    Logger.wtf("NonVisitPatientEncounters", ex);
                    _view.showMessageBox("Vital Signs could not start.");
                }
                break;

            case NVPE_QI_BUTTON:
                // QI reporting opens with the Encounter source, the non-visit QI action list, the
                // string PRN, and a hazardous-drug model for the current patient.
                final Source source = Source.Encounter;
                final ArrayList<NonVisitLayout.NonVisitComponent> actionClasses = NonVisitLayout.getNonVisitActions(_pcstate, NonVisitLayout.NonVisitFormat.QI_REPORTING);
                final HazardousDrugsModel hazardousDrugModel =
                        new HazardousDrugsModel(new HazardousDrugsDataSource(getDataSource(),_pcstate.Patient.getPatientID()));
                _view.startView(ViewTypes.QIReporting, new QIReportingPresenter(_pcstate, "PRN", actionClasses, source, hazardousDrugModel));
                break;

            default:
                break;
        }
        // Save and Cancel return early. The vitals and QI cases and unknown ids fall through to
        // the base handler after the switch.
        return super.onButtonPressed(buttonID);
    }

    /**
     * Over riding old cancel question
     */
    @Override
    protected Object askCancelQuestion()
    {
        // This flag is set by the hasOrphans call in getCancelBehavior, which runs first. When it
        // is set, the prompt explains the data loss and offers only Save or Discard; otherwise the
        // base question is used.
        if(_helper._hasOrphans)
        {
            return _view.showMessageBox(LibraryResourceString.ConfirmCancel_UnsavedChanges.toString(),
                    ResourceString.patientencounters_lostdatacancel.toString(),
                    new Object[]{
                        LibraryResourceString.ACTION_SAVE,
                        LibraryResourceString.ACTION_DISCARD},
                    IBaseView.IconType.QUESTION);
        }

        return super.askCancelQuestion();
    }

    /**
     * Determine whether we must ask the user what to do
     * before attempting to leave the current presenter
     */
    @Override
    protected IBasePresenter.CancelQueryBehavior getCancelBehavior()
    {
        // The screen is left without asking only when no orphans exist for this encounter id and
        // the record is not dirty. hasOrphans is evaluated first, so it also sets the flag that
        // askCancelQuestion reads.
        if(!_helper.hasOrphans(_encounter.getencounterid()) && _encounter.isDirty() != true)
        {
            return IBasePresenter.CancelQueryBehavior.LEAVE;
        }
        return IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
    }

    @Override
    public void onBackRequested()
    {
        switch(this.getCancelBehavior())
        {
            case ASK_LEAVE_SAVE_OR_STAY:
                // Any answer other than Save or Discard leaves the screen open.
                final Object result = askCancelQuestion();

                if (result == LibraryResourceString.ACTION_SAVE)
                {
                    // Save still goes through validation, so a failed check keeps the screen open.
                    onSave();
                }
                else if (result == LibraryResourceString.ACTION_DISCARD)
                {
                    // Before closing with a Cancel result, orphans tied to this encounter id are
                    // deleted, but only when orphans were flagged.
                    if(_helper._hasOrphans) _helper.cleanupOrphans(_encounter.getencounterid());

                    setResultCode(BasePresenter.ResultCodes.Cancel);
                    closeView();
                }
                break;

            default:
                super.onBackRequested();
                break;
        }
    }

    @Override
    public boolean onDateTimePressed(final int buttonId, final boolean isTimeRequested)
    {
        switch (buttonId)
        {
            case NVPE_DATE_BUTTON:
                // The picker allows dates from the episode start at midnight, when one is set, up
                // to one day after now.
                final HDateTime maxDateTime = new HDateTime().add(Calendar.DATE, 1);

                final HDate soe = _pcstate.Episode.getHchbStartDate();
                final HDateTime minDateTime = soe != null ? new HDateTime(soe,0,0,0) : null;

                HDateTime dateTime = _view.pickDate(
                        _encounter.getdate(),
                        minDateTime,
                        maxDateTime);

                if(dateTime != null)
                {
                    /*
                     * If the date is changing, make sure the start/end times change too.
                     */
                    dateTime = dateTime.setTimePartZero();
                    // The chosen date is stored at midnight and mirrored into the shared PCState.
                    _encounter.setdate(dateTime);
                    _pcstate.Encounter.setDate(_encounter.getdate());
                    // Start and end move onto the chosen day while keeping their clock times. A
                    // 2:30 PM to 2:45 PM encounter stays 2:30 PM to 2:45 PM, so the duration is
                    // unchanged.
                    HDateTime midnightDate = _encounter.getstarttime().setDatePart(dateTime.getYear(), dateTime.getMonth(), dateTime.getDate());
                    _encounter.setstarttime(midnightDate);
                    midnightDate = _encounter.getendtime().setDatePart(dateTime.getYear(), dateTime.getMonth(), dateTime.getDate());
                    _encounter.setendtime(midnightDate);

                    _view.setText(NVPE_DATE_BUTTON, HDateTime.DateFormat_MDY.format(dateTime));
                }
                return true;
            case NVPE_START_BUTTON:
                HDateTime startTime = _encounter.getstarttime();

                // The time picker gets no minimum or maximum.
                startTime = _view.pickTime(startTime, null, null);
                if(startTime != null)
                {
                    _encounter.setstarttime(startTime);
                    // Changing the start keeps the end unless the end is now earlier. For example,
                    // 2:00–2:15 moved to start at 2:10 becomes 5 minutes, but moved to 2:20 the
                    // end becomes 2:20, giving zero minutes.
                    if(_encounter.getendtime().getTime() < startTime.getTime())
                    {
                        _encounter.setendtime(startTime);
                    }
                    updateMinutes();
                    _view.setText(NVPE_START_BUTTON, HDateTime.TimeFormat_HM_AMPM.format(startTime));

                }
                return true;

            default:
                return super.onDateTimePressed(buttonId, isTimeRequested);
        }
    }

    /**
     * The minutes field is refreshed only for positive durations, so zero or negative results
     * leave the previous text showing.
     */
    private void updateMinutes()
    {
        final long duration = getDuration();
        if(duration <= 0) return;

        _view.setText(NVPE_MINUTES, String.valueOf(duration));
    }

    @Override
    public boolean onTextEditChanged(final int editTextId, final String text)
    {
        switch(editTextId)
        {
        case NVPE_MINUTES:
            // Empty text or a negative number counts as zero minutes. Otherwise the end becomes
            // start plus that many minutes; for example, start 9:00 with 15 gives 9:15.
            int duration = 0;

            if(text.length() > 0)
            {
                final int minutes = Integer.valueOf(text);
                if(minutes >= 0) duration = minutes;
            }

            // Multiplying by 60000L keeps the product in long arithmetic.
            final long endTime = _encounter.getstarttime().getTime() + (duration * 60000L);
            _encounter.setendtime(new HDateTime(endTime));
            return true;

        case NVPE_DETAILS:
            //not normalizing the string in onTextEditChanged to allow users to continue to type
            // (if they hit a space)
            _encounter.setdetails(text);
            return true;
        }
        return super.onTextEditChanged(editTextId, text);
    }

    private void save()
    {
        // Writes through PatientEncountersQuery.saveLW and records a Save result code before
        // closing.
        PatientEncountersQuery.saveLW(_db, _encounter);
        _resultCode = BasePresenter.ResultCodes.Save.Code;

        this.closeView();
    }

    /**
     * The checks run in a fixed order and stop at the first failure, whose message is shown as an
     * error: date, episode start and end, discharge date, start time, duration, overlap, billable,
     * then details. Returns true only when every check passes.
     */
    private boolean validated()
    {
        String msg = null;

        if (_encounter.getdate() == null)
        {
            // Date is required
            msg = ResourceString.patientencounters_get_date.toString();
        }
        else if(_pcstate.Episode.getSOE() != null && _encounter.getdate().before(_pcstate.Episode.getSOE()))
        {
          msg = ResourceString.patientencounters_pastepisode.toString();
        }
        else if(_pcstate.Episode.getEOE() != null && _encounter.getdate().after(_pcstate.Episode.getEOE()))
        {
          msg = ResourceString.patientencounters_futureepisode.toString();
        }
        else
        {
          // A date after the episode's discharge date gets the same message as a date after the
          // episode end.
          final Demographics demographics = new DemographicsQuery(_db).loadByDemographicsEpiid(_pcstate.Episode.getEpiID());
          if(demographics.getDischargeDate() != null &&
                  _encounter.getdate().after(demographics.getDischargeDate()))
          {
            msg = ResourceString.patientencounters_futureepisode.toString();
          }
          else if(_encounter.getstarttime() == null)
          {
            // Start time is required
            msg = ResourceString.patientencounters_get_start_time.toString();
          }
          else
          {
            // The duration is reread from the view's text rather than taken from the stored end
            // time.
            String temp = _view.getEditText(NVPE_MINUTES);
            if(Utilities.isNullOrEmpty(temp))
            {
              // Duration is required
              msg = ResourceString.patientencounters_get_duration.toString();
            }
            else
            {
              final long duration = Long.valueOf(temp);
              // Zero minutes is accepted for non-billable encounters, while billable ('Y') ones
              // need at least one minute. Any duration above 30 is rejected.
              if (duration <= 0 && _encounter.getbillable() == 'Y')
              {
                // Duration must be greater than zero
                msg = ResourceString.patientencounters_min_duration.toString();
              }
              else if (duration > 30)
              {
                // Duration cannot be be greater than 30 minutes
                msg = ResourceString.patientencounters_max_duration.toString();
              }
              else
              {
                // The end is recomputed from the checked minutes before the overlap test, and
                // stays set even if a later check fails.
                final long endTime = _encounter.getstarttime().getTime() + (duration * 60000);
                _encounter.setendtime(new HDateTime(endTime));
                if(isTimeOverlap())
                {
                  //New encounter is overlapping with existing one.
                  msg = ResourceString.patientencounters_overlap.toString();
                }
                else if(Utilities.isNullOrEmpty(_encounter.getbillable()))
                {
                  msg = ResourceString.patientencounters_get_billable.toString();
                }
                else
                {
                  temp = _view.getEditText(NVPE_DETAILS);
                  // Details are trimmed only here at save time, so users can keep typing spaces
                  // while editing; the trimmed text is stored back into the record.
                  temp = (temp != null && temp.length() > 0) ? temp.trim() : temp;
                  _encounter.setdetails(temp);

                  if(Utilities.isNullOrEmpty(_encounter.getdetails()))
                  {
                    // Without details, describe the encounter by what was recorded for it
                    if(_helper.hasQIReporting(_encounter.getencounterid()) && _helper.hasVitalSigns(_encounter.getencounterid()))
                    {
                      _encounter.setdetails(ResourceString.patientencounters_qiandvitals.toString());
                    }
                    else if(_helper.hasQIReporting(_encounter.getencounterid()))
                    {
                      _encounter.setdetails(ResourceString.patientencounters_qireporting.toString());
                    }
                    else if(_helper.hasVitalSigns(_encounter.getencounterid()))
                    {
                      _encounter.setdetails(ResourceString.patientencounters_vitalsigns.toString());
                    }
                    else
                    {
                      msg = ResourceString.patientencounters_get_details.toString();
                    }
                  }
                }
              }
            }
          }
        }
        if(msg != null)
        {
          _view.showMessageBox(msg, IBaseView.IconType.ERROR);
          return(false);
        }
        return(true);
    }

    private boolean isTimeOverlap()
    {
        //first check if there is enough to make it worth doing the work
        if(_existingEncounters == null || _existingEncounters.size() == 0 ) return false;

        // In edit mode the record's own row, matched by ROWID, is skipped. In add mode every
        // existing encounter is compared.
        for(final PatientEncounters pe : _existingEncounters)
        {
            if(_editing && pe.getROWID().equals(_encounter.getROWID())) continue; //Skip overlap of record with itself.
            if(isTimeOverlap(_encounter, pe)) return true;
        }

        return false;
    }

    /**
     * Rebuilds each start and end on its record's own date from hours and minutes only, dropping
     * seconds, then applies the half-open test start1 < end2 and start2 < end1. For example,
     * 9:00–9:15 against 9:15–9:30 is not an overlap, because 9:15 < 9:15 is false; 9:00–9:20
     * against 9:15–9:30 is.
     */
    private boolean isTimeOverlap(final PatientEncounters item1, final PatientEncounters item2)
    {
        HDateTime start1 = item1.getdate().setTimePart(item1.getstarttime().getHours(), item1.getstarttime().getMinutes(), 0, 0);
        final HDateTime end1 = item1.getdate().setTimePart(item1.getendtime().getHours(), item1.getendtime().getMinutes(), 0, 0);

        final HDateTime start2 = item2.getdate().setTimePart(item2.getstarttime().getHours(), item2.getstarttime().getMinutes(), 0, 0);
        final HDateTime end2 = item2.getdate().setTimePart(item2.getendtime().getHours(), item2.getendtime().getMinutes(), 0, 0);

        if(start1.compareTo(end2) < 0 && start2.compareTo(end1) < 0)
        {
            return true;
        }
        return false;
    }
}
