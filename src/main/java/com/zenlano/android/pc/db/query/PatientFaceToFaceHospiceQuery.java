/*
 * Loads hospice face-to-face encounter records and turns each result row into a
 * PatientFaceToFaceHospice object. One shared SELECT joins the encounter table to personnel-type,
 * documentation-method, physician, agent, user-login and medical-director lookups, and each load
 * method adds its own WHERE clause to it. The database handle passed to the constructor builds and
 * runs the query. The resulting cursor goes to fillListFromCursor, which calls fillFromCursor once
 * per row and then closes the cursor.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientFaceToFaceHospice;

import java.util.ArrayList;
import java.util.List;

/**
 * Each column in the SELECT gets an alias, and fillFromCursor reads values back by that alias
 * string, so renaming an alias means changing the matching getter name as well. Colliding columns
 * get a table prefix, for example PCity for the physician and ACITY for the agent.
 */
public final class PatientFaceToFaceHospiceQuery extends BaseQuery
{
	/**
	 * The database handle goes to BaseQuery, and the load methods later reach it as _db to create
	 * and run queries.
	 */
	public PatientFaceToFaceHospiceQuery(IDatabase DB)
	{
		super(DB);
	}
	
	//@formatter:off
	public static final String SelectPatientFaceToFaceHospice = 
			"SELECT" +
			" PFTFH.ROWID AS PFTFHROWID,"+
			" DateEntered AS DateEntered,"+
			" DocumentationMethodId AS DocumentationMethodId,"+
			" EncounterDate AS EncounterDate,"+
			" PFTFH.epiid AS PFTFHepiid,"+
			" patientid AS patientid,"+
			" PersonnelTypeId AS PersonnelTypeId,"+
			" PhysicianOfficeId AS PhysicianOfficeId,"+
			" PlannedEncounterDate AS PlannedEncounterDate,"+
			" ProcessID AS ProcessID,"+
			" UnknownEncounterDate AS UnknownEncounterDate,"+
			" WorkerId AS WorkerId,"+
			" episodeSOE AS episodeSOE,"+
			" episodeEOE AS episodeEOE,"+
			" BenefitPeriod AS BenefitPeriod,"+
			" episodeStatus AS episodeStatus,"+
			" FTFPT.ROWID AS FTFPTROWID,"+
			" FTFPT.active AS FTFPTactive,"+
			" FTFPT.description AS FTFPTdescription,"+
			" FTFPT.id AS FTFPTid,"+
			" FTFDM.ROWID AS FTFDMROWID,"+
			" FTFDM.active AS FTFDMactive,"+
			" FTFDM.description AS FTFDMdescription,"+
			" FTFDM.id AS FTFDMid,"+
			" P.ROWID AS PROWID,"+
			" P.active AS Pactive,"+
			" P.Address AS Address,"+
			" P.City AS PCity,"+
			" P.fax AS fax,"+
			" P.FirstName AS PFirstName,"+
			" P.LastName AS PLastName,"+
			" P.MI AS MI,"+
			" P.npiid AS npiid,"+
			" P.Phone AS Phone,"+
			" P.PhysicianGroup AS PhysicianGroup,"+
			" P.PhysicianID AS PhysicianID,"+
			" P.PreferredContactMethod AS PreferredContactMethod,"+
			" P.RealPhysID AS RealPhysID,"+
			" P.Specialty AS Specialty,"+
			" P.State AS PState,"+
			" P.UPIN AS UPIN,"+
			" P.Zip AS PZip,"+
			" A.ROWID AS AROWID,"+
			" A.active AS Aactive,"+
			" AgentID AS AgentID,"+
			" A.CITY AS ACITY,"+
			" defaultmileagepaymethod AS defaultmileagepaymethod,"+
			" discipline AS discipline,"+
			" FullName AS FullName,"+
			" primaryjobid AS primaryjobid,"+
			" A.signaturetitle AS Asignaturetitle,"+
			" A.STATE AS ASTATE,"+
			" STREET AS STREET,"+
			" A.ZIP AS AZIP,"+
			" UL.ROWID AS ULROWID,"+
			" UL.firstname AS ULfirstname,"+
			" isuseractive AS isuseractive,"+
			" UL.lastname AS ULlastname,"+
			" UL.signaturetitle AS ULsignaturetitle,"+
			" ulid AS ulid,"+
			" username AS username,"+
			" PFTFH.MedicalDirectorPoid AS MedicalDirectorPoid,"+
			" MedDir.FirstName AS MedDirectorFirstName,"+
			" MedDir.LastName AS MedDirectorLastName,"+
			" PFTFH.ScheduledTo AS ScheduledTo"+
			" FROM PatientFaceToFaceHospice as PFTFH "+
			" left outer join FaceToFacePersonnelTypes as FTFPT on FTFPT.id = PFTFH.PersonnelTypeId"+
			" left outer join FaceToFaceDocumentationMethods as FTFDM on FTFDM.id = PFTFH.DocumentationMethodId"+
			" left outer join Physician as P on P.PhysicianID = PFTFH.PhysicianOfficeId"+
			" left outer join Agents as A on A.AgentID = PFTFH.WorkerId"+
			" left outer join UserLogins as UL on UL.ulid = PFTFH.WorkerId" +
			" left outer join Physician as MedDir on MedDir.PhysicianID = PFTFH.MedicalDirectorPoid"
		 ;
	//@formatter:on
	
