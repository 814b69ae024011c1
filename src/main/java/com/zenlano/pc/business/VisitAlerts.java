/*
 * Holds in-memory, per-episode alert lists and fills them from the database through one
 * Patients1Query in loadAlerts. Visit alerts, physician protocols and facility protocols are keyed
 * by episode id. Client snapshots are keyed by episode id plus service code, and patient programs
 * by episode id plus csv id. On each load, existing entries that are still returned keep their
 * object and their Viewed flag, new ones start unviewed, and ones no longer returned are dropped.
 * The has*, getAlert and getNonEpisodicAlert lookups only see what the last loadAlerts left, so
 * before the first load every has* returns false and every getter returns null.
 */
package com.zenlano.pc.business;

import com.zenlano.android.pc.db.query.Patients1Query;
import com.zenlano.core.UnsupportedValueException;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.interfaces.lw.ClientPatientPrograms;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Find and report any alerts for the current Visit in the PCState. Load the Visit (CSV) 
 * or Episodic (Non-CSV) alerts in the loadAlerts.
 */
public final class VisitAlerts
{
    /**
     * Each constant carries display text in Description. getAlert accepts only the first four
     * constants and getNonEpisodicAlert only PatientProgram, so the GPS constants are never looked
     * up here.
     */
    public enum AlertTypes
    {
        VisitAlert("Visit Alert!"),
        PhysicianProtocol("Physician Protocols!"),
        FacilityProtocol("Facility Protocols!"),     
        ClientSnapshot("Client Snapshot"),
        GPSReadingNeeded("GPS reading needed"),
        GPSReadingFailed("GPS reading failed"),
        GPSReadingSucceeded("GPS Reading Succeeded"),
        PatientProgram("Patient Program");

        public final String Description;
        
        AlertTypes(String description)
        {
            Description = description;
        }
    }    
    
    /**
     * Viewed is the only mutable field. Callers set it on the object a getter returns, and it
     * survives a reload only because the reconcile steps keep the existing object.
     */
    public static class Alert
    {
        public final AlertTypes Type;
        public final int Epiid;
        public boolean Viewed = false;
        
        public Alert(AlertTypes type, int epiid, boolean viewed)
        {
            Type = type;
            Epiid = epiid;
            Viewed = viewed;
        }  
    }
    
    /**
     * Identity for matching is the pair (Epiid, SvcCode), not the episode alone.
     */
    public static class ClientSnapshotAlert extends Alert
    {
        public final String SvcCode;
        
        public ClientSnapshotAlert(AlertTypes type, int epiid, String svcCode, boolean viewed)
        {
            super(type, epiid, viewed);
            SvcCode = svcCode;
        }
        
        public boolean isAlertEqual(final ClientSnapshotAlert alert)
        {
            return isAlertEqual(alert.Epiid, alert.SvcCode);
        }
        
        /**
         * A null service code on either side never matches. For example, an alert (7, "A")
         * compared with (7, null) gives false.
         */
        public boolean isAlertEqual(final int epiid, final String svcCode)
        {
            return epiid == Epiid && SvcCode != null && svcCode != null && SvcCode.equals(svcCode);
        }
    }
        
    /**
     * Keyed by the pair (Epiid, Csvid). The private constructor means only this class creates
     * these alerts.
     */
    public static class NonEpisodicAlert extends Alert
    {
    	public final int Csvid;
    	
		private NonEpisodicAlert(AlertTypes type, int epiid, boolean viewed, int csvid) 
		{
			super(type, epiid, viewed);
			Csvid = csvid;
		}
		
        public boolean isAlertEqual(final int epiid, final int csvid)
        {
            return epiid == Epiid && csvid == Csvid;
        }
    }

    /** db */
    protected IDatabase _db;

    /**
     * These lists are searched linearly. The three episode-keyed lists never hold two alerts with
     * the same Epiid, because copyToAlertList checks before adding.
     */
    protected List<Alert> _pcVisitAlertList = new ArrayList<Alert>();
    protected List<Alert> _physicianProtocolList = new ArrayList<Alert>();
    protected List<Alert> _facilityProtocolList = new ArrayList<Alert>();
    protected List<Alert> _clientSnapshotList = new ArrayList<Alert>();
    /**
     * Holds patient-program alerts, which are keyed by episode and csv id rather than by episode
     * alone.
     */
    protected List<NonEpisodicAlert> _pcPatientProgramList = new ArrayList<NonEpisodicAlert>();

