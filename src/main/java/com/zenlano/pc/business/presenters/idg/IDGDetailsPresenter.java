/*
 * Drives the details screen for one patient IDG meeting record: it shows the scheduled date, role,
 * signed date and free-text details, and lets the user edit, clear, sign and save them. It also
 * opens child views for proposed calendar visits, medication conversion and the care plan. The
 * constructor builds a calendar-visit model and a medications helper around the same record.
 * onCreated pushes their state into the view, and childFinished refreshes the affected controls
 * when a child view closes. Signing changes only the in-memory status, signed date and
 * description; onSave validates the text, writes the record through
 * PatientIDGMeetingDetailsQuery.saveLW and closes the view.
 */
package com.zenlano.pc.business.presenters.idg;

import static com.zenlano.pc.business.ResourceString.ACTION_CANCEL;
import static com.zenlano.pc.business.ResourceString.ACTION_OK;
import static com.zenlano.pc.business.ResourceString.ACTION_SIGNIDGDETAILS;
import static com.zenlano.pc.business.ResourceString.ACTION_YES;
import static com.zenlano.pc.constants.TransactionType.evalTranstypeForUpdate;

import com.zenlano.android.pc.datasource.CalendarDataSource;
import com.zenlano.android.pc.datasource.DemographicsDataSource;
import com.zenlano.android.pc.datasource.DisciplinesDataSource;
import com.zenlano.android.pc.datasource.FundingSourceDataSource;
import com.zenlano.android.pc.datasource.ProposedCalendarDataSource;
import com.zenlano.android.pc.db.query.PatientIDGMeetingDetailsQuery;
import com.zenlano.business.resources.LibraryResourceString;
import com.zenlano.core.LWBase.LWStates;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IBaseView.IconType;
import com.zenlano.interfaces.IBaseView.VisibilityType;
import com.zenlano.pc.business.DemographicsModel;
import com.zenlano.pc.business.DisciplinesModel;
import com.zenlano.pc.business.EpisodeDatesModel;
import com.zenlano.pc.business.FundingSourceModel;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.ServiceCodesModel;
import com.zenlano.pc.business.careplan.CarePlanModelFactory;
import com.zenlano.pc.business.careplan.PatientCarePlanModel;
import com.zenlano.pc.business.careplan.PatientCarePlanPresenter;
import com.zenlano.pc.business.patientmeds.FDBMedicationDataSource;
import com.zenlano.pc.business.patientmeds.FDBMedicationDataSourceFactory;
import com.zenlano.pc.business.patientmeds.HazardousDrugsDataSource;
import com.zenlano.pc.business.patientmeds.HazardousDrugsModel;
import com.zenlano.pc.business.patientmeds.PatientMedsBaseDataSource;
import com.zenlano.pc.business.patientmeds.PatientMedsDataSourceFactory;
import com.zenlano.pc.business.patientmedsunderstanding.MedUnderstandingDataModel;
import com.zenlano.pc.business.patientmedsunderstanding.MedUnderstandingModel;
import com.zenlano.pc.business.patientmedsunderstanding.PatientMedUnderstandingBaseDataSource;
import com.zenlano.pc.business.patientmedsunderstanding.PatientMedUnderstandingDataSourceFactory;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.business.presenters.calendar.BaseCalendarPresenter;
import com.zenlano.pc.business.presenters.calendar.FrequencyModel;
import com.zenlano.pc.business.presenters.calendar.ProposedIDGCalendarVisitModel;
import com.zenlano.pc.business.presenters.medications.MedicationsHelper;
import com.zenlano.pc.business.presenters.medications.MedicationsListPresenter;
import com.zenlano.pc.business.services.orders.NewOrderInfo;
import com.zenlano.pc.constants.PatientCarePlanViewMode;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.NewOrders;
import com.zenlano.pc.interfaces.lw.PatientIDGMeetingDetails;

public class IDGDetailsPresenter extends PCBasePresenter  {
		
