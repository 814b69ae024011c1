/*
 * Shows a visit's patient claim codes as a list. The list, the code and modifier lookups, and
 * saving all go through one ClaimCodesHelper, which is also handed to the child editor. Each row
 * is built on demand from the helper's list. Add, or Edit from a row's menu, opens
 * ClaimCodesAddEditPresenter. When that child ends with a Save result, childFinished writes its
 * code back into the helper list, either replacing a row or inserting at the position the helper
 * picks, and then re-checks whether the list is empty. Save stores the codes, marks the visit item
 * complete and closes. Cancel asks first only when the helper reports unsaved changes.
 */
package com.zenlano.pc.business.presenters.claimcodes;

import com.zenlano.business.ListHolder;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.ClaimCodesHelper;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCVisitItemBasePresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.ClaimModifiers;
import com.zenlano.pc.interfaces.lw.PatientClaimCodes;
import com.zenlano.pc.interfaces.lw.VisitClaimCodes;

public class ClaimCodesListPresenter extends PCVisitItemBasePresenter
{
    // Initial View
    public static final int CLAIMCODES_LIST_LABEL           = 1;    
    /**
     * View ids used by the view, the button switch and the row holders; they must stay distinct,
     * because one int picks the control.
     */
    public static final int CLAIMCODES_LIST_EMPTY_TEXTVIEW  = 2;    
    public static final int CLAIMCODES_LIST_VIEW            = 3;    
    public static final int CLAIMCODES_ADD_BUTTON           = 4;    
    
    // List View
    public static final int CLAIMCODE_ITEM_VIEW             = 5;
    public static final int CLAIMCODE_CODE_TEXTVIEW         = 6;
    public static final int CLAIMCODE_MODIFIER_TEXTVIEW     = 7;
    public static final int CLAIMCODE_START_TIME_TEXTVIEW   = 8;
    public static final int CLAIMCODE_DURATION_TEXTVIEW     = 9;
    
    // Claim Codes Save View    
    public static final int CLAIMCODES_SAVE_BUTTON = 10;
    public static final int CLAIMCODES_CANCEL_BUTTON = 11;
    
    // List Item
    public static final int CLAIMCODE_PROPERTIES_LAYOUT     = 12;
        
    
    private ClaimCodesHelper  _helper               = null;
    /**
     * Row picked in onListItemClick, kept so an edit result can be written back to it; -1 means no
     * edit is pending.
     */
    private int               _positionBeingEdited  = -1;
    /**
     * Both row colours are read once in the constructor and alternated by row position in
     * getListItemData.
     */
    private int _listBGColorDarkGray    = 0;
    private int _listBGColorBlack       = 0;

    public ClaimCodesListPresenter(PCState pcstate)
    {
        super(pcstate);
        // The same helper instance goes to every child editor, so they read and change this
        // presenter's list.
        _helper = new ClaimCodesHelper(_db, pcstate);
        _listBGColorDarkGray = _system.Resources().getResourceColor("ListDarkGray");
        _listBGColorBlack   = _system.Resources().getResourceColor("ListBlack");      
    }

    @Override
    protected void onCreated(IBaseView baseView)
    {
        super.onCreated(baseView);
        // Runs after the base setup, so the first screen shows either the empty text or the list,
        // based on the helper's current count.
        checkListEmpty();
    }


    @Override
    public boolean onButtonPressed(int id) 
    {
        switch (id) 
        {
            case CLAIMCODES_ADD_BUTTON:
                onAddButtonPressed();                
                return true;
                
            case CLAIMCODES_CANCEL_BUTTON:
                onCancelButonPressed();                                
                return true;         
                
            case CLAIMCODES_SAVE_BUTTON:
                onSaveButtonPressed();                 
                return true;                
        }
        
        return false;
    }       
    
    private void onCancelButonPressed()
    {
        super.onBackRequested();
    }

    /**
     * A save requested from outside this screen takes the same path as the Save button.
     */
    @Override
    public void onSave()
    {
        onSaveButtonPressed();
    }
    
    /**
     * Order matters: the codes are stored first, then the Save result code and the completed flag
     * are set, and the view closes last.
     */
    private void onSaveButtonPressed()
    {
        _helper.savePatientClaimCodes();
        _resultCode = ResultCodes.Save.Code;
        setVisitItemComplete(true);
        _view.close();
    }

