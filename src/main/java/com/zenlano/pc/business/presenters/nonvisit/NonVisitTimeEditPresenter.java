/*
 * Runs the screen that edits one non-visit time record, through an edit model that holds the
 * record along with its date and its start and end times. The dropdowns cascade: the service line
 * limits the branch, the branch limits the time types, and the time type decides the quantity
 * list, whether times are collected and whether travel is collected. Changes to the type clear or
 * refill the destination fields, and the destination can be filled in from a stored lookup. The
 * details text and the mileage info are edited in child views, and their saved results are merged
 * back in childFinished. onSave runs the model's verification and then its overlap check before
 * the view closes with a Save result.
 */
package com.zenlano.pc.business.presenters.nonvisit;

import com.zenlano.android.pc.datasource.NonVisitTimeDataSource;
import com.zenlano.android.pc.db.query.NonVisitTimeQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.ValidationHelper;
import com.zenlano.core.EqualsUtil;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IColumnInfo;
import com.zenlano.interfaces.IMapAPI;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.business.presenters.PCTextEntryPresenter;
import com.zenlano.pc.business.timetrackers.OverlapHelper;
import com.zenlano.pc.constants.MileagePayMethods;
import com.zenlano.pc.constants.NonVisitDestinationType;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.NonVisitTime;
import com.zenlano.pc.interfaces.lw.NonvisitTimeTypes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Its state is the edit model plus a cached service line list, and every populate method reads the
 * model and then pushes its items and enabled flags to the base class's view.
 */
public class NonVisitTimeEditPresenter extends PCBasePresenter {
    /**
     * Compared, ignoring case, with the chosen type's description in onTimeTypeChanged to decide
     * whether the agent's default mileage pay method applies.
     */
    private final static String CALCULATED_MILEAGE_ADJUSTMENT="calculated mileage adjustment";
    /**
     * Holds the time being edited, its date, its start and end times and their blank flags;
     * childFinished can swap the held time for the one returned by the mileage view.
     */
    private NonVisitTimeEditModel _model;
    /**
     * Set only by the second constructor, so it stays null when the cloning constructor is used;
     * onSave hands it to the model around the overlap check.
     */
    private List<NonVisitTime> _timeList;
    /**
     * Picks which of the two overlap branches in onSave runs.
     */
    private final boolean _editMode;
    
    
    /**
     * View item ids, used both to address the view's controls and as the cases in the dropdown and
     * button switches below.
     */
    public static final int NONVISIT_TIME_ITEM_SERVICELINE = 0;
    public static final int NONVISIT_TIME_ITEM_BRANCH = 1;
    public static final int NONVISIT_TIME_ITEM_TRAVELINFO = 2;
        public static final int NONVISIT_TIME_ITEM_TRAVELINFO_BUTTON = 3;
        public static final int NONVISIT_TIME_ITEM_TRAVELINFO_START = 4;
        public static final int NONVISIT_TIME_ITEM_TRAVELINFO_END = 5;
        public static final int NONVISIT_TIME_ITEM_TRAVELINFO_TEXT = 6;
    public static final int NONVISIT_TIME_ITEM_DETAILS_BUTTON = 7;
    public static final int NONVISIT_TIME_ITEM_DETAILS_TEXT = 8;
    public static final int NONVISIT_TIME_ITEM_QUANTITY = 9;
    public static final int NONVISIT_TIME_ITEM_TRAVELINFO_DATE = 10;
    public static final int NONVISIT_TIME_ITEM_TYPES = 11;
    public static final int NONVISIT_TIME_ITEM_BUTTON_LAYOUT = 12;
        public static final int NONVISIT_TIME_ITEM_DATE_EDIT = 13;
        public static final int NONVISIT_TIME_ITEM_START_EDIT = 14;
        public static final int NONVISIT_TIME_ITEM_END_EDIT = 15;
    public static final int NONVISIT_TIME_ITEM_MAP=16;

    /**
     * Button ids handled in onButtonPressed; ids that no case matches go to the base presenter.
     */
    public static final int NONVISIT_TIME_ITEM_SAVE = 100;
    public static final int NONVISIT_TIME_ITEM_CANCEL = 101;

    // dropdown items
    private final List<String> _serviceLineDropDownList = new ArrayList<>();

