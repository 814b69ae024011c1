/*
 * Drives the screen for adding a wound or editing an existing one. The user picks an anatomical
 * location through a child WoundGuyPresenter, a wound type from a drop-down, optional location
 * descriptors from a multi-select list, and an onset date. Free text is also collected when the
 * type's description begins with OTHER. The selections live in presenter fields, and refresh
 * pushes them to the view by the integer view IDs declared at the top. On save the input is
 * validated, and the helper's wound summary is scanned for an inactive wound with the same
 * location and type, so that the user can reactivate it instead. Otherwise a PatientICCWounds
 * record is filled and written through PatientICCWoundsQuery.
 */
package com.zenlano.pc.business.presenters.wounds;

import com.zenlano.android.pc.db.query.PatientICCWoundsQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.structs.PickerItem;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.wounds.AnatomicalLocations;
import com.zenlano.pc.interfaces.lw.wounds.IWound;
import com.zenlano.pc.interfaces.lw.wounds.PatientICCWounds;
import com.zenlano.pc.interfaces.lw.wounds.WoundLocationDescriptors;
import com.zenlano.pc.interfaces.lw.wounds.WoundTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WoundAddNewPresenter extends PCBasePresenter
{
    /**
     * View IDs passed to every _view call and matched in the button, drop-down and text callbacks;
     * they must agree with the IDs the view assigns to its controls.
     */
    public static final int SELECTED_LOCATION_LABEL = 12;
    public static final int COMBO_WOUND_TYPES = 14;
    public static final int BUTTON_WOUND_TYPES_REFERENCE = 20;
    public static final int BUTTON_LOCATION_DESCRIPTORS = 13;
    public static final int BUTTON_WOUND_ONSET = 21;

    public static final int BUTTON_SAVE = 22;
    public static final int BUTTON_CANCEL = 23;
    public static final int BUTTON_RESELECT_LOCATION = 15;
    public static final int EDIT_TEXT_OTHER_WOUND_TYPE = 30;

    private AnatomicalLocations _selectedAnatomicalLocation = null;
    private WoundTypes _selectedWoundType = null;
    /**
     * Starts empty for a new wound; the edit constructor replaces it with the helper's descriptors
     * for the wound's stored location IDs.
     */
    private List<WoundLocationDescriptors> _selectedWoundLocationDescriptors = new ArrayList<WoundLocationDescriptors>();
    private HDateTime _onset = null;
    private String _textWoundTypeOther = null;

    /**
     * Guards the one-time setup in onCreated, which may run again when the view is recreated.
     */
    boolean _init = false;
    /**
     * Set by any text edit, drop-down selection or button press, and by the forced location pick;
     * read by getCancelBehavior.
     */
    boolean _changed = false;
    private WoundHelper _helper;
    /**
     * Null for a new wound until saveLW creates the record; set from the start when editing.
     */
    PatientICCWounds _lw;

    /**
     * Add mode. The location may be null, in which case onCreated opens the location picker at
     * once.
     */
    WoundAddNewPresenter(final PCState pcstate, final WoundHelper helper,
                         final AnatomicalLocations selectedAnatomicalLocation)
    {
        super(pcstate);
        _helper = helper;
        _selectedAnatomicalLocation = selectedAnatomicalLocation;
    }

    /**
     * Edit mode. Copies the stored wound's location, type, descriptors and onset into the
     * selection fields, so that saveLW later updates this same record. The OTHER text is loaded
     * only when the stored type qualifies.
     */
    WoundAddNewPresenter(final PCState pcstate, final WoundHelper helper, final PatientICCWounds lw)
    {
        super(pcstate);
        _helper = helper;
        _lw = lw;
        _selectedAnatomicalLocation = helper.getAnatomicalLocation(lw.getAnatomicalLocation());
        _selectedWoundType = helper.getWoundType(_lw);
        _selectedWoundLocationDescriptors = helper.getWoundLocationDescriptor(_lw.getWoundLocationID());
        _onset = _lw.getOnsetDate();
        if (isWoundTypeOther()) {
            _textWoundTypeOther = _lw.getWoundTypeOther();
        }
    }

    /**
     * The first call fills the wound-type drop-down, restores any OTHER text and forces a location
     * pick if none is set. Later calls only refresh and reapply the length limit.
     */
    @Override
    protected void onCreated(IBaseView view)
    {
        if (!_init)
        {
            populateWoundTypes();
            // Only the edit constructor can set this text before the screen is created.
            if (_textWoundTypeOther != null) {
                _view.setText(EDIT_TEXT_OTHER_WOUND_TYPE, _textWoundTypeOther);
            }
            if (_selectedAnatomicalLocation == null)
            {
                // If we don't have a location yet then no selection
                // has been made so force this seletion
                _changed = true;
                // The picked location arrives later through childFinished.
                _view.startView(ViewTypes.WoundGuy,
                        new WoundGuyPresenter(_pcstate, _helper));
            }
            _init = true;
        }
        // Runs on every call so a recreated view shows the current selections again.
        refresh();

        // set max text length for the edit-text fields
        _view.setMaxLength(EDIT_TEXT_OTHER_WOUND_TYPE, 50);
    }

    /**
     * Redraws everything except the wound-type drop-down, which is filled only during first-time
     * setup.
     */
    private void refresh()
    {
        populateAnatomicalLocations();
        enableWoundTypeReference();
        populateWoundLocationDescriptors();
        showWoundOnset();

        refreshWoundTypeOtherEditText();
    }

    private void refreshWoundTypeOtherEditText()
    {
        if (isWoundTypeOther()) {
            _view.setVisible(EDIT_TEXT_OTHER_WOUND_TYPE, IBaseView.VisibilityType.VISIBLE);
        } else {
            _view.setVisible(EDIT_TEXT_OTHER_WOUND_TYPE, IBaseView.VisibilityType.GONE);
        }
    }

    /**
     * The view ID is not checked, so every text edit is stored as the OTHER wound type description
     * and marks the screen as changed.
     */
    @Override
    public boolean onTextEditChanged(int viewID, String text)
    {
        _changed = true;
        _textWoundTypeOther = text;
        return true;
    }

    /**
     * Case-sensitive prefix test on the type's description. For example, a description such as
     * "OTHER (specify)" returns true and "other" returns false. Returns false when no type is
     * selected.
     */
    public boolean isWoundTypeOther() {
        if (_selectedWoundType != null) {
            String desc = _selectedWoundType.getDescription();
            return (desc != null && desc.startsWith("OTHER"));
        }
        return false;
    }

    /**
     * Only a Save result from the location picker replaces the location; a cancelled pick keeps
     * the previous one.
     */
    @Override
    public void childFinished(IBasePresenter child)
    {
        if (child instanceof WoundGuyPresenter
                && child.getResultCode() == BasePresenter.ResultCodes.Save.Code)
        {
            _selectedAnatomicalLocation = ((WoundGuyPresenter) child).getSelectedLocation();
            populateAnatomicalLocations();
        }
    }

    /**
     * Shows a prompt until an onset date is chosen, then shows the date formatted with
     * HDateTime.DateFormat_MDYYYY.
     */
    private void showWoundOnset()
    {
        if (_onset == null)
            _view.setText(BUTTON_WOUND_ONSET, "Select Wound Onset Date");
        else
        {
            // If we have a date, show that in the box
            final String text = HDateTime.DateFormat_MDYYYY.format(_onset);
            _view.setText(BUTTON_WOUND_ONSET, "Wound Onset Date: " + text);
        }
    }

    /**
     * With no location selected, the button text is left unchanged.
     */
    private void populateAnatomicalLocations()
    {
        if (_selectedAnatomicalLocation != null)
            _view.setText(BUTTON_RESELECT_LOCATION, _selectedAnatomicalLocation.getDescription());
    }

    /**
     * Shows a prompt when nothing is selected; otherwise it shows the descriptors joined with
     * newlines below a heading.
     */
    private void populateWoundLocationDescriptors()
    {
        if (_selectedWoundLocationDescriptors.isEmpty())
            _view.setText(BUTTON_LOCATION_DESCRIPTORS, "Select Wound Location Descriptors");
        else
        {
            // If we have a descriptor, show that
            final String text = Utilities.join(_selectedWoundLocationDescriptors, "\n");
            _view.setText(BUTTON_LOCATION_DESCRIPTORS, "Selected Wound Location Descriptors:\n" + text);
        }
    }

    private void populateWoundTypes()
    {
        setDropDownListItems(COMBO_WOUND_TYPES,
                _helper.getWoundTypes(),
                _selectedWoundType);

    }

    private void enableWoundTypeReference()
    {
        _view.setEnabled(BUTTON_WOUND_TYPES_REFERENCE, _selectedWoundType != null);
    }

    /**
     * Fills a drop-down from the toString of each item, skipping empty strings, and disables the
     * control when the list is null or empty. The selected index is looked up in lwlist itself, so
     * it matches the displayed rows only while no entry is skipped.
     */
    protected void setDropDownListItems(final int DropDownID,
                                        final List<? extends LWBase> lwlist, LWBase lwSelected)
    {

        List<String> list = new ArrayList<String>();

        if (lwlist != null && !lwlist.isEmpty())
        {
            for (LWBase i : lwlist)
            {
                if (Utilities.isNullOrEmpty(i.toString()) == false)
                    list.add(i.toString());
            }

            _view.setEnabled(DropDownID, true);

            // indexOf relies on the items' equals method; -1 means no row is preselected.
            int selected = (lwSelected != null) ? lwlist.indexOf(lwSelected) : -1;
            _view.setDropDownListItems(DropDownID, list, selected, true);
        } else
            _view.setEnabled(DropDownID, false);
    }

    /**
     * The position is used as an index into the helper's full wound-type list. An out-of-range
     * position leaves the type unchanged. Any drop-down event ends in a full refresh.
     */
    @Override
    public void onDropDownItemSelected(final int position, final int view_id, final String value,
                                       long keyid)
    {
        if (view_id == COMBO_WOUND_TYPES)
        {
            _changed = true;
            List<WoundTypes> types = _helper.getWoundTypes();
            if (position >= 0 && types.size() > position)
            {
                _selectedWoundType = types.get(position);
                refreshWoundTypeOtherEditText();
            }
        }
        refresh();
    }

    /**
     * Every button press marks the screen as changed, including Save and Cancel, before
     * dispatching.
     */
    @Override
    public boolean onButtonPressed(int viewID)
    {
        _changed = true;
        switch (viewID)
        {
            case BUTTON_LOCATION_DESCRIPTORS:
                final List<WoundLocationDescriptors> descriptors = _helper.getActiveWoundLocationDescriptors();
                // The picker returns only names, so this map turns each description back into its
                // descriptor; when two descriptors share a description, the later one wins.
                Map<String, WoundLocationDescriptors> nameMap = new HashMap<String, WoundLocationDescriptors>();
                List<PickerItem> items = new ArrayList<PickerItem>();
                for (WoundLocationDescriptors e : descriptors)
                {
                    // Preselection depends on the descriptors' equals method matching the
                    // currently selected entries.
                    boolean selected = _selectedWoundLocationDescriptors.contains(e);
                    items.add(new PickerItem(e.getDescription(), selected));
                    nameMap.put(e.getDescription(), e);
                }

                List<PickerItem> itemsNew = _view.selectFromMultipleList(
                        "Select Wound Location Descriptors", "", items, false);
                // A null result means the picker was dismissed; the earlier selection is kept
                // untouched.
                if (itemsNew == null)
                {
                    return true;
                }
                // Find selected descriptors
                _selectedWoundLocationDescriptors.clear();
                // Every returned item whose name maps back to a descriptor is added; unknown names
                // are dropped.
                for (PickerItem i : itemsNew)
                {
                    WoundLocationDescriptors lw = nameMap.get(i.Name);
                    if (lw != null)
                        _selectedWoundLocationDescriptors.add(lw);
                }

                populateWoundLocationDescriptors();

                break;
            case BUTTON_WOUND_TYPES_REFERENCE:
                showWoundTypeReference();
                break;
            case BUTTON_WOUND_ONSET:
                // The date picker opens on the existing onset date, or on the current date/time
                // when none is set yet.
                HDateTime currentDate = _onset == null ? new HDateTime() : _onset;
                HDateTime date = _view.pickDate(currentDate, null,
                        new HDateTime());
                if (date != null)
                {
                    _onset = date;
                    refresh();
                }

                break;

            case BUTTON_RESELECT_LOCATION:
                _view.startView(ViewTypes.WoundGuy,
                        new WoundGuyPresenter(_pcstate, _helper));

                break;
            case BUTTON_SAVE:
                onSave();
                break;
            case BUTTON_CANCEL:
                closeView();
                break;
            default:
                return false;
        }
        return true;
    }

    private void showWoundTypeReference()
    {
        if (_selectedWoundType != null)
        {
            final String title = "REFERENCE FOR " + _selectedWoundType.getDescription();
            String text = _selectedWoundType.getReferenceText();
            _view.showMessageBox(title, text, IBaseView.IconType.INFORMATION);
        }
    }

    /**
     * After validation, a matching inactive wound prompts a choice. Reactivate closes the screen
     * only if woundReactivate reports success. Cancel still saves the new wound and closes. Any
     * other result leaves the screen open without saving.
     */
    @Override
    public void onSave()
    {
        if (valid())
        {
            // Check to see if the wound is an inactive wound.
            final PatientICCWounds checkWound = checkForReActivation();

            if (checkWound != null)
            {
                String message = "Inactive wound " + _helper.getWoundDescription(checkWound)
                                 + " is similar to the wound you are adding. Would you like to reactivate the wound instead of adding a new wound?";
                ResourceString choice = _view.showMessageBox(
                        message, new ResourceString[]
                        { ResourceString.ACTION_REACTIVATE, ResourceString.ACTION_CANCEL },
                        IBaseView.IconType.QUESTION);
                if (choice == ResourceString.ACTION_REACTIVATE)
                {
                    if (WoundActionsPresenter.woundReactivate(this, _helper, checkWound))
                    {
                        this.closeView();
                    }
                } else if (choice == ResourceString.ACTION_CANCEL)
                {
                    saveLW();
                    this.closeView();
                }
            } else
            {
                saveLW();
                this.closeView();
            }
        }
    }

    /**
     * Determine if the wound to be added is actually a duplicate of an inactive wound.
     *
     * @return The inactive wound that matches the wound to be added. null otherwise.
     */
    public PatientICCWounds checkForReActivation()
    {
        // Both selections must exist and have IDs, otherwise there is nothing to match.
        if (_selectedAnatomicalLocation != null && _selectedWoundType != null)
        {
            final Integer anatomicalLocationID = _selectedAnatomicalLocation.getLocationID();
            final Integer woundTypeID = _selectedWoundType.getID();

            if (anatomicalLocationID != null && woundTypeID != null)
            {
                // Returns the first summary wound that matches both the location and the type and
                // is not active; active wounds with the same pair are ignored. Integer.equals
                // means a wound with a null ID never matches.
                List<WoundSummaryItem> items = _helper.getSummary();
                for (WoundSummaryItem item : items)
                {
                    PatientICCWounds wound = item.getWound();

                    Integer testLocationID = wound.getAnatomicalLocation();
                    Integer testWoundTypeID = wound.getWoundTypeID();

                    if (anatomicalLocationID.equals(testLocationID)
                        && woundTypeID.equals(testWoundTypeID)
                        && !wound.isWoundActive())
                    {
                        return wound;
                    }
                }
            }
        }

        return null;
    }

    private void saveLW()
    {
        // An existing record keeps its ID, number, assessed date and group. A new one gets these
        // from the helper once and is kept in _lw, so a second save updates it rather than
        // creating another record.
        PatientICCWounds lw = _lw;
        if (lw == null)
        {
            lw = new PatientICCWounds();
            _lw = lw;
            final int newWoundID = _helper.getNewWoundID();
            final int newWoundNumber = _helper.getNewWoundNumber();

            lw.setWoundID(newWoundID);
            lw.setWoundNumber(newWoundNumber);

            WoundHelper.setDateAssessed(_pcstate, lw);

            lw.setGroupID(_helper.getCurrentGroupID());
        }

        lw.setcsvid(_pcstate.Visit.getCsvID());
        lw.setepiid(_pcstate.Episode.getEpiID());
        // Relies on valid() having already ensured a location and a type, since both are
        // dereferenced here.
        lw.setAnatomicalLocation(_selectedAnatomicalLocation.getLocationID());
        lw.setWoundTypeID(_selectedWoundType.getID());
        // Each save also clears the original-type and original-active values, marks the wound
        // active ('Y') and sets the reason ID to 1.
        lw.setWoundTypeIDOriginal(null);
        lw.setOnsetDate(_onset);
        lw.setWoundActive('Y');
        lw.setWoundActiveOriginal(null);
        lw.setWoundReasonID(1);

        // Wound location descriptors
        // Save our concatenated list of wound location descriptors.

        if (!_selectedWoundLocationDescriptors.isEmpty())
        {

            // Descriptors or IDs that are null are skipped; the remaining IDs are stored as a
            // single string built by Utilities.join. For example, IDs 3 and 7 become one joined
            // string.
            List<Integer> list = new ArrayList<Integer>();

            for (final WoundLocationDescriptors aWoundLocationDescriptor :_selectedWoundLocationDescriptors)
            {
                if(aWoundLocationDescriptor != null && aWoundLocationDescriptor.getWoundLocationID() != null){
                     list.add(aWoundLocationDescriptor.getWoundLocationID());
                }
            }
            lw.setWoundLocationID(Utilities.join(list));



        } else
            lw.setWoundLocationID(null);   // The wound location ID is a string. Setting as null here

        // other wound type description
        // ---------------------------------------------
        if (isWoundTypeOther())
            lw.setWoundTypeOther(_textWoundTypeOther);
        else
            lw.setWoundTypeOther(null);

        // save new wound
        // ---------------------------------------------

        PatientICCWoundsQuery.saveLW(_db, lw);
        // The Save result code lets the parent presenter tell a saved wound from a cancelled one.
        this.setResultCode(BasePresenter.ResultCodes.Save);

    }

    /**
     * Reports only the first missing field, in the order location, type, onset, then OTHER text.
     * For example, with a location but no type, the message is "You must add a Wound Type to save
     * this wound." Descriptors are optional.
     */
    private boolean valid()
    {
        // Check for pertinent fields
        String test = null;
        if (_selectedAnatomicalLocation == null)
            test = "Anatomical Location";
        else if (_selectedWoundType == null)
            test = "Wound Type";
        else if (_onset == null)
            test = "Onset Date";
        else if ((isWoundTypeOther() && Utilities.isNullOrEmpty(_textWoundTypeOther)))
            test = "Wound Type Other description";

        if (test != null)
        {
            test = "You must add a " + test + " to save this wound.";
            _view.showMessageBox(test);
        }
        return test == null;
    }

    /**
     * Leaving without a prompt is allowed only while nothing has been touched.
     */
    @Override
    protected CancelQueryBehavior getCancelBehavior()
    {
        if (this._changed)
            return CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
        else
            return CancelQueryBehavior.LEAVE;
    }

    /**
     * Returns null in add mode until saveLW has created the record.
     */
    public IWound getWound()
    {
        return _lw;
    }
}