	/**
	 * View control ids passed to the IBaseView setters and matched in onButtonPressed.
	 */
	public static final int IDGMEETING_EDIT_TEXT = 2;
	public static final int IDGMEETING_BUTTON_SAVE = 7;
	public static final int IDGMEETING_BUTTON_CANCEL = 8;
	public static final int IDGMEETING_DATE = 4;
	public static final int IDGMEETING_ROLE = 5;
	public static final int IDGMEETING_SIGNED_DATE = 6;
	public static final int IDGMEETING_FREQUENCY_LABEL = 9;
    public static final int IDGMEETING_BUTTON_ADD_CALENDAR = 10;
    public static final int IDGMEETING_CONVERT_MEDICATIONS_ALERT = 11;
    public static final int IDGMEETING_CONVERT_MEDICATIONS_LABEL = 12;
    public static final int IDGMEETING_BUTTON_CONVERT_MEDICATIONS = 13;
    public static final int IDGMEETING_CAREPLAN_TRANSITION_LABEL = 14;
    public static final int IDGMEETING_CAREPLAN_TRANSITION_TEXT = 15;
    public static final int IDGMEETING_CAREPLAN_TRANSITION_EDIT_PROBLEM_SETS_BUTTON = 16;
	/**
	 * Menu item ids, registered in onMenuSetup and dispatched in onOptionsItemSelected.
	 */
	private static final int MENU_SIGN = 3;
	private static final int MENU_CLEAR_DETAILS = 4;
	private boolean _firstLoad = true;
	/**
	 * Cached enable state for the Sign menu item. setMenuItemEnable recomputes it, and onMenuSetup
	 * and refreshControlsAfterMedsConversion read it.
	 */
	private boolean _signMenuItemEnable = true;
	private final String _detailsTitle;
	private final PatientIDGMeetingDetails _idgmeetingdetails;
    private final ProposedIDGCalendarVisitModel _proposedIDGCalendarVisitModel;
    private final MedicationsHelper _medicationsModel;

	/**
	 * Declared in statusValue order (0 to 3), so each constant's ordinal equals its statusValue.
	 * The constructor relies on this when it indexes values() with the stored status id.
	 */
	public enum StatusID
	{
		INVALID_STATUS (0),
		OPEN_STATUS (1),
		INPROGRESS_STATUS (2),
		SIGNED_STATUS  (3);

		StatusID(int value)
		{
			this.statusValue = value;
		}

		public final int statusValue;  
	}

	/**
	 * _statusId is the working status, changed by onCreated, signDetails and
	 * saveIDGMeetingDetails. _originalStatusId keeps the loaded value so getCancelBehavior can
	 * detect a status change.
	 */
	private StatusID _statusId;
	private final StatusID _originalStatusId;
    /**
     * Set only when the user accepts the convert-medications prompt; it stays null until then.
     */
    private NewOrders _idgMedsConversionOrder;

    /**
     * Requires a non-null record, because the status id, episode id and the record itself are used
     * here without a null check.
     */
    IDGDetailsPresenter(PCState pcstate, PatientIDGMeetingDetails idgmeetingdetails, String detailsTitle) {
		super(pcstate);
		_idgmeetingdetails = idgmeetingdetails;

		// The stored status id is used directly as an array index. For example, a stored 2 gives
		// INPROGRESS_STATUS, and a value outside 0..3 throws ArrayIndexOutOfBoundsException.
		_originalStatusId = _statusId = StatusID.values()[idgmeetingdetails.getstatusid().intValue()];

		_detailsTitle=detailsTitle;

		int patientId = pcstate.Patient.getPatientID();
		// The frequency model and the proposed-visit model each get their own data source wrapper,
		// but they all use the same getDataSource() connection.
		FrequencyModel frequencyModel = new FrequencyModel(_pcstate, new CalendarDataSource(getDataSource()), new EpisodeDatesModel(_pcstate));
		
        _proposedIDGCalendarVisitModel = new ProposedIDGCalendarVisitModel(_pcstate,
                new ProposedCalendarDataSource(getDataSource()),
                new ServiceCodesModel(getDataSource()),
                new DisciplinesModel(new DisciplinesDataSource(getDataSource())),
                new DemographicsModel(new DemographicsDataSource(getDataSource())),
                new FundingSourceModel(new FundingSourceDataSource(getDataSource()), idgmeetingdetails.getepiid()),
                frequencyModel,
                idgmeetingdetails);

        FDBMedicationDataSource fdbMedicationDataSource = FDBMedicationDataSourceFactory.getInstance(getDataSource(), _pcstate,
                idgmeetingdetails, true);
        PatientMedsBaseDataSource patientMedsDataSource = PatientMedsDataSourceFactory.getInstance(getDataSource(), _pcstate);
        PatientMedUnderstandingBaseDataSource medUnderstandingDataSource = PatientMedUnderstandingDataSourceFactory
                .getInstance(getDataSource(), _pcstate);
        MedUnderstandingDataModel medUnderstandingDataModel = new MedUnderstandingDataModel(medUnderstandingDataSource, _pcstate.Episode.getCurrentDateTimeForHIUBranch());
        MedUnderstandingModel medUnderstandingModel = new MedUnderstandingModel(medUnderstandingDataModel);
        HazardousDrugsModel hazardousDrugsModel = new HazardousDrugsModel(new HazardousDrugsDataSource(getDataSource(), patientId));
        // The medications helper is tied to this meeting through NewOrderInfo(idgmeetingdetails),
        // and its conversion checks drive the Save button, the Sign menu item and the cancel
        // prompts.
        _medicationsModel = new MedicationsHelper(_pcstate, _db, new NewOrderInfo(idgmeetingdetails), fdbMedicationDataSource,
                patientMedsDataSource, medUnderstandingModel, hazardousDrugsModel);
		
		// This must run after _medicationsModel is assigned, because setMenuItemEnable reads it.
		setMenuItemEnable();
	}

