package com.zenlano.pc.business;

import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.presenters.ClientSnapshotPresenter;
import com.zenlano.pc.business.presenters.PatientProgramListPresenter;
import com.zenlano.pc.business.presenters.reports.FacilityProtocolsReportPresenter;
import com.zenlano.pc.business.presenters.reports.PhysicianProtocolsReportPresenter;
import com.zenlano.pc.business.presenters.reports.PointCareVisitAlertPresenter;
import com.zenlano.pc.constants.ViewTypes;

/** 
 * The types of lockdown visit alerts (ClientSnapshot,
 * VisitAlert, PhysicianProtocol, FacilityProtocol, PatientProgram) all function
 * the same.  The user is shown a message box with "Yes"/"No" buttons that asks if they would like 
 * to go view the related report or form.  If "Yes" is pressed, the related view will open.
 * 
 * This class is a helper class that consolidates that functionality into one location.
 */
public class VisitAlertsHelper
{
    private final static ResourceString[] BUTTONS_YESNO_TEXT = new ResourceString[] {ResourceString.ACTION_YES, ResourceString.ACTION_NO};
    private final static ResourceString   BUTTON_YES_ID = ResourceString.ACTION_YES;
    
    private final PCState _pcstate;
    
    /**
     * Fails fast so every later _pcstate.Visit access can assume a visit with a positive Csv id,
     * for example 1 or more.
     */
    public VisitAlertsHelper(PCState pcstate)
    {
        if (pcstate == null)
            throw new RuntimeException("pcstate cannot be null");
        
        if (pcstate.Visit == null)
            throw new RuntimeException("pcstate.Visit cannot be null");
        
        if (pcstate.Visit.getCsvID() <= 0)
            throw new RuntimeException("pcstate.Visit.getCsvID() must be greater than 0. The visit is " +
                                       "required to use this module.");
        
        _pcstate = pcstate;
    }
    
    /**
     * Ensure all of the passed in alerts have been viewed for the current visit.
     * Calls alertHasBeenViewedForThisVisit with each alertType passed in, and if
     * an alert found to have not been viewed, immediately return false.  Return true
     * if all of the passed in VisitAlert.AlertTypes are flagged as Viewed for the current (active)
     * PCState visit.
     * 
     * @param actionName
     * @param _view
     * @param alertTypes
     * @return
     */
    public boolean allAlertsHaveBeenViewedForThisVisit
    (
        String              actionName, 
        final IBaseView     _view,
        VisitAlerts.AlertTypes ... alertTypes
    )
    {
        // An empty varargs array passes this check and the method returns true, since no alert is
        // required.
        if (alertTypes == null)
            throw new RuntimeException("alertTypes must not be null");
        
        for(VisitAlerts.AlertTypes alertType : alertTypes)
        {
            // Stops at the first alert not yet viewed, so at most one message box is shown per
            // call. Order of alertTypes sets which alert is asked about first.
            if(!alertHasBeenViewedForThisVisit(actionName, alertType, _view))
                return false;
        }
        
        return true;
    }
    
    public boolean hasAlertBeenViewed(VisitAlerts.AlertTypes alertType)
    {
        final VisitAlerts.Alert alert = _pcstate.Visit.getAlert(alertType);
        
        // If the visit does not have the alert, then return true
        return alert == null || alert.Viewed;
    }
    