	public static PatientFaceToFaceHospice fillFromCursor(IQueryResult cursor)
	{
		// The values are passed by position, so their order must match the parameters of the
		// PatientFaceToFaceHospice constructor exactly. Because every lookup is a left outer join,
		// the lookup columns of a row are empty whenever no matching physician, agent, user login
		// or lookup entry exists. WorkerId is matched against both Agents.AgentID and
		// UserLogins.ulid, so one worker id can fill both groups of fields. The Physician table is
		// joined twice, under the aliases P and MedDir, so the office physician and the medical
		// director are kept apart.
		PatientFaceToFaceHospice record = new PatientFaceToFaceHospice(
		 cursor.getIntAt("PFTFHROWID"),// AS PFTFHROWID
		 cursor.getDateTimeAt("DateEntered"),// AS DateEntered
		 cursor.getIntAt("DocumentationMethodId"),// AS DocumentationMethodId
		 cursor.getDateTimeAt("EncounterDate"),// AS EncounterDate
		 cursor.getIntAt("PFTFHepiid"),// AS PFTFHepiid
		 cursor.getIntAt("patientid"),// AS patientid
		 cursor.getIntAt("PersonnelTypeId"),// AS PersonnelTypeId
		 cursor.getIntAt("PhysicianOfficeId"),// AS PhysicianOfficeId
		 cursor.getDateTimeAt("PlannedEncounterDate"),// AS PlannedEncounterDate
		 cursor.getIntAt("ProcessID"),// AS ProcessID
		 cursor.getCharAt("UnknownEncounterDate"),// AS UnknownEncounterDate
		 cursor.getIntAt("WorkerId"),// AS WorkerId
		 cursor.getDateTimeAt("episodeSOE"),// AS episodeSOE
		 cursor.getDateTimeAt("episodeEOE"),// AS episodeEOE
		 cursor.getIntAt("BenefitPeriod"),// AS BenefitPeriod
		 cursor.getStringAt("episodeStatus"),// AS episodeStatus
		 cursor.getIntAt("FTFPTROWID"),// AS FTFPTROWID
		 cursor.getCharAt("FTFPTactive"),// AS FTFPTactive
		 cursor.getStringAt("FTFPTdescription"),// AS FTFPTdescription
		 cursor.getIntAt("FTFPTid"),// AS FTFPTid
		 cursor.getIntAt("FTFDMROWID"),// AS FTFDMROWID
		 cursor.getCharAt("FTFDMactive"),// AS FTFDMactive
		 cursor.getStringAt("FTFDMdescription"),// AS FTFDMdescription
		 cursor.getIntAt("FTFDMid"),// AS FTFDMid
		 cursor.getIntAt("PROWID"),// AS PROWID
		 cursor.getCharAt("Pactive"),// AS Pactive
		 cursor.getStringAt("Address"),// AS Address
		 cursor.getStringAt("PCity"),// AS PCity
		 cursor.getStringAt("fax"),// AS fax
		 cursor.getStringAt("PFirstName"),// AS PFirstName
		 cursor.getStringAt("PLastName"),// AS PLastName
		 cursor.getCharAt("MI"),// AS MI
		 cursor.getStringAt("npiid"),// AS npiid
		 cursor.getStringAt("Phone"),// AS Phone
		 cursor.getStringAt("PhysicianGroup"),// AS PhysicianGroup
		 cursor.getIntAt("PhysicianID"),// AS PhysicianID
		 cursor.getStringAt("PreferredContactMethod"),// AS PreferredContactMethod
		 cursor.getIntAt("RealPhysID"),// AS RealPhysID
		 cursor.getStringAt("Specialty"),// AS Specialty
		 cursor.getStringAt("PState"),// AS PState
		 cursor.getStringAt("UPIN"),// AS UPIN
		 cursor.getStringAt("PZip"),// AS PZip
		 cursor.getIntAt("AROWID"),// AS AROWID
		 cursor.getCharAt("Aactive"),// AS Aactive
		 cursor.getIntAt("AgentID"),// AS AgentID
		 cursor.getStringAt("ACITY"),// AS ACITY
		 cursor.getStringAt("defaultmileagepaymethod"),// AS defaultmileagepaymethod
		 cursor.getStringAt("discipline"),// AS discipline
		 cursor.getStringAt("FullName"),// AS FullName
		 cursor.getIntAt("primaryjobid"),// AS primaryjobid
		 cursor.getStringAt("Asignaturetitle"),// AS Asignaturetitle
		 cursor.getStringAt("ASTATE"),// AS ASTATE
		 cursor.getStringAt("STREET"),// AS STREET
		 cursor.getStringAt("AZIP"),// AS AZIP
		 cursor.getIntAt("ULROWID"),// AS ULROWID
		 cursor.getStringAt("ULfirstname"),// AS ULfirstname
		 cursor.getCharAt("isuseractive"),// AS isuseractive
		 cursor.getStringAt("ULlastname"),// AS ULlastname
		 cursor.getStringAt("ULsignaturetitle"),// AS ULsignaturetitle
		 cursor.getIntAt("ulid"),// AS ulid
		 cursor.getStringAt("username"),// AS username
		 cursor.getIntAt("MedicalDirectorPoid"),// AS MedicalDirectorPoid
		 cursor.getStringAt("MedDirectorFirstName"),// AS MedDirectorFirstName
		 cursor.getStringAt("MedDirectorLastName"),// AS MedDirectorLastName
		 cursor.getStringAt("ScheduledTo") //AS ScheduledTo
		 );
		// The record has just been read from the database, so it is marked UNCHANGED and is not
		// treated as a new or edited record that needs saving.
		record.setLWState(LWBase.LWStates.UNCHANGED);
		return record;
	}
	