	@Override
	public void onCreated(IBaseView view)
	{
		super.onCreated(view);

		if (_idgmeetingdetails != null)
		{
			_view.setText(IDGMEETING_DATE, "  " + HDateTime.DateFormat_MDY.format(_idgmeetingdetails.getscheduledstartdate()));

			_view.setText(IDGMEETING_ROLE, "  " + _idgmeetingdetails.getidgrole());

			// A non-null signed date forces the working status to SIGNED even if the stored status
			// differs. In that case _statusId no longer equals _originalStatusId, so
			// getCancelBehavior asks before leaving.
			HDateTime signedDate = _idgmeetingdetails.getsigneddate();
			String signedString;
			if ( signedDate == null )
				signedString = ResourceString.IDGMEETING_NOT_SIGNED.toString();
			else
			{
				signedString = HDateTime.DateFormat_MDY.format(signedDate);
				_statusId = StatusID.SIGNED_STATUS;
			}

			_view.setText(IDGMEETING_SIGNED_DATE, "  " + signedString);
			setEditText();
			
			setupFrequencyLabelAndAddCalendarVisibility();
            setupCarePlanTransitionControls();
            setupMedicationConversionControls();
            setupSaveButton();
		}

		// The 7900 limit matches the truncation check in validateIDGMeeting.
		_view.setMaxLength(IDGMEETING_EDIT_TEXT,7900);
		_view.setTitle(_detailsTitle);
		setCalendarButtonText();
	}

	private void setCalendarButtonText() {
		// Shows "edit" once the proposed calendar already holds visits, otherwise "add". It is
		// recomputed in childFinished after the calendar view closes.
		ResourceString text = _proposedIDGCalendarVisitModel.calendarContainsVisits() ? ResourceString.IDGMEETING_EDIT_CALENDAR:ResourceString.IDGMEETING_ADD_CALENDAR;
		_view.setText(IDGMEETING_BUTTON_ADD_CALENDAR, text.toString());
	}

	/**
	 * Only the first call copies the stored details into the edit box. Later calls leave whatever
	 * the user has typed.
	 */
	private void setEditText() {
		if (_firstLoad) {
			_view.setText(IDGMEETING_EDIT_TEXT, _idgmeetingdetails.getdetails());
			_firstLoad = false;
		}
	}

	/**
	 * Sign is enabled only while the meeting is unsigned and either no medication conversion is
	 * needed or every med is already converted. When the record is null, the previous value is
	 * kept.
	 */
	private void setMenuItemEnable() {
		if (_idgmeetingdetails != null)
        _signMenuItemEnable = _idgmeetingdetails.getsigneddate() == null &&
                (!_medicationsModel.isIdgMedsConversionRequired() || _medicationsModel.allMedsAreConverted());
	}

	private void setupFrequencyLabelAndAddCalendarVisibility() {
		// The frequency label and the add-calendar button share one visibility, so both are shown
		// or both hidden.
		VisibilityType visibility = _proposedIDGCalendarVisitModel.canRequestFrequency() ? VisibilityType.VISIBLE:VisibilityType.GONE;
		_view.setVisible(IDGMEETING_FREQUENCY_LABEL, visibility);
		_view.setVisible(IDGMEETING_BUTTON_ADD_CALENDAR, visibility);
	}

