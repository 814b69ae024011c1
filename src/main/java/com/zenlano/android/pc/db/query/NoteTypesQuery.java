/*
 * Reads rows of the NoteTypes table into NoteTypes objects and looks up note type ids. Each loader
 * starts from the shared SelectNoteTypes column list, adds its own clause, runs it on the database
 * given to the constructor, and passes the cursor to fillFromCursor or fillListFromCursor, which
 * read columns by their aliases. The id lookups run a scalar query that matches Description
 * against an enum's DBSearchDescription and turn a missing result into -1. Every loader closes its
 * cursor before returning, so callers only get plain objects or ids back.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.NoteTypeEnum;
import com.zenlano.pc.interfaces.lw.NoteTypes;

import java.util.ArrayList;
import java.util.List;

public final class NoteTypesQuery extends BaseQuery
{
	/*
	 * SQL Constants
	 */

	public final static String SelectNoteTypes =
		"SELECT ROWID AS ROWID,active AS active,allowselection AS allowselection,Description AS Description,NoteType AS NoteType,Template AS Template FROM NoteTypes as NT ";

    public static final String NTQ_HOME_HEALTH_F2F_ENCOUNTER = "HOME HEALTH F2F ENCOUNTER";
    
    public NoteTypesQuery(IDatabase db)
    {
        super(db);
    }

    public static NoteTypes fillFromCursor(IQueryResult cursor)
    {
        // Reads the cursor's current row only; the caller must already have moved onto a row.
        NoteTypes lw = new NoteTypes();
        lw.setROWID(cursor.getIntAt("ROWID"));
        lw.setactive(cursor.getCharAt("active"));
        lw.setallowselection(cursor.getCharAt("allowselection"));
        lw.setDescription(cursor.getStringAt("Description"));
        lw.setNoteType(cursor.getIntAt("NoteType"));
        lw.setTemplate(cursor.getStringAt("Template"));
        return lw;
    }

    public static List<NoteTypes> fillListFromCursor(IQueryResult cursor)
    {
        // The list is sized from the row count up front; rows are then read one by one until
        // moveNext reports no more.
        List<NoteTypes> list = new ArrayList<NoteTypes>(cursor.getRowCount());

        while (cursor.moveNext())
        {
            list.add(fillFromCursor(cursor));
        }
        
        // Closes the cursor it was given, so callers must not read from it after this returns.
        cursor.close();

        return list;
    }

    /**
     * NoteType for PointCare Visit Alert
     */
    public int getPointCareVisitAlertNoteTypeID(){
    	return getNoteTypeID(NoteTypeEnum.POINTCARE_VISIT_ALERT);
    }
    
    /**
     * NoteType for Medication Interaction Alert
     */
    public int getMedicationInteractionNoteTypeID(){
    	return getNoteTypeID(NoteTypeEnum.MEDICATION_INTERACTION);
    }
    
    /**
     * NoteType for No Bereavement Needs Alert
     */
    public int getNoBereavementNeedsNoteTypeID(){
    	return getNoteTypeID(NoteTypeEnum.NO_BEREAVEMENT_NEEDS);
    }
    
    /**
     * Uses the same lookup as the other named helpers, with the overdue bereavement risk
     * assessment enum value.
     */
    public int getOverdueBRANoteTypeID(){
    	return getNoteTypeID(NoteTypeEnum.OVERDUE_BEREAVEMENT_RISK_ASSESSMENT);
    }
    
    /**
     * Schedule Exception "Skilled" function
     */
    public int getSkilledNoteTypeID(){
    	return getNoteTypeID(NoteTypeEnum.SCHEDULE_EXCEPTION_SKILLED);
    }
    
    /**
     * Returns the NoteType ID for the Description
     * @param noteTypeEnum
     * @return Note Type Id or else -1 if it is not found.
     */
    public int getNoteTypeID(NoteTypeEnum noteTypeEnum){
    	// Description is matched with LIKE against the enum's search text as given; no wildcards
    	// are added here, so any pattern must already be in DBSearchDescription.
    	IQuery qry = _db.createQuery("Select NoteType FROM NoteTypes WHERE Description LIKE @desc");
        qry.addParameter("@desc", noteTypeEnum.DBSearchDescription);
        Integer id = _db.execIntScalar(qry);
        // A null scalar means no row matched; for example, a description with no NoteTypes row
        // yields -1 rather than an exception.
        return (id == null)? -1 : id;
    }
    
    /**
     * Returns ONLY the NoteType ID for ACTIVE note types for the Description
     * @param noteTypeEnum
     * @return Note Type Id or else -1 if it is not found.
     */
    public int getActiveNoteTypeID(NoteTypeEnum noteTypeEnum){
    	// Same as getNoteTypeID but also requires active='Y', so a matching but inactive note type
    	// also yields -1.
    	IQuery qry = _db.createQuery("Select NoteType FROM NoteTypes WHERE active='Y' and Description LIKE @desc");
        qry.addParameter("@desc", noteTypeEnum.DBSearchDescription);
        Integer id = _db.execIntScalar(qry);
        return (id == null)? -1 : id;
    }
    
    /**
     * This method will return a note type by the given description
     * If the note type doesn't exist, it returns null. 
     * @param notetypeDesc
     */
    public NoteTypes loadByNoteTypeDescription(String notetypeDesc)
    {   	
    	 NoteTypes noteType = null;
    	StringBuilder noteTypeSelectionWhereClause = new StringBuilder(SelectNoteTypes);
    	// The description is bound as a parameter and matched with LIKE, so a value without
    	// wildcards matches only that exact text.
    	noteTypeSelectionWhereClause.append(" WHERE NT.Description LIKE @desc");
    	
    	IQuery qry = _db.createQuery(noteTypeSelectionWhereClause.toString());
    	qry.addParameter("@desc", notetypeDesc);
    	
    	IQueryResult cursor = _db.execSingleResult(qry);    	
        
        // Only one row is read even if several descriptions match; with no match the method
        // returns null.
        if (cursor.hasRows())
        	noteType  = fillFromCursor(cursor);
        
        cursor.close();
        
        return noteType;
    }
    
    public List<NoteTypes> loadAllPossibleNoteTypes(){
    	
    	StringBuilder noteTypeSelectionWhereClause = new StringBuilder(SelectNoteTypes);
    	// No WHERE clause, so inactive and non-selectable note types are included, sorted by
    	// Description.
    	noteTypeSelectionWhereClause.append(" ORDER BY Description ASC");
    	
    	IQuery qry = _db.createQuery(noteTypeSelectionWhereClause.toString());
    	
    	IQueryResult cursor = _db.execQuery(qry);
    	return fillListFromCursor(cursor);
    }
    
    public List<NoteTypes> loadAllSelectableNoteTypes(){    	
    	// Passing null skips the id filter, leaving only the active and selectable conditions.
    	return loadSelectableNoteTypesByIds(null);
    }
    
    public List<NoteTypes> loadSelectableNoteTypesByIds(int[] noteTypeIds){
    	StringBuilder noteTypeSelectionWhereClause = new StringBuilder(SelectNoteTypes);
    	noteTypeSelectionWhereClause.append(" WHERE (active='Y' AND AllowSelection='Y')");
    	
    	// A null or empty array adds no IN clause, so all active, selectable note types are
    	// returned rather than none.
    	if (noteTypeIds != null && noteTypeIds.length > 0)
    		noteTypeSelectionWhereClause.append(String.format(" AND NT.NoteType IN (%s)", Utilities.join(noteTypeIds)));
    		
    	noteTypeSelectionWhereClause.append(" ORDER BY Description ASC");
    	
    	IQuery qry = _db.createQuery(noteTypeSelectionWhereClause.toString());
    	
    	IQueryResult cursor = _db.execQuery(qry);
    	return fillListFromCursor(cursor);
    }
    
    public int[] loadSnapshotNoteTypeIds() {           
    	// Matches every description that begins with "snapshot", regardless of active or
    	// selectable flags.
    	IQuery qry = _db.createQuery("SELECT NoteType FROM NoteTypes NT WHERE NT.Description LIKE 'snapshot%'");  
    	IQueryResult cursor = _db.execQuery(qry);
        // The array length comes from the row count, and each moveNext fills the next slot; with
        // no matches an empty array is returned.
        int[] noteTypeIds = new int[cursor.getRowCount()];
        
        int index = 0;
        while(cursor.moveNext()){ 
        	noteTypeIds[index] = cursor.getIntAt("NoteType");
        	index++;
        }
        
        cursor.close();     

       return noteTypeIds;
    }
    
    public NoteTypes loadByNoteTypeID(Integer noteTypeID)
    {   	
    	 NoteTypes noteType = null;
    	StringBuilder noteTypeSelectionWhereClause = new StringBuilder(SelectNoteTypes);
    	// The id is bound as a parameter; if no row has this NoteType the method returns null.
    	noteTypeSelectionWhereClause.append(" WHERE NT.NoteType = @NoteType");
    	
    	IQuery qry = _db.createQuery(noteTypeSelectionWhereClause.toString());
    	qry.addParameter("@NoteType", noteTypeID);
    	
    	IQueryResult cursor = _db.execSingleResult(qry);    	
        
        if (cursor.hasRows())
        	noteType  = fillFromCursor(cursor);
        
        cursor.close();
        
        return noteType;
    }
}
