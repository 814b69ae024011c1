/*
 * Loads or creates a patient's pharmacy action record, updates it for the current status, visit
 * and time, and lets a caller choose an answer and contacts before saving it. The constructor
 * works in a fixed order: it picks the latest record, fills defaults for a new one, applies a
 * known status change, stamps the visit fields and pharmacy id, then loads the active answers for
 * the resulting status. Later calls read and change that one record and its answer list. save
 * turns the selected contacts into links on the record and writes the record through the action
 * data source.
 */
package com.zenlano.pc.business.presenters.medications;

import com.zenlano.android.pc.datasource.PatientPharmacyActionDataSource;
import com.zenlano.android.pc.datasource.PharmacyAnswersDataSource;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.demographics.ContactsModel;
import com.zenlano.pc.constants.Pharmacy;
import com.zenlano.pc.constants.PharmacyStatus;
import com.zenlano.pc.constants.VisitStatus;
import com.zenlano.pc.interfaces.lw.Contacts;
import com.zenlano.pc.interfaces.lw.PatientPharmacyAction;
import com.zenlano.pc.interfaces.lw.PatientPharmacyActionContacts;
import com.zenlano.pc.interfaces.lw.PharmacyAnswers;

import java.util.ArrayList;
import java.util.List;

public class PharmacyActionAnswerModel
{
    /**
     * Visit id stored on the record when the update happens outside a visit.
     */
    private static final int OUT_OF_VISIT_CSVID = 0;
    private PatientPharmacyActionDataSource _patientPharmacyActionDataSource;
    private PharmacyAnswersDataSource _pharmacyAnswersDataSource;
    private PatientPharmacyAction _patientPharmacyAction;
    private List<PharmacyAnswers> _pharmacyAnswers;
    private List<ContactsModel> _pharmacyContacts;
    /**
     * The presenter adds to and clears this list in place through getSelectedContacts, so
     * setSelectedContacts swaps the list that those calls reach.
     */
    private List<Contacts> _selectedContacts = new ArrayList<Contacts>();

    public PharmacyActionAnswerModel(PatientPharmacyActionDataSource patientPharmacyActionDataSource, 
    		PharmacyAnswersDataSource pharmacyAnswersDataSource, int patientid, int epiid, 
    		Pharmacy pharmacy, boolean isInVisit, PCState.VisitInfo visit, String comments, HDateTime currentTime, PharmacyStatus pharmacyStatus)
    {
        _patientPharmacyActionDataSource = patientPharmacyActionDataSource;
        _pharmacyAnswersDataSource = pharmacyAnswersDataSource;
        
        // get the most recent patpharmaction for the patient
        _patientPharmacyAction = getLatestPatientPharmacyAction(patientid);
        
        // if a new patpharm action, default the common fields
        if (_patientPharmacyAction.getLWState().equals(LWBase.LWStates.NEW))
        	defaultPatientPharmacyAction(patientid, pharmacy, pharmacyStatus, epiid, comments);
        
        // if we captured a status change, then update
        if (PharmacyStatus.Unknown != pharmacyStatus)
        {
        	 // A known status overrides the stored one and also refreshes the update time and
        	 // comments. With Unknown, the loaded record keeps its own status, time and comments.
        	 _patientPharmacyAction.setStatusid(pharmacyStatus.getID());
        	 _patientPharmacyAction.setLastUpdate(currentTime);
        	 _patientPharmacyAction.setComments(comments);
        }
        
        // set the common fields
        setCommonFields(isInVisit, visit, currentTime);
        
        // update the id of the pharmacy always
        _patientPharmacyAction.set_pharmacyid(pharmacy.ID);
        
        // Answers follow the record's status after the update, so with Unknown passed they match
        // whatever status the loaded record already holds.
        _pharmacyAnswers = _pharmacyAnswersDataSource.getAllActiveByPharmacyStatus(PharmacyStatus.getPharmacyStatus(_patientPharmacyAction.getStatusid()));
    }