    private void setupMedicationConversionControls() {
        // The alert shows only while a conversion is required and still incomplete. The label and
        // button show whenever a conversion is required, and the button is disabled once every med
        // is converted.
        _view.setVisible(IDGMEETING_CONVERT_MEDICATIONS_ALERT, _medicationsModel.isIdgMedsConversionRequired() &&
                !_medicationsModel.allMedsAreConverted() ? VisibilityType.VISIBLE : VisibilityType.GONE);
        VisibilityType medsLabelVis = _medicationsModel.isIdgMedsConversionRequired() ? VisibilityType.VISIBLE : VisibilityType.GONE;
        _view.setVisible(IDGMEETING_CONVERT_MEDICATIONS_LABEL, medsLabelVis);
        _view.setVisible(IDGMEETING_BUTTON_CONVERT_MEDICATIONS, medsLabelVis);
        _view.setEnabled(IDGMEETING_BUTTON_CONVERT_MEDICATIONS, !_medicationsModel.allMedsAreConverted());
    }

    private void setupSaveButton() {
        // Saving is blocked while a required medication conversion is still incomplete.
        _view.setEnabled(IDGMEETING_BUTTON_SAVE, !_medicationsModel.isIdgMedsConversionRequired() || _medicationsModel.allMedsAreConverted());
    }

    private void setupCarePlanTransitionControls() {
        VisibilityType visibility = _pcstate.isPatientEligibleForTransition(_idgmeetingdetails)
                ? VisibilityType.VISIBLE : VisibilityType.GONE;
        _view.setVisible(IDGMEETING_CAREPLAN_TRANSITION_LABEL, visibility);
        _view.setVisible(IDGMEETING_CAREPLAN_TRANSITION_TEXT, visibility);
        _view.setVisible(IDGMEETING_CAREPLAN_TRANSITION_EDIT_PROBLEM_SETS_BUTTON, visibility);
    }

	@Override
	public CancelQueryBehavior getCancelBehavior() {
		// Each check below returns ASK_LEAVE_SAVE_OR_STAY: edited text, a changed status, a record
		// marked CHANGED, or a required conversion while the record's transtype is still
		// Unchanged. If none holds, the view is left without a prompt.
		String editText = _view.getEditText(IDGMEETING_EDIT_TEXT);
		if (_idgmeetingdetails != null && !editText.equals(_idgmeetingdetails.getdetails())) {
			return CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
        } else if (_statusId != _originalStatusId) {
			return CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
        } else if (_idgmeetingdetails != null && _idgmeetingdetails.getLWState() == LWStates.CHANGED) {
            return CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
        } else if (_medicationsModel.isIdgMedsConversionRequired() && _idgmeetingdetails != null &&
                _idgmeetingdetails.gettranstype() == TransactionType.Unchanged.Code) {
            return CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
        }
		return CancelQueryBehavior.LEAVE;
	}

    @Override
    protected Object askCancelQuestion() {
        // For a pending conversion on an unchanged record, a custom question replaces the base
        // one. If all meds are converted, the user is offered Save or Discard; otherwise Stay or
        // Discard.
        if (_medicationsModel.isIdgMedsConversionRequired() &&
                _idgmeetingdetails.gettranstype() == TransactionType.Unchanged.Code) {
            boolean areAllConverted = _medicationsModel.allMedsAreConverted();
            ResourceString prompt = areAllConverted ? ResourceString.IDGMeeting_ConvertMedicationsCancelPromptSave :
                    ResourceString.IDGMeeting_ConvertMedicationsCancelPromptStay;
            LibraryResourceString action = areAllConverted ? LibraryResourceString.ACTION_SAVE : LibraryResourceString.ACTION_STAY;
            return _view.showMessageBox(ResourceString.ConfirmCancel_UnsavedChanges.toString(), prompt.toString(),
                    new Object[] { action, LibraryResourceString.ACTION_DISCARD }, IBaseView.IconType.QUESTION);

        }
        return super.askCancelQuestion();
    }

    @Override
	public void childFinished(IBasePresenter presenter) {
		// Refreshes only what the finished child can have affected before the base class handles
		// the child: the calendar button text, or the conversion controls.
		if (presenter instanceof BaseCalendarPresenter) {
			setCalendarButtonText();
        } else if (presenter instanceof MedicationsListPresenter) {
            refreshControlsAfterMedsConversion();
        }
		super.childFinished(presenter);
	}

