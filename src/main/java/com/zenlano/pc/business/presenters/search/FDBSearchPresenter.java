/*
 * Presents a medication search screen backed by an FDBSearchModel, where the user types a filter,
 * runs a quick or full search through the model and picks one row, which closes the screen with a
 * Save result. The search text, the current result list and the picked index are kept as presenter
 * state that the list adapter callbacks read. Because of that, each search stops the adapter,
 * replaces the list and then restarts the adapter. When a full search finds nothing, it can open
 * MedicationsUnlistedSearchPresenter so the user can type a free-text name, and childFinished
 * copies that name back. Callers read the outcome afterwards through getSelectedItem,
 * getUnlistedDrugName and isItemUnlistedResult.
 */
package com.zenlano.pc.business.presenters.search;

import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.FDB;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.patientmeds.FDBMedication;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.business.presenters.PCValetPresenter;
import com.zenlano.pc.constants.MedIdSource;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.PatientMeds;

import java.util.ArrayList;
import java.util.List;

public class FDBSearchPresenter extends PCBasePresenter
{
    /**
     * Current search text, stored as typed on each edit and trimmed before each search; its length
     * decides whether the search buttons are enabled.
     */
    private String _searchFilter = "";
    /**
     * Rows shown in MEDICATION_LIST; each search replaces the whole list, and _selectedItem
     * indexes into it.
     */
    private List<FDBMedication> _drugList = new ArrayList<>();
    /**
     * Index of the tapped row in _drugList, or -1 when nothing was picked, which getSelectedItem
     * turns into null.
     */
    private int _selectedItem = -1;
    /**
     * Name typed in the unlisted-medication child screen; it stays empty when the result is a list
     * pick, which is what isItemUnlistedResult checks.
     */
    private String _unlistedName = "";

    //Injected by constructor
    private FDBSearchModel _model = null;
    /**
     * Existing patient medication being converted to an FDB entry; when set, the alert text is
     * built from its name, dose and amount.
     */
    private PatientMeds _convertedMed = null;

    /**
     * True while converting a medication: it hides the normal title, shows the conversion alert
     * and lets an empty full search open the unlisted screen even outside a visit.
     */
    private boolean _displayConversionAlert = false;

    public FDBSearchPresenter(PCState state)
    {
        super(state);
    }

    public FDBSearchPresenter(PCState state, FDBSearchModel model)
    {
        super(state);
        this._model = model;
    }

    /**
     * Runs the first search at once as a full search (quickSearch false) with the trimmed filter,
     * so filter must be non-null; a non-null convertedMed turns on the conversion alert.
     */
    public FDBSearchPresenter(PCState state, FDBSearchModel model, String filter, PatientMeds convertedMed)
    {
        super(state);
        this._model = model;
        this._convertedMed = convertedMed;
        _displayConversionAlert = convertedMed != null;

        this._searchFilter = filter.trim();
        this.loadDrugList();
    }

    /**
     * Uses a result list prepared by the caller instead of searching and always turns on the
     * conversion alert, so medication must be non-null for the alert text to be built.
     */
    public FDBSearchPresenter(PCState pcstate, FDBSearchModel model, PatientMeds medication,
                              List<FDBMedication> drugList) {
        super(pcstate);
        _model = model;
        _convertedMed = medication;
        _displayConversionAlert = true;
        _drugList = drugList;
    }

    /**
     * Full search with no progress dialog and no adapter restart, unlike search; it is called only
     * from the constructor, before a view is attached.
     */
    private void loadDrugList()
    {
        _drugList = _model.findMedication(_searchFilter, false);
    }

    @Override
    public void onCreated(IBaseView view)
    {
        // The edit text and buttons are set up first; if the FDB data is missing, the user is
        // asked whether to download it, and a refusal closes the view, though the title and alert
        // steps below still run.
        super.onCreated(view);
        this.setupSearchEditText();
        this.setupButtons();

        if (!_model.isFDBAvailable())
        {
            if (!FDB.doesUserWantToDownloadFDB(_pcstate, this))
                _view.close();
        }

        setupTitle();
        setupMedicationConversionAlert();
    }

    private void setupSearchEditText()
    {
        // Caps the typed search text at 30 characters, even when the field is hidden below.
        _view.setMaxLength(FDBSearchPresenter.SEARCH_FILTER, 30);

        // Without custom search, the filter field is hidden and any prefilled filter text is not
        // shown.
        if (!_model.getAllowCustomSearch())
        {
            _view.setVisible(FDBSearchPresenter.SEARCH_FILTER, IBaseView.VisibilityType.GONE);
            return;
        }

        if (!Utilities.isNullOrEmpty(_searchFilter))
        {
            _view.setText(FDBSearchPresenter.SEARCH_FILTER, _searchFilter);
        }
    }