    /**
     * Check to see if the specified alert type has been viewed
     * during the current visit.  Show message box (Viewed form that corresponds to the VisitAlerts.AlertTypes
     * if an alertType is found that was not viewed. Return false in that case as well.
     * 
     * @param actionName
     * @param alertType
     * @param _view
     *            - The current view
     * @return
     */
    private boolean alertHasBeenViewedForThisVisit
    (
        String              actionName, 
        VisitAlerts.AlertTypes alertType, 
        final IBaseView     _view
    )
    {
        // Each branch returns false whether or not the user chooses to open the view. The action
        // stays blocked until the alert is marked viewed and the check is run again.
        switch (alertType)
        {
            case ClientSnapshot:
                if (!hasAlertBeenViewed(VisitAlerts.AlertTypes.ClientSnapshot))
                {
                    final ResourceString result = _view.showMessageBox
                    (
                        String.format(ResourceString.MESSAGE_MUSTVIEWALERT_FORMAT.toString(), "the Client Snapshot", actionName), 
                        BUTTONS_YESNO_TEXT, 
                        IBaseView.IconType.QUESTION
                    );
                    
                    // Reference comparison works because showMessageBox returns one of the enum
                    // constants passed in BUTTONS_YESNO_TEXT.
                    if (BUTTON_YES_ID == result)
                        _view.startView(ViewTypes.ClientSnapshot, new ClientSnapshotPresenter(_pcstate, true, this));
                    
                    return false;
                }
                break;
                
            case VisitAlert:
                if (!hasAlertBeenViewed(VisitAlerts.AlertTypes.VisitAlert))
                {
                    final ResourceString result = _view.showMessageBox
                    (
                        String.format(ResourceString.MESSAGE_MUSTVIEWALERT_FORMAT.toString(), "Visit Alerts", actionName), 
                        BUTTONS_YESNO_TEXT, 
                        IBaseView.IconType.QUESTION
                    );
                    
                    if (BUTTON_YES_ID == result)
                        _view.startView(ViewTypes.PointCareVisitAlertReport, new PointCareVisitAlertPresenter(_pcstate));
                    
                    return false;
                }
                break;
                
            case PhysicianProtocol:
                if (!hasAlertBeenViewed(VisitAlerts.AlertTypes.PhysicianProtocol))
                {
                    final ResourceString result = _view.showMessageBox
                    (
                        String.format(ResourceString.MESSAGE_MUSTVIEWALERT_FORMAT.toString(), "Physician Protocols", actionName), 
                        BUTTONS_YESNO_TEXT, 
                        IBaseView.IconType.QUESTION
                    );
                    
                    if (BUTTON_YES_ID == result)
                        _view.startView
                        (
                            ViewTypes.PhysicianProtocolsReport, 
                            new PhysicianProtocolsReportPresenter(_pcstate, true/*useExternalMenu*/)
                        );
                    
                    return false;
                }
                break;
                
            case FacilityProtocol:
                if (!hasAlertBeenViewed(VisitAlerts.AlertTypes.FacilityProtocol))
                {
                    final ResourceString result = _view.showMessageBox
                    (
                         String.format(ResourceString.MESSAGE_MUSTVIEWALERT_FORMAT.toString(), "Facility Protocols", actionName), 
                         BUTTONS_YESNO_TEXT, 
                         IBaseView.IconType.QUESTION
                     );
                    
                    if (BUTTON_YES_ID == result) 
                        _view.startView
                        (
                           ViewTypes.FacilityProtocolsReport,
                           new FacilityProtocolsReportPresenter
                           (
                               _pcstate,
                               true/*useExternalMenu*/,
                               true/*doesFormToDisplayExist*/,
                               null/*homecarePlanSvcCodeEnum*/
                           )
                        );
                    
                    return false;
                }
                break;
                                
            case PatientProgram:
                if (!hasAlertBeenViewed(VisitAlerts.AlertTypes.PatientProgram))
                {
                    final ResourceString result = _view.showMessageBox
                    (
                        String.format(ResourceString.MESSAGE_MUSTVIEWALERT_FORMAT.toString(), "Patient Program", actionName), 
                        BUTTONS_YESNO_TEXT, 
                        IBaseView.IconType.QUESTION
                    );
                    
                    if (BUTTON_YES_ID == result)
                        _view.startView
                        (
                            ViewTypes.PatientPrograms, 
                            new PatientProgramListPresenter(_pcstate)
                        );
                    
                    return false;
                }                	
                break;
                
            default:
                // Alert types without a report, such as the GPS types, never block the action.
                break;
        }

        return true;
    }
    
    /**
     * Given a list of AlertTypes, mark them as Viewed in the current 
     * PCState Visit object if the Alert exists for the Visit
     * 
     * @param alertTypes
     */
    public void markAsViewedIfExist(VisitAlerts.AlertTypes ... alertTypes)
    {
        for(VisitAlerts.AlertTypes alertType : alertTypes)
        {
            final VisitAlerts.Alert alert = _pcstate.Visit.getAlert(alertType);
            if (alert != null)
                alert.Viewed = true;
        }
    }
}
