/*
 * Lets the user pick an ICD code from a searchable list, with all data and selection state kept in
 * the SelectICDCodeViewModel passed in at construction. On creation, the search-type and
 * frequently-used dropdowns and the version label are filled from the model. Search text and
 * dropdown changes are written back to the model, and the list reloads on the search button, on an
 * IME action, or when the model reports a frequently-used change. Tapping a row records it as
 * selected and saves at once; a successful save sets the save result code and closes the view.
 */
package com.zenlano.pc.business.presenters.diagnoses;

import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.diagnosesandprocedures.SelectICDCodeViewModel;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.interfaces.lw.Diagnoses;

/**
 * This presenter is used to select a diagnosis using the ICDCode operations already in
 * place.
 */
public class DiagnosesSelectPresenter extends PCBasePresenter
{
    /**
     * View element ids used to address controls. DIAG_SELECT_LIST is the id for adapter stop and
     * start, and DIAG_SELECT_ITEM is the layout id of each row.
     */
    public static final int DIAG_SELECT_VIEW                = 0x0001;
    public static final int DIAG_SELECT_LIST                = 0x0002;
    public static final int DIAG_SELECT_TYPE                = 0x0003;
    public static final int DIAG_SELECT_SEARCH_TYPE         = 0x0004;
    public static final int DIAG_SELECT_SEARCH_TEXT         = 0x0005;
    public static final int DIAG_SELECT_SEARCH_BUTTON_      = 0x0006;
    public static final int DIAG_SELECT_ITEM                = 0x0007;
    public static final int DIAG_SELECT_ITEM_PROCEDURE      = 0x0008;
    public static final int DIAG_SELECT_ITEM_CODE           = 0x0009;
    public static final int DIAG_SELECT_ICD_VERSION         = 0x000A;
    
    /**
     * Options-menu ids, also passed as each item's order value in onMenuSetup.
     */
    public static final int MENU_SAVE                       = 0x0001;
    public static final int MENU_DO_NOT_SAVE                = 0x0002;
    
    /**
     * Format pattern for the version label, filled with the model's ICD version description.
     */
    private static final String TITLE_ICD_VERSION = "Version: %s";
    
    private SelectICDCodeViewModel _model;

    public DiagnosesSelectPresenter(SelectICDCodeViewModel model)
    {
        // A null model is rejected at construction, because every callback reads _model.
        if(model == null)
        {
            throw new RuntimeException("model cannot be null");
        }
        
        _model = model;
    }
    
    /**
     * Set up the dropdowns and notification items with data
     */
    private void populateControls()
    {
        // Search text has a max length.
        _view.setMaxLength(DIAG_SELECT_SEARCH_TEXT, 30);
        
        // Populate Controls
        _view.setDropDownListItems(DIAG_SELECT_SEARCH_TYPE, _model.getSearchByTypeOptionDescriptions(), _model.findSearchByTypeSelectPosition(), true);
        // Each dropdown gets the model's descriptions and its initial selected position.
        _view.setDropDownListItems(DIAG_SELECT_TYPE, _model.getFrequentlyUsedOptionDescriptions(), _model.findFrequentlyUsedSelectPosition(), true);
        
        // Display correct version
        _view.setText(DIAG_SELECT_ICD_VERSION, String.format(TITLE_ICD_VERSION, _model.getICDVersion().Description));
    }
    
    /**
     * Load the list of possible selectable ICD codes
     */
    private void refreshICDCodesList()
    {
        // The adapter is stopped while the model reloads, so the list does not read codes during
        // the reload.
        _view.stopAdapter(DIAG_SELECT_LIST);
        _model.reloadICDCodes();
        _view.startAdapter(DIAG_SELECT_LIST);
    }
    