    /**
     * Edits a copy of the given time.
     */
    public NonVisitTimeEditPresenter(PCState pcstate,
                                     NonVisitTime caller,
                                     OverlapHelper overlapHelper,
                                     boolean editMode) {
        // The base constructor runs first, so the null check below happens only after the base
        // state exists.
        super(pcstate);
        _editMode=editMode;

        // A null caller throws NullPointerException here, before any model is built.
        Objects.requireNonNull(caller,"time is null at NonVisitTimeEditPresenter");

        // The model gets a clone, so edits do not land on the caller's own object.
        NonVisitTime nva=(NonVisitTime)caller.clone();  
        // The model is built as in the other constructor, except for the two boolean flags.
        _model = new NonVisitTimeEditModel(_pcstate, new NonVisitTimeDataSource(getDataSource()),
                nva, false, false, overlapHelper);
    }

    /**
     * Edits the given time directly, together with its time list.
     */
    public NonVisitTimeEditPresenter(PCState pcstate,
                                     NonVisitTime time,
                                     List<NonVisitTime> nvaTimeList,
                                     OverlapHelper overlapHelper,
                                     boolean editMode)
    {
        super(pcstate);
        // The list reference is stored as given, with no copy made.
        _timeList =nvaTimeList;
        _editMode=editMode;
        // The model edits the passed time itself, so changes show in the caller's object at once.
        _model = new NonVisitTimeEditModel(_pcstate, new NonVisitTimeDataSource(getDataSource()),
                time, true, true, overlapHelper);
    }

    /**
     * Shows the service lines and selects the one that matches the model's service line id; only
     * the view's selection is set, and the model is not written.
     */
    private void populateServiceLines()
    {
        // Build the dropdown ONLY once
        if (_serviceLineDropDownList.size() == 0)
        {
            // The map values become the list items, and the keys are looked up again later through
            // getNonVisitTimeServiceLineID.
            Map<Integer, String> serviceLines = _model.getServiceLineStrings();
            Iterator<Map.Entry<Integer, String>> it = serviceLines.entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry<Integer, String> entry = it.next();
                String s = entry.getValue();
                _serviceLineDropDownList.add(s);
            }
        }

