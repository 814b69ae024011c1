/*
 * Drives the screen that lists a visit's client diagnoses. The constructor picks an ICD-9 or
 * ICD-10 view model from the episode's ICD version, and list counts, row data, moves, deletions,
 * treat flags and hospice-relatedness changes are all delegated to that model. A row click opens
 * an editor presenter on the row; when the editor finishes, childFinished re-checks emptiness and
 * restarts the list adapter. A long click builds a context menu holding only the actions the model
 * allows for that row, and records each shown item's command id in menuLookup so the chosen index
 * maps back to a command. Saving validates and saves through the model, marks the visit item
 * complete, clears any stored visit recommendation when that feature is enabled, and closes the
 * view.
 */
package com.zenlano.pc.business.presenters.diagnoses;

import com.zenlano.android.pc.datasource.VisitRecommendationDataSource;
import com.zenlano.android.pc.db.query.PayorsourceDiagnosisIneligibilityDatesQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.MultiSelectTypes;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.diagnosesandprocedures.ClientDiagnosesViewModel;
import com.zenlano.pc.business.diagnosesandprocedures.ClientICD10DiagnosesViewModel;
import com.zenlano.pc.business.diagnosesandprocedures.ClientICD9DiagnosesViewModel;
import com.zenlano.pc.business.presenters.PCVisitItemBasePresenter;
import com.zenlano.pc.business.visitrecommendation.VisitRecommendationModel;
import com.zenlano.pc.constants.DiagnosisRelatedToHospiceTerminalIllnessState;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.PatientDiagnosis;
import com.zenlano.pc.interfaces.lw.PayorsourceDiagnosisIneligibilityDates;

import java.util.List;
import java.util.Map;

/**
 * Business rules that take place when client diagnoses are to be created or corrected. 
 */
public class DiagnosesListPresenter extends PCVisitItemBasePresenter
{
    /**
     * View element ids used to address controls. DIAG_LIST_VIEW is the id passed to every stop,
     * start and refresh adapter call, and DIAG_LIST_EMPTY is the placeholder shown in its place
     * when there are no codes.
     */
    public static final int DIAG_LIST_VIEW                      = 0x0001;
    public static final int DIAG_ITEM_VIEW                      = 0x0002;
    public static final int DIAG_ITEM_DESC_TEXT_VIEW            = 0x0003;
    public static final int DIAG_ITEM_DATE_TEXT_VIEW            = 0x0004;
    public static final int DIAG_ITEM_ONSET_TEXT_VIEW           = 0x0005;
    public static final int DIAG_ITEM_SEVERITY_TEXT_VIEW        = 0x0006;
    public static final int DIAG_ITEM_IMAGE_VIEW                = 0x0007;
    public static final int DIAG_ITEM_RELATED_ICON              = 0x0008;
    public static final int DIAG_ITEM_TREAT_ICON                = 0x0009;
    public static final int DIAG_ITEM_NOT_APPROVED_ICON         = 0x000a;
    public static final int DIAG_ADD_BUTTON                     = 0x000b;
    public static final int DIAG_SAVE_BUTTON                    = 0x000c;
    public static final int DIAG_CANCEL_BUTTON                  = 0x000d;
    public static final int DIAG_LIST_EMPTY                     = 0x000e;
    public static final int DIAG_ITEM_CHILD_PAD                 = 0x000f;
    public static final int DIAG_TITLE                          = 0x0010;
    
    // context menu ids
    private static final int TOTAL_MENU_ITEMS             = 11;
    /**
     * Command ids stored in menuLookup. They are not menu positions, because hidden options move
     * the later ones up.
     */
    private static final int MENU_EDIT                    = 1;
    private static final int MENU_ADD_OPTIONAL            = 2;
    private static final int MENU_MOVE_UP                 = 3;
    private static final int MENU_MOVE_DOWN               = 4;
    private static final int MENU_DELETE                  = 5;
    private static final int MENU_TREAT                   = 6;
    private static final int MENU_VALIDATE                = 7;
    private static final int MENU_NOT_TREAT               = 8;
    private static final int MENU_RELATED_TO_HOSPICE_TERMINAL_ILLNESS       = 9;
    private static final int MENU_NOT_RELATED_TO_HOSPICE_TERMINAL_ILLNESS   = 10;

    // context menu array
    private int[] menuLookup = new int[TOTAL_MENU_ITEMS];
    