    public VisitAlerts(IDatabase db)
    {
        _db = db;
    }
    
    /**
     * Does the visit (Csv) alerts contain a PointCare Visit Alert for the
     * episodeID
     * 
     * @return
     */
    public boolean hasVisitAlert(int epiid)
    {
        return existsInList(epiid, _pcVisitAlertList);
    }

    /**
     * Does the Visit (Csv) alerts contain a Physician Protocol Alert for the
     * episodeID
     * 
     * @param epiid
     *            - The episodeID whose visit is currently being looked at.
     * @return
     */
    public boolean hasPhysicianProtocol(int epiid)
    {
        return existsInList(epiid, _physicianProtocolList);
    }

    /**
     * Does the Visit (Csv) alerts contain a Facility Protocol Alert for the
     * episodeID
     * 
     * @param epiid
     * @return
     */
    public boolean hasFacilityProtocol(int epiid)
    {
    	return existsInList(epiid, _facilityProtocolList);
    }
    
    /**
     * Does the episode alerts contain a Client Snapshot Alert for the
     * episode ID and the specificed service code
     * @param epiid
     * @param svcCode
     * @return
     */
    public boolean hasClientSnapshot(int epiid, String svcCode)
    {
        return existsInList(epiid, svcCode, _clientSnapshotList);
    }
    
    /**
     * Takes csvid first but forwards both ids in the helper's epiid-first order.
     */
    public boolean hasPatientPrograms(int csvid, int epiid)
    {
    	return nonEpisodicAlertExistsInList(epiid, csvid, _pcPatientProgramList);
    }
    
    /**
     * Load all the alerts from the database.
     * 
     * Must be called to load db state
     */
    public void loadAlerts()
    {
        // One query object serves all five loads. Each list is reconciled independently, so the
        // order of these steps does not affect the results.
        Patients1Query query = new Patients1Query(_db);
        
        // CSV Alerts
        copyToAlertList(query.loadEpisodesHaveVisitAlerts(), _pcVisitAlertList, AlertTypes.VisitAlert);       
        copyToAlertList(query.loadEpisodesHavePhysicianProtocols(), _physicianProtocolList, AlertTypes.PhysicianProtocol);        
        copyToAlertList(query.loadEpisodesHaveFacilityProtocols(), _facilityProtocolList, AlertTypes.FacilityProtocol);
        
        // Non Episodic
        copyPatientProgramsToAlertList(query.loadEpisodesHavePatientPrograms(), _pcPatientProgramList);
        
        // Client snapshots are rebuilt from scratch instead of reconciled in place. Viewed flags
        // are then carried across from the old list.
        populateClientSnapshotAlertList(query);
    }

    /**
     * Adds each new (episode, csv) pair as an unviewed alert, and a duplicate pair in the input is
     * added once. It then prunes alerts whose pair is gone. The pruning step works on
     * _pcPatientProgramList, which is the list loadAlerts passes in here.
     */
    private void copyPatientProgramsToAlertList(
			List<ClientPatientPrograms> clientPatientProgramsList,
			List<NonEpisodicAlert> nonEpisodicAlertList) 
    {
    	final AlertTypes type = AlertTypes.PatientProgram;
        int count = clientPatientProgramsList.size();
        
        for(int ii = 0; ii < count; ii++)
        {
        	ClientPatientPrograms cpp = clientPatientProgramsList.get(ii);
        	if(!nonEpisodicAlertExistsInList(cpp.getEpisodeID(), cpp.getCsvID(), nonEpisodicAlertList))
        	{
        		nonEpisodicAlertList.add(new NonEpisodicAlert(type, cpp.getEpisodeID(), false, cpp.getCsvID()));
        	}
        }
        
        removeOrphanedClientPatientProgramsAlerts(clientPatientProgramsList);
	}