    /**
     * The Sign menu item is updated directly, because onMenuSetup only sets its initial state.
     */
    private void refreshControlsAfterMedsConversion() {
        setupMedicationConversionControls();
        setupSaveButton();
        setMenuItemEnable();
        _view.setEnableMenuItem(MENU_SIGN, _signMenuItemEnable);
    }

	@Override
	public boolean onButtonPressed(int id) {

		switch (id)
		{
		case IDGMEETING_BUTTON_ADD_CALENDAR:
			onAddCalendar();
			return true;
		case IDGMEETING_BUTTON_SAVE:
			onSave();
			return true;
		case IDGMEETING_BUTTON_CANCEL:
			onBackRequested();
			return true;
        case IDGMEETING_BUTTON_CONVERT_MEDICATIONS:
            onConvertMedications();
            return true;
        case IDGMEETING_CAREPLAN_TRANSITION_EDIT_PROBLEM_SETS_BUTTON:
            onEditProblemSets();
            return true;
        }

		return false;
	}

    private void onAddCalendar() {
		BaseCalendarPresenter presenter = new BaseCalendarPresenter(_pcstate, _proposedIDGCalendarVisitModel);
		_view.startView(ViewTypes.BaseCalendar, presenter);
	}

    private void onConvertMedications() {
        // Nothing happens unless the user answers Yes.
        ResourceString selectedButton = _view.showMessageBox(ResourceString.IDGMeeting_ConverMedicationsPrompt.toString(),
                new ResourceString[] {ResourceString.ACTION_YES, ResourceString.ACTION_NO}, IconType.QUESTION);
        if (selectedButton == ResourceString.ACTION_YES) {
            // The conversion order is prepared before the medications list view starts, because
            // the list presenter takes the order's send-to id.
            setupIdgMedsConversionOrder();
            MedicationsListPresenter presenter = new MedicationsListPresenter(_pcstate, _medicationsModel, _idgMedsConversionOrder.getSendToID());
            _view.startView(ViewTypes.Medications, presenter);
        }
    }

    private void setupIdgMedsConversionOrder() {
        // The restore point is created first, before the order is fetched and the medications list
        // can change the patient's meds.
        _medicationsModel.createPatientMedsRestorePoint();
        _idgMedsConversionOrder = _medicationsModel.getIdgMedsConversionOrder();
        _medicationsModel.setOrderId(_idgMedsConversionOrder.getorderid());
    }
    
    private void onEditProblemSets() {
        PatientCarePlanPresenter carePlanPresenter = new PatientCarePlanPresenter(_pcstate, getPatientCarePlanModel(),
                PatientCarePlanViewMode.OutOfVisit);
        _view.startView(ViewTypes.PatientCarePlan, carePlanPresenter);
    }

    @Override
	public void onSave()
	{
		// When care plan transition prompts apply, the warning's Cancel aborts the save, and Yes
		// goes on to validation.
		if (_pcstate.getPathwaysToCarePlanTransitionModel().shouldShowPromptsInIDGMeeting(_idgmeetingdetails)
                && (showNoCarePlanWhileSavingMessageBox() == ResourceString.ACTION_CANCEL)) {
            return;
        }
		
		// A null result means validation failed and a notification was already shown, so nothing
		// is saved and the view stays open.
		String detailsTrimmed = validateIDGMeeting();
		if (detailsTrimmed != null)
		{
			saveIDGMeetingDetails(detailsTrimmed);
			_view.close();
		}
	}

    @Override
    public void onDiscard() {
        // This uses the enhanced FDB conversion check, not isIdgMedsConversionRequired, and passes
        // the order set up by the last accepted conversion prompt.
        if (_medicationsModel.isEnhancedFDBConversionRequired() &&
                _idgmeetingdetails.gettranstype() == TransactionType.Unchanged.Code) {
            _medicationsModel.revertIdgMedsConversionOrder(_idgMedsConversionOrder);
        }
    }

	@Override
	public boolean onOptionsItemSelected(int itemId) {

		// The base handler runs first for every item. This method reports the item as handled
		// whatever the id.
		super.onOptionsItemSelected(itemId);
		switch (itemId) {
		case MENU_SIGN:
				signDetails();
				break;
        case MENU_CLEAR_DETAILS:
        	clearDetails();
       }
		return true;
	}

