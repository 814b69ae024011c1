/*
 * Drives the aide care plan screen: it shows the model's task groups and their child MenuItems as
 * a two-level list, records which row was clicked or long-pressed, and opens a
 * CarePlanEditorPresenter for that row's CarePlanInfo. When the editor finishes with Save,
 * childFinished copies its details and frequency back and checks the row. A dirty flag, set by
 * deselecting or by opening the editor, decides whether Save and back run validation and
 * persistence through the model or simply close. The business-rule methods return a message
 * explaining why the care plan cannot be edited, or null when it can.
 */
package com.zenlano.pc.business.presenters.visit;

import com.zenlano.business.BasePresenter;
import com.zenlano.business.ValidationHelper;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.CarePlanValidations;
import com.zenlano.pc.business.MenuItem;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.presenters.PCVisitItemBasePresenter;
import com.zenlano.pc.constants.DaysOfWeek;
import com.zenlano.pc.constants.ViewTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Presenter for the aide care plan screen, a two-level list of task groups whose children are
 * MenuItems. A row counts as checked only while its icon is CHECK_CHECKED; every toggle and every context
 * menu choice goes through that test.
 */
public final class CarePlanPresenter extends PCVisitItemBasePresenter
{
    //AIDE VIEW CONTROL IDs
    public static final int ACP_TITLE = 1;
    public static final int ACP_TREE = 2;
    public static final int ACP_SAVE = 3;
    public static final int ACP_CANCEL = 4;
    public static final int ACP_GROUP = 5;
    public static final int ACP_ITEM = 6;
    public static final int ACP_ITEM_CHECKBOX = 7;
    public static final int ACP_ITEM_TEXT = 8;


    /**
     * Built in the constructor from the current episode's id, start and end; the model reads
     * through it, and canEditInsideVisit and areCarePlanItems query it directly.
     */
    CarePlanDataSource          _ds = null;
    CarePlanModel               _model = null;
    /**
     * Service id of the row last clicked or long-pressed; it stays -1 until then, which makes
     * childFinished skip its update.
     */
    private int                 _editServiceCodeId= -1;
    /**
     * These positions and _menuItem are set together by setMenuItemInfo before any menu or editor
     * opens, so childFinished and the list refreshes act on the row that started the edit.
     */
    private int                 _currentGroup =-1;
    private int                 _currentChild =-1;
    private MenuItem            _menuItem =null;
    /**
     * Set by deselecting or by opening the editor, even before the editor returns; it decides
     * whether Save persists and whether back prompts to save or discard.
     */
    private boolean                _isDirty = false;




    /**
     * _pcstate.Episode must be set before construction, because its id, start and end are read
     * here.
     */
    public CarePlanPresenter(final PCState state)
    {
        super(state);
        _ds = new CarePlanDataSource(
                getDataSource(),
                _pcstate.Episode.getEpiID(),
                _pcstate.Episode.getSOE(),
                _pcstate.Episode.getEOE()
                );
        _model = new CarePlanModel(_ds, _pcstate);
    }

    @Override
    public void onCreated(final IBaseView view)
    {
        super.onCreated(view);
        _view.setText(ACP_TITLE, "Aide Care Plan");
    }

    @Override
    public void onMenuSetup()
    {
        _view.setupMenuItem(0, MenuCommands.MENU_CLIENTMENU, 1200, ResourceString.MED_RECORDS_COMMAND.toString(), Icons.MenuIcons.CLIENTMENU);
    }

    @Override
    public Object getListItemData(int listId, int groupPosition, int childPosition)
    {
        // Child rows are the MenuItems of the group at groupPosition; a position outside the lists
        // makes List.get throw.
        return _model.getCarePlanTaskItems().get(groupPosition)._menuItems.get(childPosition);
    }

    @Override
    public int getListItemCount(int listId, int groupPosition)
    {
        return _model.getCarePlanTaskItems().get(groupPosition)._menuItems.size();
    }

    @Override
    public Object getListItemData(int listId, int groupPosition)
    {
        return _model.getCarePlanTaskItems().get(groupPosition);
    }

    @Override
    public int getListItemCount(int listId)
    {
        // implementation specific listId may be used as needed
        return _model.getCarePlanTaskItems().size();
    }