	/**
	 * Example: the list holds alerts for 3 (viewed) and 5, and the query returns [3, 8]. Then 8 is
	 * added unviewed, 5 is removed, and 3 keeps Viewed true. Duplicate ids in epiidList are added
	 * once, since each add is visible to the next existsInList check.
	 */
	private void copyToAlertList(final List<Integer> epiidList, final List<Alert> alertList, final AlertTypes type)
	{
		final int count = epiidList.size();
        for(int ii = 0; ii < count; ii++)
		{
			if(!existsInList(epiidList.get(ii), alertList))
				alertList.add(new Alert(type, epiidList.get(ii), false));			
		}
        removeOrphaned(epiidList, alertList);
	}
	
	/**
	 * Compares every old alert with every new one, giving n×m comparisons. Matching is by (epiid,
	 * svcCode), and a match copies the old Viewed flag onto the fresh object. The casts hold
	 * because only ClientSnapshotAlert objects are ever stored in _clientSnapshotList.
	 */
	private void populateClientSnapshotAlertList(Patients1Query query)
	{
	    final List<Alert> reloadedList = loadClientSnapshotAlertList(query);
	    
	    // See if the _clientSnapshotList contains the one that was just reloaded
	    // then set the viewed property of it
	    // This keeps us from having to track all of the viewed attributes ourselves
	    for(Alert alertItem1 : _clientSnapshotList)
	    {
	        final ClientSnapshotAlert clientSnapshotAlertItem1 = (ClientSnapshotAlert)alertItem1;
	        for(Alert alertItem2 : reloadedList)
	        {
	            final ClientSnapshotAlert clientSnapshotAlertItem2 = (ClientSnapshotAlert)alertItem2;
	            if(clientSnapshotAlertItem1.isAlertEqual(clientSnapshotAlertItem2))
	                clientSnapshotAlertItem2.Viewed = clientSnapshotAlertItem1.Viewed;
	        }
	    }
	    
	    // Replaces the list wholesale. Alert objects a caller obtained before this reload are no
	    // longer in the list, so setting Viewed on them has no effect on later lookups.
	    _clientSnapshotList = reloadedList;	    
	}
	
	/**
	 * Creates one unviewed alert per service code of each episode. An episode with an empty code
	 * list yields no alert, and a repeated code yields repeated alerts.
	 */
	private List<Alert> loadClientSnapshotAlertList(Patients1Query query)
	{
	    final List<Alert> clientSnapshotAlertList = new ArrayList<Alert>();
	    final Map<Integer, List<String>> episodeClientSnapshotMap = 
	        query.loadEpisodesHaveClientSnapshotsEnabled();
	    
	    for(Map.Entry<Integer, List<String>> entry : episodeClientSnapshotMap.entrySet())
	    {
	        final int epiid = entry.getKey();
	        final List<String> svcCodes = entry.getValue();
	        
	        for(String svcCode : svcCodes)
	        {
	            clientSnapshotAlertList.add(new ClientSnapshotAlert(AlertTypes.ClientSnapshot, epiid, svcCode, false));
	        }
	    }	    
	    
	    return clientSnapshotAlertList;	    
	}

	/**
	 * Collects the alerts to drop first and removes them after the loop, because removing during
	 * the for-each would throw ConcurrentModificationException. An empty epiidList removes every
	 * alert.
	 */
	private void removeOrphaned(List<Integer> epiidList, List<Alert> alertList) 
	{
		List<Alert> itemsToRemove = new ArrayList<Alert>();
		for(Alert a : alertList)
		{
			boolean found = false;
			for(int epiidA: epiidList)
			{
				if(epiidA == a.Epiid)
				{
					found = true;
					break;
				}
            }
            if(!found)
                itemsToRemove.add(a);
		}
		alertList.removeAll(itemsToRemove);
	}

	/**
	 * Same collect-then-remove pattern, but an alert survives only if some row matches both its
	 * episode id and its csv id.
	 */
	private void removeOrphanedClientPatientProgramsAlerts(List<ClientPatientPrograms> clientPatientProgramsList) 
	{
		List<NonEpisodicAlert> alertList = _pcPatientProgramList;
		List<NonEpisodicAlert> itemsToRemove = new ArrayList<NonEpisodicAlert>();
        for (NonEpisodicAlert a : alertList)
        {
        	boolean found = false;
        	
	        for(ClientPatientPrograms cpp : clientPatientProgramsList)
	        {
	        	if(cpp.getEpisodeID() == a.Epiid && cpp.getCsvID() == a.Csvid)
        		{
        			found = true;
        			break;
        		}
        	}
        	
	        	
        	if(!found)
        		itemsToRemove.add(a);
        }
        alertList.removeAll(itemsToRemove);
	}
	   