    private void setupTitle()
    {
        if (_displayConversionAlert)
        {
            _view.setVisible(FDBSearchPresenter.MEDICATION_SEARCH_TITLE, IBaseView.VisibilityType.GONE);
        }
        else
        {
            // Chooses the enhanced title only when the model's ID source equals the EnhancedFDB
            // ID; any other source gets the plain FDB title.
            String label = _model.getMedicationIDSource() == MedIdSource.EnhancedFDB.ID ?
                    ResourceString.MEDICATIONS_SEARCH_ENHANCED_FDB_TITLE.toString() :
                    ResourceString.MEDICATIONS_SEARCH_FDB_TITLE.toString();

            _view.setText(FDBSearchPresenter.MEDICATION_SEARCH_TITLE, label);
        }
    }

    private void setupMedicationConversionAlert()
    {
        if (_displayConversionAlert)
        {
            // An HCHB-sourced medication is described as unlisted and any other source as routed;
            // that word fills the first slot of the alert format, followed by name, dose and
            // amount.
            String medicationType = _convertedMed.getMedIDSource() == MedIdSource.HCHB.ID ?
                    ResourceString.medications_search_convert_unlisted.toString() :
                    ResourceString.medications_search_convert_routed.toString();

            _view.setText(FDBSearchPresenter.MEDICATION_CONVERSION_ALERT, String.format(
                    ResourceString.medications_search_convert_alert.toString(),
                    medicationType,
                    _convertedMed.getMedicationName(),
                    _convertedMed.getDose(),
                    _convertedMed.getMedicationAmount()));

            _view.setVisible(FDBSearchPresenter.MEDICATION_CONVERSION_ALERT, IBaseView.VisibilityType.VISIBLE);
        }
    }

    private void setupButtons()
    {
        // With custom search off, only the full button is hidden, and the enable step below is
        // skipped.
        if (!_model.getAllowCustomSearch())
        {
            _view.setVisible(FDBSearchPresenter.FULL_BUTTON, IBaseView.VisibilityType.GONE);
            return;
        }

        // The quick button is shown only for sources other than EnhancedFDB, and the full button
        // then gets the full-search label.
        if (_model.getMedicationIDSource() != MedIdSource.EnhancedFDB.ID)
        {
            _view.setVisible(FDBSearchPresenter.QUICK_BUTTON, IBaseView.VisibilityType.VISIBLE);
            _view.setText(FDBSearchPresenter.FULL_BUTTON, ResourceString.medications_search_full.toString());
        }

        // Enable the search buttons only if there is some valid search text
        boolean enabled = _searchFilter.length() > 0;

        // The length check uses the untrimmed text, so a filter of only spaces still enables these
        // buttons; the search handlers trim it before querying.
        _view.setEnabled(FDBSearchPresenter.PATIENT_BUTTON, enabled);
        _view.setEnabled(FDBSearchPresenter.FULL_BUTTON, enabled);
        _view.setEnabled(FDBSearchPresenter.QUICK_BUTTON, enabled);
    }

    @Override
    public Object getListItemData(int whichList, int index)
    {
        // Builds one row: the display name comes from the model, and the biohazard icon is shown
        // only when the model flags the drug as hazardous.
        ListHolder rh = new ListHolder(FDBSearchPresenter.MEDICATION_ITEM);
        FDBMedication med = _drugList.get(index);
        rh.setText(MEDICATION_ITEM_NAME, _model.getMedicationName(med));
        rh.setVisibility(MEDICATION_ITEM_BIOHAZARD,
                _model.displayHazardousDrugsWarning(med) ?
                    IBaseView.VisibilityType.VISIBLE :
                    IBaseView.VisibilityType.GONE);
        rh.setSelectableInMultiSelectMode(true);
        return rh;
    }

    @Override
    public int getListItemCount(int whichList)
    {
        // Replaces a null list, which the list-taking constructor can receive, with an empty one
        // so the adapter sees zero rows.
        if (_drugList == null) _drugList = new ArrayList<FDBMedication>();
        return _drugList.size();
    }

    private void saveAndClose()
    {
        // Sets the Save code before closing so the parent reads a successful result from
        // getResultCode.
        _resultCode = BasePresenter.ResultCodes.Save.Code;
        _view.close();
    }

    @Override
    public CancelQueryBehavior getCancelBehavior()
    {
        // Leaving this screen never prompts to save.
        return CancelQueryBehavior.LEAVE;
    }

    @Override
    public void onSave()
    {
        _resultCode = BasePresenter.ResultCodes.Save.Code;
        super.onSave();
    }

    @Override
    public boolean onTextEditChanged(int id, String text)
    {
        if (id == SEARCH_FILTER)
        {
            // Stores the raw text without trimming and reruns setupButtons, so the enabled state
            // follows each keystroke.
            _searchFilter = text;
            this.setupButtons();
            return true;
        }

        return super.onTextEditChanged(id, text);
    }

    @Override
    public boolean onButtonPressed(int id)
    {
        switch(id)
        {
            case FDBSearchPresenter.MEDICATION_SEARCH_SELECT:
                saveAndClose();
                return true;

            case FDBSearchPresenter.MEDICATION_SEARCH_CANCEL:
                _view.close();
                return true;

            case FDBSearchPresenter.PATIENT_BUTTON:
                return true;

            case FDBSearchPresenter.QUICK_BUTTON:
                this.onQuickButton();
                return true;

            case FDBSearchPresenter.FULL_BUTTON:
                onFullButton();
                return true;
        }

        return super.onButtonPressed(id);
    }