    @Override
    public void onListItemLongClick(int listId, int groupPosition, int childPosition, final Object rowTag)
    {
        setMenuItemInfo(groupPosition, childPosition, rowTag);
        final ContextMenuItem menuItem = _view.showContextMenu("Aide Care Plan", createMenuItems());

        // A null choice leaves the row, the model and the dirty flag unchanged.
        if (menuItem != null)
        {
            switch (menuItem)
            {
                // Deselect is offered only for a checked row, so the toggle turns it unchecked;
                // its info is then wiped of frequency, details, description and days before the
                // row is redrawn.
                case MENU_DESELECT:
                    _model.clearAllMenuSelections();
                    performToggleFlagSetting(_menuItem);
                    clearFrequencyDetailsandInstructions();
                    _view.refreshList(ACP_TREE, _currentGroup, _currentChild);
                    _isDirty = true;
                    break;

                // Select-and-edit does not check the row here; childFinished checks it only if the
                // editor returns Save.
                case MENU_SELECTEDIT:
                case MENU_EDIT:
                    proceedToEditScreen();
                    break;
            }
        }
        
    }

    @Override
    public void onListItemClick(int listId, int groupPosition, int childPosition, final Object rowTag)
    {
        MenuItem item = setMenuItemInfo(groupPosition, childPosition, rowTag);
        // Separator rows do nothing; any other row skips the context menu and opens the editor
        // directly.
        if (item.itemType() == MenuItem.ItemType.SEPARATOR)
        {
            return;
        }

        CarePlanInfo carePlanInfo = _model.getCarePlanInfo(_menuItem.ID()); 
        _view.startView(ViewTypes.AideCarePlanEditor, new CarePlanEditorPresenter(_pcstate, carePlanInfo, _model));
        _model.clearAllMenuSelections();
        _isDirty = true;
    }


    /**
     * Relies on _menuItem having been set by setMenuItemInfo for the current gesture.
     */
    private void clearFrequencyDetailsandInstructions()
    {
        CarePlanInfo carePlanInfo = _model.getCarePlanInfo(_menuItem.ID());
        carePlanInfo.clear();
    }

    private List<ContextMenuItem> createMenuItems()
    {
        // A checked row (icon CHECK_CHECKED) offers Deselect and Edit. An unchecked row offers only Select
        // and Edit, which becomes checked once its edit is saved in childFinished.
        if (_menuItem.iconID() == Icons.ListIcons.CHECK_CHECKED)
        {
            return Arrays.asList(
                    ContextMenuItem.MENU_DESELECT,
                    ContextMenuItem.MENU_EDIT
                    );
        }
        else
            return Arrays.asList(
                    ContextMenuItem.MENU_SELECTEDIT
                    );
        
    }

    private void proceedToEditScreen()
    {
        CarePlanInfo carePlanInfo = _model.getCarePlanInfo(_menuItem.ID()); 
        _view.startView(ViewTypes.AideCarePlanEditor, new CarePlanEditorPresenter(_pcstate, carePlanInfo, _model));
        _isDirty = true;
    }
    
    /**
     * rowTag must be a MenuItem, or the cast throws ClassCastException.
     */
    private MenuItem setMenuItemInfo(int groupPosition, int childPosition, final Object rowTag)
    {
        _menuItem = (MenuItem)rowTag;
        _currentGroup = groupPosition;
        _currentChild = childPosition;
        _editServiceCodeId = _menuItem.ID();
        return _menuItem;
    }

    @Override
    public void childFinished(IBasePresenter child)
    {
        // The row is identified by _editServiceCodeId, recorded when the editor opened, not by
        // anything read from the editor. Only a Save result copies details and frequency back; any
        // other result leaves the info as it was, and super.childFinished runs in every case.
        if (child instanceof CarePlanEditorPresenter)
        {
            final CarePlanEditorPresenter editPresenter = (CarePlanEditorPresenter)child;

            final int cpServiceId = _editServiceCodeId;
            final int codeId = cpServiceId;
            if (codeId != -1)
            {
                final CarePlanInfo carePlanInfo = _model.getCarePlanInfo(cpServiceId);

                int codeResult = child.getResultCode();
                if (codeResult == BasePresenter.ResultCodes.Save.Code)
                {
                    carePlanInfo.setDetails(editPresenter.getDetails());
                    carePlanInfo.setFrequency(editPresenter.getFrequency());

                    // set the checked value to true when editing the frequency and details
                    if( _menuItem.iconID() != Icons.ListIcons.CHECK_CHECKED){
                        // Example: an unchecked row edited and saved becomes checked, while a
                        // checked row stays checked, so saving an edit never unchecks a row.
                        performToggleFlagSetting(_menuItem);
                    }

                    _isDirty = true;
                    _view.refreshList(ACP_TREE, _currentGroup, _currentChild);
                }
            }

        }
        super.childFinished(child);
    }

