/*
 * Reads PUStagHistRpt rows in two shapes. Header rows carry a wound's number, onset date and its
 * location and type descriptions joined in. Detail rows carry the history entries with visit,
 * type, reason and worker text. Each loader extends one of the two fixed SELECT strings, binds its
 * parameter and passes the result to the matching list helper, which maps every row into an object
 * marked UNCHANGED and closes the result. Headers load per patient and details per wound or for
 * all wounds, and the two shapes share WoundID.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PUStagHistRptDetail;
import com.zenlano.pc.interfaces.lw.PUStagHistRptHeader;

import java.util.ArrayList;
import java.util.List;

public class PUStagHistRptQuery extends BaseQuery{

    /**
     * The inner joins drop any row whose location or wound type has no match in
     * AnatomicalLocations or WoundTypes. DISTINCT collapses history rows with identical header
     * fields into one. No WHERE is included, so loaders add their own.
     */
    public static final String SelectPUStagHistRptHeader = 
            "SELECT DISTINCT pu.PatientID as PatientID, " +
            "pu.WoundID as WoundID, " +
            "pu.WoundNumber as WoundNumber, " +
            "a.ShortDescription as WoundAnatomicalLocation, " +
            "wt.ShortDescription as WoundType, " +
            "pu.WoundOnsetDate as WoundOnsetDate " +
            "FROM PUStagHistRpt as pu " +
            "inner join AnatomicalLocations as a on pu.WoundAnatomicalLocation = a.LocationID " +
            "inner join WoundTypes as wt on pu.WoundType = wt.ID";
    
    /**
     * The left joins keep rows whose lookup ids have no match. ifnull then substitutes 'Wound
     * Record' for a missing visit type and a single space for the other missing text. The WHERE
     * clause is already present, so loaders extend it with AND.
     */
    public static final String SelectPUStagHistRptDetail = 
            "SELECT DISTINCT pu.WoundID as WoundID, " +
            "pu.HistoricalVisitDate as HistoricalVisitDate, " +
            "ifnull(vt.Description, 'Wound Record') as HistoricalVisitType, " +
            "ifnull(wt.ShortDescription, ' ') as HistoricalWoundType, " +
            "ifnull(wrt.Description, ' ') as HistoricalWoundReasonType, " +
            "ifnull(wr.Description, ' ') as HistoricalWoundReason, " + 
            "ifnull(pu.WorkerName, ' ') as WorkerName " +
            "FROM PUStagHistRpt as pu " +
            "left join VisitTypes as vt on pu.HistoricalVisitType = vt.VisitTypeId " + 
            "left join WoundTypes as wt on pu.HistoricalWoundType = wt.ID " +
            "left join WoundReasonTypes wrt on pu.HistoricalWoundReasonType = wrt.WoundReasonTypeID " +
            "left join WoundReasons wr on pu.HistoricalWoundReason = wr.ReasonID " +
            "WHERE pu.WoundID is not null and pu.WorkerName is not null";
    

    public PUStagHistRptQuery(IDatabase db){
        super(db);
    }
    
    /**
     * The names read here are the aliases in SelectPUStagHistRptHeader, so renaming an alias
     * requires changing both places.
     */
    public static PUStagHistRptHeader fillHeaderFromCursor(IQueryResult result){
        PUStagHistRptHeader instance = new PUStagHistRptHeader(
            result.getIntAt("PatientID"),
            result.getIntAt("WoundID"),
            result.getIntAt("WoundNumber"),
            result.getStringAt("WoundAnatomicalLocation"),
            result.getStringAt("WoundType"),
            result.getDateTimeAt("WoundOnsetDate")
            );
        
        instance.setLWState(LWBase.LWStates.UNCHANGED);
        return instance;
    }
    
    public static List<PUStagHistRptHeader> fillHeaderListFromCursor(IQueryResult result){
        // Presized from the row count. The result is closed after the last row has been mapped.
        List<PUStagHistRptHeader> list = new ArrayList<PUStagHistRptHeader>(result.getRowCount());
        while(result.moveNext()){
            list.add(fillHeaderFromCursor(result));
        }
        result.close();
        return list;
    }

    /**
     * Reads the aliases defined in SelectPUStagHistRptDetail, including the ifnull defaults in
     * place of missing lookups.
     */
    public static PUStagHistRptDetail fillDetailFromCursor(IQueryResult result){
        PUStagHistRptDetail instance = new PUStagHistRptDetail(
            result.getIntAt("WoundID"),
            result.getDateTimeAt("HistoricalVisitDate"),
            result.getStringAt("HistoricalVisitType"),
            result.getStringAt("HistoricalWoundType"),
            result.getStringAt("HistoricalWoundReasonType"),
            result.getStringAt("HistoricalWoundReason"),
            result.getStringAt("WorkerName")
            );
        
        instance.setLWState(LWBase.LWStates.UNCHANGED);
        return instance;
    }
    
    public static List<PUStagHistRptDetail> fillDetailListFromCursor(IQueryResult result){
        // Same pattern as the header list: iterate every row, then close the result so it is not
        // reused.
        List<PUStagHistRptDetail> list = new ArrayList<PUStagHistRptDetail>(result.getRowCount());
        while(result.moveNext()){
            list.add(fillDetailFromCursor(result));
        }
        result.close();
        return list;
    }
    
    /**
     * Returns details for every row that has both a WoundID and a WorkerName, with no ordering
     * requested.
     */
    public List<PUStagHistRptDetail> loadDetailAll(){
        IQuery qry = _db.createQuery(SelectPUStagHistRptDetail);
        IQueryResult result = _db.execQuery(qry);
        return fillDetailListFromCursor(result);        
    }

    public List<PUStagHistRptDetail> loadDetailByWoundID(int woundid){
        // The leading " and" depends on SelectPUStagHistRptDetail already ending in a WHERE
        // clause. The newest visit dates come first.
        IQuery qry = _db.createQuery(SelectPUStagHistRptDetail + " and pu.WoundID = @woundid ORDER BY pu.HistoricalVisitDate desc");
        qry.addParameter("@woundid", woundid);
        IQueryResult result = _db.execQuery(qry);
        return fillDetailListFromCursor(result);
    }
    
    public List<PUStagHistRptHeader> loadHeaderByPatientID(int patientid){
        // Appends its own where because the header SELECT has none. Wounds are sorted by
        // WoundNumber, lowest first.
        IQuery qry = _db.createQuery(SelectPUStagHistRptHeader + " where PatientID = @patientid ORDER BY pu.WoundNumber asc");
        qry.addParameter("@patientid", patientid);
        IQueryResult result = _db.execQuery(qry);
        return fillHeaderListFromCursor(result);
    }
}
