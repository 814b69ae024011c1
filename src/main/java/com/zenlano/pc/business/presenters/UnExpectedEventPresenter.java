/*
 * Presents a screen where the user picks an unexpected event for the current visit, shown next to
 * the patient's allergies, advance directives and, when OCS is enabled, the newest ACH and EC
 * outcomes. The constructor loads the visit's service code, discipline, allergy rows, directive
 * rows and OCS rows, and onCreated turns them into the drop down and info texts. The drop down
 * offers only events whose matching id on the visit's ServiceCodes record is non-null, and
 * _shownEventList holds the same items in the same order so a selected position maps back to its
 * event. On save or continue, validate() may ask the user to confirm, then writes the new order
 * type and service code for the visit in a transaction and refreshes the shared PCState.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.pc.db.query.OCSPredictiveQuery;
import com.zenlano.android.pc.db.query.PatientAdvanceDirectivesJoinDNRTypesQuery;
import com.zenlano.android.pc.db.query.PatientAllergiesJoinAllergiesQuery;
import com.zenlano.android.pc.db.query.Patients1Query;
import com.zenlano.android.pc.db.query.ServiceCodesQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.HRecertDataException;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.VisitLayout;
import com.zenlano.pc.business.presenters.reports.OCSRiskResultsReportPresenter;
import com.zenlano.pc.constants.OrderType;
import com.zenlano.pc.constants.ServiceLineType;
import com.zenlano.pc.interfaces.lw.OCSPredictive;
import com.zenlano.pc.interfaces.lw.PatientAdvanceDirectivesJoinDNRTypes;
import com.zenlano.pc.interfaces.lw.PatientAllergiesJoinAllergies;
import com.zenlano.pc.interfaces.lw.Patients1;
import com.zenlano.pc.interfaces.lw.ServiceCodes;

import java.util.ArrayList;
import java.util.List;

public class UnExpectedEventPresenter extends PCBasePresenter 
{
    /**
     * Shown as an information box by validate() when a transfer is chosen for a patient with no
     * earlier billable visit; it does not stop the event from being processed.
     */
    private static final String BILLABLE_MSG = "The Unexpected Event of TIF will cause the Resumption of Care to become the first billable visit for this episode.\r\n You may want to consider a TIF with agency discharge.";
    /**
     * Confirmation text that validate() shows only for home health episodes, with Continue and
     * Cancel choices.
     */
    private static final String DISCIPLINE_MSG = "Only RN, PT, OT, and ST disciplines are authorized to address an unexpected event.\r\nAre you sure you want to process this unexpected event?";
    
    /**
     * Listed and unlisted allergy rows for the episode, loaded once in the constructor and read by
     * getAllergyText.
     */
    private List<PatientAllergiesJoinAllergies> _allergies = null;
    private List<PatientAllergiesJoinAllergies> _unlistedAllergies = null;
    private List<PatientAdvanceDirectivesJoinDNRTypes> _advanceDirectives = null;
    
    /**
     * Set once in the constructor; when false, _listOCS is never loaded and stays null, and the
     * OCS section is not shown.
     */
    private boolean _OCSIsEnabled = false;
    
    /**
     * Stays -1 until populateEvents sets it to 0; validate() treats 0 as no event chosen and a
     * positive value as an index into _shownEventList.
     */
    private int _eventPosition = -1; // used to set the drop down position
    /**
     * Compared case-insensitively with the selected drop down label to decide whether to show
     * BILLABLE_MSG.
     */
    private String _transferEvent = "Transfer to Inpatient Facility"; // used to check if the person is Transferring

    public UnExpectedEventPresenter(
            PCState pcstate, 
            ArrayList<VisitLayout.VisitUnexpectedEventItem> unExpectedEventList) 
    {
        // The loads below use _db from the base class, so they can only run after this call.
        super(pcstate);
        
        this._unExpectedEventList = unExpectedEventList;
        _serviceCode = _pcstate.Visit.getServiceCode();
        // The discipline is read here so onCreated can hide the event layout for MSW visits.
        _discipline = new ServiceCodesQuery(_db).loadByServiceCode(_serviceCode).getDiscipline();
        
        loadAllergyData();
        loadAdvanceDirectivesData();
        
        _OCSIsEnabled = OCSRiskResultsReportPresenter.OCSIsEnabled(_pcstate);
        if(_OCSIsEnabled)
        {
            // Only the ACH and EC rows of this list are used, by setOCS_ACHText and setOCS_ECText.
            _listOCS = new OCSPredictiveQuery(_db).loadNewest(_pcstate.Episode.getEpiID());
        }
    }
    
    private void loadAdvanceDirectivesData()
    {
        PatientAdvanceDirectivesJoinDNRTypesQuery adQuery = new PatientAdvanceDirectivesJoinDNRTypesQuery(_db);
        _advanceDirectives = adQuery.loadByEpiid(_pcstate.Episode.getEpiID());
    }
    
    private void loadAllergyData()
    {
        PatientAllergiesJoinAllergiesQuery allergyQuery = new PatientAllergiesJoinAllergiesQuery(_db);
        _allergies = allergyQuery.loadByEpiid(_pcstate.Episode.getEpiID());
        _unlistedAllergies = allergyQuery.loadPatientUnlistedAllergiesEpiid(_pcstate.Episode.getEpiID());
    }

    // Menu Field
    public static final int SAVE_MENU_ITEM   = 1;
    /**
     * Menu ids handled by onOptionsItemSelected; the control ids below sit in separate ranges so
     * they do not clash with these in the view.
     */
    public static final int DONTSAVE_MENU_ITEM = 2; 

    // Static Layout Info Controls
    public static final int UE_EVENT = 10;
    public static final int UE_ALLERGIES_INFO = 11;
    public static final int UE_ADVDIRECTIVE_INFO = 12;
    public static final int UE_OCS_ACH_INFO = 13;
    public static final int UE_OCS_EC_INFO = 14;
    public static final int UE_OCS_LAYOUT = 15;
    
    // Static Layout
    public static final int UE_EVENT_LAYOUT = 20;
    public static final int UE_CONTINUE = 21;
    public static final int UE_CANCEL = 22;
    
    private String _eventLabel;
    
    protected ArrayList<VisitLayout.VisitUnexpectedEventItem> _unExpectedEventList;
    
    /**
     * Rebuilt by each populateEvents call, so it always matches the list last given to the drop
     * down.
     */
    private ArrayList<VisitLayout.VisitUnexpectedEventItem> _shownEventList = new ArrayList<VisitLayout.VisitUnexpectedEventItem>();
    
    private String _serviceCode;
    private String _discipline;
    
    private List<OCSPredictive> _listOCS;
    
    /*
     * (non-Javadoc)
     * @see com.zenlano.business.BasePresenter#onCreated(com.zenlano.interfaces.IBaseView)
     */
    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);

        // An MSW visit hides the event layout, but the drop down is still filled below, so
        // validate() still has a list to index.
        if(_discipline != null && _discipline.equals("MSW"))
        {
            _view.setVisible(UE_EVENT_LAYOUT, IBaseView.VisibilityType.GONE);
        }
        
        populateEvents();
        populateInfo();
    }
    
    private void populateInfo()
    {
        String info;
        
        // Both info texts are set even when empty: no allergies gives "no allergies", no
        // directives gives an empty string.
        info = getAllergyText();
        _view.setText(UE_ALLERGIES_INFO, info);
        
        info = getAdvanceDirectivesText();
        _view.setText(UE_ADVDIRECTIVE_INFO, info); 
        
        // The OCS layout is made visible only here, so with OCS disabled it keeps whatever
        // visibility the view gave it.
        if(_OCSIsEnabled)
        {
            _view.setVisible(UE_OCS_LAYOUT, IBaseView.VisibilityType.VISIBLE);
            
            setOCS_ACHText();
            setOCS_ECText();
        }
    }
    
    /**
     * Builds one line per allergy, listed rows first and unlisted rows second, for example "-
     * Penicillin\r\n", or a line carrying the formatted void date when the row has been voided.
     */
    private String getAllergyText()
    {
        StringBuilder text = new StringBuilder();
        String allergy;
        // The void date test below compares the formatted date with this sentinel's date.
        HDateTime dt, min = new HDateTime(1900, 0, 1);
        
        // Print Listed Allergies First
        for(PatientAllergiesJoinAllergies pa : _allergies)
        {
            allergy = pa.getA_Description();
            dt = pa.getVoidDate();
            // A void date that is present and not this sentinel date marks the allergy as
            // voided.
            if(dt != null && !HDateTime.DateFormat_MDY.format(dt).equals(HDateTime.DateFormat_MDY.format(min)))
            {
                text.append(String.format("- %1$s (Voided on %2$s, args)\r\n", 
                        allergy, 
                        HDateTime.DateFormat_MDY.format(dt)));
            }
            else
            {
                text.append(String.format("- %1$s\r\n", allergy));
            }
        }
        
        // Print Unlisted Allergies Second
        for(PatientAllergiesJoinAllergies pa : _unlistedAllergies)
        {
            allergy = pa.getA_Description();
            dt = pa.getVoidDate();
            // Same void test as the first loop, against the same sentinel.
            if(dt != null && !HDateTime.DateFormat_MDY.format(dt).equals(HDateTime.DateFormat_MDY.format(min)))
            {
                text.append(String.format("- %1$s (Voided on %2$s, args)\r\n", 
                        allergy, 
                        HDateTime.DateFormat_MDY.format(dt)));
            }
            else
            {
                text.append(String.format("- %1$s\r\n", allergy));
            }
        }
        
        // The fallback text is added only when both lists are empty; one row in either list
        // suppresses it.
        if(_allergies.size() == 0 && _unlistedAllergies.size() == 0)
        {
            text.append("no allergies");
        }

        return text.toString();
    }
    
    /**
     * Builds a five-line block per directive, each block ending with a blank line; with no
     * directives the result is empty.
     */
    private String getAdvanceDirectivesText()
    {
        StringBuilder text = new StringBuilder();
        
        PatientAdvanceDirectivesJoinDNRTypesQuery adQuery = new PatientAdvanceDirectivesJoinDNRTypesQuery(_db);
        String type, location, name, phone, contents;
        
        for(PatientAdvanceDirectivesJoinDNRTypes pa : _advanceDirectives)
        {
            // Null fields become empty strings so the format calls below never print "null".
            type = pa.getdt_desc() == null ? "" : pa.getdt_desc();
            location = pa.getADLocation() == null ? "" : pa.getADLocation();
            name = pa.getcontactname() == null ? "" : pa.getcontactname();
            phone = pa.getcontactphone() == null ? "" : pa.getcontactphone();
            contents = "";

            // Contents are looked up only for a valid id; otherwise the Contents line stays empty.
            if(Utilities.isValidID(pa.getcontents()))
                contents = adQuery.lookupContentsString(pa.getcontents());
            
            text.append(String.format("Type: %1$s\r\n", type));
            text.append(String.format("Location: %1$s\r\n", location));
            text.append(String.format("Contact Name: %1$s\r\n", name));
            text.append(String.format("Phone: %1$s\r\n", phone));
            text.append(String.format("Contents: %1$s\r\n\r\n", contents));
        }
        
        return text.toString();
    }

    /**
     * Shows the outcome of the first row whose type code is "ACH", ignoring case; later ACH rows
     * are skipped by the break.
     */
    protected void setOCS_ACHText()
    {
        String info;

        for(OCSPredictive ocs : _listOCS)
        {
            if(ocs.getTypeCode() != null && ocs.getTypeCode().equalsIgnoreCase("ACH"))
            {
                info = ocs.getOutcomeDescription();
                setOCSTextWithColor(UE_OCS_ACH_INFO, info);
                break;
            }
        }
    }
    
    /**
     * Same search as setOCS_ACHText but for type code "EC".
     */
    protected void setOCS_ECText()
    {
        String info;

        for(OCSPredictive ocs : _listOCS)
        {
            if(ocs.getTypeCode() != null && ocs.getTypeCode().equalsIgnoreCase("EC"))
            {
                info = ocs.getOutcomeDescription();
                setOCSTextWithColor(UE_OCS_EC_INFO, info);
                break;
            }
        }
    }
    
    /**
     * A null outcome leaves the view unchanged; a color of 0 means the text is set but its color
     * is left as it was.
     */
    private void setOCSTextWithColor(int viewid, String info)
    {
        if(info == null)
            return;
        
        _view.setText(viewid, info);
        
        int color = OCSRiskResultsReportPresenter.getColorForOCSOutcome(info);
        if(color != 0)
        {
            _view.setTextColor(viewid, color);
        }
    }
    
    /**
     * Fills the event drop down with the events the visit's service code supports
     */ 
    private void populateEvents()
    {
        List<String> list = new ArrayList<String>();
        _shownEventList = new ArrayList<VisitLayout.VisitUnexpectedEventItem>();
        
        // populate the string of available events
        ServiceCodesQuery scQuery = new ServiceCodesQuery(_db);
        
        ServiceCodes codes = scQuery.loadByServiceCode(_pcstate.Visit.getServiceCode());
        
        // Set once before the loop: an item that no case matches keeps the value left by the
        // previous item, or true for the first item.
        boolean add = true;
        
        for(VisitLayout.VisitUnexpectedEventItem item : _unExpectedEventList)
        {
            switch(item)
            {
            case ResumptionOfCare:
                // Each event is offered only when the service code has a non-null id for it;
                // validate() later reads the same id to pick the new service code.
                add = codes.getPHESCID() == null ? false : true;
                break;
            case FollowUpSCIC:
                add = codes.getSCICSCID() == null ? false : true;
                break;
            case TransferToInPatientFacility:
                add = codes.getTransferSCID() == null ? false : true;
                break;
            case DeathInHome:
                add = codes.getDeathSCID() == null ? false : true;
                break;
            case Subsequent:
                add = codes.getDCSCID() == null ? false : true;
                break;
            default:
                break;
            }
            
            // The list holds only the added items, and validate() indexes _shownEventList, which
            // holds the same items, with the drop down position.
            if(add)
            {
                list.add(item.getDescription());
                _shownEventList.add(item);
            }
        }
        
        // Position 0 is pre-selected, matching the _eventPosition set below.
        _view.setDropDownListItems(UE_EVENT, list, 0, true);
        
        // Automatically select the first item in the list
        _eventPosition = 0;
    }
   
    /*
     * (non-Javadoc)
     * @see com.zenlano.business.BasePresenter#onOptionsItemSelected(int)
     */
    @Override
    public boolean onOptionsItemSelected(int itemID)
    {
        // Both cases return true so the menu event counts as handled even when validation fails
        // and the screen stays open.
        switch (itemID)
        {
            case SAVE_MENU_ITEM:
                if(validate())
                {
                    // The screen closes with a Save result only after validate() has written the
                    // change or accepted position 0.
                    _resultCode = BasePresenter.ResultCodes.Save.Code;
                    _view.close();
                }
                return true;
                
            case DONTSAVE_MENU_ITEM:
                _resultCode = BasePresenter.ResultCodes.Cancel.Code;
                _view.close();
                return true;
        }    
        
        return false;
    }
    
    /*
     * (non-Javadoc)
     * @see com.zenlano.business.BasePresenter#onDropDownItemSelected(int, int, java.lang.String, long) 
     */
    @Override
    public void onDropDownItemSelected(int position, int id, String text, long dataIdentifier)
    {
        // The label is kept together with the position because validate() compares the label
        // against the transfer text.
        if(id == UE_EVENT)
        {
            _eventPosition = position;
            _eventLabel = text;
        }
        // Every selection, this one included, is also passed on to the base class.
        super.onDropDownItemSelected(position, id, text, dataIdentifier);
    }

    /**
     * Returns true to let the screen close: position 0 passes with no change, a positive position
     * applies the event's service code and order type, and a failed refresh rolls back and returns
     * false.
     */
    private boolean validate()
    {
        ServiceCodesQuery scQuery = new ServiceCodesQuery(_db);
        String svccode = _pcstate.Visit.getServiceCode();
        int scid = 0;
 
        Patients1Query pq = new Patients1Query(_db);
        Patients1 pInfo = pq.loadByCsvid(_pcstate.Visit.getCsvID());
        
        // The billable warning depends only on the patient row and the label, not on the position,
        // so it can appear even when position 0 is chosen.
        if(pInfo != null && pInfo.getEarlierBillableVisit() == null && 
           _eventLabel.equalsIgnoreCase(_transferEvent))
        {
            _view.showMessageBox(BILLABLE_MSG);
        }
        
        // what was selected (position zero is ignored)
        if(_eventPosition > 0)
        {
            // for home health episodes, ask the user to confirm before processing the event
            
            Object response = ResourceString.ACTION_CONTINUE;
            
            // Other service lines skip the question and go straight to the update.
            if(isHomeHealth())
            {
                response = _view.showMessageBox(
                        DISCIPLINE_MSG, 
                        new ResourceString[] { ResourceString.ACTION_CONTINUE, ResourceString.ACTION_CANCEL},
                        IBaseView.IconType.QUESTION);
            }
            
            // If the user picks Cancel, no update runs, yet the method still reaches the return
            // true below.
            if(response != null && response == ResourceString.ACTION_CONTINUE)
            {
                // get the ServiceCodes record
                ServiceCodes sc = scQuery.loadByServiceCode(svccode);
                // DeathInHome and Subsequent leave visitType at -1, and that value is written as
                // the order type.
                int visitType = -1;

                // Works only because _shownEventList holds the same items in the same order as the
                // drop down list.
                VisitLayout.VisitUnexpectedEventItem item = _shownEventList.get(_eventPosition);
                
                switch(item)
                {
                    case ResumptionOfCare:
                        scid = sc.getPHESCID();
                        visitType = OrderType.ROC.ID;
                        break;
                    case FollowUpSCIC:
                        scid = sc.getSCICSCID();
                        visitType = OrderType.FU.ID;
                        break;
                    case TransferToInPatientFacility:
                        scid = sc.getTransferSCID();
                        visitType = OrderType.HOLD.ID;
                        break;
                    case DeathInHome:
                        scid = sc.getDeathSCID();
                        break;
                    case Subsequent:
                        scid = sc.getDCSCID();
                        break;
                }
            
                // The record is reloaded by the new id so its service code text can be stored on
                // the visit.
                sc = scQuery.loadByServiceCodeID(scid);
                
                // Now change the service code, and commit to the database
                Patients1Query patQuery = new Patients1Query(_db);
                // The order type and service code are written before the state refresh so the
                // refreshed visit sees the new values, in a transaction that the refresh ends.
                _db.beginTransaction();
                patQuery.updateOrderTypeCsvid(_pcstate.Visit.getCsvID(), visitType);
                patQuery.updateServiceCode(sc.getSvcCode(), _pcstate.Visit.getCsvID());
                
                // make sure to update the change in the _pcstate so that it can be used later
                try
                {
                    _pcstate.refreshPatientEpisodeAndVisit(_pcstate.Visit.getCsvID());
                    _db.commitTransaction();
                }
                catch(HRecertDataException e)
                {
                    // The updates are rolled back and the visit reloaded as it was, and the
                    // screen stays open.
                    _db.rollbackTransaction();
                    _view.showMessageBox("Unable to change visit to a recert.", IBaseView.IconType.ERROR);
                    try
                    {
                        _pcstate.refreshPatientEpisodeAndVisit(_pcstate.Visit.getCsvID());
                    }
                    catch(HRecertDataException reloadError)
                    {
                        // A second failure is rethrown unchecked because validate() has no other
                        // way to report it to its caller.
                        throw new RuntimeException(reloadError);
                    }
                    return false;
                }
            }
            return true;
        }
        
        // Reached only when the position is not positive: position 0 passes, while a negative
        // position fails because scid is still 0.
        return _eventPosition == 0 ? true : (scid != 0 ? true : false);
    }
    
    private boolean isHomeHealth()
    {
        // Decides whether validate() asks for confirmation before processing the event.
        return _pcstate.Episode.getServiceLineTypeID() == ServiceLineType.HomeHealth.ID ? true : false;
    }
    
    /**
     * Fired when button is pressed 
     */
    @Override
    public boolean onButtonPressed(int buttonID)
    {
        switch(buttonID)
        {
        case UE_CONTINUE: // continue
            if(validate())
            {
                _resultCode = BasePresenter.ResultCodes.Save.Code;
                // Continue hands over to the base save with a Save result, while the Save menu
                // item closes the view directly.
                super.onSave();
            }
            return true;
            
        case UE_CANCEL: // cancel
            _resultCode = BasePresenter.ResultCodes.Cancel.Code;
            _view.close();
            return true;
            
        default:
            break;
        }
        
        return super.onButtonPressed(buttonID);
    }

}
