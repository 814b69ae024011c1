/*
 * Drives a form for the mileage part of a non-visit time record: pay method, trip fee, odometer
 * readings, destination type and destination. The constructor fills defaults into the shared
 * NonVisitTime, loads its destination details and the active branch codes, and onCreated then
 * fills texts and spinners and lays out the form. Each spinner, text or button event writes
 * straight into that same record and calls updateLayout, which shows or hides sections by pay
 * method and destination type. The destination pickers started from the set button are given the
 * same record, and childFinished redraws the description when they return. onSave runs validate,
 * clears mileage values for the not-applicable method and sets the save result code.
 */
package com.zenlano.pc.business.presenters.nonvisit;

import com.zenlano.android.pc.db.query.BranchesQuery;
import com.zenlano.android.pc.db.query.NonVisitTimeQuery;
import com.zenlano.android.pc.db.query.NonvisitTimeTypesQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.mileage.MileageHelper;
import com.zenlano.pc.business.presenters.PCVisitItemBasePresenter;
import com.zenlano.pc.constants.MileagePayMethods;
import com.zenlano.pc.constants.NonVisitDestinationType;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.NonVisitTime;
import com.zenlano.pc.interfaces.lw.NonvisitTimeTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NonVisitMileageInfoPresenter extends PCVisitItemBasePresenter {
    /**
     * The defaults are written here, before any view exists, so that onCreated and the spinner
     * builders can read the pay method, destination type and odometers without null checks.
     */
    public NonVisitMileageInfoPresenter(PCState pcstate, String branchId, NonVisitTime time) {
        super(pcstate);
        _branchId = branchId;
        _time = time;

        if (Utilities.isNullOrEmpty(time.getmileagepaymethod())) {
            time.setmileagepaymethod(MileagePayMethods.NotApplicable.Code);
        }

        // A null or zero type counts as unset and becomes NOT_APPLICABLE with blank address
        // fields; any other type reloads the destination details for the stored facility ID into
        // the record.
        if (time.getfacilitytype() == null || time.getfacilitytype() == 0) {
            time.setfacilitytype(NonVisitDestinationType.NOT_APPLICABLE.Code);
            clearFields();
        } else {
            loadDestinationByType(NonVisitDestinationType.getTypeFromCode(time.getfacilitytype()));
        }

        if (time.getstartodo() == null) {
            time.setstartodo(0);
        }
        if (time.getendodo() == null) {
            time.setendodo(0);
        }

        // After the setters above, the record ends the constructor either NEW or UNCHANGED, so
        // getCancelBehavior starts from that state.
        time.setLWState(time.getLWState() == LWBase.LWStates.NEW ? LWBase.LWStates.NEW
                : LWBase.LWStates.UNCHANGED);
        // Must run before onCreated, because populateBranchSpinner reads _branches.
        loadBranches();
    }

    private final NonVisitTime _time;
    /**
     * Active branch codes in spinner order; a code's position in this list is the branch spinner's
     * selected index.
     */
    private List<String> _branches = new ArrayList<String>();
    /**
     * Set from the constructor argument, then replaced in onCreated before the spinners are
     * filled; setDestinationByType copies it into the facility ID for a branch destination.
     */
    private String _branchId;

    private void loadBranches() {
        _branches = new BranchesQuery(_db).loadActiveBranchCodes();
    }

    /**
     * Widget ids passed to the view; the switch statements in the event handlers dispatch on these
     * same values.
     */
    public static final int METHOD_LAYOUT = 2;
    public static final int METHOD_SPINNER = 3;
    public static final int FEES_LAYOUT = 4;
    public static final int FEES_SPINNER = 5;
    public static final int ODO_LAYOUT = 6;
    public static final int ODO_STARTING = 7;
    public static final int ODO_ENDING = 8;
    public static final int ODO_TOTAL = 9;

    public static final int BUTTON_SAVE = 16;
    public static final int BUTTON_CANCEL = 17;

    public static final int DESTINATION_LAYOUT = 18;
    public static final int DESTINATION_TYPE_SPINNER = 19;
    public static final int DESTINATION_DESCRIPTION = 20;
    public static final int DESTINATION_SET_BUTTON = 21;
    public static final int DESTINATION_BRANCH_SPINNER = 22;

    @Override
    public void onCreated(IBaseView baseView) {
        super.onCreated(baseView);

        // Type id 1 never has a destination: the section is hidden and the address cleared.
        // validate also skips the destination-name check for this type and may apply its maximum
        // mileage.
        if (_time.gettypeid() != null && _time.gettypeid() == 1) {
            _view.setVisible(DESTINATION_LAYOUT, IBaseView.VisibilityType.GONE);
            _time.setfacilitytype(NonVisitDestinationType.NOT_APPLICABLE.Code);
            clearFields();
        }

        // A reading of zero leaves the field blank instead of showing "0".
        if (_time.getstartodo() != null && _time.getstartodo() > 0) {
            _view.setText(ODO_STARTING, String.format(Locale.US, "%d", _time.getstartodo()));
        }

        if (_time.getendodo() != null && _time.getendodo() > 0) {
            _view.setText(ODO_ENDING, String.format(Locale.US, "%d", _time.getendodo()));
        }

        // For a branch destination take the branch from the time record, otherwise use its branch code
        if (_time.getfacilitytype() == NonVisitDestinationType.BRANCH_OFFICE.Code
                && _time.getfacilityID() != null) {
            // populateBranchSpinner selects _branchId by position in _branches, so this has to be
            // set before populateSpinners; a code missing from the list gives indexOf -1.
            _branchId = _time.getfacilityID();
        } else {
            _branchId = _time.getbranchcode();
        }

        // The spinners are filled first so that updateSelection inside updateLayout can compare
        // against the method spinner's text.
        populateSpinners();
        updateOdoTotal();
        updateLayout();
    }

    /**
     * The text is built only when name, street, city and state are all non-null; otherwise an
     * empty string is set, which clears any earlier description. Example: name "A", street "1
     * Main", city "X", state "Y", no zip gives "A\n1 Main\nX, Y " with a trailing space.
     */
    private void setDestinationDescription() {
        final StringBuilder sb = new StringBuilder();
        if (_time.getfacilityname() != null && _time.getstreet() != null
                && _time.getcity() != null && _time.getstate() != null) {
            sb.append(_time.getfacilityname()).append("\n");
            sb.append(_time.getstreet()).append("\n");
            sb.append(_time.getcity());
            // An empty city or state leaves out the ", state" part.
            if (_time.getcity()
                    != null && !_time.getcity().isEmpty()
                    && _time.getstate() != null && !_time.getstate().isEmpty()) {
                sb.append(", ").append(_time.getstate());
            }
            sb.append(" ").append((_time.getzip() == null) ? "" : _time.getzip());
        }
        _view.setText(DESTINATION_DESCRIPTION, sb.toString());
    }

    @Override
    public void childFinished(IBasePresenter child) {
        // The child picker edited _time directly, so the description is rebuilt from the record.
        setDestinationDescription();
        super.childFinished(child);
    }

    private void populateSpinners() {
        populateMethodSpinner();
        populateFeesSpinner();
        populateDestinationSpinner();
        populateBranchSpinner();
    }

    private void populateDestinationSpinner() {
        _view.setDropDownListItems(DESTINATION_TYPE_SPINNER,
                NonVisitDestinationType.getDisplayNames(), NonVisitDestinationType.getIndexFromDatabaseCode(
                        _time.getfacilitytype()), true);
    }

    private void populateFeesSpinner() {
        List<String> items = new ArrayList<>();

        // The selected index is the fee in quarter steps, truncated: 1.50 gives 6 ("1.50"), and
        // 1.30 gives 5 ("1.25"). The loop builds 17 entries from 0.00 to 4.00, all exact because
        // 0.25 is exact in binary.
        final double fee = _time.gettripfees() == null ? 0.00 : _time.gettripfees();
        final int value = (int)(fee / .25);
        for (double i = 0.00; i <= 4.00; i+=.25) {
            items.add(String.format(Locale.US, "%.2f", i));
        }

        _view.setDropDownListItems(FEES_SPINNER, items, value, true);
    }

    private void populateMethodSpinner() {
        _view.setDropDownListItems(METHOD_SPINNER, MileagePayMethods.getDescriptions(),
                MileagePayMethods.getIndexFromDatabaseCode(_time.getmileagepaymethod()), true);
    }

    private void populateBranchSpinner() {
        _view.setDropDownListItems(DESTINATION_BRANCH_SPINNER, _branches,
                _branches.indexOf(_branchId), true);
    }

    public NonVisitTime getNonVisitTime() {
        return _time;
    }

    @Override
    public boolean onTextEditChanged(int id, String text)
    {
        // Non-numeric text makes Integer.parseInt throw NumberFormatException; blank text is
        // handled by the else branches.
        switch(id)
        {
            case ODO_STARTING:
                if (!Utilities.isNullOrEmpty(text)) {
                    _time.setstartodo(Integer.parseInt(text));
                } else {
                    _time.setstartodo(0);
                }
                updateOdoTotal();
                break;

            case ODO_ENDING:
                if (!Utilities.isNullOrEmpty(text)) {
                    _time.setendodo(Integer.parseInt(text));
                } else {
                    // Clearing the end reading copies the start reading, so the total becomes 0; a
                    // start of 100 gives an end of 100.
                    _time.setendodo(_time.getstartodo());
                }

                updateOdoTotal();
                break;
        }

		return super.onTextEditChanged(id, text);
    }

    private void onCancel() {
        onBackRequested();
    }

    /**
     * The checks run in a fixed order and the first one that fails shows its message and returns
     * false. The time type is looked up only when the record has a type id.
     */
    private boolean validate() {
        NonvisitTimeTypes type = _time.gettypeid() == null ? null
                : NonvisitTimeTypesQuery.loadById(_db, _time.gettypeid());

        if (MileagePayMethods.ActualMileage.Code.equals(_time.getmileagepaymethod())
                || MileagePayMethods.CompanyVehicle.Code.equals(_time.getmileagepaymethod())) {
            String msg;
            // Only type id 1 with a positive maximum mileage uses the overload that is given the
            // type; a null message means the readings passed.
            if (_time.gettypeid() != null && _time.gettypeid() == 1 && type.getmaxallowablemileage() != null && type.getmaxallowablemileage() > 0) {
                msg = MileageHelper.validateOdoEntries(_time.getstartodo(), _time.getendodo(), type);
            } else {
                msg = MileageHelper.validateOdoEntries(_time.getstartodo(), _time.getendodo());
            }

            if (msg != null) {
                _view.showMessageBox(msg, IBaseView.IconType.ERROR);
                return false;
            }
        }

        // The trip-fee method needs a non-zero fee; the fee spinner's first entry, 0.00, fails
        // here.
        if (MileagePayMethods.TripFees.Code.equals(_time.getmileagepaymethod())
                && (_time.gettripfees() == null
                || _time.gettripfees() == 0)) {
            _view.showMessageBox(ResourceString.Mileage_Tripfee_Missing_Message.toString(),
                    IBaseView.IconType.ERROR);
            return false;
        }

        if (_time.getfacilitytype() == null || _time.getfacilitytype() == 0) {
            _view.showMessageBox("Please choose a destination type.", IBaseView.IconType.ERROR);
            return false;
        }

        // Any real destination type needs a chosen destination name, except for type id 1, where
        // onCreated hides the destination section.
        if (_time.getfacilitytype() != NonVisitDestinationType.NOT_APPLICABLE.Code
                && Utilities.isNullOrEmpty(_time.getfacilityname())
                && (_time.gettypeid() == null || _time.gettypeid() != 1)) {
            _view.showMessageBox("Please choose a destination.", IBaseView.IconType.ERROR);
            return false;
        }

        return true;
    }

    /**
     * Called only from onSave for the not-applicable method, so fee and odometer values entered
     * under another method are reset to zero before saving.
     */
    private void clearDataForNoMileage() {
        _time.settripfees(0d);
        _time.setstartodo(0);
        _time.setendodo(0);
    }

    @Override
    public void onSave() {
        if (validate()) {

            if (MileagePayMethods.NotApplicable.Code.equals(_time.getmileagepaymethod())) {
                clearDataForNoMileage();
            }

            // The result code is set before the base save runs.
            _resultCode = BasePresenter.ResultCodes.Save.Code;
            super.onSave();
        }
    }

    @Override
    public CancelQueryBehavior getCancelBehavior() {
        // Unsaved edits to the record make cancel ask the user; otherwise the form closes at once.
        if (_time.isDirty()) {
            return CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
        } else {
            return CancelQueryBehavior.LEAVE;
        }
    }

    @Override
    public void onDropDownItemSelected(int selectedIndex, int viewid, String selectedText, long selectedData) {
        switch (viewid) {
            case METHOD_SPINNER:
                _time.setmileagepaymethod(
                        MileagePayMethods.getMethodFromIndex(selectedIndex).Code);
                break;

            case FEES_SPINNER:
                // The reverse of populateFeesSpinner: index 6 stores 1.50.
                _time.settripfees(selectedIndex * .25);
                break;

            case DESTINATION_TYPE_SPINNER:
                loadType(selectedIndex);
                break;

            case DESTINATION_BRANCH_SPINNER:
                // Loads the picked branch's destination details into the record, then stores the
                // branch code as its facility ID.
                new NonVisitTimeQuery(_db).getDroveToInfoFor(selectedText,
                        NonVisitDestinationType.BRANCH_OFFICE.Code, _pcstate.Agent.getAgentID(), _time);
                _time.setfacilityID(selectedText);
                break;

            default:
                super.onDropDownItemSelected(selectedIndex, viewid, selectedText, selectedData);
                break;
        }


        // Every selection, including those passed to the base class, ends by redrawing the layout.
        updateLayout();
    }

    private void loadType(int pos) {
        // The facility ID is set first, because loadDestinationByType queries by the ID that
        // setDestinationByType has just written.
        NonVisitDestinationType destinationType = NonVisitDestinationType.getTypeFromIndex(pos);
        setDestinationByType(destinationType);

        loadDestinationByType(destinationType);
    }

    private void setDestinationByType(NonVisitDestinationType destinationType) {
        // When a real destination type is chosen, the agent's default pay method, if it has one,
        // replaces the current method; NOT_APPLICABLE always sets the not-applicable method.
        MileagePayMethods method = null;
        if (!Utilities.isNullOrEmpty(_pcstate.Agent.getDefaultMileagePayMethod())) {
            method = MileagePayMethods.findByCode(_pcstate.Agent.getDefaultMileagePayMethod());
        }
        switch(destinationType) {
            case BRANCH_OFFICE:
                // A branch destination uses the current _branchId, and a worker-home destination
                // uses the agent ID as text.
                _time.setfacilityID(_branchId);
                if(method != null) {
                    _time.setmileagepaymethod(method.Code);
                }
                break;
            case WORKER_HOME:
                _time.setfacilityID(String.valueOf(_pcstate.Agent.getAgentID()));
                if (method != null) {
                    _time.setmileagepaymethod(method.Code);
                }
                break;
            case PHYSICIAN_OFFICE:
            case FACILITY:
            case CLIENT_HOME:
            case OTHER:
                // These types are picked through a search or entry screen, so the old address is
                // cleared until a new one is chosen.
                clearFields();
                if (method != null) {
                    _time.setmileagepaymethod(method.Code);
                }
                break;
            case NOT_APPLICABLE:
                clearFields();
                _time.setmileagepaymethod(MileagePayMethods.NotApplicable.Code);
                break;
        }

        // The type code is written last, after the switch.
        _time.setfacilitytype(destinationType.Code);
    }

    private void clearFields() {
        _time.setfacilityID("");
        _time.setfacilityname("");
        _time.setstreet("");
        _time.setcity("");
        _time.setstate("");
        _time.setzip("");
    }

    private void loadDestinationByType(NonVisitDestinationType destinationType) {
        // Fills the record's destination fields for its facility ID, the given type code and the
        // current agent.
        new NonVisitTimeQuery(_db).getDroveToInfoFor(_time.getfacilityID(),
                destinationType.Code, _pcstate.Agent.getAgentID(), _time);
    }

    private void updateLayout() {
        // Selects which fee and odometer sections show; any method not listed falls back to the
        // not-applicable layout.
        final MileagePayMethods method = MileagePayMethods.findByCode(_time.getmileagepaymethod());

        switch(method) {
            case NotApplicable:
                updateViewForNA();
                break;
            case TripFees:
                updateViewForTripFees();
                break;
            case ActualMileage:
                updateViewOrActualMileage();
                break;
            case CompanyVehicle:
                updateViewForCompanyVehicle();
                break;
            default:
                updateViewForNA();
                break;

        }

        // This runs after the method-specific step and sets the set button's visibility again, so
        // its visibility always follows updateDestinationView.
        updateDestinationView();
        updateSelection();
        setDestinationDescription();
    }

    private void updateViewForNA() {
        // Only show the destination button when a real destination type is set.
        if (_time.getfacilitytype() == NonVisitDestinationType.NOT_APPLICABLE.Code) {
            _view.setVisible(DESTINATION_SET_BUTTON, IBaseView.VisibilityType.GONE);
        } else {
            _view.setVisible(DESTINATION_SET_BUTTON, IBaseView.VisibilityType.VISIBLE);
        }

        // Hide the trip fee inputs
        _view.setVisible(FEES_LAYOUT, IBaseView.VisibilityType.GONE);

        // Odometers should be hidden
        _view.setVisible(ODO_LAYOUT, IBaseView.VisibilityType.GONE);

        // Disable the editing of odometer readings
        _view.setEnabled(ODO_STARTING, false);
        _view.setEnabled(ODO_ENDING, false);

        // With the mileage calculator setting on, reload the not-applicable destination type
        if (Settings.USEMILEAGECALCULATORFORNA.getValueAsBoolean() &&
                _time.getfacilitytype() == NonVisitDestinationType.NOT_APPLICABLE.Code)
        {
            // Clears the address and sets the not-applicable method again, then reloads the
            // destination details. loadType does not call updateLayout, so this does not recurse.
            loadType(NonVisitDestinationType.getIndexFromType(NonVisitDestinationType.NOT_APPLICABLE));
        }
    }

    private void updateViewForTripFees() {
        _view.setVisible(FEES_LAYOUT, IBaseView.VisibilityType.VISIBLE);
        _view.setVisible(ODO_LAYOUT, IBaseView.VisibilityType.GONE);
    }

    private void updateViewOrActualMileage() {
        _view.setVisible(FEES_LAYOUT, IBaseView.VisibilityType.GONE);
        _view.setVisible(ODO_LAYOUT, IBaseView.VisibilityType.VISIBLE);

        // The odometer section is shown above, then updateOdometerView sets it again: visible and
        // editable only when the setting is on, hidden otherwise.
        if (Settings.PAYROLLCOLLECTMILEAGE.getValueAsBoolean()) {
            updateOdometerView(true);
        } else {
            updateOdometerView(false);
        }
    }

    private void updateOdometerView(boolean visable) {
        IBaseView.VisibilityType visibilityType = IBaseView.VisibilityType.GONE;
        if (visable) {
            visibilityType = IBaseView.VisibilityType.VISIBLE;
        }

        _view.setVisible(ODO_LAYOUT, visibilityType);

        _view.setEnabled(ODO_STARTING, visable);
        _view.setEnabled(ODO_ENDING, visable);
    }

    private void updateViewForCompanyVehicle() {
        _view.setVisible(ODO_LAYOUT, IBaseView.VisibilityType.VISIBLE);
        _view.setVisible(FEES_LAYOUT, IBaseView.VisibilityType.GONE);

        // The same rule as actual mileage, but with its own setting.
        if (Settings.ENTERMILEAGEFORCOMPANYVEHICLE.getValueAsBoolean()) {
            updateOdometerView(true);
        } else {
            updateOdometerView(false);
        }
    }

    private void updateDestinationView() {
        // Only these types use the set button to pick or enter an address; a branch destination
        // uses the branch spinner instead.
        if (_time.getfacilitytype() != null && (
                _time.getfacilitytype() == NonVisitDestinationType.OTHER.Code ||
                _time.getfacilitytype() == NonVisitDestinationType.CLIENT_HOME.Code ||
                _time.getfacilitytype() == NonVisitDestinationType.FACILITY.Code ||
                _time.getfacilitytype() == NonVisitDestinationType.PHYSICIAN_OFFICE.Code)) {
            _view.setVisible(DESTINATION_SET_BUTTON, IBaseView.VisibilityType.VISIBLE);
        } else {
            _view.setVisible(DESTINATION_SET_BUTTON, IBaseView.VisibilityType.GONE);
        }

        if (_time.getfacilitytype() == NonVisitDestinationType.BRANCH_OFFICE.Code) {
            _view.setVisible(DESTINATION_BRANCH_SPINNER, IBaseView.VisibilityType.VISIBLE);
        } else {
            _view.setVisible(DESTINATION_BRANCH_SPINNER, IBaseView.VisibilityType.GONE);
        }
    }

    private void updateSelection() {
        // The method spinner is re-selected only when its text differs from the description of the
        // stored method, for example after setDestinationByType has changed the method.
        final int index = MileagePayMethods.getIndexFromDatabaseCode(_time.getmileagepaymethod());
        if (!_view.getDropDownListSelectedText(METHOD_SPINNER).equals(MileagePayMethods.getMethodFromIndex(index).Description)) {
            _view.setDropDownListSetSelection(METHOD_SPINNER, index + 1);
        }
    }


    @Override
    public boolean onButtonPressed(int viewid) {
        switch(viewid) {
            case BUTTON_SAVE:
                onSave();
                return true;

            case BUTTON_CANCEL:
                onCancel();
                return true;

            case DESTINATION_SET_BUTTON:
                // OTHER opens the manual facility entry and the other types open the facility
                // search; both are given this same record to edit.
                if (NonVisitDestinationType.OTHER.Code == _time.getfacilitytype()) {
                    _view.startView(ViewTypes.NonVisitMileageFacility,
                            new NonVisitMileageFacilityPresenter(_pcstate, _time));
                } else {
                    _view.startView(ViewTypes.NonVisitFacilitySearch,
                            new NonVisitFacilitySearch(_pcstate, _time));
                }
                return true;
            default:
                return super.onButtonPressed(viewid);
        }
    }

    private void updateOdoTotal() {
        // The total is never negative: start 100 and end 140 show 40, and an end of 90 shows 0.
        int start = _time.getstartodo() == null ? 0 : _time.getstartodo();
        int end = _time.getendodo() == null ? 0 : _time.getendodo();

        int result = Math.max(end - start, 0);

        _view.setText(ODO_TOTAL, String.format(Locale.US, "%d", result));
    }
}