        // A selection of -1 leaves the dropdown with no item chosen.
        int selectedIndex = -1;
        if (_model.getTime().getservicelineid() != null)
        {
            // indexOf gives -1 when the name for the stored id is not in the list, so a stale id
            // shows as no selection.
            selectedIndex = _serviceLineDropDownList.indexOf(
                    _model.getNonVisitTimeServiceLineString(_model.getTime().getservicelineid()));
        }
        // For example, with a single service line and no id stored, index 0 is selected rather
        // than -1.
        if (selectedIndex == -1 && _serviceLineDropDownList.size() == 1)
        {
            // auto select if there is only a single line
            selectedIndex = 0;
        }
        _view.setDropDownListItems(NONVISIT_TIME_ITEM_SERVICELINE,
                _serviceLineDropDownList,
                selectedIndex,true);
    }


    /**
     * Shows the model's travel summary text; the other travel methods end by calling this.
     */
    private void populateTravelInfo()
    {
        _view.setText(NONVISIT_TIME_ITEM_TRAVELINFO_TEXT, _model.getTravelInfo());
    }

    /**
     * A null description is shown as an empty string, and the model keeps its null.
     */
    private void populateDetailsInfo()
    {
        String description = "";
        if (_model.getTime().getdescription() != null)
            description = _model.getTime().getdescription();
        _view.setText(NONVISIT_TIME_ITEM_DETAILS_TEXT, description);
    }


    /**
     * Builds the quantity choices from the type's minimum, maximum and increment, and sets the
     * model's quantity to the matching choice or to null.
     */
    private void populateQuantitySpinner()
    {
        NonvisitTimeTypes ts = _model.getTimeType();
        double minQty;
        double maxQty;
        double qtyIncrement;
        List<String> spinnerList = new ArrayList<>(); //(minimum, maximum, increment)

        // With no type, or a type that is not paid by quantity, the quantity is nulled and the
        // dropdown is emptied and disabled.
        if(ts == null || !Utilities.toBoolean(ts.getispaybyqty()))
        {
            clearQuantity();
            return;
        }

        // Example: a minimum of 0.5, a maximum of 2 and an increment of 0.5 give (2-0.5)/0.5+1 = 4
        // items: 0.50, 1.00, 1.50 and 2.00.
        minQty = ts.getminqty();
        maxQty = ts.getmaxqty();
        qtyIncrement = ts.getqtyincrement();

        //Calculate # of items
        int numberOfItems = (int) ((maxQty - minQty)/qtyIncrement) + 1;
        //Start with no quantity selected
        int defaultSelection = -1;
        // Each value is computed from the index rather than by adding the increment again, so
        // rounding error does not build up over the loop.
        double currValue;
        double prevValue = 0;

        // populate qty dropdown
        for(int i =0 ; i< numberOfItems; i++)
        {
            //this is how we will save data
            currValue = minQty + (i * qtyIncrement);
            // A value within the threshold of the one before it is not added, so the first value
            // is always added and near-duplicates that follow it are dropped.
            if(i == 0 || !EqualsUtil.areEqualByThreshold(prevValue, currValue))
            {
                spinnerList.add(String.format(Locale.US,"%1.2f", currValue));
                // A stored quantity of 1.0 matches the 1.00 entry by threshold, which selects that
                // position.
                if(_model.getTime().getQuantity() != null && 
                    EqualsUtil.areEqualByThreshold(_model.getTime().getQuantity(), currValue))
                      defaultSelection = i;
            }
            prevValue = currValue;
        }

        // An empty list also empties the model's quantity.
        if (spinnerList.isEmpty())
             _model.getTime().setQuantity(null);
        else
        { 
          // When there is only one choice and none matched, that choice is selected automatically.
          if(defaultSelection == -1 && spinnerList.size() == 1)
             defaultSelection = 0;

          // The quantity is read back from the formatted text, so the stored value is rounded to
          // two decimals, e.g. 0.5 is stored from "0.50".
          if (defaultSelection >= 0)
            _model.getTime().setQuantity(Utilities.parseDouble(spinnerList.get(defaultSelection)));
          else
            _model.getTime().setQuantity(null);
        }

        // The dropdown is enabled here, whether or not an item is selected.
        _view.setDropDownListItems(NONVISIT_TIME_ITEM_QUANTITY, spinnerList, defaultSelection, true);
        _view.setEnabled(NONVISIT_TIME_ITEM_QUANTITY, true);
    }

    /**
     * Used whenever quantity does not apply: it nulls the model value, shows an empty list and
     * disables the control.
     */
    private void clearQuantity()
    {
        Logger.info(logTag(), "Clearing Quantity");
        _model.getTime().setQuantity(null);
        ArrayList<String> spinnerList = new ArrayList<>();
        _view.setDropDownListItems(NONVISIT_TIME_ITEM_QUANTITY, spinnerList, -1, false);
        _view.setEnabled(NONVISIT_TIME_ITEM_QUANTITY, false);
    }

    /**
     * Without a service line the branch dropdown is only disabled, and its items and the model's
     * branch code are left as they are.
     */
    private void populateBranchesSpinner()
    {
        if (_model.getTime().getservicelineid() == null)
             enableDropDown(NONVISIT_TIME_ITEM_BRANCH, false);
        else
        {
          List<String> branches = _model.getServiceLineBranches();
          // The stored branch code is replaced by the list's own entry, or by null when it is not
          // found, so the model never keeps a branch that is not offered.
          int i = Utilities.findListIndex(branches, _model.getTime().getbranchcode(), true);
          if (i > -1)
            _model.getTime().setbranchcode(branches.get(i));
          else
            _model.getTime().setbranchcode(null);

          _view.setDropDownListItems(NONVISIT_TIME_ITEM_BRANCH, branches, i, true);
          enableDropDown(NONVISIT_TIME_ITEM_BRANCH, true);
        }
    }

    /**
     * Shows the time types and keeps the model's type only if the list contains it.
     */
    private void populateTypesSpinner()
    {
        List<NonvisitTimeTypes> types = _model.getTimeTypes();

        // Without a branch the type is cleared, and the list is still shown but with nothing
        // selected and the control disabled.
        if (_model.getTime().getbranchcode() == null)
        {
            clearTypes();
            _view.setDropDownListItems(NONVISIT_TIME_ITEM_TYPES, Utilities.toStringList(types), -1, true);
            enableDropDown(NONVISIT_TIME_ITEM_TYPES, false);
            return;
        }

        int i = Utilities.findListIndex(types, _model.getTimeType(), true);
        if (i > -1)
        {
            NonvisitTimeTypes nvatype = types.get(i);
            // A matched type also writes its id into the time's type id.
            _model.getTime().settypeid(nvatype.getid());
        }
        else
        {
            // An unmatched type is cleared here; the type id on the time is left as it was.
            _model.setTimeType(null);
        }

        _view.setDropDownListItems(NONVISIT_TIME_ITEM_TYPES, Utilities.toStringList(types), i, true);
        enableDropDown(NONVISIT_TIME_ITEM_TYPES, true);
    }

    private void clearTypes()
    {
        _model.setTimeType(null);
    }

    /**
     * Thin wrapper over the view's setEnabled, used for the branch and type dropdowns.
     */
    private void enableDropDown(int dropdown, boolean isEnabled)
    {
        _view.setEnabled(dropdown, isEnabled);
    }

    /**
     * The populate calls must run in this order, because branches read the service line id, types
     * read the branch code and quantity reads the type set just before.
     */
    @Override
    public void onCreated(IBaseView view)
    {
        populateServiceLines();

        populateBranchesSpinner();
        populateTypesSpinner();
        populateQuantitySpinner();

        // An empty string stands in for a null facility id, because updateTravelInfo calls isEmpty
        // on it.
        if (getTime().getfacilityID() == null)
            getTime().setfacilityID("");

        // Passing false keeps the saved facility type, which is otherwise overwritten with the
        // type's default destination.
        updateTravelInfo(false);

        updateStartEndTime();
        populateDetailsInfo();

    }

    /**
     * A dirty time makes the back action ask whether to leave, save or stay; an unchanged time
     * leaves at once.
     */
    @Override
    public IBasePresenter.CancelQueryBehavior getCancelBehavior()
    {
        if(_model.getTime().isDirty())
        {
           return IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
        }
        else
        {
           return IBasePresenter.CancelQueryBehavior.LEAVE;
        }
    }

    /**
     * Each handled case updates the model and refreshes the dropdowns that depend on it; the base
     * presenter is notified after the switch in every case.
     */
    @Override
    public void onDropDownItemSelected(int itemID, int index, String key, long value)
    {
        switch (index)
        {
            case NONVISIT_TIME_ITEM_SERVICELINE:
                onServiceLineChange(key);
                break;
            case NONVISIT_TIME_ITEM_BRANCH:
                // The branch code is stored before onBranchChange so that the type list is
                // filtered by the new branch.
                _model.getTime().setbranchcode(key);
                onBranchChange();
                break;
            case NONVISIT_TIME_ITEM_TYPES:
                onTimeTypeChanged(itemID);
                break;
            case NONVISIT_TIME_ITEM_QUANTITY:
                // A key that cannot be parsed is logged, and the previous quantity is kept.
                Double value_d = Utilities.parseDouble(key);
                if(value_d == null)
                  Logger.warning(logTag(), "Invalid Double for Quantity - \""+key+"\"");
                else
                  _model.getTime().setQuantity(value_d);
                break;
        }
        super.onDropDownItemSelected(itemID, index, key, value);
    }

    /**
     * Applies a new time type: confirms the change if destination data would be lost, sets the
     * mileage pay method, clears the destination and refreshes quantity, times and travel info.
     */
    private void onTimeTypeChanged(int itemID)
    {
        // The chosen type is looked up in the model's type list by position.
        NonvisitTimeTypes nvtType = _model.getTimeTypes().get(itemID);
        // Abort and reset to current time type if user forbid it.
        if(checkAndNotifyNoTravel(nvtType))
            return;
        // The type is stored only after the user has accepted, so an aborted change leaves the
        // model untouched.
        _model.setTimeType(nvtType);

        // This logic does not consider whether the change of Time Type is Travel to Travel.
        if ((_model.getTimeType().getdroveToTypeId() != null &&
            _model.getTimeType().getdroveToTypeId() != NonVisitDestinationType.NOT_APPLICABLE.Code) ||
            (nvtType != null && nvtType.getdescription().toLowerCase().equalsIgnoreCase(CALCULATED_MILEAGE_ADJUSTMENT)))
        {
            getTime().setmileagepaymethod(_pcstate.Agent.getDefaultMileagePayMethod());
        }
        else
        {
            getTime().setmileagepaymethod(MileagePayMethods.NotApplicable.Code);
        }
        // Every accepted type change wipes the destination, and updateTravelInfo below may fill it
        // in again.
        getTime().setfacilityID("");
        getTime().setfacilityname("");
        getTime().setstreet(null);
        getTime().setcity(null);
        getTime().setstate(null);
        getTime().setzip(null);
        populateQuantitySpinner();
        updateStartEndTime();
        updateTravelInfo(true);
    }

    /**
     * Stores the service line chosen by name, then resets the branch and type so that they are
     * chosen again for the new line.
     */
    private void onServiceLineChange(String key)
    {
        _model.getTime().setservicelineid(_model.getNonVisitTimeServiceLineID(key));
        _model.getTime().setbranchcode(null);
        _model.setTimeType(null);
        populateBranchesSpinner();
        // When no branch is left after refreshing, the type is cleared as well before the branch
        // cascade runs.
        if(Utilities.isNullOrEmpty(_model.getTime().getbranchcode()))
        {
            clearTypes();
        }
        onBranchChange();
    }

    /**
     * Clears the type before refreshing the type list for the current branch; if the type is still
     * null afterwards, the quantity is cleared too.
     */
    private void onBranchChange()
    {
        _model.setTimeType(null);
        populateTypesSpinner();
        if(_model.getTimeType() == null)
        {
            clearQuantity();
        }
        populateQuantitySpinner();
    }

    /**
     * Returns true only when the user picks Abort in the warning; in every other case it returns
     * false.
     */
    private boolean checkAndNotifyNoTravel(NonvisitTimeTypes nvtType)
    {
        boolean userRejectChange=false;

        // New time type must not collect travel and a destination facility type must be set.
        if (nvtType != null &&
            !Utilities.toBoolean(nvtType.getcollecttravel()) &&
            _model.getTime().getfacilitytype() != null &&
            _model.getTime().getfacilitytype().intValue() != 0)
        {

            // Only the types that do not collect travel, on a time that has a nonzero destination
            // facility type, reach this prompt.
            ResourceString actions[] =
                {
                        ResourceString.ACTION_ABORT, ResourceString.ACTION_CONTINUE
                };

            ResourceString result = _view.showMessageBox("Warning",
                    "Choosing this time type will wipe out any values you" +
                            " have entered for your destination facility." +
                            " Do you wish to continue?", actions, IBaseView.IconType.WARNING);

            // A null result, such as a dismissed box, counts as Continue.
            if(result != null)
            {
               switch(result)
               {
                 case ACTION_ABORT:
                   userRejectChange = true;
                   break;
                 default:
                   break;
               }
            }

            if(userRejectChange)
            {
                // The lookup finds the type still held in the model, because the new type has not
                // been stored yet.
                int timeIndex = Utilities.findListIndex(_model.getTimeTypes(), _model.getTimeType(), false);
                // Reset the drop down to the last value, aka current value
                _view.setDropDownListItems(NONVISIT_TIME_ITEM_TYPES, Utilities.toStringList(_model.getTimeTypes()), timeIndex, true);
            }
        }

        return userRejectChange;
    }

    /**
     * Refreshes the date and time display: types that collect time show their times and allow
     * editing, other types pin both times to the date and mark them blank.
     */
    private void updateStartEndTime()
    {
        String startTime="";
        String endTime="";
        boolean useMinutes = false;

        // With no type, both times show blank and editing is disabled, but the model's times are
        // left as they are.
        if (_model.getTimeType() != null)
        {
              if (Utilities.toBoolean(_model.getTimeType().getcollecttime()))
              {

                // A blank flag shows as empty text rather than a formatted time.
                startTime =_model.isBlankStartTime()?"":
                        HDateTime.TimeFormat_HM_AMPM.format(_model.getStartTime());
                endTime =_model.isBlankEndTime()?"":
                        HDateTime.TimeFormat_HM_AMPM.format(_model.getEndTime());

                useMinutes = true;
              }
              else
              {
                _model.setStartTime(_model.getDate());
                _model.setEndTime(_model.getDate());
                _model.setBlankStartTime(true);
                _model.setBlankEndTime(true);
              }
        }

        // The date is always shown, whatever the type.
        String todayDate = HDateTime.DateFormat_MDY.format(_model.getDate());

        _view.setText(NONVISIT_TIME_ITEM_TRAVELINFO_DATE, todayDate);
        _view.setEnabled(NONVISIT_TIME_ITEM_START_EDIT, useMinutes);
        _view.setEnabled(NONVISIT_TIME_ITEM_END_EDIT, useMinutes);
        _view.setText(NONVISIT_TIME_ITEM_TRAVELINFO_START, startTime);
        _view.setText(NONVISIT_TIME_ITEM_TRAVELINFO_END, endTime);
    }

    /**
     * Applies the type's travel rules to the time; nvtTypeChanged decides whether the type's
     * default destination overwrites the stored facility type.
     */
    private void updateTravelInfo(boolean nvtTypeChanged)
    {
        if (_model.getTimeType() == null)
        { populateTravelInfo(); return; }
        NonVisitTime time = _model.getTime();

        // Set Travel collection flag
        if (Utilities.toBoolean(_model.getTimeType().getcollecttravel()))
        {
            _view.setEnabled(NONVISIT_TIME_ITEM_TRAVELINFO_BUTTON, true);
            // For this type id the destination fields are reset even though travel is collected.
            if (_model.getTimeType().getid().intValue() == 1)
            {
                // Time type 1 starts without a destination
                time.setfacilityID("");
                time.setfacilitytype(NonVisitDestinationType.NOT_APPLICABLE.Code);
                time.setfacilityname(null);
                time.setstreet(null);
                time.setcity(null);
                time.setstate(null);
                time.setzip(null);
            }
        }
        else
        {
            // A type that does not collect travel wipes every travel field, including the odometer
            // readings and the trip fees, and disables the travel button.
            _view.setEnabled(NONVISIT_TIME_ITEM_TRAVELINFO_BUTTON, false);
            time.setmileagepaymethod(MileagePayMethods.NotApplicable.Code);
            time.setfacilitytype(NonVisitDestinationType.NOT_APPLICABLE.Code);
            time.setfacilityID("");
            time.setfacilityname(null);
            time.setstreet(null);
            time.setcity(null);
            time.setstate(null);
            time.setzip(null);
            time.setstartodo(null);
            time.setendodo(null);
            time.settripfees(null);
        }

        // Set default Drove to destination
        if(_model.getTimeType().getdroveToTypeId () == null)
        { populateTravelInfo(); return;}
        // Only a type change overwrites the facility type, so a record opened for editing keeps
        // its saved destination.
        if (nvtTypeChanged)
             time.setfacilitytype(_model.getTimeType().getdroveToTypeId());
        // A branch office destination with no facility id takes the time's branch code as its id.
        if (_model.getTimeType().getdroveToTypeId() == NonVisitDestinationType.BRANCH_OFFICE.Code &&
            _model.getTime().getfacilityID().isEmpty())
        {
            time.setfacilityID(_model.getTime().getbranchcode());
        }
        // A pay method that is already set is kept, and only a null one gets the agent's default.
        if (_model.getTimeType().getdroveToTypeId() != NonVisitDestinationType.NOT_APPLICABLE.Code && 
            (getTime().getmileagepaymethod() == null))
        {
            time.setmileagepaymethod(_pcstate.Agent.getDefaultMileagePayMethod());
        }

        // The destination is looked up before the summary is shown, so the summary reflects the
        // filled-in values.
        autofillNonVisitTimeDestinationByFacilityType();
        populateTravelInfo();
    }

    /**
     * Handles each button locally and returns true; ids with no case fall through to the base
     * presenter.
     */
    @Override
    public boolean onButtonPressed(int idButton)
    {
        switch(idButton)
        {
            case NonVisitTimeEditPresenter.NONVISIT_TIME_ITEM_SAVE:
            {
                onSave();
                return true;
            }
            case NonVisitTimeEditPresenter.NONVISIT_TIME_ITEM_DATE_EDIT:
            {
                HDateTime date = _model.getDate();
                // A null result means the picker was cancelled, and nothing changes.
                HDateTime dateTime = _view.pickDate(date, null, null);

                if(dateTime != null)
                {
                    _model.setDate(dateTime);
                    _view.setText(NONVISIT_TIME_ITEM_TRAVELINFO_DATE, HDateTime.DateFormat_MDYYYY.format(_model.getDate()));
                    // The times are refreshed because types that do not collect time pin both
                    // times to the new date.
                    updateStartEndTime();
                }

                return true;
            }
            case NonVisitTimeEditPresenter.NONVISIT_TIME_ITEM_START_EDIT:
            {
                // A blank start opens the picker on a new HDateTime instead of the stored value.
                HDateTime initTime = _model.isBlankStartTime() ? new HDateTime() : _model.getStartTime();
                HDateTime hdt = _view.pickTime(initTime,null,null);
                if(hdt!=null)
                {
                    // setSeconds returns the value that is stored, so the result is assigned back
                    // and the seconds are always zero.
                    hdt=hdt.setSeconds(0);
                    _model.setStartTime(hdt);
                    _model.setBlankStartTime(false);
                    _view.setText(NONVISIT_TIME_ITEM_TRAVELINFO_START,HDateTime.TimeFormat_HMS_AMPM.format(_model.getStartTime()));
                }
                return true;
            }
            case NonVisitTimeEditPresenter.NONVISIT_TIME_ITEM_END_EDIT:
            {
                HDateTime initTime;
                // The end picker opens on the end time, or on the start time when the end is
                // blank, or on a new HDateTime when both are blank.
                if (_model.isBlankEndTime())
                    initTime = _model.isBlankStartTime() ? new HDateTime() : _model.getStartTime();
                else
                    initTime = _model.getEndTime();

                HDateTime hdt = _view.pickTime(initTime,null,null); 
                if(hdt!=null)
                {
                   hdt=hdt.setSeconds(0);
                   _model.setEndTime(hdt);
                   _model.setBlankEndTime(false);
                   _view.setText(NONVISIT_TIME_ITEM_TRAVELINFO_END,HDateTime.TimeFormat_HMS_AMPM.format(_model.getEndTime()));
                }
                return true;
            }
            case NonVisitTimeEditPresenter.NONVISIT_TIME_ITEM_CANCEL:
                onBackRequested();
                return true;
            case NONVISIT_TIME_ITEM_TRAVELINFO_BUTTON:
            {
                // Travel info cannot be opened until the time has a type id.
                if (_model.getTime().gettypeid() == null)
                {
                    _view.showMessageBox("A Type must be specified.", IBaseView.IconType.INFO);
                    return true;
                }

                // The child works on a clone, and its result only replaces the model's time
                // through childFinished after a Save.
                _view.startView(ViewTypes.NonVisitMileageInfo,
                                new NonVisitMileageInfoPresenter(_pcstate, _model.getTime().getfacilityID(),(NonVisitTime)_model.getTime().clone() ));
                return true;
            }
            case NONVISIT_TIME_ITEM_DETAILS_BUTTON:
            {
                // The text entry's maximum length is taken from the schema's description column.
                IColumnInfo descriptionCol=BusinessApplication.getSchemaTableColumn("NonvisitTime", "description");
                PCTextEntryPresenter pcTextEntry = new PCTextEntryPresenter(_pcstate,
                        "Details",
                        descriptionCol.getLength(), _model.getTime().getdescription());
                _view.startView(ViewTypes.PCTextEntry, pcTextEntry);
                return true;
            }

            case NONVISIT_TIME_ITEM_MAP:
            {
                // A null facility type and NOT_APPLICABLE both mean there is no address to map.
                if (_model.getTime().getfacilitytype() == null ||
                        _model.getTime().getfacilitytype()==NonVisitDestinationType.NOT_APPLICABLE.Code) {
                    _view.showMessageBox("No address available to map",
                            IBaseView.IconType.INFO);
                    return true;
                }

                // Nothing to map without a facility name
                if(Utilities.isNullOrEmpty(_model.getTime().getfacilityname()))
                {
                    return true;
                }

                // Without a map API an error box is shown instead of the location.
                IMapAPI mapAPI = BusinessApplication.getApplication().getMapAPI();

                if (mapAPI == null) {
                    _view.showMessageBox(ResourceString.map_unable_to_show.toString(), IBaseView.IconType.ERROR);
                    return true;
                }
                mapAPI.showLocation(_model.getTime().getstreet(),
                        _model.getTime().getcity(),
                        _model.getTime().getstate(),
                        _model.getTime().getzip());
                return true;
            }
        }
        return super.onButtonPressed(idButton);
    }

    /**
     * Results from children that did not end with Save are ignored.
     */
    @Override
    public void childFinished(IBasePresenter closed)
    {
        if(closed.getResultCode() != BasePresenter.ResultCodes.Save.Code)
            return;
        if(closed instanceof PCTextEntryPresenter)
        {
            _model.getTime().setdescription(((PCTextEntryPresenter)closed).getResult());
            populateDetailsInfo();
        }
        else if(closed instanceof NonVisitMileageInfoPresenter)
        {
            // The whole time object is replaced, so later getTime calls return the child's object.
            _model.setTime(((NonVisitMileageInfoPresenter)closed).getNonVisitTime());
            autofillNonVisitTimeDestinationByFacilityType();
            populateTravelInfo();
        }
    }

    /**
     * Fills in the destination, verifies, checks overlaps, and only then sets the Save result and
     * closes the view.
     */
    @Override
    public void onSave()
    {
        if (_model.getTime().getfacilitytype() != null) {
            autofillNonVisitTimeDestinationByFacilityType();
        }

        ValidationHelper helper = new ValidationHelper();
        NonVisitTimeEditMessageBoxes messageBoxes = new NonVisitTimeEditMessageBoxes(_view,helper);

        // Only the first validation message is shown, and it is shown even when verification
        // passed.
        boolean verifyResult=_model.onVerifyComplete(messageBoxes);
        if(helper.getMessageCount()>0)
        {
          ValidationHelper.ValidationMessage msg=helper.getValidationMessages()[0];
          _view.showMessageBox(msg.Message);
        }

        // When verification fails the view stays open with the model unchanged.
        if(!verifyResult)
            return;

        NonVisitTime nva = getTime();

        _model.setCurrentNVA(nva);
        // Outside edit mode the time list is given to the model before the overlap check; in edit
        // mode it is given only after a conflict is found.
        if (!_editMode)
        {
           _model.setNonVisitTime(_timeList);
           if (!_model.checkForOverlaps(_view))
             return;
        }
        else
        {
           boolean nvaConflict=!_model.checkForOverlaps(_view);
           if (nvaConflict)
           {
             _model.setNonVisitTime(_timeList);
             return;
           }
        }

        // changes accepted
        _resultCode=BasePresenter.ResultCodes.Save.Code;
        // The result code is set before the view closes, so the parent's childFinished sees Save.
        _view.close();
    }

    /**
     * Returns the model's current object, which can change after the mileage child view saves.
     */
    public NonVisitTime getTime()
    {
        return _model.getTime();
    }

    /**
     * Fills in a branch office or worker home destination that has no name yet, by a database
     * lookup keyed on the facility id, the destination type and the agent id.
     */
    private void autofillNonVisitTimeDestinationByFacilityType() {
        Integer facilityType = _model.getTime().getfacilitytype();
        // Only fill in branch office or worker home destinations that have no name yet
        if (facilityType == null ||
                !Utilities.isNullOrEmpty(_model.getTime().getfacilityname())) {
            return;
        }
        if (facilityType == NonVisitDestinationType.BRANCH_OFFICE.Code
                || facilityType == NonVisitDestinationType.WORKER_HOME.Code) {
            NonVisitDestinationType destinationType = NonVisitDestinationType.getTypeFromCode(facilityType);

            NonVisitTimeQuery query = new NonVisitTimeQuery(_db);
            // The query writes the destination straight into the model's time object.
            query.getDroveToInfoFor(_model.getTime().getfacilityID(), destinationType.Code, _pcstate.Agent.getAgentID(), _model.getTime());
        }
    }

    /**
     * Every menu item is reported as handled, so none reaches the base presenter.
     */
    @Override
    public boolean onOptionsItemSelected(int menuId)
    {
        return true;
    }
}
