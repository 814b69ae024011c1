/*
 * Lets the user view and change the primary and secondary physicians of the current episode. The
 * constructor loads both physicians from the episode's physician IDs and stores their IDs as a
 * baseline, and onCreated renders them as text. The primary and secondary buttons open a physician
 * search, and childFinished puts a saved result into whichever slot was requested, then
 * re-renders. Save, or Save chosen from the cancel prompt, writes the slots whose ID differs from
 * the baseline in one database transaction and closes the view on success.
 */
package com.zenlano.pc.business.presenters.demographics;

import com.zenlano.android.pc.db.query.PatientPhysiciansQuery;
import com.zenlano.android.pc.db.query.PhysicianQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.business.presenters.PhysicianSearchPresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.Physician;

public class PhysicianListPresenter extends PCBasePresenter
{
    public final static int PRIMARY_TEXT = 10;
    public final static int SECONDARY_TEXT = 11;
    
    public final static int PRIMARY_BUTTON = 12;
    public final static int SECONDARY_BUTTON = 13;
    public final static int SAVE_BUTTON = 14;
    public final static int CANCEL_BUTTON = 15;
    
    
    
    //*****************************
    //  instance
    //*****************************
    private Physician _primaryPhysician = null;
    private Physician _secondaryPhysician = null;
    
    /**
     * Physician IDs as last loaded or committed, where -1 means no physician was found; saveRecord
     * compares the selected physicians against these to decide what to write.
     */
    private int _physician1 = -1;
    private int _physician2 = -1;
    
    /**
     * Which slot the next search result fills; selectButton sets it before the search view opens
     * and childFinished reads it.
     */
    private boolean _selectPrimary = true;

    public PhysicianListPresenter(PCState pcstate)
    {
        super(pcstate);
        
        // Loading here, before onCreated, means both slots are already filled or null when
        // updatePhysicians first draws them.
        loadPhysicians();
    }
    
    private void loadPhysicians()
    {
    	final PhysicianQuery physicianQuery = new PhysicianQuery(_db);
        // When a lookup yields null, that slot stays empty and its baseline stays -1.
        _primaryPhysician = physicianQuery.loadSinglePhysician(_pcstate.Episode.getPhysicianID());
        _secondaryPhysician = physicianQuery.loadSinglePhysician(_pcstate.Episode.getAltPhysicianID());
        
        if (_primaryPhysician != null)
        	_physician1 = _primaryPhysician.getPhysicianID();
        
        if (_secondaryPhysician != null)
        	_physician2 = _secondaryPhysician.getPhysicianID();
    }

    @Override
    public void onCreated(final IBaseView view)
    {
        super.onCreated(view);
        
        updatePhysicians();
    }
    
    private void updatePhysicians()
    {
        // Pass 0 handles the primary slot and its text view, and pass 1 handles the secondary.
        for (int type = 0 ; type <= 1 ; type++)
        {
            final Physician selPhysician = (type == 0) ? _primaryPhysician : _secondaryPhysician;
            final int view = (type == 0) ? PRIMARY_TEXT : SECONDARY_TEXT;
            
            if (selPhysician != null)
            {
                // validString turns each missing field into a blank, so a null field leaves an
                // empty gap; passed to String.format directly, it would print the text null.
                final String text = String.format(
                    "%s\nPhone: %s\r\nFax: %s\n%s\n%s, %s %s\nUPIN: %s NPI ID: %s",
                    validString(selPhysician.getFullNameReversedWithDegree()), validString(selPhysician.getPhone()),
                    validString(selPhysician.getfax()), validString(selPhysician.getAddress()),
                    validString(selPhysician.getCity()), validString(selPhysician.getState()),
                    validString(selPhysician.getZip()), validString(selPhysician.getUPIN()), validString(selPhysician.getnpiid()));
                _view.setText(view,  text);
            }
            else
            {
                // With no physician in a slot, pass 1 for example shows "Please select a secondary
                // physician."
                final String title = type == 0 ? "primary" : "secondary";
                _view.setText(view, new StringBuilder().append("Please select a ").append(title).append(" physician.").toString());
            }
        }     
    }
    
    /**
     * Validate and save the record, and close the view
     */
    private void saveAndClose()
    {
        // Validate the items
        if (!validateFields())
            return;
        
        // The result code is set before close so the parent sees a save when this presenter comes
        // back. A failed save leaves the view open with its error box already shown.
        if (saveRecord())
        {
            _resultCode = BasePresenter.ResultCodes.Save.Code;
            _view.close();
        }
    }

    @Override
    public CancelQueryBehavior getCancelBehavior()
    {
        return IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
    }

    private boolean validateFields()
    {
        return true;
    }
    