    public PharmacyActionAnswerModel(PatientPharmacyActionDataSource patientPharmacyActionDataSource, 
    		PharmacyAnswersDataSource pharmacyAnswersDataSource, int patientid, int epiid, 
    		Pharmacy pharmacy, boolean isInVisit, PCState.VisitInfo visit, String comments, HDateTime currentTime)
    {
    	// Same as the full constructor with PharmacyStatus.Unknown, so no status change, update
    	// time or comment change is applied.
    	this(patientPharmacyActionDataSource, pharmacyAnswersDataSource, patientid, epiid, pharmacy, isInVisit, visit, comments, currentTime, PharmacyStatus.Unknown);
    }
    
    // default the common fields when a patient pharmaction is created
    private void defaultPatientPharmacyAction(int patientid, Pharmacy pharmacy, PharmacyStatus pharmacyStatus, int epiid, String comments)
    {
        _patientPharmacyAction.setPatientID(patientid);
        _patientPharmacyAction.setEpiid(epiid);
        _patientPharmacyAction.setComments(comments);
        _patientPharmacyAction.set_pharmacyid(pharmacy.ID);
        // The status is set even when it is Unknown, and the constructor then skips its status
        // update, so a new record made with Unknown gets no last-update time from this class.
        _patientPharmacyAction.setStatusid(pharmacyStatus.getID());
    }    

    // set the common fields on every patient pharmaction of where and when it was updated.
    private void setCommonFields(boolean isInVisit, PCState.VisitInfo visit, HDateTime currentTime)
    {
    	if (isInVisit)
    	{
    		// Late visits are dated with the visit's own date; other in-visit updates use
    		// currentTime.
    		HDateTime dateTime = visit.isLateVisit() ? HDateTime.valueOf(visit.getVisitDate().getTime()) : currentTime;
    		_patientPharmacyAction.setCsvid(visit.getCsvID());
    		_patientPharmacyAction.setDateEntered(dateTime);
    		_patientPharmacyAction.setVisitStatus(visit.getVisitStatus().Code);
    	}
    	else
    	{
            // Out-of-visit updates use visit id 0, the current time and a Complete visit status.
            _patientPharmacyAction.setCsvid(OUT_OF_VISIT_CSVID);
            _patientPharmacyAction.setDateEntered(currentTime);
            _patientPharmacyAction.setVisitStatus(VisitStatus.Complete.Code);
    	}
    }
    
    // get the most recent patpharm action for a patient
    private PatientPharmacyAction getLatestPatientPharmacyAction(int patientid)
    {
        List<PatientPharmacyAction> pharmacyActions = _patientPharmacyActionDataSource.getPatientPharmacyActionList(patientid);
        
        // Fallback returned when no stored record qualifies.
        PatientPharmacyAction recentAction = new PatientPharmacyAction();
        
        // Gives the fallback an id made from the current HDateTime time value as text.
        recentAction.setPatientPharmacyActionID(String.valueOf(new HDateTime().getTime()));
        
        // Start value for the search, so that the first record with a later update time replaces
        // the fallback.
        HDateTime recentTime = new HDateTime(1900,1,1);
        
        for (PatientPharmacyAction p : pharmacyActions)
		{
        	PharmacyStatus ps = PharmacyStatus.getPharmacyStatus(p.getStatusid());
        	
        	// A record with Refer or Enrolled status is returned at once, ahead of any record
        	// updated later; among several such records, list order decides.
        	if (!canReferPatientToPharmacy(ps))
        		return p;
        	else
        	{
        		// Among the other records the latest update time wins. Records with no update time
        		// are never chosen, and because after is strict, a tie keeps the earlier record in
        		// list order.
        		if ((p.getLastUpdate() != null) && (p.getLastUpdate().after(recentTime)))
        		{
        			recentTime = p.getLastUpdate();
        			recentAction = p;
        		}
        	}
		}
        
        return recentAction;
    }
    