    @Override
    public boolean onButtonPressed(int buttonID)
    {
        switch(buttonID)
        {
            case ACP_SAVE: //ID:3 - Save button
                // A care plan review visit must be saved on close unless the care plan needs updating
                Boolean needsSaveOnClose = _pcstate.Visit.getVisitFormat() != null &&
                    _pcstate.Visit.getVisitFormat().isCarePlanReviewFormat() &&
                    !_pcstate.Visit.Triggers.CAREPLANNEEDSUPDATING.getValueAsBoolean(_pcstate);
                
                // Example: with no edits on a care plan review visit whose care plan does not need
                // updating, onSave still runs, so validation happens and the visit item is marked
                // complete; with no edits on any other visit format, the view just closes.
                if( _isDirty || needsSaveOnClose){
                    onSave();
                }
                else{
                   _view.close(); 
                }
                
                return true;
                

            case ACP_CANCEL:
                onBackRequested();
                return true;

            default:
                return super.onButtonPressed(buttonID);
        }
    }

    @Override
    public void onSave()
    {
        // When validation fails, the first message is shown and the view stays open with the
        // result code unchanged.
        if (validate())
        {
           _model.saveCarePlanInfo();
           _resultCode = BasePresenter.ResultCodes.Save.Code;
           // The model is saved and the Save result code is set before the visit item is marked
           // complete and the view closes.
           setVisitItemComplete(true);
        }
        else 
        {
            return;
        }

        _view.close();
    }

    @Override
    public void onBackRequested()
    {
        // The Cancel result code is set first, so a discard or a clean close reports Cancel;
        // choosing Save runs onSave, which replaces it with Save only if validation passes.
        _resultCode = BasePresenter.ResultCodes.Cancel.Code;
        if (_isDirty)
        {
            ResourceString[] prompts = { ResourceString.ACTION_SAVE, ResourceString.ACTION_DISCARD };
            ResourceString action = _view.showMessageBox(ResourceString.ConfirmCancel_SaveOrDiscard.toString(), prompts, IBaseView.IconType.QUESTION);

            // A null answer keeps the screen open, with Cancel already set as the result code.
            if (action == null)
            {
                return;
            }
            if (action == ResourceString.ACTION_SAVE)
            {
                onSave();
            }
            else
            {
                _view.close();
            }
        }
        else
        {
            _view.close();
        }
    }

    /////////////////////////////////////////////////////////////////////////////////
    // Helper methods
    /////////////////////////////////////////////////////////////////////////////////
    private boolean validate()
    {
        ValidationHelper validator = new ValidationHelper();

        _model.validate(validator);

        // Any message at all fails validation, but only the first one is shown.
        if (validator.getMessageCount() != 0)
        {
            ValidationHelper.ValidationMessage vm = validator.getValidationMessages()[0];
            _view.showMessageBox(vm.Message);
            return false;
        }

        return true;
    }

    private void performToggleFlagSetting(MenuItem menuItem)
    {
        // The check state is inverted: a row with icon CHECK_CHECKED becomes unchecked, and any
        // other icon becomes checked.
        final boolean check = (menuItem.iconID() == Icons.ListIcons.CHECK_CHECKED)? false : true; //retrieve the state
        // The icon and the info's checked flag change together; the icon is what later toggles and
        // createMenuItems test.
        menuItem.setIconID(_model.getCheckIcon(check)); //set the state based on whether it's checked or not checked
        updateCarePlanItemCheckedState(menuItem, check);
    }

