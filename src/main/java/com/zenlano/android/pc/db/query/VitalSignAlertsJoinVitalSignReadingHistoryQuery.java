/*
 * Loads a patient's vital sign alerts joined to their reading history, as combined objects;
 * nothing here writes rows back. The shared select joins alerts to readings on alert id and to
 * Patients1 on episode id, so loadVitalSignAlertsHistory filters by patient through Patients1.
 * Rows come back newest visit first. fillFromCursor maps each row and marks it UNCHANGED.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.VitalSignAlertsJoinVitalSignReadingHistory;

import java.util.ArrayList;
import java.util.List;

public final class VitalSignAlertsJoinVitalSignReadingHistoryQuery extends BaseQuery
{
    
    
	/**
	 * Both tables have a ROWID, so they are aliased VSAROWID and VSRHROWID to be read apart;
	 * DISTINCT collapses identical rows the Patients1 join could repeat. The string ends with no
	 * space, so any appended clause must start with one.
	 */
	private static final String SelectVitalSignAlertsJoinVitalSignReadingHistory = "SELECT DISTINCT " +
																					"VSA.ROWID VSAROWID,VSA.csvid,VSA.encounterid,VSA.id," +
																					"VSA.physcomments,VSA.physnotified,VSA.transtype,VSA.visitstatus," +
																					"VSRH.ROWID VSRHROWID,VSRH.alertid,VSRH.epiid," +
																					"VSRH.patientid,VSRH.reading,VSRH.vspmin," +
																					"VSRH.vspmax,VSRH.timeofreading,VSRH.typeid," +
																					"VSRH.vitalsigncode,VSRH.visitdate " +
																					"FROM VitalSignAlerts VSA " +
																					"JOIN VitalSignReadingHistory VSRH ON VSA.id = VSRH.alertid " +
																					"JOIN Patients1 P1 ON P1.epiid = VSA.epiid";


    
    public VitalSignAlertsJoinVitalSignReadingHistoryQuery(IDatabase db)
    {
        super(db);
    }

    
    public static VitalSignAlertsJoinVitalSignReadingHistory fillFromCursor(IQueryResult qr)
    {
		// Columns are read by the bare names the select list gives them; the two ROWIDs use their
		// aliases. Arguments must follow the constructor order.
		VitalSignAlertsJoinVitalSignReadingHistory vsath = new VitalSignAlertsJoinVitalSignReadingHistory(
						qr.getLongAt("VSAROWID"),
						qr.getIntAt("csvid"),
						qr.getIntAt("encounterid"),
						qr.getIntAt("id"),
						qr.getStringAt("physcomments"),
						qr.getCharAt("physnotified"),
						qr.getCharAt("transtype"),
						qr.getCharAt("visitstatus"),
						qr.getLongAt("VSRHROWID"),
						qr.getIntAt("alertid"),
						qr.getIntAt("epiid"),
						qr.getIntAt("patientid"),
						qr.getDoubleAt("reading"),
						qr.getDoubleAt("vspmin"),
						qr.getDoubleAt("vspmax"),
						qr.getDateTimeAt("timeofreading"),
						qr.getIntAt("typeid"),
						qr.getStringAt("vitalsigncode"),
						qr.getDateTimeAt("visitdate"));

		vsath.setLWState(LWBase.LWStates.UNCHANGED);
        return vsath;
    }
    
    protected static List<VitalSignAlertsJoinVitalSignReadingHistory> fillListFromCursor(IQueryResult qr)
    {
        // Rows are added in query order, so the descending visit date order from the load is kept.
        List<VitalSignAlertsJoinVitalSignReadingHistory> list = new ArrayList<VitalSignAlertsJoinVitalSignReadingHistory>(qr.getRowCount());
 
        while(qr.moveNext())
            list.add(VitalSignAlertsJoinVitalSignReadingHistoryQuery.fillFromCursor(qr));
        
        // Closes the cursor once every row has been copied.
        qr.close();
        return list;
    }
    
    /** 
     * Load special VitalSignAlerts type list using a join with the VitalSignReading history based on the patient id,
     * using at least the min date search argument.  The sort order is desc by visit date.
     * @param db
     * @param patientId
     * @param minDate
     * @return A list of the VitalSignAlertsJoinVitalSignReadingHistory beans 
     * fulfilling the query.
     */
    public static List<VitalSignAlertsJoinVitalSignReadingHistory> loadVitalSignAlertsHistory(IDatabase db, int patientId, HDateTime minDate)
    {
    	// The leading space separates the WHERE from the join. minDate is an inclusive bound, so a
    	// reading dated exactly minDate is kept, and descending visitdate puts the newest first.
    	IQuery q = db.createQuery(SelectVitalSignAlertsJoinVitalSignReadingHistory + " WHERE P1.patientid=@patientID " +
    							  "AND VSRH.visitdate >= @minDate " +
    							  "ORDER BY VSRH.visitdate desc");
    	q.addParameter("@patientID",patientId);
    	// minDate is bound as an HDateTime, so its stored form must compare correctly with the
    	// visitdate column.
    	q.addParameter("@minDate", minDate);
    	
    	return VitalSignAlertsJoinVitalSignReadingHistoryQuery.fillListFromCursor(db.execQuery(q));
    }

}
