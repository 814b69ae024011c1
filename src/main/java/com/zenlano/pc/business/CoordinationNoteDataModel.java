/*
 * Loads one set of coordination notes, chosen by a filter type, caches it in _notes, and derives
 * grouped counts and filtered sub-lists from it. initialize picks one of four loaders by filter.
 * reloadCache switches the filter, reloads, and clears the three count maps, which are otherwise
 * built lazily on first request. For the snapshot filter, the most recent inside-visit and
 * outside-visit notes are merged, and a note is kept unless the other list holds a newer note of
 * the same type. The merged list is then sorted newest first. The filter methods scan _notes and
 * return new lists, leaving the cache unchanged.
 */
package com.zenlano.pc.business;

import com.zenlano.android.pc.db.query.NotesQuery;
import com.zenlano.core.HInteger;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.lw.NoteTypes;
import com.zenlano.pc.interfaces.lw.Notes;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoordinationNoteDataModel
{
	public static enum CoordinationNoteFilterTypesEnum
	{        
        //All Coordination notes for an episode
		None (0),
        
        //Cache only most recent Snapshot note type for an episode
        MostRecentSnapshotNoteTypes(1),
        
        //Cache only most recent narrative note for visit type for an episode
        MostRecentNarrativeNoteTypeForEachVisitTypes(2),
        
        //Cache only Pharmacy Coordination Notes for a patient
        PharmacyCoordinationNotes(3);
        
        /**
         * This numeric code is stored per constant, though nothing in this class reads it.
         */
        public final int ID;
        
        private CoordinationNoteFilterTypesEnum(int id)
        {
        	ID = id;
        }
	}
	

	private final int _episodeId;
	private final int _patientId;
	private final IDatabase _db;
	/**
	 * Not final, because reloadCache replaces it before reloading.
	 */
	private CoordinationNoteDataModel.CoordinationNoteFilterTypesEnum _filterType;
	
	private List<Notes> _notes;
	
	/**
	 * Each count map is null until its getter first builds it, and it is reset to null on reload.
	 * Keys are matched by scanning the entries, not by map lookup.
	 */
	private Map<HDateTime, HInteger> _clientCoordinationNotesCountByDates;
	private Map<NoteTypes, HInteger> _clientCoordinationNotesCountByNoteTypes;
	private Map<NotesQuery.Worker, HInteger> _clientCoordinationNotesCountByWorkers;


	/**
	 * If patientId is not specified then note by episodeid is used
	 */
	public CoordinationNoteDataModel(int episodeId, IDatabase db, CoordinationNoteDataModel.CoordinationNoteFilterTypesEnum filterType)
	{
	    // -1 marks "no patient", which makes the pharmacy loader return an empty list.
	    this(episodeId, db, filterType, -1);
	}
	
	public CoordinationNoteDataModel(final int episodeId,
			                         final IDatabase db, 
			                         CoordinationNoteDataModel.CoordinationNoteFilterTypesEnum filterType, 
			                         final int patientId)
	{
		// Only the episode id is range-checked; patientId is accepted as given.
		if(episodeId <= 0) throw new RuntimeException("episodeId must be greater than 0");
		if(db == null) throw new RuntimeException("db cannot be null");
		
		_episodeId = episodeId;
		_patientId = patientId;
		_db = db;
		_filterType = filterType;
		initialize();
	}
	
	public CoordinationNoteDataModel.CoordinationNoteFilterTypesEnum getFilter()
	{
	    return _filterType;
	}
	
	
	/**
	 * initialize runs before the count maps are cleared, so if it throws, the old maps stay in
	 * place. On success, the next getter call rebuilds each map from the new _notes.
	 */
	public void reloadCache(CoordinationNoteDataModel.CoordinationNoteFilterTypesEnum filterType)
	{
		_filterType = filterType;
		initialize();
		
		//reset any filtered lists
		this._clientCoordinationNotesCountByDates = null;
		this._clientCoordinationNotesCountByNoteTypes = null;
		this._clientCoordinationNotesCountByWorkers = null;
	}
	
	private void initialize()
	{
		// A null filter falls through to the else branch, where calling toString() on it throws
		// NullPointerException.
		if(_filterType == CoordinationNoteFilterTypesEnum.PharmacyCoordinationNotes)
			_notes = loadPharmacyCoordinationNotes();
		else if(_filterType == CoordinationNoteFilterTypesEnum.MostRecentSnapshotNoteTypes)
			_notes = loadMostRecentNotesOfAllSnapshotNoteTypes();
		else if(_filterType == CoordinationNoteFilterTypesEnum.MostRecentNarrativeNoteTypeForEachVisitTypes)
			_notes = loadMostRecentNarrativeNotesOfEachVisitTypeForEpisode();
		else if(_filterType == CoordinationNoteFilterTypesEnum.None)
		    _notes = loadNotesByEpiid();
		else
            throw new RuntimeException(String.format("Not supported CoordinationNoteFilterTypesEnum: ", _filterType.toString()));
	}
	
	
	
	private List<Notes> loadPharmacyCoordinationNotes()
	{
	    //cannot load without patientId
        if(_patientId == -1)
        {
            return Collections.emptyList();
        }

	    NotesQuery query = new NotesQuery(_db);
	    return query.loadPharmacyCoordinationNotesForPatient(_patientId);
	}
	
	public List<Notes> getNotes()
	{
		return _notes;
	}
	
	/**
	 * Returns at the first note whose transaction type is Unchanged or Update. A null or empty
	 * list, or notes with only other transaction types, give false.
	 */
	public boolean hasNotesFromServer()
	{
	    if(_notes != null)
	    {
    	    for(Notes note : _notes)
    	    {
    	        TransactionType tt = TransactionType.transTypeDBStringToEnum(note.gettranstype());
    	        if(tt == TransactionType.Unchanged || tt == TransactionType.Update) return true;
    	    }
	    }
	    
	    return false;
	}

	
	/**
	 * Each note's timestamp is reduced to its day, and days are matched with compareTo. For
	 * example, notes at 09:00 and 15:00 on one day plus one at 08:00 the next day give two
	 * entries, counted 2 and 1.
	 */
	public Map<HDateTime, HInteger> getClientCoordinatioNotesCountByDates()
	{
		if(_clientCoordinationNotesCountByDates == null)
		{
			Map<HDateTime, HInteger> clientCoordinationNotesCountByDates = new HashMap<HDateTime, HInteger>();
								
			for(Notes note : _notes)
			{
				boolean found = false;
				final HDateTime noteDate = note.getTimestamp().setTimePartZero();
				for(Map.Entry<HDateTime, HInteger> entry : clientCoordinationNotesCountByDates.entrySet())
				{
					if(entry.getKey().compareTo(noteDate) == 0)
					{
						entry.getValue().value += 1;
						found = true;
						break;
					}
				}
				
				if(!found)
				{
					clientCoordinationNotesCountByDates.put(noteDate, new HInteger(1));
				}
			}
			
			_clientCoordinationNotesCountByDates = clientCoordinationNotesCountByDates;
		}
		
		return _clientCoordinationNotesCountByDates;
	}
	
	public Map<NotesQuery.Worker, HInteger> getClientCoordinatioNotesCountByWorkers()
    {
        if(_clientCoordinationNotesCountByWorkers == null)
        {
        	Map<NotesQuery.Worker, HInteger> clientCoordinationNotesCountByWorkers = new HashMap<NotesQuery.Worker, HInteger>();
                                
            for(Notes note : _notes)
            {
                boolean found = false;
                // The agent id wins when it is positive, and the worker id is used otherwise. For
                // example, agent 7 and worker 42 give 7, while agent null and worker 42 give 42.
                // When neither is positive, the note throws.
                final int noteWorkerId = (note.getAgentID()!= null && note.getAgentID() > 0) ? 
                							note.getAgentID() : (note.getWorkerID() != null && note.getWorkerID() > 0 ? 
                							note.getWorkerID() : -1);
                if(noteWorkerId == -1) throw new RuntimeException("A coordination note must be associated with a worker");
                
                for(Map.Entry<NotesQuery.Worker, HInteger> entry : clientCoordinationNotesCountByWorkers.entrySet())
                {
                    if(entry.getKey().WorkerID == noteWorkerId)
                    {
                        entry.getValue().value += 1;
                        found = true;
                        break;
                    }
                }
                
                if(!found)
                {
                	// The first note seen for a worker supplies the name and signature title for
                	// that key; later notes only add to the count.
                	clientCoordinationNotesCountByWorkers.put(new NotesQuery.Worker(noteWorkerId, note.getFullName(), note.getA_signaturetitle()), new HInteger(1));
                }
            }
            
            _clientCoordinationNotesCountByWorkers = clientCoordinationNotesCountByWorkers;
        }
        
        return _clientCoordinationNotesCountByWorkers;
    }
	
	public Map<NoteTypes, HInteger> getClientCoordinatioNotesCountByNoteTypes()
    {
        if(_clientCoordinationNotesCountByNoteTypes == null)
        {
        	// Keys are new NoteTypes objects carrying the type id and the description taken from
        	// the first note of that type.
        	Map<NoteTypes, HInteger> clientCoordinationNotesCountByNoteTypes = new HashMap<NoteTypes, HInteger>();
                                
            for(Notes note : _notes)
            {
                boolean found = false;
                final int noteTypeId = note.getNoteType();
                for(Map.Entry<NoteTypes, HInteger> entry : clientCoordinationNotesCountByNoteTypes.entrySet())
                {
                    if(entry.getKey().getNoteType() == noteTypeId)
                    {
                        entry.getValue().value += 1;
                        found = true;
                        break;
                    }
                }
                
                if(!found)
                {
                	final NoteTypes noteType = new NoteTypes();
                	noteType.setNoteType(noteTypeId);
                	noteType.setDescription(note.getDescription());
                    clientCoordinationNotesCountByNoteTypes.put(noteType, new HInteger(1));
                }
            }
            
            _clientCoordinationNotesCountByNoteTypes = clientCoordinationNotesCountByNoteTypes;
        }
        
        return _clientCoordinationNotesCountByNoteTypes;
    }
	
	
	/**
	 * Keeps notes whose timestamp lies in the half-open range from midnight of the given day up to
	 * midnight of the next. For example, a date of 14:30 on some day selects notes from 00:00 that
	 * day up to, but not including, 00:00 the next day.
	 */
	public List<Notes> getNotesByDate(final HDateTime date)
	{
		List<Notes> notesByDate = new ArrayList<Notes>();
		
		final HDateTime date_no_time = date.setTimePartZero();
		
		//this will grab items for date - date tomorrow
		final HDateTime date_next_date = date_no_time.add(Calendar.DATE, 1);
		
		for(Notes note : _notes)
		{
			//if date <= notedate < date+1 date (at 12am)
			final HDateTime noteDateTime = note.getTimestamp();
			if(noteDateTime.isSameDayOrAfter(date_no_time) && noteDateTime.before(date_next_date))
				notesByDate.add(note);
		}
		
		return notesByDate;
	}
	
	
	public List<Notes> getNotesByNoteType(final int noteType)
	{
		List<Notes> notesByNoteType = new ArrayList<Notes>();
		
		for(Notes note : _notes)
		{
			if(note.getNoteType() == noteType)
				notesByNoteType.add(note);
		}
		
		return notesByNoteType;
	}
	
	/**
	 * The id is derived the same way as in the worker counts. A note with no positive agent or
	 * worker id throws even when it would not have matched workerid.
	 */
	public List<Notes> getNotesByEnteredBy(final int workerid)
	{
		List<Notes> notesByEnteredBy = new ArrayList<Notes>();
		
		for(Notes note : _notes)
		{
			final int noteWorkerId = (note.getAgentID()!= null && note.getAgentID() > 0 ? 
					note.getAgentID() : (note.getWorkerID() != null && note.getWorkerID() > 0 ? 
					note.getWorkerID() : -1));
			if(noteWorkerId == -1) throw new RuntimeException("A coordination note must be associated with a worker");
			
			if(noteWorkerId == workerid)
				notesByEnteredBy.add(note);
		}
		
		return notesByEnteredBy;
	}
	

	

	
	/**
	 * The returned list is passed through as the query gave it, without sorting here.
	 */
	private List<Notes> loadNotesByEpiid()
	{
	    NotesQuery query = new NotesQuery(_db);
        return query.loadNotesByEpiid(_episodeId);
	}
	
	/**
	 * Example: an inside note of type 5 at 10:00 and an outside note of type 5 at 11:00 leave only
	 * the outside one. Equal timestamps, or a null timestamp on either side, keep both notes.
	 */
	private List<Notes> loadMostRecentNotesOfAllSnapshotNoteTypes()
    {
		List<Notes> mostRecentSnapshotNotesForEpisode = new ArrayList<Notes>();
		
		List<Notes> internalVisits = new NotesQuery(_db).loadMostRecentInsideVisitNoteOfAllSnapshotNoteTypesByEpiid(_episodeId);
		List<Notes> externalVisits = new NotesQuery(_db).loadMostRecentOutsideVisitNoteOfAllSnapshotNoteTypesByEpiid(_episodeId);
		
		for(Notes nextInsideNote : internalVisits)
		{
			//add the last inside note of each type
			//only add those that are unique or most recent
			if(noteIsMostRecentOrUnique(nextInsideNote, externalVisits))
				mostRecentSnapshotNotesForEpisode.add(nextInsideNote);
		}
		
		for(Notes nextOutsideNote : externalVisits)
		{
			//add the last outside note of each type
			//only add those that are unique or most recent
			if(noteIsMostRecentOrUnique(nextOutsideNote, internalVisits))
				mostRecentSnapshotNotesForEpisode.add(nextOutsideNote);
		}

		return sortNotes(mostRecentSnapshotNotesForEpisode);

    }
	
    /**
     * Returns false only when the other list holds a note of the same type with a strictly later,
     * non-null timestamp.
     */
    private boolean noteIsMostRecentOrUnique(Notes noteToCompare, List<Notes> listToCompareAgainst)
    {
		for(Notes nextNote : listToCompareAgainst)
		{
			//only add Notes unique or most recent
			if(nextNote.getNoteType() == noteToCompare.getNoteType() && (nextNote.getTimestamp() != null && noteToCompare.getTimestamp() != null && nextNote.getTimestamp().after(noteToCompare.getTimestamp())))
			{
				return false;	
			}
		}
		return true;
	}

	/**
	 * Sorts the given list in place and returns that same list.
	 */
	public List<Notes> sortNotes(List<Notes>notes)
	{
		Collections.sort(notes,new NotesComparator());
		return notes;
	}
	
	private List<Notes> loadMostRecentNarrativeNotesOfEachVisitTypeForEpisode()
	{
		NotesQuery query = new NotesQuery(_db);
		return query.loadMostRecentNarrativeNoteOfEachVisitTypeForEpisode(_episodeId);
	}
	

	private class NotesComparator implements Comparator<Notes>
	{		 
		/**
		 * Puts later timestamps first. A pair with a null note or null timestamp compares as
		 * equal, so the stable Collections.sort leaves such notes in their original order.
		 */
		public int compare(Notes note1, Notes note2)
		{
			int val = 0;
			
			if(note1 != null && note1.getTimestamp() != null && note2 != null && note2.getTimestamp() != null)
			{				
				if (note1.getTimestamp().after(note2.getTimestamp())) val = -1;
				else if (note1.getTimestamp().before(note2.getTimestamp())) val = 1;
			}
			return val;			
		}				
	}

	
	
	
}