    public String getPharmacyStatusDescription()
    {
       	String statusDescription = "";
       	PharmacyStatus ps = PharmacyStatus.getPharmacyStatus(_patientPharmacyAction.getStatusid());
       	
   		// Unknown and NotNow give an empty string. Other statuses give the status description, "
   		// on " and the MMDDYY last-update date, or only the description and " on " when the record
   		// has no update time.
   		if (ps == PharmacyStatus.Unknown || ps == PharmacyStatus.NotNow)
   			return "";
   		
    	if (_patientPharmacyAction.getLastUpdate() != null)
   			statusDescription = HDateTime.DateFormat_MMDDYY.format(_patientPharmacyAction.getLastUpdate());
    	
    	return ps.getDescription() + " on " + statusDescription;
    }
    
    public PharmacyStatus getPharmacyStatus()
    {
        return PharmacyStatus.getPharmacyStatus(_patientPharmacyAction.getStatusid());
    }

    public void setSelectedContacts(ArrayList<Contacts> selectedContacts)
    {
        _selectedContacts = selectedContacts;
    }

    public List<Contacts> getSelectedContacts()
    {
        return _selectedContacts;
    }

    public boolean isContactsSelected()
    {
        // Needs both a non-empty selection and a current answer that requires contacts.
        return _selectedContacts.size() > 0 && isContactNeeded();
    }

    public PatientPharmacyAction getPatientPharmacyAction()
    {
        return _patientPharmacyAction;
    }
    
    public void save()
    {
        // With no selection, the record's existing contact links are left as they are rather than
        // cleared.
        if (getSelectedContacts().size() > 0)
        {
            List<PatientPharmacyActionContacts> pharmacyContacts = new ArrayList<PatientPharmacyActionContacts>();
            PatientPharmacyAction pharmacyAction = getPatientPharmacyAction();

            for (Contacts contact : getSelectedContacts())
            {
            	// Each link carries the contact's process id, the action id and its process id,
            	// the fixed type 'C', and the record's episode and visit ids, so csvid must
            	// already be set, as the constructor does.
            	pharmacyContacts.add(new PatientPharmacyActionContacts(contact.getProcessID(), pharmacyAction.getPatientPharmacyActionID(), pharmacyAction.getProcessID(), Character.valueOf('C'), pharmacyAction.getEpiid(), pharmacyAction.getCsvid()));
			}
            
            setPharmacyContacts(pharmacyContacts);
        }

        // The record is saved whether or not contacts were attached.
        _patientPharmacyActionDataSource.save(_patientPharmacyAction);
    }

    public int getPharmacyAnswersSize()
    {
        return _pharmacyAnswers.size();
    }
    
    public PharmacyAnswers getPharmacyAnswers(int position)
    {
        return _pharmacyAnswers.get(position);
    }
    
    public int getAnswerID(int position)
    {
        return _pharmacyAnswers.get(position).getPharmacyAnswerID();
    }
    
    public int getPharmacyAnswerPosition(int answerid)
    {
        // Linear search; -1 means the answer is not in the active list loaded for the record's
        // status.
        for (int i = 0; i < _pharmacyAnswers.size(); i++)
        {
            if (_pharmacyAnswers.get(i).getPharmacyAnswerID() == answerid)
            {
                return i;
            }
        }

        return -1;
    }
    
    public void setPharmacyAnswer(int answerid)
    {
        _patientPharmacyAction.setAnswerid(answerid);
    }

    public boolean isContactNeeded()
    {
        int answerid = _patientPharmacyAction.getAnswerid();
        // Looks the answer up by the id stored on the record, so an answer must be set first,
        // through setPharmacyAnswer or on a loaded record.
        return Utilities.toBoolean(_pharmacyAnswersDataSource.getPharmacyAnswers(answerid).getNeedContact());
    }

    public void setPharmacyContacts(List<PatientPharmacyActionContacts> pharmacyContacts)
    {
        _patientPharmacyAction.setContacts(pharmacyContacts);
    }
    
    public String getComments()
    {
    	return _patientPharmacyAction.getComments();
    }
    
    public boolean canReferPatientToPharmacy(PharmacyStatus ps)
    {
    	// False only for Refer and Enrolled, which getLatestPatientPharmacyAction treats as
    	// records to reuse at once; the check compares status ids.
    	return (ps.getID() != PharmacyStatus.Refer.getID() && ps.getID() != PharmacyStatus.Enrolled.getID());
    }
}