    /**
     * Save the current records back to the database
     * 
     * @return true if all records were saved correctly
     */
    private boolean saveRecord()
    {
        // Nothing is written when both slots are empty, or when both are filled and match the
        // baseline. Other cases reach the transaction, which writes each slot only if it is filled
        // and changed; e.g. baseline primary 5 and secondary -1 with secondary 7 now chosen skips
        // the primary and writes 7 as slot 1.
        if ((_primaryPhysician == null && _secondaryPhysician == null) ||
            (_primaryPhysician != null && _secondaryPhysician != null &&
             _primaryPhysician.getPhysicianID() == _physician1 && _physician2 == _secondaryPhysician.getPhysicianID()))
           return true;

        try
        {
            _db.beginTransaction();
            
            final PatientPhysiciansQuery query = new PatientPhysiciansQuery(_db);
            if (_primaryPhysician != null && _physician1 != _primaryPhysician.getPhysicianID())
            {
                // The baseline is updated only after the commit, so a rolled-back save is retried
                // in full.
                _pcstate.Visit.updatePrimaryPhysician(_primaryPhysician.getPhysicianID());
                // Both the visit record and the patient-physician row are updated; the final
                // argument 0 marks the primary slot, and 1 below marks the secondary.
                query.savePhysician(_pcstate.Episode.getEpiID(), _pcstate.Visit.getCsvID(), _primaryPhysician.getPhysicianID(), 0);     
            }
            
            if (_secondaryPhysician != null && _physician2 != _secondaryPhysician.getPhysicianID())
            {
                _pcstate.Visit.updateAltPhysician(_secondaryPhysician.getPhysicianID());
                query.savePhysician(_pcstate.Episode.getEpiID(), _pcstate.Visit.getCsvID(), _secondaryPhysician.getPhysicianID(), 1);   
            }
            
            _db.commitTransaction();
            
            if (_primaryPhysician != null)
                _physician1 = _primaryPhysician.getPhysicianID();
            if (_secondaryPhysician != null)
                _physician2 = _secondaryPhysician.getPhysicianID();
            
            return true;
        }
        catch (Exception ex)
        {
            // Any exception from the queries or the commit lands here, and the caller gets false,
            // so the view stays open after the error box.
            _db.rollbackTransaction();
            Logger.error(logTag(), ex);
            _view.showMessageBox("Error updating physicians", IBaseView.IconType.ERROR);
            return false;
        }  
    }
    
    @Override
    public boolean onButtonPressed(final int buttonID)
    {
        switch (buttonID)
        {
            case SAVE_BUTTON:
                saveAndClose();
                return true;
            case CANCEL_BUTTON:
                // Save runs the same path as the Save button, Discard closes without writing, and
                // Cancel or any other answer leaves the view open.
                final ResourceString[] cancelConf = {ResourceString.ACTION_SAVE, ResourceString.ACTION_DISCARD, ResourceString.ACTION_CANCEL};
                final ResourceString cancelBtn = _view.showMessageBox("Do you want to save your changes?", cancelConf, IBaseView.IconType.QUESTION);
                if (cancelBtn == ResourceString.ACTION_SAVE)
                    saveAndClose();
                else if (cancelBtn == ResourceString.ACTION_DISCARD)
                    _view.close();
                
                return true;
            
            case PRIMARY_BUTTON:
                selectButton(true);
                return true;
                
            case SECONDARY_BUTTON:
                selectButton(false);
                return true;
                
            default:
                return super.onButtonPressed(buttonID);
        }
    }
    
    /**
     * A fresh search presenter is started for each press, and only _selectPrimary records which
     * slot it is for.
     */
    private void selectButton(final boolean primary)
    {
        _selectPrimary = primary;
        
        final PhysicianSearchPresenter physicianSearch = new PhysicianSearchPresenter(_pcstate);
        _view.startView(ViewTypes.PhysicianSearch, physicianSearch);
    }
    
    @Override
    public void childFinished(final IBasePresenter presenterChild)
    {
        if (presenterChild instanceof PhysicianSearchPresenter)
        {
            // A search closed without a save result leaves both slots unchanged. A saved choice
            // only refreshes the displayed text; nothing reaches the database until Save.
            if (presenterChild.getResultCode() == BasePresenter.ResultCodes.Save.Code)
            {
                final PhysicianSearchPresenter physSearched = (PhysicianSearchPresenter) presenterChild;
                final Physician selected = physSearched.getSelectedPhysician();
                
                if (_selectPrimary)
                    _primaryPhysician = selected;
                else
                    _secondaryPhysician = selected;
                
                updatePhysicians();
            }
        }
        
        // Base handling runs for every child, search or not.
        super.childFinished(presenterChild);
    }

    /**
     * Coerce the possible null parameter to a blank string
     * 
     * @param val String to check for null
     * 
     * @return The input string if not null, blank string otherwise
     */
    private String validString(final String val)
    {
        if (val == null)
            return "";

        return val;
    }
}
