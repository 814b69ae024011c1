package com.zenlano.pc.business;

import com.zenlano.android.pc.db.query.ClaimModifiersQuery;
import com.zenlano.android.pc.db.query.PatientClaimCodesQuery;
import com.zenlano.android.pc.db.query.VisitClaimCodesQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.business.presenters.claimcodes.ClaimCodeTypes;
import com.zenlano.pc.constants.PayorType;
import com.zenlano.pc.constants.ServiceLineType;
import com.zenlano.pc.constants.WorkflowType;
import com.zenlano.pc.interfaces.lw.ClaimModifiers;
import com.zenlano.pc.interfaces.lw.PatientClaimCodes;
import com.zenlano.pc.interfaces.lw.VisitClaimCodes;

import java.util.ArrayList;
import java.util.List;

/**
 * A helper class that encapsulates searching capabilities of
 * claim codes and modifiers for a visit.
 */
public class ClaimCodesHelper
{
	
	////// Private Fields ///////////
	
	private IDatabase _db;
	private int _csvid;
	private List<VisitClaimCodes> _possibleClaimCodesList;
	private List<PatientClaimCodes> _patientClaimCodesList;
	private List<ClaimModifiers> _claimModifiersList;
	private PCState _pcstate;
	private String _claimCodeTypes;
	
	///// Constructors /////
	
	public ClaimCodesHelper(IDatabase db, PCState pcstate)
	{	
		commonCtor(db, pcstate, null);
	}
	
	/**
	 * @param claimCodeTypes  the claim code types to restrict to; when null or empty,
	 *   the types are determined from the visit's funding sources.
	 */
	public ClaimCodesHelper(IDatabase db, PCState pcstate, ClaimCodeTypes... claimCodeTypes)
	{
		commonCtor(db, pcstate, claimCodeTypes);
	}
	
	private void commonCtor(IDatabase db, PCState pcstate, ClaimCodeTypes[] claimCodeTypes)
	{
		_db = db;
		_csvid = pcstate.Visit.getCsvID();
		_pcstate = pcstate;
		
		// With no types given, the types come from the funding sources. A null result there leaves
		// every list null, so the list methods must not be called in that case.
		if(Utilities.isNullOrEmpty(claimCodeTypes))
		{
			_claimCodeTypes = getLegalClaimCodeTypes();
		}
		else
		{
			_claimCodeTypes = getClaimCodeTypesIdsAsCommaDelimittedString(claimCodeTypes);
		}
		
		if(_claimCodeTypes == null)
		    return;
		
		_possibleClaimCodesList = new VisitClaimCodesQuery(_db).
		    loadPossibleClaimCodes(_csvid, _claimCodeTypes, _pcstate.Visit.getVisitDate());
		
		// do this as a separate step because it might be re-calculated
		// when a user modifies the collection.
		refreshPatientClaimCodesList();
		
		_claimModifiersList = new ClaimModifiersQuery(_db).loadAll(); 
	}
	
	
	//////// Private Methods ////////
	
	private void refreshPatientClaimCodesList()
	{
		_patientClaimCodesList = new PatientClaimCodesQuery(_db).loadByClaimCodeCsvid
		    (_csvid, _claimCodeTypes);
	}
	
	/**
	 * Example: CPT_CODE and PPS_CODE produce their codes joined by commas, with no spaces.
	 */
	private String getClaimCodeTypesIdsAsCommaDelimittedString(ClaimCodeTypes[] claimCodeTypes)
	{
		if(claimCodeTypes == null)
			return getLegalClaimCodeTypes();
		
		StringBuilder restrictTypesCodesBuilder = new StringBuilder(1024);
		
		boolean first = true;
		for(ClaimCodeTypes thiscc: claimCodeTypes)
		{
			if(first)
				first = false;
			else
				restrictTypesCodesBuilder.append(",");
			
			restrictTypesCodesBuilder.append(thiscc.Code.toString());
		}
			
		return restrictTypesCodesBuilder.toString();
	}
	
