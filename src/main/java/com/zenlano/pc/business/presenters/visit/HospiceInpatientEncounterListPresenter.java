/*
 * Lists the hospice inpatient encounters of the current visit. It loads them by the visit's CsvID
 * when constructed and feeds rows to the view's list adapter. Add and edit open
 * HospiceInpatientEncounterEditPresenter with the loaded list, so the editor can check overlaps
 * against it. Deletes are confirmed, saved as a DELETED state and dropped from the local list;
 * after a child editor saves, the list is reloaded. Going back always marks the visit item
 * complete with a Save result.
 */
package com.zenlano.pc.business.presenters.visit;

import com.zenlano.android.pc.db.query.HospiceInpatientEncountersQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCVisitItemBasePresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.HospiceInpatientEncounters;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the PC list form of inpatient encounter visit items.
 */
public class HospiceInpatientEncounterListPresenter extends PCVisitItemBasePresenter
{
    /**
     * Ids of the list control and the add button.
     */
    public final static int HIE_LIST            = 1;
    public final static int HIE_ADD_BUTTON      = 2;
    
    /**
     * Ids of the row layout and its fields, filled in getListItemData.
     */
    public final static int HIE_ITEM_LAYOUT     = 10;
    public final static int HIE_ITEM_DATE       = 11;
    public final static int HIE_ITEM_TIME       = 12;
    public final static int HIE_ITEM_MINUTES    = 13;
    public final static int HIE_ITEM_BILLABLE   = 14;
    public final static int HIE_ITEM_DETAILS    = 15;
    
    /**
     * Positions from the view index straight into this list, so it must match what the adapter
     * shows.
     */
    private List<HospiceInpatientEncounters> _encounters = new ArrayList<HospiceInpatientEncounters>();
    
    /**
     * Constructs the presenter from PCState
     */
    public HospiceInpatientEncounterListPresenter(PCState pcstate)
    {
        super(pcstate);
        
        loadInpatientEncounters();
    }
    
    private void loadInpatientEncounters()
    {
        // Replaces the list with a fresh query result; callers stop the adapter around the reload.
        _encounters = new HospiceInpatientEncountersQuery(_db).loadByCsvid(_pcstate.Visit.getCsvID());
    }
    
    @Override
    public void onCreated(IBaseView view)        
    {
        super.onCreated(view);
    }
    
    @Override
    public boolean onButtonPressed(int buttonTag)
    {
        switch (buttonTag)
        {
            default:
                return super.onButtonPressed(buttonTag);
            case HIE_ADD_BUTTON:
                onAdd();
                break;
        }
        return true;
    }

    private void onAdd()
    {
        // The current list goes to the editor so it can reject overlapping times.
        _view.startView(ViewTypes.InpatientEncountersEditor, new HospiceInpatientEncounterEditPresenter(_pcstate, _encounters));
    }

    private void onEdit(HospiceInpatientEncounters encounter)
    {
        _view.startView(ViewTypes.InpatientEncountersEditor, new HospiceInpatientEncounterEditPresenter(_pcstate, _encounters, encounter));
    }
    
    private void onDelete(int index)
    {
        IBaseView.IconType iconType = IBaseView.IconType.QUESTION;
        ResourceString choice = 
                _view.showMessageBox("Are you sure you want to delete the selected inpatient encounter?", 
                        new ResourceString[]{ResourceString.ACTION_REMOVE, ResourceString.ACTION_CANCEL}, 
                        iconType);
        
        // Any answer other than Remove, including dismissing the box, cancels the delete.
        if (choice != ResourceString.ACTION_REMOVE) return;
        
        // The adapter is stopped while the list changes so the view does not read positions that
        // no longer exist.
        _view.stopAdapter(HIE_LIST);
        
        HospiceInpatientEncounters hie = _encounters.get(index);
        // The row is marked DELETED and saved, then removed locally without a reload.
        hie.setLWState(LWBase.LWStates.DELETED);
        HospiceInpatientEncountersQuery.saveLW(_db, hie);
        
        _encounters.remove(index);
        
        _view.startAdapter(HIE_LIST);
    }
    
    private void onLongClickItem(int position)
    {
        final ResourceString[] options = {
                ResourceString.ACTION_ADD, ResourceString.ACTION_EDIT, ResourceString.ACTION_DELETE
        };
        
        ResourceString choice = _view.showContextMenu("Select an action", options);
        // A dismissed menu yields null and does nothing.
        if (choice == null) return;

        switch (choice)
        {
            case ACTION_ADD:
                onAdd();
                break;
            case ACTION_EDIT:
                onEdit(_encounters.get(position));
                break;
            case ACTION_DELETE:
                onDelete(position);
                break;
        }
    }
    
    @Override
    public void childFinished(IBasePresenter presenter)
    {
        // Only a child editor that returned Save triggers a reload; a cancelled edit leaves the
        // list as it is.
        if (presenter instanceof HospiceInpatientEncounterEditPresenter)
        {
            if (presenter.getResultCode() == BasePresenter.ResultCodes.Save.Code)
            {
                _view.stopAdapter(HIE_LIST);
                loadInpatientEncounters();
                _view.startAdapter(HIE_LIST);
            }
        }
        
        super.childFinished(presenter);
    }
    
    @Override
    public void onBackRequested()
    {
        // Leaving always marks the item complete and returns Save, even when the list is empty.
        setVisitItemComplete(true);
        _resultCode = BasePresenter.ResultCodes.Save.Code;
        super.onBackRequested();
    }
    
    @Override
    public int getListItemCount(int listid)
    {
        return _encounters.size();
    }
    
    @Override
    public Object getListItemData(int id,int position)
    {
        ListHolder lh = new ListHolder(HIE_ITEM_LAYOUT);
        
        HospiceInpatientEncounters encounter = _encounters.get(position);
        lh.setText(HIE_ITEM_DATE, HDateTime.DateFormat_MDY.format(encounter.getdate()));
        lh.setText(HIE_ITEM_TIME, HDateTime.TimeFormat_HM_AMPM.format(encounter.getstarttime()));
        
        // Minutes are truncated and are 0 when either time is missing; a null billable flag shows
        // as "N".
        long minutes = encounter.getstarttime() != null && encounter.getendtime() != null
                ? (encounter.getendtime().getTime()-encounter.getstarttime().getTime())/60000l : 0l;
        lh.setText(HIE_ITEM_MINUTES, String.valueOf(minutes));
        lh.setText(HIE_ITEM_BILLABLE, encounter.getbillable() == null ? "N" : String.valueOf(encounter.getbillable()));
        lh.setText(HIE_ITEM_DETAILS, encounter.getdetails());
        
        lh.setSelectableInMultiSelectMode(true);

        return lh;
    }
    
    @Override
    public void onListItemClick(int id,int position,Object tag)
    {
        // A tap opens the editor on that row; a long press offers add, edit or delete.
        onEdit(_encounters.get(position));
    }
    
    @Override
    public void onListItemLongClick(int listid,int position,Object tag,long id)
    {
        onLongClickItem(position);
    }
}
