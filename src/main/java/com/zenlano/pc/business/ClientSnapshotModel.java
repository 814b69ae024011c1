/*
 * Gathers the data behind the client snapshot screen and tracks whether its alerts have been
 * reviewed for the visit. The constructor checks its dependencies, then builds a key-data model
 * (handing it this object) and a need-to-know notes model. When validation is required, review
 * state is read and written through the VisitAlertsHelper, and the ClientSnapshot alert is marked
 * reviewed at once if no notes need review. When validation is off, markAsReviewed does nothing,
 * and isRequiredToBeViewed and allAlertsHaveBeenViewedForThisVisit never block.
 */
package com.zenlano.pc.business;

import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.ISystemAPI;
import com.zenlano.pc.business.patientmeds.PatientMedsBaseDataSource;

public class ClientSnapshotModel
{
    private ClientSnapshotKeyDataModel _keyDataModel;
    private ClientSnapshotNeedToKnowModel _needToKnowModel;
    /**
     * When false, every alert check below short-circuits and _alertsHelper is never touched, which
     * is why it may then be null.
     */
    private boolean _isValidationRequired;
    
    private VisitAlertsHelper _alertsHelper;
    
    public ClientSnapshotModel(final PCState pcstate, 
    		                   final IDatabase db, 
    		                   final ISystemAPI systemApi,
                               boolean isValidationRequired,
                               VisitAlertsHelper alertsHelper,
                               PatientMedsBaseDataSource patientMedsDataSource)
    {
        if(pcstate == null)
            throw new RuntimeException("pcstate cannot be null");
        if(db == null)
            throw new RuntimeException("db cannot be null");
        if(systemApi == null)
            throw new RuntimeException("systemApi cannot be null");
        // The helper is only demanded when validation is on, because each use of _alertsHelper
        // sits behind a _isValidationRequired check.
        if(isValidationRequired && alertsHelper == null)
            throw new RuntimeException("alertsHelper cannot be null when isValidationRequired is true.");
        
        // These must be set before initialize runs, since initialize reads _isValidationRequired
        // and may call markAsReviewed, which uses _alertsHelper.
        _isValidationRequired = isValidationRequired;
        _alertsHelper = alertsHelper;
        
        initialize(pcstate, db, systemApi, patientMedsDataSource);
    }
    
    private void initialize(final PCState pcstate, final IDatabase db, final ISystemAPI systemApi, PatientMedsBaseDataSource patientMedsDataSource)
    {
        // _needToKnowModel is still null at this point, so getNeedToKnow returns null to anything
        // that reaches back through this reference while the key data model is being built.
        _keyDataModel = new ClientSnapshotKeyDataModel(pcstate, db, systemApi, this, patientMedsDataSource);
        
        _needToKnowModel = new ClientSnapshotNeedToKnowModel(pcstate, db, _isValidationRequired);
        
        // With nothing from the server left to review, the snapshot alert is marked reviewed so
        // the user is not stopped for an empty notes list.
        if(_isValidationRequired && !_needToKnowModel.haveNotesRequiredToBeViewied())
        {
            markAsReviewed(VisitAlerts.AlertTypes.ClientSnapshot);
        }
    }
    
    public ClientSnapshotKeyDataModel getKeyData()
    {
        return _keyDataModel;
    }
    
    public ClientSnapshotNeedToKnowModel getNeedToKnow()
    {
        return _needToKnowModel;
    }
    
    public void markAsReviewed(VisitAlerts.AlertTypes alertType)
    {
        if(_isValidationRequired)
        {
            _alertsHelper.markAsViewedIfExist(alertType);
        }
    }
     
    
    
    /**
     * The ClientSnapshot alert is checked first and on its own; if it is unreviewed, the
     * acknowledgement message is shown and false is returned before the other three alert types
     * are checked. Those three are handed to the helper with the "exiting" label, and its result
     * decides the answer.
     */
    public boolean allAlertsHaveBeenViewedForThisVisit(IBaseView form)
    {
        if(_isValidationRequired)
        {
            if(!_alertsHelper.hasAlertBeenViewed(VisitAlerts.AlertTypes.ClientSnapshot))
            {
                form.showMessageBox(String.format(ResourceString.MESSAGE_NEEDACKNOWLEDGEMENT.toString(),
                                                  "Reviewed",
                                                  "Need to Know",
                                                  "notes"),
                                                  IBaseView.IconType.ERROR);
                return false;
            }
            
            if(!_alertsHelper.allAlertsHaveBeenViewedForThisVisit("exiting", form, VisitAlerts.AlertTypes.PhysicianProtocol,
                                                                                   VisitAlerts.AlertTypes.FacilityProtocol,
                                                                                   VisitAlerts.AlertTypes.VisitAlert))
                return false;
        }
        
        return true;
    }
    
    
    
    
    /**
     * Returns false whenever validation is off, whatever the helper's state.
     */
    public boolean isRequiredToBeViewed(VisitAlerts.AlertTypes alertType)
    {        
        return (_isValidationRequired && !_alertsHelper.hasAlertBeenViewed(alertType));
    }
}