	/**
	 * Determines the claim code types allowed for the visit from its funding sources
	 * and stores them in _claimCodeTypes. Returns null when no claim codes apply.
	 */
	private String getLegalClaimCodeTypes()
	{
		IQuery fundingSourceQuery = _db.createQuery
		    ("SELECT DISTINCT SERVICELINE,TYPE,PAYORSOURCEORDER,PAYORTYPEID,USEADDITIONALCLAIMCODES FROM FUNDINGSOURCE as FS INNER JOIN PATIENTS1 as P1 on P1.EPIID = FS.EPIID" +
		        " where P1.CSVID = @csvid");
		fundingSourceQuery.addParameter("@csvid", _csvid);

		IQueryResult fundingSourceResult = _db.execQuery(fundingSourceQuery);

		boolean newClaimCodesPossible = false;
		boolean oldClaimCodesPossible = false;

		while (fundingSourceResult.moveNext())
		{
			// Non-hospice Medicare workflows with a Medicare payor, or with another payor that
			// uses additional claim codes, allow PPS codes. Non-hospice private-insurance
			// workflows allow CPT codes.
			if ((fundingSourceResult.getIntAt("SERVICELINE") != ServiceLineType.Hospice.ID &&
			    fundingSourceResult.getIntAt("TYPE") == WorkflowType.MEDICARE.ID &&
			    fundingSourceResult.getIntAt("PAYORTYPEID") == PayorType.MEDICARE.ID) ||
			    (fundingSourceResult.getCharAsBooleanAt("USEADDITIONALCLAIMCODES") &&
			     fundingSourceResult.getIntAt("SERVICELINE") != ServiceLineType.Hospice.ID &&
			     fundingSourceResult.getIntAt("TYPE") == WorkflowType.MEDICARE.ID &&
			     fundingSourceResult.getIntAt("PAYORTYPEID") != PayorType.MEDICARE.ID))
			{
				newClaimCodesPossible = true;
			}
			else if (fundingSourceResult.getIntAt("SERVICELINE") != ServiceLineType.Hospice.ID &&
				fundingSourceResult.getIntAt("TYPE") == WorkflowType.PRIVATE_INSURANCE.ID)
			{
				oldClaimCodesPossible = true;
			}
		}
		fundingSourceResult.close();

		if (! newClaimCodesPossible && ! oldClaimCodesPossible) return null;

		if (newClaimCodesPossible && oldClaimCodesPossible)
			_claimCodeTypes = ClaimCodeTypes.CPT_CODE.Code.toString() + " , " + ClaimCodeTypes.PPS_CODE.Code.toString();
		else if (oldClaimCodesPossible)
			_claimCodeTypes = ClaimCodeTypes.CPT_CODE.Code.toString();
		else if (newClaimCodesPossible)
			_claimCodeTypes = ClaimCodeTypes.PPS_CODE.Code.toString();

		return _claimCodeTypes;
	}	
	
	//////// Public Methods ////////
		
	public boolean hasPossibleClaimCodes()
	{
		// load the possible claim codes if they were not loaded yet
		if(_possibleClaimCodesList == null)
		    _possibleClaimCodesList = new VisitClaimCodesQuery(_db).loadPossibleClaimCodes
		        (_csvid, _claimCodeTypes, _pcstate.Visit.getVisitDate());
		
		return ! _possibleClaimCodesList.isEmpty();
	}
	
	public boolean hasGCode()
	{
		return getGCode() != null;
	}
	
	/**
	 * Find the G-code, if it exists, in the current list patient claim codes. If none
	 * found, return null.
	 */
	public PatientClaimCodes getGCode()
	{
		// A patient code counts as a G-code only if its code id is also in the possible list with
		// the PPS type.
		for(PatientClaimCodes pcc: _patientClaimCodesList)
		{
			VisitClaimCodes vcc = findClaimCode(pcc.getcodeid());
			if(vcc != null && ClaimCodeTypes.PPS_CODE.Code.equals(vcc.getclaimcodetype()))
				return pcc;
		}
		
		return null;
	}
	
	public int findGCodePosition()
	{
		int i = 0;
		
		for(PatientClaimCodes pcc: _patientClaimCodesList)
		{
			VisitClaimCodes vcc = findClaimCode(pcc.getcodeid());
			if(vcc != null && ClaimCodeTypes.PPS_CODE.Code.equals(vcc.getclaimcodetype()))
				return i;
			
			i++;
		}
		
		return -1;
	}
	
	public VisitClaimCodes findClaimCode(int codeID)
	{
		for(VisitClaimCodes vcc: _possibleClaimCodesList)
		{
			if(codeID == vcc.getCodeIDClaimCodes())
				return vcc;
		}
		
		return null;
	}
	
	public int findClaimCodePosition(int codeID)
	{
		int i = 0;
		for(VisitClaimCodes vcc: _possibleClaimCodesList)
		{
			if(codeID == vcc.getCodeIDClaimCodes())
				return i;
			
			i++;
		}
		
		return -1;
	}
	
	public ClaimModifiers findClaimModifier(int modifierID)
	{
		for(ClaimModifiers cm: _claimModifiersList)
		{
			if(modifierID == cm.getmodifierid())
				return cm;
		}
	
		return null;
	}
	
	public int findClaimModifierPosition(int modifierID)
	{
		int i = 0;
		for(ClaimModifiers cm: _claimModifiersList)
		{
			if(modifierID == cm.getmodifierid())
				return i;
			
			i++;
		}
	
		return -1;
	}
	
	public List<VisitClaimCodes> getPossibleClaimCodes()
	{
		return _possibleClaimCodesList;
	}
	