    /**
     * Get a particular Non Episodic alert by type or null if no such alert exists.
     * 
     */
    public NonEpisodicAlert getNonEpisodicAlert(final int epiid, final int csvid, final AlertTypes type)
    {
    	List<NonEpisodicAlert> alertList;
    	// Only PatientProgram has a non-episodic list. Any other type throws
    	// UnsupportedValueException rather than returning null.
    	switch(type)
    	{
    	case PatientProgram:
    		alertList = _pcPatientProgramList;
    		break;
        default:
            throw new UnsupportedValueException(type);
    	}
    	
        // Returns the first alert whose (epiid, csvid) pair matches, or null when the list is
        // empty or nothing matches.
        for(int ii = 0, count = alertList.size(); ii < count; ii++)
        {
            final NonEpisodicAlert alert = alertList.get(ii);
            if (alert.isAlertEqual(epiid, csvid))
            {
                return alert;
            }
        }    	
    	
    	return null;
    }
	
    /**
     * Get a particular alert by type or null if no such alert exists
     */
    public Alert getAlert(final int epiid, final AlertTypes type)
    {
        // Passes a null service code, so asking this overload for ClientSnapshot always returns
        // null, since isAlertEqual rejects null codes.
        return getAlert(epiid, null, type);
    }
    
    /**
     * Get a particular alert by type or null if no such alert exists
     */
    public Alert getAlert(final int epiid, final String svcCode, final AlertTypes type)
    {
        List<Alert> alertList;
        // PatientProgram and the GPS types fall to default and throw. Patient programs are reached
        // through getNonEpisodicAlert instead.
        switch (type)
        {
            case VisitAlert:
                alertList = _pcVisitAlertList;
                break;
            case PhysicianProtocol:
                alertList = _physicianProtocolList;
                break;
            case FacilityProtocol:
                alertList = _facilityProtocolList;
                break;
            case ClientSnapshot:
                alertList = _clientSnapshotList;
                break;
            default:
                throw new UnsupportedValueException(type);
        }

        for (int ii = 0, count = alertList.size(); ii < count; ii++)
        {
            final Alert alert = alertList.get(ii);
            // Branches on each stored alert's own Type. In the client snapshot list a match needs
            // both the episode and the service code; in the other lists the episode alone
            // suffices.
            if (alert.Type == AlertTypes.ClientSnapshot)
            {
                if (((ClientSnapshotAlert)alert).isAlertEqual(epiid, svcCode))
                {
                    return alert;
                }
            }
            else if (alert.Epiid == epiid)
            {
                return alert;
            }
        }
        return null;
    }
    
	private boolean nonEpisodicAlertExistsInList(final int epiid, final int csvid, 
			final List<NonEpisodicAlert> alertList)
    {
        for (int ii = 0, count = alertList.size(); ii < count; ii++)
        {
            final NonEpisodicAlert alert = alertList.get(ii);
            // Checks Type as well as both ids, so only PatientProgram alerts can match.
            if(alert.Type == AlertTypes.PatientProgram && alert.Epiid == epiid && alert.Csvid == csvid)
        		return true;
        }    	
    	return false;
    }

    /**
     * With a null service code, client snapshot entries never match, so this is meant for the
     * episode-keyed lists.
     */
    private boolean existsInList(final int epiid, final List<Alert> alertList) 
    {
        return existsInList(epiid, null, alertList);
    }
    
	/**
	 * Used by hasClientSnapshot with a real code. For lists without snapshot entries, svcCode is
	 * ignored and the first alert with the same Epiid counts as found.
	 */
	private boolean existsInList(final int epiid, final String svcCode, final List<Alert> alertList) 
	{
		for(int ii = 0, count = alertList.size(); ii < count; ii++)
		{
		    final Alert alert = alertList.get(ii);
            if (alert.Type == AlertTypes.ClientSnapshot)
            {
                if (((ClientSnapshotAlert)alert).isAlertEqual(epiid, svcCode))
                {
                    return true;
                }
            }
            else if (alert.Epiid == epiid)
			{
				return true;
			}
        }
		return false;
	}
	  
}