	/**
	 * Clears only the edit box; the record keeps its stored details until the next save.
	 */
	private void clearDetails() {
		_view.setText(IDGMEETING_EDIT_TEXT,"");
	}

	private void signDetails()
	{
		// An already signed meeting is ignored. Otherwise each prompt below can stop signing
		// before any state changes.
		if (_statusId != StatusID.SIGNED_STATUS)
		{
            // The empty-calendar warning appears only when a frequency can be requested but no
            // visits have been proposed.
            if (_proposedIDGCalendarVisitModel.canRequestFrequency()
                    && !_proposedIDGCalendarVisitModel.calendarContainsVisits()) {
                if (showVerifyEmptyCalendarMessageBox() == ResourceString.ACTION_CANCEL)
                    return;
            }
			if (showVerifySignDetailsMessageBox() == ResourceString.ACTION_CANCEL)
				return;
			
			boolean isPatientEligible = _pcstate.getPathwaysToCarePlanTransitionModel().shouldShowPromptsInIDGMeeting(_idgmeetingdetails);
			if (isPatientEligible) {
				// This box offers only OK, so whenever the care plan prompts apply, signing stops
				// here.
				if (showNoCarePlanWhileSigningMessageBox() == ResourceString.ACTION_OK)
					return;
	        }

			// isValid() returns a message string, and a non-empty message means the care plan is
			// invalid. Choosing OK on the warning stops signing.
			if (isPatientEligible && !Utilities.isNullOrEmpty(getPatientCarePlanModel().isValid())) {
                if (showInvalidCarePlanWhileSigningMessageBox() == ResourceString.ACTION_OK)
                    return;
            }
			
			String detailsTrimmed = validateIDGMeeting();
			if (detailsTrimmed != null)
			{
				// Only the in-memory status, displayed date, record signed date and description
				// change here. The status id reaches the database when onSave runs
				// saveIDGMeetingDetails, which takes the else branch for SIGNED.
				_statusId = StatusID.SIGNED_STATUS;
				HDateTime signedDate = new HDateTime(); // Use current System Date & Time, not episode!
				_view.setText(IDGMEETING_SIGNED_DATE, HDateTime.DateFormat_MDY.format(signedDate));
				_idgmeetingdetails.setsigneddate(signedDate);
                PatientIDGMeetingDetailsQuery detailsQuery = new PatientIDGMeetingDetailsQuery(_db);
                _idgmeetingdetails.setDescription(detailsQuery.getIDGStatusDescription(_statusId.statusValue));

				// Signing is one-way in this screen, so the Sign item is disabled right after it
				// succeeds.
				_view.setEnableMenuItem(MENU_SIGN, false);
			}
		}
	}

    private ResourceString showVerifyEmptyCalendarMessageBox() {
        // The caller treats ACTION_CANCEL as "stop signing"; choosing Yes lets signing continue.
        ResourceString[] choices = new ResourceString[] {ACTION_CANCEL, ACTION_YES};
        return _view.showMessageBox("No Visits Requested", ResourceString.IDGMEETING_EMPTY_CALENDAR_MESSAGE.toString(), choices, IconType.WARNING);
    }


	/**
	 * This is the message box if there is an empty Care Plan when attempting to SAVE the IDG meeting
	 */
	private ResourceString showNoCarePlanWhileSavingMessageBox() {
		// The caller aborts the save on ACTION_CANCEL; choosing Yes saves anyway.
		ResourceString[] choices = new ResourceString[] {ACTION_CANCEL, ACTION_YES};
		return _view.showMessageBox(ResourceString.IDGMEETING_CAREPLAN_NOCAREPLANMESSAGE_TITLE.toString(), 
					ResourceString.IDGMEETING_CAREPLAN_NOCAREPLANMESSAGE_BODY.toString(), choices, IconType.WARNING);
	}

	/**
	 * This is the message box that comes up while SIGNING Details
	 */
	private ResourceString showNoCarePlanWhileSigningMessageBox() {
		ResourceString[] ok = new ResourceString[] {ACTION_OK };
		return _view.showMessageBox(ResourceString.IDGMEETING_CAREPLAN_NOCAREPLANMESSAGE_TITLE.toString(), 
							ResourceString.IDGMEETING_CAREPLAN_NOCAREPLANMESSAGE_WHILESIGNING_BODY.toString(),
							ok, IconType.WARNING);
	}