    // instance data used to persist and capture state
    private ClientDiagnosesViewModel _model;
    /**
     * Payor-source ineligibility dates for the current episode. They are loaded once in the
     * constructor and passed to the move-up and move-down checks in longClickMenu.
     */
    private List<PayorsourceDiagnosisIneligibilityDates> _pdid;

    public DiagnosesListPresenter(PCState pcstate)
    {
        super(pcstate);
        
        // The ICD version fixes which view model backs the whole presenter. A null or unlisted
        // version throws; the message prints "null" instead of reading the ID of a null version.
        switch ( _pcstate.Episode.getICDVersion() )
        {
            case ICD_9:
                _model = new ClientICD9DiagnosesViewModel(_pcstate, _db);
                break;
            case ICD_10:
                _model = new ClientICD10DiagnosesViewModel(_pcstate, _db);
                break;
            default:
                throw new IllegalArgumentException("Unsupported ICDVersions ID: " + (_pcstate.Episode.getICDVersion() == null?"null":_pcstate.Episode.getICDVersion().ID));
        }
        
        // Uses _db and the episode from _pcstate, which are read only after super(pcstate) has
        // run.
        _pdid = getPayorSourceEligibilityInfo();
    }
    
    /*
     * (non-Javadoc)
     * @see com.zenlano.interfaces.IBasePresenter#getListItemCount(int)
     */
    @Override
    public int getListItemCount(int iListView)
    {
        // Every list view id gets the model's code count, since this presenter shows a single
        // list.
        return _model.getClientICDCodesCount();
    }
    