    private void updateCarePlanItemCheckedState(MenuItem item, boolean isChecked)
    {
        // update the checked state of the matching care plan info
        CarePlanInfo carePlanInfo = _model.getCarePlanInfo(item);
        // A row with no matching info changes only its icon.
        if (carePlanInfo != null)
        {
            carePlanInfo.setChecked(isChecked);
        }
    }
    
    //////////////////////////////////
    //Business Rules
    /////////////////////////////////
    public String canEditInsideVisit()
    {
        // Edits within a visit are not allowed once care plan edits were made outside a visit.
        if(_ds.checkOutOfVisitCarePlanEdits())
        {
            return ResourceString.CarePlan_OutOfVisitEdits.toString();
        }
        
        // The settings determine whether the care plan is entered during visits.
        if (!Settings.VISITCOMPLETION_REQUIRED.getValueAsBoolean())
            return null;

        // The checks below run only when the setting is on, in order, and the first one that fails
        // supplies the returned reason.
        if (!_model.disiplineIsAllowedToEdit())
        {
            return String.format("The discipline of this visit is %s, and visits of this type are not permitted to edit Care Plans.",
                    _pcstate.Visit.getDisciplineCode());
        }

        if (!(new CarePlanValidations(_db, _pcstate).checkHHAVisits()))
        {
            return ResourceString.CarePlan_NoHHAVisits.toString();
        }

        if (!areCarePlanItems())
        {
            return ResourceString.CarePlan_NoItems.toString();
        }

        return null;
    }

    /**
     * Returns null when editing is allowed or the first failing reason otherwise; unlike
     * canEditInsideVisit, no setting can skip these checks.
     */
    public String canEditOutsideVisit()
    {
        if (!_model.canEditOutsideVisit())
        {
            return ResourceString.CarePlan_InVisitEdits.toString();
        }

        if (!(new CarePlanValidations(_db, _pcstate).checkHHAVisits()))
        {
            return ResourceString.CarePlan_NoHHAVisits.toString();
        }
        
        if (!areCarePlanItems())
        {
            return ResourceString.CarePlan_NoItems.toString();
        }
        
        return null;
    }

    public boolean areCarePlanItems()
    {
        return _ds.areCarePlanItems();
    }

    /**
     * Edit state for one care plan service row: the service id is fixed at construction, while
     * frequency, details, checked flag and days of week change as the user edits.
     */
    public static class CarePlanInfo
    {
        private int _cpServiceId;
        private String _frequency;
        private String _details;
        private String _description;
        private boolean _checked;
        public void setFrequency(final String freq) { _frequency = freq; }
        public void setDetails(final String details) { _details = details; }
        public void setChecked(final boolean value) { _checked = value; }

        private List<DaysOfWeek> mDaysOfWeek = new ArrayList<>();

        public CarePlanInfo(int cpServiceId, String frequency, String details, String name, boolean checked)
        {
            _cpServiceId = cpServiceId;
            _frequency = frequency;
            _details = details;
            _description = name;
            _checked = checked;
        }

        public int getServiceId()
        {
            return _cpServiceId;
        }

        public String getDescription() { return _description; }

        public String getFrequency() { return _frequency; }

        public String getDetails() { return _details; }

        public boolean isChecked() { return _checked; }

        /**
         * Returns the stored list itself, so a caller that changes it changes this info.
         */
        public List<DaysOfWeek> getDaysOfWeek()
        {
            return mDaysOfWeek;
        }

        public void setDaysOfWeek(List<DaysOfWeek> daysOfWeek)
        {
            mDaysOfWeek = daysOfWeek;
        }

        /**
         * The service id and the checked flag are left as they are; the deselect path clears the
         * checked flag separately, through the toggle.
         */
        public void clear()
        {
            _frequency = null;
            _details = null;
            _description = null;
            mDaysOfWeek = new ArrayList<>();
        }
    }

    /**
     * Each entry carries its menu label, which toString returns.
     */
    private static enum ContextMenuItem
    {
        MENU_DESELECT("Deselect"),
        MENU_EDIT("Edit Frequency or Details"),
        MENU_SELECTEDIT("Select and Edit Frequency or Details");

        public final String _description;

        ContextMenuItem(final String desc)
        {
            _description = desc;
        }

        @Override
        public String toString()
        {
            return _description;
        }
    }
}
