/*
 * Reads service codes joined to their discipline and to their service-line links, as flat
 * ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines records. Every finder appends its own
 * WHERE and ORDER BY clauses to one shared SELECT, binds named parameters and runs the query on
 * the instance's database. It then passes the cursor to fillListFromCursor, or to fillFromCursor
 * for a single match. Each record comes back marked UNCHANGED, and nothing here writes to the
 * tables.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.interfaces.lw.ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ServiceCodesJoinDisciplinesJoinServiceCodesServiceLinesQuery extends BaseQuery {

    /**
	 * C'tor
	 * @param db
	 */
	public ServiceCodesJoinDisciplinesJoinServiceCodesServiceLinesQuery(IDatabase db) {
		super(db);
	}
    /**
     * ROWID and active exist in more than one table, so they are aliased with a table prefix
     * (SCROWID, DROWID, SCSLROWID, SCactive, SCSLactive) and fillFromCursor can read each one by a
     * distinct name. Disciplines are matched on the trimmed dsc_code, so padding spaces in that
     * code do not break the join. The inner joins repeat a service code once for each service line
     * it is linked to and drop codes that have no matching discipline or no service line.
     */
    public final static String SelectServiceCodesJoinDisciplinesJoinServiceCodesServiceLines = "SELECT SC.ROWID AS SCROWID,SC.active AS SCactive,Billable AS Billable,DCSCID AS DCSCID,DeathSCID AS DeathSCID,Description AS Description,Discipline AS Discipline,haselectronicforms AS haselectronicforms,IsTherapyReassessment AS IsTherapyReassessment,MinExpectedInHomeInMinutes AS MinExpectedInHomeInMinutes,payable AS payable,PHESCID AS PHESCID,PointCareFormat AS PointCareFormat,productivitypoints AS productivitypoints,SCICSCID AS SCICSCID,sctid AS sctid,SvcCode AS SvcCode,SvcCodeID AS SvcCodeID,TransferSCID AS TransferSCID,VisitType AS VisitType,D.ROWID AS DROWID,dsc_abbr AS dsc_abbr,dsc_active AS dsc_active,dsc_code AS dsc_code,dsc_desc AS dsc_desc,dsc_id AS dsc_id,SCSL.ROWID AS SCSLROWID,SCSL.active AS SCSLactive,scid AS scid,slid AS slid, IsPrnVisit FROM ServiceCodes as SC  inner join Disciplines as D on  Discipline = trim(dsc_code) inner join ServiceCodesServiceLines as SCSL on  SvcCodeID = scid ";
	
	
	/**
	 * Reads the cursor's current row, and every name passed to the getters must match an alias in
	 * the SELECT. Flag columns are read as chars, except IsPrnVisit, which is converted to a
	 * boolean.
	 */
	public static ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines fillFromCursor(IQueryResult result)
	{
		ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines sc = 
		new ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines(
				result.getIntAt("SCROWID"),
				result.getCharAt("SCactive"),
				result.getCharAt("Billable"),
				result.getIntAt("DCSCID"),
				result.getIntAt("DeathSCID"),
				result.getStringAt("Description"),
				result.getStringAt("Discipline"),
				result.getCharAt("haselectronicforms"),
				result.getCharAt("IsTherapyReassessment"),
				result.getIntAt("MinExpectedInHomeInMinutes"),
				result.getCharAt("payable"),
				result.getIntAt("PHESCID"),
				result.getStringAt("PointCareFormat"),
				result.getDoubleAt("productivitypoints"),
				result.getIntAt("SCICSCID"),
				result.getIntAt("sctid"),
				result.getStringAt("SvcCode"),
				result.getIntAt("SvcCodeID"),
				result.getIntAt("TransferSCID"),
				result.getStringAt("VisitType"),
				result.getIntAt("DROWID"),
				result.getStringAt("dsc_abbr"),
				result.getCharAt("dsc_active"),
				result.getStringAt("dsc_code"),
				result.getStringAt("dsc_desc"),
				result.getIntAt("dsc_id"),
				result.getIntAt("SCSLROWID"),
				result.getCharAt("SCSLactive"),
				result.getIntAt("scid"),
				result.getIntAt("slid"),
				result.getCharAsBooleanAt("IsPrnVisit"));
        sc.setLWState(LWBase.LWStates.UNCHANGED);
		return sc;
	}
	
	public static List<ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines> fillListFromCursor(IQueryResult result)
	{
		// The finally block closes the cursor whether the list is built or a getter throws, so the
		// finders that use this never close the result themselves.
		try
		{
			List<ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines> list = new ArrayList<ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines>(result.getRowCount());
			while (result.moveNext()) {
				list.add(fillFromCursor(result));
			}
			return list;		
		} finally
		{
			result.close();
		}
		
	}

    /**
     * Get the service codes by discipline and service line ID
     * @param DscID
     * @param SlID
     * @return list matching
     */
    public List<ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines> findByDscIDAndSlID(int DscID,int SlID, boolean prnAllotmentFeatureIsEnabled)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(SelectServiceCodesJoinDisciplinesJoinServiceCodesServiceLines);
        // PointCareFormat is tested against the INITIATION_FORMATS list, so service codes in an
        // initiation format are left out of this result.
        sb.append(" WHERE (D.dsc_id = @DscID) AND (SCSL.slid = @SLID) AND (PointCareFormat NOT IN (@initiationPCFormats))");

        if(prnAllotmentFeatureIsEnabled)
        {
            // With the feature on, PRN visits are excluded. Those are the rows that
            // findPRNVisitsByDscIDAndSlID returns.
            sb.append(" AND (IsPrnVisit = 'N')");
        }

        sb.append(" ORDER BY SvcCode");

        IQuery query = _db.createQuery(sb.toString());
        query.addParameter("@DscID",DscID);
        query.addParameter("@SLID",SlID);
        // The format array is bound as a List for the IN clause, and IQuery decides how it is
        // expanded.
        query.addParameter("@initiationPCFormats", Arrays.asList(VisitFormat.INITIATION_FORMATS));

        IQueryResult result = _db.execQuery(query);
        return fillListFromCursor(result);
    }

    /**
     * Get all service codes by discipline Id, excluding initiation formats
     * @param DscID
     * @return list of matching records
     */
    public List<ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines> findByDscID(int DscID)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(SelectServiceCodesJoinDisciplinesJoinServiceCodesServiceLines);
        // No service-line filter is applied, so a code linked to two service lines appears twice
        // in the result.
        sb.append(" WHERE (D.dsc_id = @DscID) ");
        sb.append(" AND (PointCareFormat NOT IN (@initiationPCFormats))");
        sb.append(" ORDER BY SvcCode");

        IQuery query = _db.createQuery(sb.toString());
        query.addParameter("@DscID",DscID);
        query.addParameter("@initiationPCFormats", Arrays.asList(VisitFormat.INITIATION_FORMATS));

        IQueryResult result = _db.execQuery(query);
        return fillListFromCursor(result);
    }

    /**
     * Get the service codes by discipline id and service line Id that are PRN visits
     * @param DscID
     * @param SlID
     * @return List of PRN visits
     */
    public List<ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines> findPRNVisitsByDscIDAndSlID(int DscID,int SlID)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(SelectServiceCodesJoinDisciplinesJoinServiceCodesServiceLines);
        // Only rows with IsPrnVisit = 'Y' are returned, and initiation formats are not excluded
        // here.
        sb.append(" WHERE D.dsc_id = @DscID AND SCSL.slid = @SLID AND IsPrnVisit = 'Y'");
        sb.append(" ORDER BY SvcCode");


        IQuery query = _db.createQuery(sb.toString());
        query.addParameter("@DscID",DscID);
        query.addParameter("@SLID",SlID);

        IQueryResult result = _db.execQuery(query);
        return fillListFromCursor(result);
    }

    /**
     * Get service codes by discipline and service line Id
     * @param DscID The discipline ID
     * @param SlID The service line ID
     * @return List of service codes
     */
    public List<ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines> getServiceCodesByDiscAndServiceLineID(int DscID, int SlID)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(SelectServiceCodesJoinDisciplinesJoinServiceCodesServiceLines);
        // There is no active or format filter, so inactive codes and initiation formats are
        // included.
        sb.append(" WHERE D.dsc_id = @DscID AND SCSL.slid = @SLID ORDER BY SvcCode");

        IQuery query = _db.createQuery(sb.toString());
        query.addParameter("@DscID", DscID);
        query.addParameter("@SLID", SlID);

        IQueryResult result = _db.execQuery(query);
        return fillListFromCursor(result);
    }
    
    /**
     * Get the service code given its Id and service line ID
     * @param serviceCodeID
     * @param serviceLineID
     * @return Service code if found
     */
    public ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines findByServiceCodeIDAndServiceLineID(int serviceCodeID,int serviceLineID)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(SelectServiceCodesJoinDisciplinesJoinServiceCodesServiceLines);
        // Unlike the list finders, this also requires the service code, its service-line link and
        // its discipline all to be active ('Y'). A match on an inactive one yields null.
        sb.append(" WHERE SC.SvcCodeID=@SvcCodeID AND SCSL.slid=@SLID AND SC.active='Y' AND SCSL.active='Y' AND D.dsc_active = 'Y'");

        IQuery query = _db.createQuery(sb.toString());
        query.addParameter("@SvcCodeID",serviceCodeID);
        query.addParameter("@SLID",serviceLineID);

        // hasRows guards the read, so when nothing matches, scoj stays null and null is returned.
        IQueryResult result = _db.execSingleResult(query);
        ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines scoj=null;
        if(result.hasRows())
            scoj = fillFromCursor(result);
        // Closed here because fillFromCursor reads the row but does not close the cursor.
        result.close();

        return scoj;
    }
    
    /**
     * Load all service codes for the provided service line and pointcare format strings
     * @param serviceLineId - The ID of the service line for which we should load service codes
     * @param pointcareFormats - the string array of pointcare formats that should be loaded
     * @return List of service codes
     */
    public List<ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines> loadServiceCodesByServiceLineAndPointCareFormat(int serviceLineId, String[] pointcareFormats)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(SelectServiceCodesJoinDisciplinesJoinServiceCodesServiceLines);
        // Filters by service line alone, across all disciplines, and keeps only the listed
        // formats. This is the opposite of the initiation-format exclusion applied by the
        // discipline finders.
        sb.append(" WHERE SCSL.slid = @serviceLineId AND PointCareFormat IN (@pointcareFormats) ORDER BY SvcCode");

        IQuery query = _db.createQuery(sb.toString());
        query.addParameter("@serviceLineId",serviceLineId);
        query.addParameter("@pointcareFormats",Arrays.asList(pointcareFormats));
        
        IQueryResult result = _db.execQuery(query);
        return fillListFromCursor(result);
    }
}