    @Override
    protected CancelQueryBehavior getCancelBehavior()
    {
        // Leaving without a prompt is allowed only when the helper has no unsaved claim code
        // changes.
        if (_helper.arePatientClaimCodessDirty())
        {
            return CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
        }

        return CancelQueryBehavior.LEAVE;
    }

    @Override
    public int getListItemCount(int listViewId) 
    {
        // listViewId is ignored because this presenter drives a single list.
        return _helper.getPatientClaimCodes().size();
    }

    @Override
    public Object getListItemData(int listViewId, int position) 
    {
        // The row is tagged with its PatientClaimCodes, which onListItemClick later receives as
        // rowTag.
        ListHolder holder = new ListHolder(ClaimCodesListPresenter.CLAIMCODE_ITEM_VIEW);
        
        PatientClaimCodes patientCode = _helper.getPatientClaimCodes().get(position);
        holder.setReturnTagReference(patientCode);        
        VisitClaimCodes claimCode;
        
        Integer codeId = patientCode.getcodeid();
        
        claimCode = _helper.findClaimCode(codeId);
        String descriptionClaimCodes = claimCode.getDescriptionClaimCodes();
        
        // The code cell reads as the code, then " - ", then its description.
        holder.setText(CLAIMCODE_CODE_TEXTVIEW,
                claimCode.getcode() + " - " +
                        descriptionClaimCodes);
        
        // PPS codes hide the whole start, duration and modifier block. Other codes show the start
        // as hour and minute with AM/PM, the duration, and the modifier named by mdid1.
        if (ClaimCodeTypes.PPS_CODE.Code.equals(claimCode.getclaimcodetype()))
        {
            holder.setVisibility(CLAIMCODE_PROPERTIES_LAYOUT, IBaseView.VisibilityType.GONE);
        }
        else
        {
            holder.setVisibility(CLAIMCODE_PROPERTIES_LAYOUT, IBaseView.VisibilityType.VISIBLE);
            holder.setText(CLAIMCODE_START_TIME_TEXTVIEW, HDateTime.TimeFormat_HM_AMPM.format(patientCode.getstart()));
            holder.setText(CLAIMCODE_DURATION_TEXTVIEW, patientCode.getduration().toString());
                    
            String modifier = null;
            Integer modifierId = patientCode.getmdid1();
            if (modifierId != null)
            {
                // A position of -1 means the modifier id is not in the helper's modifier list;
                // modifier then stays null and the cell is blanked, just as it is for an empty
                // modifier.
                Integer modifierpos = _helper.findClaimModifierPosition(modifierId);
                if (modifierpos != -1)
                {
                    modifier = _helper.getClaimModifiers().get(_helper.findClaimModifierPosition(modifierId)).getmodifier();
                }
            }
            if (modifier != null && !modifier.contentEquals(""))
            {
                holder.setText(CLAIMCODE_MODIFIER_TEXTVIEW, modifier);
            }
            else
            {
                holder.setText(CLAIMCODE_MODIFIER_TEXTVIEW, "");
            }
        }
        
        // Row background color..
        if ((position % 2) == 0)
        {
            // Even positions get black and odd ones dark gray, so rows 0, 1, 2 come out black,
            // dark gray, black.
            holder.setBackgroundColor(-1, _listBGColorBlack);
        }
        else
        {
            holder.setBackgroundColor(-1, _listBGColorDarkGray);
        }                
                       
        return holder;
    } 
    
    @Override
    public void childFinished(IBasePresenter child)
    {
        // Only a Save result changes the list. The empty check runs for any child that saved, and
        // the base handling runs for every child.
        if (child.getResultCode() == ResultCodes.Save.Code)
        {
            if (child.getClass() == ClaimCodesAddEditPresenter.class)
            {
                onChildClaimCodesAddEditPresenterFinished(child);              
            }
            checkListEmpty();
        }
        
        super.childFinished(child);
    }

