/*
 * Edits the drive, in-home and documentation times of a late visit. The constructor turns the
 * passed events and times into date ranges and hands them to a VisitClockEditorModel, together
 * with the visit's ID, date and in-home requirement from PCState; the model then holds every event
 * time. Each date/time button opens a picker bounded by the model's min and max for that event,
 * stores the chosen time in the model, and redraws all labels through setupControls. Saving
 * recalculates the visit clock with the edited items, validates the result and checks for
 * overlaps, and only then closes with Save. The caller reads getResultVisitClockItems after that.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.business.BasePresenter;
import com.zenlano.business.resources.LibraryResourceString;
import com.zenlano.interfaces.HDateRange;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.structs.ValidationResult;
import com.zenlano.interfaces.structs.ValidationStatus;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.VisitClockEditorModel;
import com.zenlano.pc.business.VisitClockHelper;
import com.zenlano.pc.business.timetrackers.OverlapHelper;
import com.zenlano.pc.business.visitclock.VisitClockItem;
import com.zenlano.pc.constants.VisitClockEvent;

import java.util.List;

public class VisitClockEditorLateVisitPresenter extends PCBasePresenter
{
	public static final int BUTTON_SAVE = 1;
	public static final int BUTTON_CANCEL = 2;
	public static final int BUTTON_BEGIN_DRIVE = 3;
	public static final int BUTTON_END_DRIVE = 4;
	public static final int BUTTON_BEGIN_INHOME = 5;
	public static final int BUTTON_END_INHOME = 6;
	public static final int BUTTON_BEGIN_DOCUMENTATION = 7;
	public static final int BUTTON_END_DOCUMENTATION = 8;

	public static final int TEXTVIEW_BEGIN_DRIVE = 9;
	public static final int TEXTVIEW_END_DRIVE = 10;
	public static final int TEXTVIEW_BEGIN_INHOME = 11;
	public static final int TEXTVIEW_END_INHOME = 12;
	public static final int TEXTVIEW_BEGIN_DOCUMENTATION = 13;
	public static final int TEXTVIEW_END_DOCUMENTATION = 14;
	public static final int TEXTVIEW_DRIVETIME = 15;
	public static final int TEXTVIEW_INHOMETIME = 16;
	public static final int TEXTVIEW_DOCUMENTATIONTIME = 17;
	public static final int TEXTVIEW_TOTALTIME = 18;

	public static final int BEGIN_DRIVETIME_CONTAINER = 19;
	public static final int END_DRIVETIME_CONTAINER = 20;
	public static final int BEGIN_DRIVETIME_LABEL = 21;
	public static final int END_DRIVETIME_LABEL = 22;
	public static final int INHOME_TIME_CONTAINER = 23;
	public static final int DOCUMENTATION_TIME_CONTAINER = 24;
	public static final int DRIVE_TIME_CONTAINER = 25;
	
	/**
	 * Holds the event times being edited, their min/max limits, the dirty state and the validation
	 * used on save.
	 */
	private final VisitClockEditorModel _model;

	public VisitClockEditorLateVisitPresenter(final PCState pcstate,
                                              final VisitClockItem beginDriveTimeEvent,
                                              final VisitClockItem endDriveTimeEvent,
                                              final HDateTime beginDocumentationEventTime,
                                              final HDateTime endDocumentationEventTime,
                                              final VisitClockEvent finalEvent,
                                              final OverlapHelper overlapHelperVisitClock)
	{
		super(pcstate);
		
		HDateRange driveTimeRange = null;
		// A drive range is built only when both drive events are given; otherwise null is passed.
		// The documentation range is always built from the two times as given.
		if(beginDriveTimeEvent != null && endDriveTimeEvent != null)
			driveTimeRange = new HDateRange(beginDriveTimeEvent.getEventTime(), endDriveTimeEvent.getEventTime());
		
		HDateRange documentationTimeRange = new HDateRange(beginDocumentationEventTime, endDocumentationEventTime);

		_model = new VisitClockEditorModel(_pcstate.Visit.getCsvID(), _pcstate.Visit.getVisitDate(), _pcstate.Visit.getRequireInHomeTime(), driveTimeRange, documentationTimeRange, finalEvent, overlapHelperVisitClock);
	}

	public List<VisitClockItem> getResultVisitClockItems()
	{
		return _model.getVisitClockItems();
	}

	private void cancel()
	{
		super.onBackRequested();
	}

	@Override
	public void onSave()
	{
		//Recalculate as we go
		VisitClockHelper helper = new VisitClockHelper(this._db, this._pcstate, _model.getFinalEvent(), true, Settings.CAPTUREVISITTIMESECONDS.getValueAsBoolean());
		// The helper recalculates from the database, then the edited items are written back into
		// its Scan. This way, the overlap check below sees the editor's times rather than the
		// stored ones.
		helper.calculate(true);
		helper.Scan.setVisitClockItems(this._model.getVisitClockItems()); //Set back the time editor changes we've made
		_model.set_overlapHelperVisitClock(helper);

		ValidationResult validationResult = _model.validate();
		// A hard stop shows the error and keeps the screen open. A warning lets the user choose:
		// Cancel stays on the screen, Save continues to the overlap check.
		if (validationResult.status == ValidationStatus.VALIDATION_HARD_STOP)
		{
			_view.showMessageBox(validationResult.message, IBaseView.IconType.ERROR);
			return;
		}
		
		if(validationResult.status == ValidationStatus.VALIDATION_WARNING)
		{
			LibraryResourceString selected = _view.showMessageBox(validationResult.message, new LibraryResourceString[]{LibraryResourceString.ACTION_CANCEL, LibraryResourceString.ACTION_SAVE}, IBaseView.IconType.WARNING);
			if(selected == LibraryResourceString.ACTION_CANCEL)
				return;
		}

		// A false result from the overlap check aborts the save and leaves the screen open.
		if (!_model.checkForOverlaps(_view))
			return;
		
		// Only reached once validation and the overlap check both pass.
		close(BasePresenter.ResultCodes.Save);
	}

    @SuppressWarnings("ResourceType")
	@Override
    protected void onCreated(final IBaseView baseview)
    {
        super.onCreated(baseview);

        // Visibility is set first; setupControls only fills the sections whose containers can be
        // shown.
        setVisibleControls();
        setupControls();
    }

    private void setVisibleControls()
    {
        // Sections the visit does not use are set to GONE, and setupControls skips filling their
        // labels.
        _view.setVisible(DRIVE_TIME_CONTAINER, _model.hasDriveTimes() ? IBaseView.VisibilityType.VISIBLE : IBaseView.VisibilityType.GONE);
        _view.setVisible(INHOME_TIME_CONTAINER, _model.requireInHomeTime() ? IBaseView.VisibilityType.VISIBLE : IBaseView.VisibilityType.GONE);
    }

	private void setupControls()
	{
        if (_model.hasDriveTimes())
        {
		    // Each duration label is produced by filling a resource format string with the value
		    // computed by the model.
		    _view.setText(TEXTVIEW_DRIVETIME, String.format(ResourceString.visitclock_editor_latevisit_drivetime.toString(), _model.getDriveTime()));

		    setText(TEXTVIEW_BEGIN_DRIVE, _model.getEventTime(VisitClockEvent.StartDriving));
		    setText(TEXTVIEW_END_DRIVE, _model.getEventTime(VisitClockEvent.StopDriving));
        }

        if (_model.requireInHomeTime())
		{
            _view.setText(TEXTVIEW_INHOMETIME, String.format(ResourceString.visitclock_editor_latevisit_inhometime.toString(), _model.getInHomeTime()));

		    setText(TEXTVIEW_BEGIN_INHOME, _model.getEventTime(VisitClockEvent.Begin));
		    // The in-home end time is the Incomplete event. The documentation span runs from
		    // Resume to whichever final event was passed in.
		    setText(TEXTVIEW_END_INHOME, _model.getEventTime(VisitClockEvent.Incomplete));
		}

		_view.setText(TEXTVIEW_DOCUMENTATIONTIME, String.format(ResourceString.visitclock_editor_latevisit_documentationtime.toString(), _model.getDocumentationTime()));
		_view.setText(TEXTVIEW_TOTALTIME, String.format(ResourceString.visitclock_editor_latevisit_totaltime.toString(), _model.getTotalTime()));

		setText(TEXTVIEW_BEGIN_DOCUMENTATION, _model.getEventTime(VisitClockEvent.Resume));
		setText(TEXTVIEW_END_DOCUMENTATION, _model.getEventTime(_model.getFinalEvent()));
	}

    private void setText(final int id, final HDateTime date)
    {
		// An unset event shows as an empty string instead of a formatted time.
		final String dateString = (date == null) ? "" : HDateTime.DateFormat_MDY_HM_AMPM.format(date);
		_view.setText(id, dateString);
    }

	private void onDateTimeButtonPress(final VisitClockEvent event, final boolean isTimeInCentricViews)
	{
		final HDateTime current;
        // When Incomplete has no time yet, the picker starts at the current time of day placed on
        // the visit date. Other unset events open the picker with null.
        final HDateTime currentTmp = _model.getEventTime(event);
        //For incomplete, we always want to default the time to equal that of the visit date
        if(currentTmp == null && event == VisitClockEvent.Incomplete)
			current = new HDateTime().setDatePart(_pcstate.Visit.getVisitDate().getYear(), _pcstate.Visit.getVisitDate().getMonth(), _pcstate.Visit.getVisitDate().getDate());
		else
			current = currentTmp;
		
		final HDateTime selected = _view.pickDateTime(current, _model.getMinDateTime(event), _model.getMaxDateTime(event), isTimeInCentricViews);
		// A dismissed picker returns null and leaves the model unchanged, but the labels are still
		// redrawn.
		if (selected != null)
			_model.setEventTime(event, selected);

		setupControls();
	}

	/**
	 * Begin uses a time-only picker. Its result always gets the visit date as its date part, so
	 * Begin stays on the visit day.
	 */
	private void onBeginTimeButtonPressed()
	{
		final VisitClockEvent event = VisitClockEvent.Begin;
		final HDateTime current;
        final HDateTime currentTmp = _model.getEventTime(event);

        if(currentTmp == null)
			current = new HDateTime().setDatePart(_pcstate.Visit.getVisitDate().getYear(), _pcstate.Visit.getVisitDate().getMonth(), _pcstate.Visit.getVisitDate().getDate());
		else
			current = currentTmp;

		final HDateTime selected = _view.pickTime(current, _model.getMinDateTime(event), _model.getMaxDateTime(event));
		if (selected != null)
		{
			final HDateTime updatedHDateTime = selected.setDatePart(_pcstate.Visit.getVisitDate().getYear(), _pcstate.Visit.getVisitDate().getMonth(), _pcstate.Visit.getVisitDate().getDate());
			_model.setEventTime(event, updatedHDateTime);
		}

		setupControls();
	}

	@Override
	public boolean onDateTimePressed(final int id, final boolean isTimeInCentricViews)
	{
		// Each button maps to one event. The end-of-documentation button edits whichever final
		// event the model was given.
		switch (id)
		{
			case BUTTON_BEGIN_DRIVE:
				onDateTimeButtonPress(VisitClockEvent.StartDriving, isTimeInCentricViews);
				return true;

			case BUTTON_END_DRIVE:
				onDateTimeButtonPress(VisitClockEvent.StopDriving, isTimeInCentricViews);
				return true;

			case BUTTON_BEGIN_INHOME:
				onBeginTimeButtonPressed();
				return true;

			case BUTTON_END_INHOME:
				onDateTimeButtonPress(VisitClockEvent.Incomplete, isTimeInCentricViews);
				return true;

			case BUTTON_BEGIN_DOCUMENTATION:
				onDateTimeButtonPress(VisitClockEvent.Resume, isTimeInCentricViews);
				return true;

			case BUTTON_END_DOCUMENTATION:
				onDateTimeButtonPress(_model.getFinalEvent(), isTimeInCentricViews);
				return true;

			default:
				return false;
		}
	}

    @Override
	public boolean onButtonPressed(final int viewId)
	{
		switch (viewId)
		{
			case BUTTON_SAVE:
				onSave();
				return true;

			case BUTTON_CANCEL:
				cancel();
				return true;
		}
		return false;
	}

	protected IBasePresenter.CancelQueryBehavior getCancelBehavior()
	{
		// The leave/save/stay question is asked only when the model reports unsaved changes.
		if (_model.isDirty())
			return IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
		return IBasePresenter.CancelQueryBehavior.LEAVE;
	}
	
	private void close(final BasePresenter.ResultCodes resultCode)
	{
		// The result code is set before the view is closed.
		this.setResultCode(resultCode);
		this.closeView();
	}
}