	public List<String> getPossibleClaimCodesAsStringList()
	{
		int count = _possibleClaimCodesList.size();
		List<String> retList = new ArrayList<String>(count);
		
		for(int i=0; i<count; i++)
		{
			VisitClaimCodes claimCode = _possibleClaimCodesList.get(i);
			retList.add(claimCode.getcode() + " - " + claimCode.getDescriptionClaimCodes());
		}
		
		return retList;
	}
	
	public List<PatientClaimCodes> getPatientClaimCodes()
	{
		return _patientClaimCodesList;
	}
	
	public PatientClaimCodes getPatientNPWTClaimCode()
	{
		for(PatientClaimCodes pcc: _patientClaimCodesList)
		{
			ClaimCodeTypes cct = ClaimCodeTypes.findByCode(pcc.getClaimCodeType());
			if(cct != null && cct == ClaimCodeTypes.DISPOSABLE_NPWT)
				return pcc;
		}
		
		return null;
	}
	
	public List<ClaimModifiers> getClaimModifiers()
	{
		return _claimModifiersList;
	}
	
	/**
	 * Manually add a patient claim to the list.
	 */
	public void addPatientClaim(PatientClaimCodes patientClaim)
	{
		_patientClaimCodesList.add(patientClaim);
	}
	
	/**
	 * Returns the position before the first existing claim code whose start
	 * date is earlier than the given claim code's start, or the list size if none.
	 */
	public int findInsertPosition(PatientClaimCodes aClaimCode)
	{
		int count = _patientClaimCodesList.size();
		
		// base case
		if(count == 0)
			return 0;
		
		for(int i=0; i<count; i++)
		{
			PatientClaimCodes pcc = _patientClaimCodesList.get(i);
			
			// Strictly later means a tie moves on, so a claim code is placed after others with the
			// same start date.
			if(aClaimCode.getstart().after(pcc.getstart()))
				return i;
		}
		
		return count;
	}
	
	/**
	 * Delete the PatientClaimCode from this helper.  If the changes do not
	 * need to be committed immediately, just remove it from the list.
	 * Otherwise delete it in the DB and then reload the list.
	 * @param commitTheChangesImmediately if true, delete in the DB and then
	 *   refresh the collection
	 */
	public void deletePatientClaim(PatientClaimCodes patientClaimCode, boolean commitTheChangesImmediately)
	{
		if(commitTheChangesImmediately)
		{
			// Removes the row from the database and reloads the list, so earlier unsaved list
			// edits are replaced by what the database holds.
			patientClaimCode.setLWState(LWBase.LWStates.DELETED);
			PatientClaimCodesQuery.saveLW(_db, patientClaimCode);
			
			refreshPatientClaimCodesList();
		}
		else
		{
			_patientClaimCodesList.remove(patientClaimCode);
		}
	}
	
	/**
	 * Save all of the PatientClaimCode objects that are in this Helper.
	 */
	public void savePatientClaimCodes()
	{
		// get rid of the older currently existing patient claim codes for the known claim code types
		new PatientClaimCodesQuery(_db).deleteByCsvid(_csvid, _claimCodeTypes);
		
		// insert the new PC records for the working set.
		for(PatientClaimCodes pcc: _patientClaimCodesList)
		{
            pcc.setcsvid(_csvid);
            pcc.setvisitStatus(_pcstate.Visit.getVisitStatus().Code);
        	pcc.setLWStateForced(LWBase.LWStates.NEW);
        } 
		
		PatientClaimCodesQuery.saveLWList(_db, _patientClaimCodesList);		
	}
	
	/**
	 * Save a single PatientClaimCode and reload the list.
	 */
	public void savePatientClaimCode(PatientClaimCodes patientClaimCode)
	{
        // tie the claim code to this visit and its status
        patientClaimCode.setcsvid(_csvid);
        patientClaimCode.setvisitStatus(_pcstate.Visit.getVisitStatus().Code);
        
		PatientClaimCodesQuery.saveLW(_db, patientClaimCode);		
		refreshPatientClaimCodesList();
	}
	
	/**
	 * Return true if the working set of {@link PatientClaimCodes} objects
	 * is dirty. This means it should be saved now or at some later point.
	 */
	public boolean arePatientClaimCodessDirty()
	{
		for(PatientClaimCodes pcc: _patientClaimCodesList)
		{
			if(pcc.isDirty())
				return true;
		}
		
		return false;
	}
	
	public boolean isGCode(int codeid)
	{
	    return isCodeTypeEqual(codeid, ClaimCodeTypes.PPS_CODE);
	}
	
	public boolean isNPWTCode(int codeid)
	{
	    return isCodeTypeEqual(codeid, ClaimCodeTypes.DISPOSABLE_NPWT);
	}
	
	private boolean isCodeTypeEqual(int codeid, ClaimCodeTypes target)
	{
        VisitClaimCodes vcc = findClaimCode(codeid);
        
        if(vcc != null)
            return target.Code.equals(vcc.getclaimcodetype());
        else
            return false;
	}
}
