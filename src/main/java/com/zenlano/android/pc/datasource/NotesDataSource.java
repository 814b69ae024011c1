package com.zenlano.android.pc.datasource;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.NoteTypesQuery;
import com.zenlano.android.pc.db.query.NotesOtherQuery;
import com.zenlano.android.pc.db.query.NotesQuery;
import com.zenlano.interfaces.IApplication;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.constants.NoteTypeEnum;
import com.zenlano.pc.interfaces.lw.INotes;
import com.zenlano.pc.interfaces.lw.NoteTypes;
import com.zenlano.pc.interfaces.lw.Notes;
import com.zenlano.pc.interfaces.lw.NotesOther;

import java.util.List;

/**
 * The data source for all notes related interactions with the database.
 */
public class NotesDataSource extends BaseDataSource
{
    /**
     * Query helpers are created in init(), not in the constructors; every method that uses _ntq,
     * _nq or _noq requires init() to have run first.
     */
    NoteTypesQuery _ntq;
    NotesQuery _nq;
    NotesOtherQuery _noq;

    /**
     * DataSource constructor.
     *
     * @param db  The IDatabase that this DataSource is using
     * @param app The IApplication
     */
    public NotesDataSource(final IDatabase db, final IApplication app)
    {

        super(db, app);
    }

    /**
     * Constructor
     *
     * @param ds the BaseDatasource to reference
     */
    public NotesDataSource(BaseDataSource ds) {
        super(ds);
    }

    /**
     * Init Method:
     *    Creates the query classes used by this data source.
     */
    public void init()
    {
        //start constructing the queries classes
        _ntq = new NoteTypesQuery(_db);
        // Each query is built on the _db handed to the base class, so all three share the same
        // database as this data source.
        _nq = new NotesQuery(_db);
        _noq = new NotesOtherQuery(_db);
    }

    /**
     * Executes loadCache method to preload data
     *
     * @return The original instance for method chaining
     */
    @Override
    public NotesDataSource loadCache() {
        // The returned list is discarded here; this call exists only for its effect of loading
        // note types ahead of first use.
        loadAllPossibleNoteTypes(); // Loads all possible note types into memory so it does not need to be reloaded.

        return this;
    }

    /**
     * Get a list of all possible note types.
     *
     * @return list of note types
     */
    public List<NoteTypes> loadAllPossibleNoteTypes() {
        return _ntq.loadAllPossibleNoteTypes();
    }

    /**
     * Get a list of selectable note types.
     *
     * @return list of note types
     */
    public List<NoteTypes> loadAllSelectableNoteTypes() {
        return _ntq.loadAllSelectableNoteTypes();
    }

    /**
     * Get a note type by matching the note type description string.
     *
     * @return a note type
     */
    public NoteTypes loadByNoteTypeDescription(final String notetypeDesc) {
        return _ntq.loadByNoteTypeDescription(notetypeDesc);
    }

    /**
     * Saves a Notes LW Record
     *
     * @param lw
     */
	public void saveLW(Notes lw){
		// The database is passed explicitly even though _nq was already built on the same _db.
		_nq.saveLW(_db, lw);
	}
	
	/**
	 * Deletes Notes rows matching all four keys; NotesOther rows are unaffected.
	 */
	public void deleteBy(int epiid, int csvid, int notetypeid, int agentid){
		_nq.deleteBy(epiid, csvid, notetypeid, agentid);
	}
	
	/**
	 * csvid is boxed here, unlike deleteBy, so callers may pass null for it.
	 */
	public void deleteByNoteTag(int epiid, Integer csvid, int notetypeid, int agentid, String noteTag){
		_nq.deleteByNoteTag(epiid, csvid, notetypeid, agentid, noteTag);
	}

    /**
     * Saves a NotesOther LW Record
     *
     * @param lw
     */
    public void saveLW(NotesOther lw){
        _noq.saveLW(_db, lw);
    }
	
	/**
	 * This overload has no visit id and goes to the NotesOther query, not the Notes query.
	 */
	public void deleteByNoteTag(int epiid, int notetypeid, int agentid, String noteTag){
		_noq.deleteByNoteTag(epiid, notetypeid, agentid, noteTag);
	}

    /**
     * Gets the NoteTypeID associated with the given note type
     *
     * @param noteType
     * @return
     */
    public int getNoteTypeIDByNoteType(NoteTypeEnum noteType){
        return  _ntq.getNoteTypeID(noteType);
    }


    /**
     * Saves a Clinical Exception Note for the current episode and visit, updating it if one already exists
     * @param epiid
     * @param csvid
     * @param text
     */
    public void saveClinicalExceptionNote(Integer epiid, Integer csvid, char visitStatus, Integer agid, String text ){
        // Looked up fresh on every save through a new NoteTypesQuery, so it does not depend on
        // init() having run.
        int noteTypeID = getClinicalExceptionNoteType();
        // An existing note for the same episode, visit and agent switches the add into an update,
        // keeping one clinical exception note per visit.
        boolean isUpdate = (getClinicalExceptionNote(epiid, csvid, agid) != null);

        // A new NotesQuery is used rather than _nq, so this save works even before init().
        NotesQuery noteQuery = new NotesQuery(_db);
        noteQuery.add(epiid, csvid, visitStatus, text, noteTypeID, agid, "", true, isUpdate);
    }

    /**
     * Gets the clinical exception note for the current visit.
     * @param epiid
     * @param csvid
     * @param agentid
     * @return
     */
    public INotes getClinicalExceptionNote(int epiid, int csvid, int agentid)
    {
        // Uses its own query rather than _nq, so calling this before init() is allowed; returns
        // null when no note exists.
        NotesQuery noteQuery = new NotesQuery(_db);

        return noteQuery.loadNoteInVisit(epiid, agentid, csvid, getClinicalExceptionNoteType());
    }

    /**
     * Gets Clinical Exception Note type ID value from local database.
     * @return
     */
    private int getClinicalExceptionNoteType(){
       int clinicalExceptionID;
        // Independent of _ntq so the private helper works without init().
        NoteTypesQuery typesQuery = new NoteTypesQuery(_db);

        clinicalExceptionID = typesQuery.getNoteTypeID(NoteTypeEnum.CLINICAL_EXCEPTION);

        return clinicalExceptionID;
    }


    /**
     * Load a Note from the current visit by the given note type ID
     *
     * @param epiid     the episode ID
     * @param agentId   the agent ID
     * @param csvID     the visit id
     * @param noteTypeID
     * @return a Notes Logic Wrapper or null.
     */
    public Notes loadNoteInVisit(int epiid, int agentId, int csvID, int noteTypeID) {
        return _nq.loadNoteInVisit(epiid, agentId, csvID, noteTypeID);
    }


    /**
     * Load a NoteTypes LW by NoteTypeID
     *
     * @param noteTypeID
     * @return NoteTypes LW
     */
    public NoteTypes getNoteTypesByNoteTypeID( int noteTypeID){
        return _ntq.loadByNoteTypeID( noteTypeID);
    }

    /**
     * Query the database for a note that is linked to a question.
     * @param csvID
     * @param questionID
     * @param noteTypeID
     * @return
     */
    public boolean doesNoteForQuestionExist(int csvID, int questionID, int noteTypeID)
    {
        return _nq.doesNoteForQuestionExist(csvID, questionID, noteTypeID);
    }

}