    @Override
    public void childFinished(IBasePresenter child)
    {
        // A saved unlisted-name child also ends this screen with Save, and the typed name is
        // copied so that isItemUnlistedResult becomes true; a valet child that ends without Save
        // closes this screen with no Save code.
        if (child.getResultCode() == BasePresenter.ResultCodes.Save.Code)
        {
            if (child instanceof MedicationsUnlistedSearchPresenter)
            {
                _unlistedName = ((MedicationsUnlistedSearchPresenter) child).getDrugName();
                _resultCode = BasePresenter.ResultCodes.Save.Code;
                _view.close();
            }
        }
        else if (child instanceof PCValetPresenter)
        {
            _view.close();
        }

        super.childFinished(child);
    }


   private void onFullButton()
   {
      // The adapter stays stopped while _drugList is replaced and is restarted at the end, whether
      // or not anything was found.
      _view.stopAdapter(MEDICATION_LIST);

      _searchFilter = _searchFilter.trim();

      int numFound = search(_searchFilter, false);

      // With no match, an unlisted-name screen prefilled with the search text opens during a visit
      // or a conversion; otherwise only a message is shown. The outer if has no braces, so the
      // else pairs with the inner if.
      if (numFound == 0)
         if (_pcstate.isInVisit() || _displayConversionAlert)
         {
            _view.startView(ViewTypes.MedicationsUnlisted, new MedicationsUnlistedSearchPresenter(_pcstate, _searchFilter));
         }
         else
         {
            _view.showMessageBox("No Medications Matched.", "Please try different search text.",
                                 new ResourceString[] { ResourceString.ACTION_OK },
                                 IBaseView.IconType.INFO);
         }

      _view.startAdapter(MEDICATION_LIST);
   }

   private void onQuickButton()
    {
        _view.stopAdapter(MEDICATION_LIST);

        _searchFilter = _searchFilter.trim();

        // Quick search; an empty result only suggests a full search and never opens the unlisted
        // screen.
        int numFound = search(_searchFilter, true);

        if (numFound == 0)
            _view.showMessageBox("Medication not found.  Please perform a FULL search");

        _view.startAdapter(MEDICATION_LIST);
    }

    private void clearDrugList()
    {
        if (_drugList == null) _drugList = new ArrayList<FDBMedication>();
        _drugList.clear();
    }

    private int search(String filter, boolean quickSearch)
    {
        // Clears the old list and then assigns the model's new list, which must be non-null
        // because its size is read; the handlers test the returned count for zero.
        clearDrugList();

        _view.startWorkInProgress("Searching", "Searching for medications...");

        _drugList = _model.findMedication(filter, quickSearch);

        _view.finishWorkInProgress();

        return _drugList.size();
    }

    @Override
    public void onListItemClick(int list, int index, Object rowTag)
    {
        // Any row tap selects and closes at once, with no separate confirm step for list picks.
        _selectedItem = index;
        this.saveAndClose();
    }

    public boolean isItemUnlistedResult()
    {
        // True only after a saved unlisted-name child, because the name stays empty otherwise.
        return getUnlistedDrugName().length() != 0;
    }

    public String getUnlistedDrugName()
    {
        return _unlistedName;
    }

    public FDBMedication getSelectedItem()
    {
        // -1 means nothing was picked; any other value is an index into the current _drugList.
        if(_selectedItem == -1)
        {
            return null;
        }
        return _drugList.get(_selectedItem);
    }

    public String getSearchFilter()
    {
        return _searchFilter;
    }

    @Override
    public void setDefaultTitle()
    {
        // Uses the patient-style title from the base class, as getToolbarIcon does for the icon.
        super.setDefaultTitleForPatient();
    }

    @Override
    public Integer getToolbarIcon() {
        return super.getToolbarIconForPatient();
    }


    //------------------------------------------------------------
    // Control IDs
    //------------------------------------------------------------

    public static final int QUICK_BUTTON = 1;
    public static final int FULL_BUTTON = 2;
    public static final int PATIENT_BUTTON = 3;
    public static final int MEDICATION_LIST = 4;
    public static final int SEARCH_FILTER = 5;
    public static final int MEDICATION_ITEM = 6;
    public static final int MEDICATION_ITEM_NAME = 7;
    public static final int MEDICATION_ITEM_BIOHAZARD = 8;

    /**
     * The select and cancel IDs are switch labels in onButtonPressed next to the search button
     * IDs, so all of these values must stay distinct.
     */
    public static final int MEDICATION_SEARCH_SELECT = 9;
    public static final int MEDICATION_SEARCH_CANCEL = 10;
    public static final int MEDICATION_SEARCH_TITLE = 11;
    public static final int MEDICATION_CONVERSION_ALERT = 12;
}
