/*
 * A dialog that adds or edits a single visit clock event. The static add and edit methods start
 * the view with one of two private constructors. Add builds a new item for the visit with a
 * default time and offers Incomplete and Resume. Edit works on a clone of an existing item and
 * locks the spinner to that item's event. The pickers write into mItem. Save checks the time
 * against the optional min/max bounds and then closes with Save; the caller reads getResult,
 * getMode and getEditedIndex to apply the change. Discard closes with Cancel.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.visitclock.VisitClockItem;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.constants.VisitClockEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class VisitClockEditorPresenter extends PCBasePresenter
{
	protected enum Mode
	{
		ADD,
		EDIT
	};
	
	public static final int EVENT_SPINNER = 1;
	public static final int DATETIME_LABEL = 2;
	public static final int TIME_BUTTON = 3;
	public static final int DATETIME_BUTTON = 4;
	public static final int SAVE_BUTTON = 5;
	public static final int DISCARD_BUTTON = 6;
	
	private Mode mMode = Mode.ADD;
	private VisitClockItem mItem;
	private HDateTime mMinDate;
	private HDateTime mMaxDate;
	/**
	 * Position of the item in the caller's visit clock list, passed back through getEditedIndex;
	 * -1 until a constructor sets it.
	 */
	private int mVisitClockListIndex = -1;
	/**
	 * When true, a full date-time pick later than the current time is rejected.
	 */
	private boolean mEnableVerificationOfServiceVisitTimes;

	/* events offered in the event spinner */
	private List<VisitClockEvent> mEventList = new ArrayList<VisitClockEvent>();

    private VisitClockEditorPresenter(final PCState pcstate, final int visitListIndex, final VisitClockEvent defaultEvent, final HDateTime minDate, final HDateTime maxDate, final boolean enableVerificationOfServiceVisitTimes)
	{
		super(pcstate);

		mMode = Mode.ADD;
		mVisitClockListIndex = visitListIndex;
		mMinDate = minDate;
		mMaxDate = maxDate;
		mEnableVerificationOfServiceVisitTimes = enableVerificationOfServiceVisitTimes;

		// defaults for a newly added item
		mItem = new VisitClockItem(_pcstate.Visit.getCsvID(), defaultEvent, true);
		// The lower bound wins when both bounds are given. A minimum of 10:00 gives 10:01, or with
		// only a maximum of 10:00 the default is 9:59. With no bounds, the default is now, with
		// seconds zeroed unless seconds are captured, and moved to the visit date for late visits.
		if(mMinDate != null)
			mItem.setEventTime(mMinDate.add(Calendar.MINUTE, 1)); //One minute after the lower bound
		else if(mMaxDate != null)
			mItem.setEventTime(mMaxDate.add(Calendar.MINUTE, -1)); //One minute before the upper bound
		else
		{
			HDateTime defaultTime = new HDateTime();
			if(!Settings.CAPTUREVISITTIMESECONDS.getValueAsBoolean())
				defaultTime = defaultTime.setMilliseconds(0).setSeconds(0);

			if (_pcstate.Visit.isLateVisit())
				defaultTime = defaultTime.setDatePart(_pcstate.Visit.getVisitDate().getYear(), _pcstate.Visit.getVisitDate().getMonth(), _pcstate.Visit.getVisitDate().getDate());

			mItem.setEventTime(defaultTime);
		}

		//Populate the event list
		mEventList.add(0, VisitClockEvent.Incomplete);
		mEventList.add(1, VisitClockEvent.Resume);
	}

	private VisitClockEditorPresenter(final PCState pcstate,
                                      final VisitClockItem origItem,
                                      final int visitListIndex,
                                      final HDateTime minDate,
                                      final HDateTime maxDate,
                                      final boolean enableVerificationOfServiceVisitTimes)
	{
		super(pcstate);

		mMode = Mode.EDIT;
		mItem = origItem.clone();
		mMinDate = minDate;
		mMaxDate = maxDate;
		mVisitClockListIndex = visitListIndex;
		mEnableVerificationOfServiceVisitTimes = enableVerificationOfServiceVisitTimes;

		// Edit mode offers only the item's own event, so the event cannot be changed.
		mEventList.add(0, mItem.getEvent()); // just enter the one event for the list
	}

	int getEditedIndex()
	{
		return mVisitClockListIndex;
		
	}

	public static void add(final IBaseView view, final PCState pcstate, final int visitListIndex, final VisitClockEvent defaultEvent, final HDateTime minDate, final HDateTime maxDate, final boolean enableVerificationOfServiceVisitTimes)
	{
		view.startView(ViewTypes.VisitClockEditor, new VisitClockEditorPresenter(pcstate, visitListIndex, defaultEvent, minDate, maxDate, enableVerificationOfServiceVisitTimes));
	}

	public static void edit(final IBaseView view, final PCState pcstate, final VisitClockItem origItem, final int visitListIndex, final HDateTime minDate, final HDateTime maxDate, final boolean enableVerificationOfServiceVisitTimes)
	{
		view.startView(ViewTypes.VisitClockEditor, new VisitClockEditorPresenter(pcstate, origItem,visitListIndex, minDate, maxDate, enableVerificationOfServiceVisitTimes));
	}

	@Override
	public void onCreated(final IBaseView baseview)
	{
        super.onCreated(baseview);

        setDataInControls();
    }

    private void setDataInControls()
    {
        // The time-only button is used just for the Begin event of a late visit, so its date
        // cannot be changed; every other case gets the full date-time button.
        if (!_pcstate.Visit.isLateVisit() || mItem.getEvent() != VisitClockEvent.Begin)
        {
            _view.setVisible(VisitClockEditorPresenter.DATETIME_BUTTON, IBaseView.VisibilityType.VISIBLE);
            _view.setVisible(VisitClockEditorPresenter.TIME_BUTTON, IBaseView.VisibilityType.GONE);

            _view.setText(VisitClockEditorPresenter.DATETIME_LABEL, ResourceString.VISITCLOCK_EDITOR_LABEL_DATETIME.toString());
            _view.setDateTime(VisitClockEditorPresenter.DATETIME_BUTTON, mItem.getEventTime());
        }else {
            _view.setVisible(VisitClockEditorPresenter.DATETIME_BUTTON, IBaseView.VisibilityType.GONE);
            _view.setVisible(VisitClockEditorPresenter.TIME_BUTTON, IBaseView.VisibilityType.VISIBLE);

            _view.setText(VisitClockEditorPresenter.DATETIME_LABEL, ResourceString.VISITCLOCK_EDITOR_LABEL_TIME.toString());
            _view.setDateTime(VisitClockEditorPresenter.TIME_BUTTON, mItem.getEventTime());
        }

        // In edit mode the spinner shows the single event and is disabled.
        if (mMode == Mode.EDIT)
        {
            final List<String> onlySelectedEventDescription = new ArrayList<String>();
            onlySelectedEventDescription.add(0, mEventList.get(0).Description);
            _view.setEnabled(EVENT_SPINNER, false);
            _view.setDropDownListItems(EVENT_SPINNER, onlySelectedEventDescription, 0, true);
        }
        else
        {
            final List<String> allEventDescriptions = new ArrayList<String>();
            for (int i = 0; i < mEventList.size(); i++)
                allEventDescriptions.add(i, mEventList.get(i).Description);
            _view.setDropDownListItems(EVENT_SPINNER, allEventDescriptions, 0, true);
        }
    }

	public VisitClockItem getResult()
	{
		return mItem;
	}

	public Mode getMode()
	{
		return mMode;
	}
	
	protected boolean isValid()
	{
		// Both bounds are inclusive. With a minimum of 10:00, a time of exactly 10:00 passes and
		// 9:59 is rejected.
		if (mMinDate != null && mItem.getEventTime().compareTo(mMinDate)<0)
		{
			_view.showNotification("Time must be after\n"+HDateTime.DateFormat_MDY_HM_AMPM.format(mMinDate));
			return false;
		}
		
		if (mMaxDate != null && mItem.getEventTime().compareTo(mMaxDate)>0)
		{
			_view.showNotification("Time must be before\n"+HDateTime.DateFormat_MDY_HM_AMPM.format(mMaxDate));
			return false;
		}

		return true;
	}

	@Override
	public void onSave()
	{
		if (!isValid())
			return;

		close(BasePresenter.ResultCodes.Save);
	}

	protected void close(final BasePresenter.ResultCodes resultCode)
	{
		// The result code is stored before the view closes so the caller can read it.
		_resultCode = resultCode.Code;
		_view.close();
	}

	@Override
	public void onDropDownItemSelected(final int position, final int id, final String label, final long dataId)
	{
		switch (id)
		{
			case EVENT_SPINNER:
				// position indexes mEventList, which fills the spinner in the same order.
				mItem.setEvent(mEventList.get(position));
				break;

			default:
		}
	}

	@Override
	public boolean onButtonPressed(final int viewId)
	{
		switch (viewId)
		{
			case SAVE_BUTTON:
				onSave();
				return true;

			case DISCARD_BUTTON:
				close(BasePresenter.ResultCodes.Cancel);
				return true;

			default:
				return false;
		}
	}

	@Override
	public boolean onDateTimePressed(final int viewId, final boolean isTime)
	{
		switch (viewId)
		{
			case TIME_BUTTON :
				final HDateTime pickedTime = _view.pickTime(mItem.getEventTime(), mMinDate, mMaxDate);
				if(pickedTime != null){
					// Only the picked time fields are copied onto the item's existing date, so the
					// date part never changes here. The future-time check is not applied on this
					// path.
					final HDateTime updatedHDateTime = mItem.getEventTime().setTimePart(pickedTime.getHours(), pickedTime.getMinutes(), pickedTime.getSeconds(), pickedTime.getMilliseconds());
					mItem.setEventTime(updatedHDateTime);
					_view.setDateTime(TIME_BUTTON, pickedTime);
				}
				return true;

			case DATETIME_BUTTON:
				HDateTime current = mItem.getEventTime();
				HDateTime selected = _view.pickDateTime(current, mMinDate, mMaxDate, isTime);

				if (selected != null)
				{
					// The future-time check runs only when verification is enabled. A rejected
					// pick leaves the item and the button unchanged.
					if (mEnableVerificationOfServiceVisitTimes && !isTimeValid(selected))
					{
						showInvalidTimeMessage();
						return true;
					}

					mItem.setEventTime(selected);
					_view.setDateTime(DATETIME_BUTTON, selected);
				}
				return true;

			default:
				return false;
		}
	}

	private boolean isTimeValid(final HDateTime selected)
	{
		// The comparison is inclusive, so a pick equal to the current time is allowed.
		HDateTime currentDateTime = new HDateTime();
		// the selected time must not be in the future
		return selected.getTime() <= currentDateTime.getTime();
	}

	private void showInvalidTimeMessage()
	{
		_view.showMessageBox(ResourceString.VISITCLOCK_EDITOR_INVALID_TIME_TITLE.toString(), ResourceString.VISITCLOCK_EDITOR_INVALID_TIME_MESSAGE.toString(), new ResourceString[]{ResourceString.ACTION_DISMISS}, IBaseView.IconType.ERROR);
	}
}