    /*
     * (non-Javadoc)
     * @see com.zenlano.interfaces.IBasePresenter#getListItemData(int, int)
     */
    @Override
    public Object getListItemData(int iListView, int index)
    {    
        // Row data is the model's prepared view item for that index, so row layout is decided in
        // the model.
        return _model.getClientDiagnosisViewItem(index);
    }
    
    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        // The choice between the empty placeholder and the list is made only once super.onCreated
        // has attached the view that setVisible works on.
        checkListEmpty();
    }    

    @Override
    public void onMenuSetup()
    {
        // The options-menu delete reuses the value of MENU_DELETE. It is handled in
        // onOptionsItemSelected, not through menuLookup.
        _view.setupMenuItem(0, MENU_DELETE, 5, ResourceString.ACTION_DELETE.toString(), -1);
        _view.setupMenuItem(0, MenuCommands.MENU_CLIENTMENU, 1200, ResourceString.MED_RECORDS_COMMAND.toString(), Icons.MenuIcons.CLIENTMENU);
    }

    @Override
    public void childFinished(IBasePresenter child)
    {
        // Only the diagnosis editor triggers a refresh. onAdd, onEdit and onAddChildDiagnosis stop
        // the adapter before opening it, so it is restarted here.
        if (child instanceof DiagnosesEditorPresenter)
        {
            checkListEmpty();
            _view.startAdapter(DIAG_LIST_VIEW);
        }
    }   
    
    /*
     *(non-Javadoc)
     * @see com.zenlano.pc.business.presenters.PCBasePresenter#onMultiSelectFinished(int, int, java.util.Map)
     */
    @Override
    public void onMultiSelectFinished(int iListView, int iAction, Map<Integer,Object> selection)
    {
        // Deletion mode ends first on every outcome, including cancel or an empty selection.
        _model.endMultiSelectDeletion();
        // Only this action value with a non-empty selection leads to deletion; any other call just
        // leaves deletion mode.
        if (iAction == 777444122 && selection.size() > 0)
        {
            ResourceString[] btns = new ResourceString[]{ResourceString.ACTION_DELETE, ResourceString.ACTION_CANCEL};
            StringBuilder msg = new StringBuilder(ResourceString.ICD_MULTI_SELECT_DELETE.toString());            
            // The confirmation text lists each selected code on its own line, looked up by the
            // selected position key.
            for(Integer i : selection.keySet())
            {
                msg.append("\n");
                msg.append(_model.getClientDiagnoses().getClientICDCode(i).getICDCode());
            }
            
            ResourceString button = _view.showMessageBox(msg.toString(), btns, IBaseView.IconType.QUESTION);
            // Any answer other than Delete, including dismissing the box, leaves the list
            // untouched.
            if(button != ResourceString.ACTION_DELETE)
            {
                return;
            }

            //Going to use delete routine
            _view.stopAdapter(DIAG_LIST_VIEW);
            _view.startWorkInProgress("Deleting", "Deleting the selected diagnoses");   
            
            // The selection keys are list positions. They are copied in map iteration order into
            // an int array for the model's bulk Delete; for example, selected rows 2 and 5 give
            // {2,5} or {5,2}, depending on the map.
            int[] positions = new int[selection.keySet().size()];
            int idx = 0;
            for(Map.Entry<Integer, Object> entry : selection.entrySet())
            {
                positions[idx] = entry.getKey();
                idx++;
            }
            
            // The adapter stays stopped during the delete, so the list does not read rows while
            // positions change.
            _model.Delete(positions);
            
            _view.finishWorkInProgress();
            _view.startAdapter(DIAG_LIST_VIEW);   
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(int itemID)
    {
        switch (itemID)
        {
            case MENU_DELETE:
                // When beginMultiSelectDeletion returns false, no row may be deleted, so
                // multi-select is not started and a notification is shown instead.
                if (_model.beginMultiSelectDeletion()) 
                {
                    _view.startMultiSelect(DIAG_LIST_VIEW, MultiSelectTypes.createPreDefinedType(this, 0));
                }
                else 
                {
                    _view.showNotification("There are no deletable diagnoses");
                }
                return true;
        }
        
        // Other items, such as the client menu command, fall through to the base presenter.
        return super.onOptionsItemSelected(itemID);
    }
    
    //***** Utility Methods *****
    
    public void checkListEmpty()
    {
        // A zero count shows the placeholder and hides the list, and any other count does the
        // reverse. This runs at creation and when the editor returns; the delete paths here do not
        // call it.
        if (_model.getClientICDCodesCount() == 0)
        {
            _view.setVisible(DIAG_LIST_EMPTY, IBaseView.VisibilityType.VISIBLE);
            _view.setVisible(DIAG_LIST_VIEW, IBaseView.VisibilityType.GONE);
        } 
        else 
        {
            _view.setVisible(DIAG_LIST_EMPTY, IBaseView.VisibilityType.GONE);
            _view.setVisible(DIAG_LIST_VIEW, IBaseView.VisibilityType.VISIBLE);
        }
    }
    
    private List<PayorsourceDiagnosisIneligibilityDates> getPayorSourceEligibilityInfo()
    {
        PayorsourceDiagnosisIneligibilityDatesQuery query = new PayorsourceDiagnosisIneligibilityDatesQuery(_db);
        // The rows are loaded by the current episode's id.
        return query.loadByPayorsourceDiagnosisIneligibilityDatesEpiid(_pcstate.Episode.getEpiID());
    }
    /**
     * Fills slot idx of both the label array and menuLookup only when showMenuItem is true, and
     * returns whether it did. The caller adds one to its index only on true, so skipped options
     * leave no gaps; for example, with Move up hidden, Move down takes the slot Move up would have
     * used.
     */
    private boolean addMenu(String[] menu, int idx, boolean showMenuItem, String menuItem, int menuValue)
    {
        if (showMenuItem)
        {
            menu[idx] = menuItem;
            menuLookup[idx] = menuValue;
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * Displays a context menu for a particular diagnosisItem which is identified by the position.
     * @param position position of the diagnosis in the list
     * @return -1 if no actions are available
     */
    @SuppressWarnings({"unused"})
    protected int longClickMenu(int position)
    {
        // The row is looked up by position. A null item returns -1 without showing a menu, and
        // onListItemLongClick then does nothing.
        PatientDiagnosis diagnosisItem = _model.getClientDiagnoses().getClientICDCode(position);
        if (diagnosisItem == null)
            return -1; // nothing we can do
        
        // This counter sizes the label array. Each option found allowed below adds one, so the
        // array is filled exactly.
        int iAvailableOptions = 1; // edit options is always available
        
        // we will determine which options are available and set the appropriate flag
        boolean canAddChild = false;
        boolean canMoveUp = false;
        boolean canMoveDown = false;
        boolean canDelete = false;
        boolean canValidate = false;
        boolean canTreat = false;
        boolean canNotTreat = false;
        boolean canRelatedToHospiceTerminalIllness = false;
        boolean canNotRelatedToHospiceTerminalIllness = false;
        
        // check to see if this can have children - if so, add 1 to the available options and make the option available
        if (_model.getClientDiagnoses().canHaveChildren(position))
        {
            canAddChild = true;
            ++iAvailableOptions;
        }
        // check to see if we can move it up the list
        if (_model.getClientDiagnoses().canMoveUp(position, _pdid))
        {
            canMoveUp = true;
            ++iAvailableOptions;
        }
        // check to see if we can move it down list
        if (_model.getClientDiagnoses().canMoveDown(position, _pdid))
        {
            canMoveDown = true;
            ++iAvailableOptions;
        }
        // check to see if we can delete it from list
        if (_model.getClientDiagnoses().isDeletionAllowed(diagnosisItem))
        {
            canDelete = true;
            ++iAvailableOptions;
        }
        // Treat and hospice-relatedness edits are checked only for diagnoses validated from the
        // referral. An unvalidated diagnosis gets Validate instead.
        if (_model.getClientDiagnoses().HasItBeenValidatedFromReferral(diagnosisItem))
        {
            // check to see if we can treat / un-treat it
            if (_model.getClientDiagnoses().isAllowTreatOrUnTreatEdit(diagnosisItem))
            {
                int isTreat = diagnosisItem.getTreat();
                
                // Exactly one of Treat and Not treat is shown, so one slot is counted. A treat
                // value of 1 shows Not treat, and any other value shows Treat.
                canNotTreat = (isTreat == 1 ? true : false);
                canTreat = (isTreat != 1 ? true : false);
                ++iAvailableOptions;
            }
            // check to see if we can change "is related to hospice terminal illness"
            if (_model.getClientDiagnoses().isAllowRelatedOrUnRelatedToHospiceTerminalIllnessEdit(diagnosisItem))
            {
                DiagnosisRelatedToHospiceTerminalIllnessState relatedToHospiceTerminalIllness = diagnosisItem.getRelatedToHospiceTerminalIllness();
                // UNDETERMINED offers both choices and counts two slots. Any other state offers
                // one choice: RELATED shows only Not related, and every other state shows only
                // Related.
                if (relatedToHospiceTerminalIllness == DiagnosisRelatedToHospiceTerminalIllnessState.UNDETERMINED)
                {
                    canRelatedToHospiceTerminalIllness = true;
                    canNotRelatedToHospiceTerminalIllness = true;
                    iAvailableOptions++;
                    iAvailableOptions++;
                }
                else
                {
                    canNotRelatedToHospiceTerminalIllness = (relatedToHospiceTerminalIllness == DiagnosisRelatedToHospiceTerminalIllnessState.RELATED);
                    canRelatedToHospiceTerminalIllness = !canNotRelatedToHospiceTerminalIllness;
                    iAvailableOptions++;
                }
            }
        }
        else
        {
            // check to see if we can validate it
            canValidate = true;
            ++iAvailableOptions;
        }
        
        // menu is constructed based on the flags that indicate which commands are to be available
        String[] menu = new String[iAvailableOptions];
        // Items go in a fixed order: Edit, Add optional, Move up, Move down, Delete, Validate,
        // Treat, Not treat, Related, Not related. Each takes the next free slot; for example, an
        // unvalidated row whose only other allowed action is delete gives {Edit, Delete,
        // Validate}.
        int iCurMenuIdx = 0;
        iCurMenuIdx += (addMenu(menu, iCurMenuIdx, true, ResourceString.DIAG_MENU_EDIT.toString(), MENU_EDIT)? 1 : 0);
        iCurMenuIdx += (addMenu(menu, iCurMenuIdx, canAddChild, _model.getAddOptionalDiagnosisDisplayString().toString(), MENU_ADD_OPTIONAL)? 1 : 0);
        iCurMenuIdx += (addMenu(menu, iCurMenuIdx, canMoveUp, ResourceString.DIAG_MENU_MOVE_UP.toString(), MENU_MOVE_UP)? 1 : 0);
        iCurMenuIdx += (addMenu(menu, iCurMenuIdx, canMoveDown, ResourceString.DIAG_MENU_MOVE_DOWN.toString(), MENU_MOVE_DOWN)? 1 : 0);
        iCurMenuIdx += (addMenu(menu, iCurMenuIdx, canDelete, ResourceString.DIAG_MENU_DELETE.toString(), MENU_DELETE)? 1 : 0);
        iCurMenuIdx += (addMenu(menu, iCurMenuIdx, canValidate, ResourceString.DIAG_MENU_VALIDATE.toString(), MENU_VALIDATE)? 1 : 0);
        iCurMenuIdx += (addMenu(menu, iCurMenuIdx, canTreat, ResourceString.DIAG_MENU_TREAT_DIAGNOSIS.toString(), MENU_TREAT)? 1 : 0);
        iCurMenuIdx += (addMenu(menu, iCurMenuIdx, canNotTreat, ResourceString.DIAG_MENU_NOT_TREAT_DIAGNOSIS.toString(), MENU_NOT_TREAT)? 1 : 0);
        iCurMenuIdx += (addMenu(menu, iCurMenuIdx, canRelatedToHospiceTerminalIllness, DiagnosisRelatedToHospiceTerminalIllnessState.RELATED.Description, MENU_RELATED_TO_HOSPICE_TERMINAL_ILLNESS)? 1 : 0);
        iCurMenuIdx += (addMenu(menu, iCurMenuIdx, canNotRelatedToHospiceTerminalIllness, DiagnosisRelatedToHospiceTerminalIllnessState.NOT_RELATED.Description, MENU_NOT_RELATED_TO_HOSPICE_TERMINAL_ILLNESS)? 1 : 0);

        // display the menu items and return the view's response
        return _view.showContextMenu("Select a diagnosis action", menu);
    }
    
    /**
     * This behavior will invoke the diagnosis entry form in the form of a popup form to add a parent diagnosis.
     */
    private void onAdd()
    {
        // add a new Client<version>Diagnoses object
        _view.stopAdapter(DiagnosesListPresenter.DIAG_LIST_VIEW);
        
        // The model creates the new parent diagnosis and the editor works on it. The adapter
        // stopped above is restarted in childFinished when the editor finishes.
        DiagnosesEditorPresenter editor = new DiagnosesEditorPresenter(_model.onAddClientParentDiagnosis(), _pcstate);
        _view.startView(ViewTypes.DiagnosesEditor , editor);
    }
    
    private void onEdit(int position)
    {
        _view.stopAdapter(DiagnosesListPresenter.DIAG_LIST_VIEW);
        
        // The model supplies the diagnosis at this position for editing. As with onAdd, the list
        // adapter is restarted in childFinished.
        DiagnosesEditorPresenter editor = new DiagnosesEditorPresenter(_model.onEditClientDiagnosis(position), _pcstate);        
        _view.startView(ViewTypes.DiagnosesEditor , editor);
    }

    @Override
    public void onListItemLongClick(int iListView, int iCurrentRow, Object rowTag, long itemId)
    {
        int iMenuResult = longClickMenu(iCurrentRow); // displays context menu
        
        // capture the result and process it
        if (iMenuResult == -1)
        {
            return; // nothing to process
        }
        // The view returns the index of the chosen label, and menuLookup maps it back to a command
        // id. This relies on menuLookup still holding the entries written by the longClickMenu
        // call just above.
        int iMenuID = menuLookup[iMenuResult]; // lookup the id (this is to adapt to the use of dynamic contect menu)
        switch (iMenuID)
        {
            case MENU_EDIT:
                onEdit(iCurrentRow);
                break;
            case MENU_ADD_OPTIONAL:
                onAddChildDiagnosis(iCurrentRow);
                break;
            case MENU_MOVE_UP:
                onMoveUp(iCurrentRow);
                break;
            case MENU_MOVE_DOWN:
                onMoveDown(iCurrentRow);
                break;
            case MENU_DELETE:
                onDelete(iCurrentRow);
                break;
            case MENU_VALIDATE:
                onValidate(iCurrentRow);
                break;
            case MENU_TREAT:
            // Both commands go to toggleTreat, because only the option opposite to the current
            // treat value was offered.
            case MENU_NOT_TREAT:
                toggleTreat(iCurrentRow);
                break;
            case MENU_RELATED_TO_HOSPICE_TERMINAL_ILLNESS:
                setIsRelatedToHospiceTerminalIllness(iCurrentRow, DiagnosisRelatedToHospiceTerminalIllnessState.RELATED);
                break;
            case MENU_NOT_RELATED_TO_HOSPICE_TERMINAL_ILLNESS:
                setIsRelatedToHospiceTerminalIllness(iCurrentRow, DiagnosisRelatedToHospiceTerminalIllnessState.NOT_RELATED);
                break;
            default:
                break;
        }
    }

    private void onMoveUp(int position)
    {
        // The model asks the user through _view. The list changes only on confirmation, and the
        // adapter is stopped around the move so it does not read rows during the reorder.
        if (_model.confirmMoveUp(position, _view))
        {
            _view.stopAdapter(DiagnosesListPresenter.DIAG_LIST_VIEW);
            _model.MoveUp(position);
            _view.startAdapter(DiagnosesListPresenter.DIAG_LIST_VIEW);
        }
    }
    
    private void onMoveDown(int position)
    {
        // Same confirm, stop, move and restart sequence as onMoveUp, moving the other way.
        if (_model.confirmMoveDown(position, _view))
        {
            _view.stopAdapter(DiagnosesListPresenter.DIAG_LIST_VIEW);
            _model.MoveDown(position);
            _view.startAdapter(DiagnosesListPresenter.DIAG_LIST_VIEW);
        }
    }

    private void onAddChildDiagnosis(int position)
    {
        _view.stopAdapter(DiagnosesListPresenter.DIAG_LIST_VIEW);
        // The model creates a child diagnosis under the row at position, and the editor opens on
        // it.
        DiagnosesEditorPresenter editor = new DiagnosesEditorPresenter(_model.onAddClientChildDiagnosis(position), _pcstate);
        _view.startView(ViewTypes.DiagnosesEditor , editor);
    }
    
    private void toggleTreat(int position)
    {
        _model.toggleTreat(position, _view);
        // Only the changed row is redrawn, because a treat toggle does not change the list order.
        _view.refreshList(DIAG_LIST_VIEW, position);
    }
    
    private void setIsRelatedToHospiceTerminalIllness(int position, DiagnosisRelatedToHospiceTerminalIllnessState relatedToHospiceTerminalIllness)
    {
        _model.setIsRelatedToHospiceTerminalIllness(position, relatedToHospiceTerminalIllness);
        _view.refreshList(DIAG_LIST_VIEW, position);
    }
    
    private void onValidate(int position)
    {
        // A failed validation opens the editor on the same row; a successful one just redraws the
        // row.
        if (_model.Validate(position, _view) == false)
        {
            onEdit(position);
        }
        else
        {
            _view.refreshList(DIAG_LIST_VIEW, position);
        }
    }

    private void onDelete(int position)
    {
        // The progress indicator is shown only after the user confirms. The adapter is stopped
        // while the model removes the row, so the list does not read shifting positions.
        if (_model.confirmDeletion(position, _view))
        {
            _view.startWorkInProgress("Deleting", "Deleting the diagnosis");    
            _view.stopAdapter(DiagnosesListPresenter.DIAG_LIST_VIEW);   

            _model.Delete(position);
            
            _view.startAdapter(DiagnosesListPresenter.DIAG_LIST_VIEW);   
            _view.finishWorkInProgress();
        }
    }
    
    @Override
    public void onListItemClick(int iListView, int iCurrentRow, Object rowTag)
    {
        // A short click on any row always opens it for editing.
        onEdit(iCurrentRow);
    }
    
    @Override
    public void onSave()
    {
        saveAndClose();
    }
    
    private void saveAndClose()
    {
        // Nothing further happens unless the model validates and saves. On failure the screen
        // stays open, and the model has the view to report through.
        if (_model.ValidateAndSaveClientDiagnoses(_view))
        {
            setVisitItemComplete(true);
            // The parent presenter receives this result code when the view closes.
            _resultCode = BasePresenter.ResultCodes.Save.Code;
            
            // If medalogix is enabled, delete the existing recommendation for this visit.
            VisitRecommendationModel model = new VisitRecommendationModel(new VisitRecommendationDataSource(this.getDataSource()), _pcstate, null);
            // When the recommendation feature is enabled, any stored recommendation for this
            // visit's id is deleted after the successful save and before the view closes.
            if (model.isMedalogixEnabled())
            {
                model.deleteRecommendationIfExists(_pcstate.Visit.getCsvID());
            }
            
            _view.close();
        }
    }
    
    @Override
    public IBasePresenter.CancelQueryBehavior getCancelBehavior()
    {
        // Unsaved model changes make a cancel ask whether to leave, save or stay; with no changes,
        // cancel leaves at once.
        return (_model.HasChanges() ? IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY : IBasePresenter.CancelQueryBehavior.LEAVE);
    }
    
    @Override
    public boolean onButtonPressed(int id)
    {
        // Every id, including unknown ones, is reported as handled by returning true.
        switch (id)
        {
            case DIAG_ADD_BUTTON:
                onAdd();
                return true;
            case DIAG_SAVE_BUTTON:
                saveAndClose(); // save and return to previous screen
                return true;
            case DIAG_CANCEL_BUTTON:
                onBackRequested(); // back was pressed so this should handle things
                return true;
            
        }
        return true;
    }
}
