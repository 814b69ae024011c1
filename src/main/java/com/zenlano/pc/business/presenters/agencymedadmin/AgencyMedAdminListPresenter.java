package com.zenlano.pc.business.presenters.agencymedadmin;

import com.zenlano.android.pc.datasource.AgencyMedAdminDataSource;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HSimpleDateFormat;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.agencymedadmin.AgencyMedAdminDetailsValidationsModel;
import com.zenlano.pc.business.agencymedadmin.AgencyMedAdminModel;
import com.zenlano.pc.business.presenters.PCVisitItemBasePresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.AgencyMedAdmin;

/**
 * Lists the visit's medications and opens an administered or count-only details screen for each
 * one.
 */
public class AgencyMedAdminListPresenter extends PCVisitItemBasePresenter
{
    /**
     * ListView ID field and List Item Id
     */
    public static final int AGENCY_MED_ADMIN_LISTVIEW = 1, AGENCY_MED_ADMIN_LIST_ITEM = 2;
    public static final int AMALI_MedName = 3, AMALI_MedLine1 = 4, AMALI_MedLine2 = 5, AMALI_MedLine3 = 6, AMALI_CB_CountOnly = 7, AMALI_CB_Administered = 8;

    private AgencyMedAdminModel _model;
    
    /**
     * Model for performing validation checks for a given AgencyMedAdmin
     */
    protected AgencyMedAdminDetailsValidationsModel _validationsModel;
    
    /**
     * Construct the list presenter
     * @param parentView
     * @param pcstate
     * @param datasource Datasource interface
     */
    public AgencyMedAdminListPresenter(IBaseView parentView, final PCState pcstate, final AgencyMedAdminDataSource datasource)
    {
        super(pcstate);
        
        this._model = new AgencyMedAdminModel(datasource, this._pcstate.Visit.getVisitDate());
        _view = parentView;
        
        this._validationsModel = new AgencyMedAdminDetailsValidationsModel();
    }
    
    /**
     * This is fired by ViewMDI to determine if the presenter wants to start at all.
     * @return Whether this presenter has the green light.
     */
    @Override
    public boolean allowedToStart()
    {    	
    	// If the model reports no meds, the presenter is marked uninitialized and the reason is
    	// shown before the base check decides whether to start.
    	if (!this._model.allowedToStart())
    	{
    		this._initialized = false;
    		_cantStartReason = ResourceString.AgencyMedAdmin_No_Meds.toString();
    		_view.showMessageBox(this._cantStartReason);
    	}
    	
    	return super.allowedToStart();
    }
    
    /**
     * Refresh the list of items.
     */
    private void refreshList()
    {
        // Stopping and restarting the adapter makes the list query the model again for both count
        // and row data.
        this._view.stopAdapter(AGENCY_MED_ADMIN_LISTVIEW);
        this._view.startAdapter(AGENCY_MED_ADMIN_LISTVIEW);
    }
    
    @Override
    public int getListItemCount(final int listViewId)
    {
        return this._model.getMedsList().size();
    }

