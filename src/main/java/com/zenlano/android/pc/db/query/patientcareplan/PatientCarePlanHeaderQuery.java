/*
 * Reads and writes PatientCarePlanHeader rows through the IDatabase held by BaseQuery. saveHeader
 * hands a header to saveLW. saveLW inserts the header when it is NEW, storing the generated row id
 * back on the object, or deletes its row when it is DELETED, and then marks it UNCHANGED. The
 * other methods key on admission id: one counts headers to tell whether a care plan exists, and
 * two read and write the lockId column. Every map key and addParameter name must match its @
 * placeholder text exactly.
 */
package com.zenlano.android.pc.db.query.patientcareplan;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlanHeader;

import java.util.HashMap;

/**
 * Query class which manages database management of PatientCarePlanHeader records
 */

public final class PatientCarePlanHeaderQuery extends BaseQuery
{
    public PatientCarePlanHeaderQuery(IDatabase db)
    {
        super(db);
    }

    /**
     * The insert leaves out lockId; in this class that column is written only by
     * saveLockIdByAdmissionId.
     */
    private static final String INSERT_PATIENT_CARE_PLAN_HEADER =
        "INSERT INTO PatientCarePlanHeader (" + 
        "careplanId, " + 
        "patientId, " + 
        "admissionId" + 
        ") " +
        "VALUES (" +
        "@careplanId, " +
        "@patientId, " + 
        "@admissionId" +
        ")";

    private static final String PATIENT_ID_PARAM = "@patientId";
    private static final String ADMISSION_ID_PARAM = "@admissionId";

    // #region Mapping
    /**
     * Static helper function to fill the value of a schema object with a LW object
     * 
     * @param lw
     * @return
     */
    private static HashMap<String, Object> getSchemaFieldsFromLW(PatientCarePlanHeader lw)
    {
        // The keys must match the placeholders in INSERT_PATIENT_CARE_PLAN_HEADER, including the
        // literal "@careplanId".
        HashMap<String, Object> fields = new HashMap<String, Object>();

        fields.put(PATIENT_ID_PARAM,      lw.getPatientId());
        fields.put("@careplanId",         lw.getPatientCarePlanId());
        fields.put(ADMISSION_ID_PARAM, lw.getAdmissionID());
        return fields;
    }

    /**
     * Helper function to perform save/delete operations on the given header LW
     * 
     * @param lw
     */
    private void saveLW(PatientCarePlanHeader lw)
    {
        // Only NEW and DELETED touch the database; a CHANGED header falls to default and is not
        // written, yet its state is still reset below.
        switch (lw.getLWState())
        {
            case NEW:
                insert(lw);
                break;

            case DELETED:
                deleteRow(_db, lw.getRowId(), "PatientCarePlanHeader");
                break;

            default:
                // do nothing
                break;
        }

        // Reset after every branch so that a second save of the same object writes nothing.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }

    public void saveHeader(PatientCarePlanHeader carePlanHeader)
    {
        this.saveLW(carePlanHeader);
    }

    public boolean patientCarePlanExistsForAdmissionId(int admissionId)
    {
        IQuery checkCarePlanHeaderQuery = _db.createQuery(
                "select count(patientId) " +
                "from PatientCarePlanHeader " +
                "where admissionId = " + ADMISSION_ID_PARAM);
        checkCarePlanHeaderQuery.addParameter(ADMISSION_ID_PARAM, admissionId);

        // count returns a single row, so the scalar is 0 when no header has this admission id; two
        // matching headers give 2 and the method returns true.
        Integer rows = _db.execIntScalar(checkCarePlanHeaderQuery);
        return rows.intValue() > 0;
    }

    /**
     * Perform INSERT operation for the given LW
     * 
     * @param lw
     */
    private void insert(PatientCarePlanHeader lw)
    {
        HashMap<String, Object> fields = getSchemaFieldsFromLW(lw);
        
        lw.setRowId(insertRow(_db, INSERT_PATIENT_CARE_PLAN_HEADER, fields));
    }

    // #endregion
    // #region LockID
   public Integer loadLockIdByAdmissionId(int admissionId)
    {
        IQuery query = _db.createQuery(
    		        "SELECT lockId " +
    		        "FROM PatientCarePlanHeader " +
                    "WHERE admissionId = " + ADMISSION_ID_PARAM);
    	query.addParameter(ADMISSION_ID_PARAM, admissionId);
    	
    	return _db.execIntScalar(query);
    }


   public void saveLockIdByAdmissionId(Integer lockId, int admissionId)
    {
        IQuery query = _db.createQuery(
		        "UPDATE PatientCarePlanHeader SET lockId = @lockId " +
                "WHERE admissionId = " + ADMISSION_ID_PARAM);
	    query.addParameter("@lockId", lockId);
	    query.addParameter(ADMISSION_ID_PARAM, admissionId);

	    // Updates every header row with this admission id; when none match, nothing is written.
	    _db.execNonQuery(query);
    }
    // #endregion
}