    private void onChildClaimCodesAddEditPresenterFinished(IBasePresenter child)
    {
        ClaimCodesAddEditPresenter presenter = (ClaimCodesAddEditPresenter)child;
        PatientClaimCodes codes = presenter._currentCode;
                
        // In edit mode the result replaces a row. If it is a G code and the list already holds
        // one, the existing G code's row is replaced instead of the clicked row.
        if (presenter._inEditMode)
        {                   
            if (_helper.isGCode(codes.getcodeid()) && _helper.hasGCode())
            {
                _positionBeingEdited = _helper.findGCodePosition();
            }
            _helper.getPatientClaimCodes().set(_positionBeingEdited, codes);
            _view.refreshList(CLAIMCODES_LIST_VIEW, _positionBeingEdited);
            _positionBeingEdited = -1;
        }
        else
        {
            // The adapter is stopped around the insert and restarted afterwards, the same way
            // onDelete wraps its removal.
            _view.stopAdapter(CLAIMCODES_LIST_VIEW);
            addCode(codes);
            _view.startAdapter(CLAIMCODES_LIST_VIEW);
        }                
    }
    
    private void addCode(PatientClaimCodes aClaimCode)
    {        
        // The insert index comes from the helper, so the helper decides where each new code sits
        // in the list.
        int position = _helper.findInsertPosition(aClaimCode);
        _helper.getPatientClaimCodes().add(position, aClaimCode);
    }    
        
    @Override
    public void onListItemClick(int listViewId, int groupPosition, Object rowTag) 
    {   
        if (rowTag != null)
        {
            PatientClaimCodes aClaimCode = (PatientClaimCodes)rowTag;
            // The position is recorded before the menu opens. It is left set if the menu is
            // dismissed or Delete is chosen.
            _positionBeingEdited = groupPosition;            
            ResourceString selected = _view.showContextMenu(ResourceString.CC_Choose_Action.toString(), new ResourceString[] { ResourceString.ACTION_EDIT, ResourceString.ACTION_DELETE });
        
            if (selected != null)
            {
                switch (selected) 
                {
                    case ACTION_EDIT:
                    {
                        onEdit(aClaimCode);            
                        break;
                    }
                    case ACTION_DELETE:
                    {
                        onDelete(aClaimCode);
                        break;
                    }
                }
            }
        }
    }   
    
    private void onDelete(PatientClaimCodes aClaimCode)
    {
        _view.stopAdapter(CLAIMCODES_LIST_VIEW);
        // Removal goes through the helper with false as the second argument; the NPWT editor
        // passes true instead.
        _helper.deletePatientClaim(aClaimCode, false);
        _view.startAdapter(CLAIMCODES_LIST_VIEW);        
    }
    
    private void onEdit(PatientClaimCodes aClaimCode)
    {
        // The editor gets a clone, so the list row changes only if the child returns Save and
        // childFinished writes the clone back.
        _view.startView(ViewTypes.ClaimCodeEditor, new ClaimCodesAddEditPresenter(_pcstate, _helper, (PatientClaimCodes)aClaimCode.clone()));
    }         

    @Override
    public void onListItemLongClick(int listViewId, int groupPosition, Object rowTag, long dataId) 
    {
        // A long press opens the same Edit/Delete menu as a tap.
        onListItemClick(listViewId, groupPosition, rowTag);
    }
        
    public void checkListEmpty() 
    {
        // View/hide the list
        IBaseView.VisibilityType emptyVis = IBaseView.VisibilityType.GONE;
        IBaseView.VisibilityType listVis = IBaseView.VisibilityType.VISIBLE;
        // With zero codes the empty text is shown and the list is hidden; otherwise it is the
        // other way round.
        if (getListItemCount(CLAIMCODES_LIST_VIEW) == 0)
        {
            emptyVis = IBaseView.VisibilityType.VISIBLE;
            listVis = IBaseView.VisibilityType.GONE;
        }
        
        _view.setVisible(CLAIMCODES_LIST_EMPTY_TEXTVIEW, emptyVis);        
        _view.setVisible(CLAIMCODES_LIST_VIEW, listVis);
    }
    
    private void onAddButtonPressed()
    {
        // No code is passed here; the result therefore takes the insert branch of
        // onChildClaimCodesAddEditPresenterFinished.
        _view.startView(ViewTypes.ClaimCodeEditor, new ClaimCodesAddEditPresenter(_pcstate, _helper));
    }
}