    @Override
    public Object getListItemData(final int listViewId, final int position)
    {
        ListHolder result = new ListHolder(AGENCY_MED_ADMIN_LIST_ITEM);
        AgencyMedAdmin ama = this._model.getMedsList().get(position);

        result.setText(AMALI_MedName, ama.getPM_Medname());
        result.setText(AMALI_MedLine1, this._model.getMedDetails(ama));
        result.setText(AMALI_MedLine2, String.format("%s - %s", 
                Utilities.ifNullReturnEmptyString(ama.getPM_Reason()), 
                Utilities.ifNullReturnEmptyString(ama.getPM_SpecialInstructions())));
        result.setText(AMALI_MedLine3, String.format("%s - %s",
        		ama.getPM_StartDate() != null ? new HSimpleDateFormat("MM/dd/yy").format(ama.getPM_StartDate()) : "",
        				ama.getPM_EndDate() != null ? new HSimpleDateFormat("MM/dd/yy").format(ama.getPM_EndDate()) : ""));

        // Administered takes priority: a record valid for both is shown only as administered.
        // Image CHECK_CHECKED marks the matching box and CHECK_NOTCHECKED the other one.
        if (this._validationsModel.validateAdminMeds(ama))
        {
            result.setImage(AMALI_CB_Administered, Icons.ListIcons.CHECK_CHECKED);
            result.setImage(AMALI_CB_CountOnly, Icons.ListIcons.CHECK_NOTCHECKED);
        }
        else if (this._validationsModel.validateCountOnly(ama))
        {
            result.setImage(AMALI_CB_CountOnly, Icons.ListIcons.CHECK_CHECKED);
            result.setImage(AMALI_CB_Administered, Icons.ListIcons.CHECK_NOTCHECKED);
        }
        else
        {
            result.setImage(AMALI_CB_Administered, Icons.ListIcons.CHECK_NOTCHECKED);
            result.setImage(AMALI_CB_CountOnly, Icons.ListIcons.CHECK_NOTCHECKED);
        }

        // Both boxes stay clickable even when filled; onListItemButtonClick decides whether to
        // open a screen or warn.
        result.setClickable(AMALI_CB_Administered, true);
        result.setClickable(AMALI_CB_CountOnly, true);
        
        return result;
    }

    @Override
    public void onListItemButtonClick(final int presenterListViewID, final int position, final Object rowTag, final int buttonID)
    {
        final AgencyMedAdmin ama = this._model.getMedsList().get(position);
        
        switch (buttonID)
        {
            case AMALI_CB_CountOnly: 
                // A record already valid as administered cannot be opened as count only; the user
                // gets a warning instead, and likewise the other way round below.
                if (!this._validationsModel.validateAdminMeds(ama))
                    this._view.startView(ViewTypes.AgencyMedAdminDetails, new AgencyMedAdminCountOnlyDetailsPresenter(this._pcstate, this._model, ama));
                else
                    this._view.showMessageBox(ResourceString.AgencyMedAdmin_WarningMessageTitle.toString(), ResourceString.AgencyMedAdmin_AdminMeds_Warning.toString(), IBaseView.IconType.WARNING);
                break;
            case AMALI_CB_Administered: 
                if (!this._validationsModel.validateCountOnly(ama))
                    this._view.startView(ViewTypes.AgencyMedAdminDetails, new AgencyMedAdminAdminMedsDetailsPresenter(this._pcstate, this._model, ama));
                else
                    this._view.showMessageBox(ResourceString.AgencyMedAdmin_WarningMessageTitle.toString(), ResourceString.AgencyMedAdmin_CountOnly_Warning.toString(), IBaseView.IconType.WARNING);
                break;
            default: Logger.warning(this.logTag(), String.format("Inalid button id in onListItemButtonClick: %d", buttonID));
        }
    }

    /**
     * Fired right before a sub view is about to be destroyed.
     * @param child View that is about to be destroyed.
     */
    @Override
    public void childFinished(final IBasePresenter child)
    {
        // The detailed agency medication admininistration presenter has been exited
        // If the user choose to do a save operation then refresh the list
        if(child instanceof AgencyMedAdminDetailsBasePresenter && child.getResultCode() == ResultCodes.Save.Code)
        {
            refreshList();
        }
    }
    
    /**
     * Close this presenter. Update its Complete field first, though.
     * @param code The resultcode that you want to exit this presenter with.
     */
    private void close(ResultCodes code)
    {
        // The visit item counts as complete only when the presenter leaves with Save.
        if (code == ResultCodes.Save)
            setVisitItemComplete(true);
        else
            setVisitItemComplete(false);

        setResultCode(code);
        closeView();
    }
    
    @Override
    public void onBackRequested()
    {
        // Leaving marks the visit item complete only when at least one med admin entry has been
        // recorded.
        if (_model.doAgencyMedAdminItemsExist())
            close(ResultCodes.Save);
        else
            close(ResultCodes.Cancel);
    } 
    
}