	public static List<PatientFaceToFaceHospice> fillListFromCursor(IQueryResult cursor)
	{
		// The list is pre-sized to the cursor's row count, which avoids growing the list while
		// rows are added.
		List<PatientFaceToFaceHospice> list = new ArrayList<PatientFaceToFaceHospice>(cursor.getRowCount());
		// Each moveNext advances to the next row before fillFromCursor reads it, and the loop
		// stops once the rows run out. No rows gives an empty list.
		while (cursor.moveNext())
			list.add(fillFromCursor(cursor));
		
		// This method consumes and closes the cursor, so callers must not use it after passing it
		// in.
		cursor.close();
		return list;
	}
	
	/**
	 * Load PatientFaceToFaceHospices for an episode
	 */
	public List<PatientFaceToFaceHospice> loadByPatientFaceToFaceHospiceEpiid(int PFTFHepiid)
	{
		// The WHERE clause is added after the joins and filters on the encounter table's own epiid
		// column. The query has no ORDER BY, so the row order is whatever the database returns.
		IQuery query = _db.createQuery(SelectPatientFaceToFaceHospice
			+ " where PFTFH.epiid = @epiid");
		// The episode id is bound as a parameter under the same @epiid name used in the SQL text.
		query.addParameter("@epiid", PFTFHepiid);
		return fillListFromCursor(_db.execQuery(query));
	}
	
	/**
	 * Load PatientFaceToFaceHospices for a Patient ordered by episodeSOE desc
	 */
	public List<PatientFaceToFaceHospice> loadByPatientFaceToFaceHospicePaid(int paid)
	{
		// Records are filtered on the patient id and sorted by episodeSOE in descending order, so
		// the episode with the latest start comes first.
		IQuery query = _db.createQuery(SelectPatientFaceToFaceHospice
			+ " where PFTFH.patientid = @paid order by episodeSOE desc");
		query.addParameter("@paid", paid);
		return fillListFromCursor(_db.execQuery(query));
	}

}