    /**
     * Save and close the form
     */
    private void saveAndClose()
    {
        // If the model's save returns false, the view stays open and the result code is not set.
        if (_model.save(_view))
        {
            _resultCode = BasePresenter.ResultCodes.Save.Code;
            _view.close();
        }
    }
    
    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        // The controls are filled only after super.onCreated has attached the view.
        populateControls();
    }
    
    @Override
    public void onMenuSetup()
    {
        _view.setupMenuItem(0, MENU_SAVE, MENU_SAVE, ResourceString.ACTION_SAVE.toString(), -1);
        _view.setupMenuItem(0, MENU_DO_NOT_SAVE, MENU_DO_NOT_SAVE, ResourceString.ACTION_DISCARD.toString(), -1);
    }
    
    @Override
    public int getListItemCount(int listviewId)
    {
        return _model.countICDCodes();
    }
    
    @Override
    public Object getListItemData(int listviewId, int position)
    {
        ListHolder diagnoses = new ListHolder(DIAG_SELECT_ITEM);
        
        // A null diagnosis, or a null field, shows as empty text instead of failing.
        Diagnoses diagnosis = _model.getICDCode(position);

        diagnoses.setText(DIAG_SELECT_ITEM_PROCEDURE, diagnosis == null || diagnosis.getDescription() == null ? "" : diagnosis.getDescription());
        diagnoses.setText(DIAG_SELECT_ITEM_CODE, diagnosis == null || diagnosis.getICDCode() == null ? "" : diagnosis.getICDCode());
        diagnoses.setSelectableInMultiSelectMode(true);
            
        return diagnoses;
    }
    
    @Override
    public IBasePresenter.CancelQueryBehavior getCancelBehavior()
    {
        // Cancel never prompts, whatever has been typed or chosen.
        return IBasePresenter.CancelQueryBehavior.LEAVE;
    }
    
    @Override
    public void onIMEAction(int id, String text)
    {
        super.onIMEAction(id, text);
        
        // Any IME action reloads the list after the base handling, whatever its id.
        refreshICDCodesList();
    }
    
    @Override
    public void onSave()
    {
        saveAndClose();
    }
    
    @Override
    public boolean onOptionsItemSelected(int itemID)
    {
        // The base class handles the item first, and this method then returns true for every id.
        super.onOptionsItemSelected(itemID);
        
        switch (itemID)
        {
            case MENU_SAVE:
                saveAndClose();
                return true;
            // Discard closes without saving and leaves the result code unchanged.
            case MENU_DO_NOT_SAVE:
                _view.close();
                return true;
        }
        
        return true;
    }
    
    @Override
    public void onDropDownItemSelected(int position, int dropDownId, String selectedText, long selectedId)
    {
        switch (dropDownId)
        {
            case DIAG_SELECT_SEARCH_TYPE:
                // A search-type change is only stored; the list reloads on the next search or IME
                // action.
                _model.setCurrentSearchByType(position);
                break;
            case DIAG_SELECT_TYPE:
                // The list reloads only when the model reports that the frequently-used selection
                // changed.
                if ( _model.setCurrentFrequentlyUsed(position) )
                {
                    refreshICDCodesList();
                }
                break;
            default:
                super.onDropDownItemSelected(position, dropDownId, selectedText, selectedId);
                break;
        }
        
    }
    
    @Override
    public boolean onTextEditChanged(int id, String value)
    {
        switch (id)
        {
            case DIAG_SELECT_SEARCH_TEXT:
                // The text is stored on every edit and used at the next reload.
                _model.setCurrentSearchText(value);
                return true;
            default:
                return super.onTextEditChanged(id, value);
        }
    }
    
    @Override
    public boolean onButtonPressed(int id)
    {
        // The search button reloads the list and is still passed on to the base class.
        if (id == DIAG_SELECT_SEARCH_BUTTON_)
        {
            refreshICDCodesList();
        }
        
        return super.onButtonPressed(id);
    }
    
    @Override
    public void onListItemClick(int listViewId, int position, Object extraData)
    {
        // A tap selects that code and saves immediately, so the screen picks a single code.
        _model.setSelectedICDCode(position);
        this.saveAndClose();
    }
}