	/**
	 * This is the message box if there is an invalid plan of care while SIGNING Details
	 */
	private ResourceString showInvalidCarePlanWhileSigningMessageBox() {
		ResourceString[] ok = new ResourceString[] {ACTION_OK};
		return _view.showMessageBox(ResourceString.IDGMEETING_CAREPLAN_INVALIDPLANMESSAGE_TITLE.toString(), 
				ResourceString.IDGMEETING_CAREPLAN_INVALIDPLANMESSAGE_BODY.toString(), ok, IconType.WARNING);
	}

	private ResourceString showVerifySignDetailsMessageBox() {
		// Returning ACTION_CANCEL stops signing; ACTION_SIGNIDGDETAILS lets it proceed.
		ResourceString[] choices = new ResourceString[] {ACTION_CANCEL, ACTION_SIGNIDGDETAILS};
		return _view.showMessageBox("Sign Details", ResourceString.SIGNMESSAGE.toString(), choices, IconType.WARNING);
	}

	/**
	 * A CharSequence so it can be passed straight to String.contains.
	 */
	private static final CharSequence _Asterisk = "*";

	// Returns the upper-cased, length-limited details, or null if they are invalid
	private String validateIDGMeeting() {
		String details = _view.getEditText(IDGMEETING_EDIT_TEXT);
		// Any asterisk rejects the whole text.
		if (details.contains(_Asterisk))
		{
			_view.showNotification(ResourceString.ASTERISK.toString());
			return null;
		}
		// Whitespace-only text is rejected, but the returned text itself keeps its leading and
		// trailing whitespace.
		if (details.trim().equals(""))
		{
			_view.showNotification("The details cannot be blank");
			return null;
		}
		else if (details.length()>7900)
			details = details.substring(0, 7899);

		// Upper-cased with the default locale, as String.toUpperCase() does.
		return details.toUpperCase();
	}

	private void saveIDGMeetingDetails(String details) {
		try
		{
			// The finally block ends the progress indicator even if the save throws.
			_view.startWorkInProgress("Saving","Saving the meeting details");
			_idgmeetingdetails.setdetails(details);
			PatientIDGMeetingDetailsQuery detailsQuery = new PatientIDGMeetingDetailsQuery(_db);
			// An OPEN meeting moves to INPROGRESS and gets a started date on its first save. Any
			// other status is written back unchanged, including SIGNED after signDetails.
			if (_statusId == StatusID.OPEN_STATUS)
			{
				_statusId = StatusID.INPROGRESS_STATUS;
				_idgmeetingdetails.setstatusid(_statusId.statusValue);
                _idgmeetingdetails.setDescription(detailsQuery.getIDGStatusDescription(_statusId.statusValue));
				_idgmeetingdetails.setstarteddate(new HDateTime());
			}
			else
			{
                _idgmeetingdetails.setDescription(detailsQuery.getIDGStatusDescription(_statusId.statusValue));
                _idgmeetingdetails.setstatusid(_statusId.statusValue);
			}
			// The transaction type is derived from the record's current transtype so the stored
			// row is marked for update.
			_idgmeetingdetails.settranstype(evalTranstypeForUpdate(_idgmeetingdetails.gettranstype()).Code);
			PatientIDGMeetingDetailsQuery.saveLW(_db, _idgmeetingdetails);
		}
		finally
		{
			_view.finishWorkInProgress();
		}
	}

	@Override
	public void onMenuSetup() {
		// The Sign item starts with the cached enable state. The clear-details item is always
		// enabled.
		_view.setupMenuItem(0, MENU_SIGN,MENU_SIGN, ResourceString.ACTION_SIGNIDGDETAILS.toString(),0, _signMenuItemEnable);
		_view.setupMenuItem(0, MENU_CLEAR_DETAILS,MENU_CLEAR_DETAILS, ResourceString.ACTION_CLEAR_DETAILS.toString(),0, true);
	}

	@Override
	public void setDefaultTitle() {
		super.setDefaultTitleForPatient();
	}

	@Override
	public Integer getToolbarIcon() {
		return super.getToolbarIconForPatient();
	}

    /**
     * A new out-of-visit care plan model is built on each call, using the agent's discipline id.
     */
    private PatientCarePlanModel getPatientCarePlanModel() {
        return CarePlanModelFactory.outsideVisitModel(_pcstate, getDataSource(), _pcstate.Agent.getDisciplineId());
    }
}
