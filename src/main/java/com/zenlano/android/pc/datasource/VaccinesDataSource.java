/*
 * Backs vaccination screens with active vaccine sources and vaccines, vaccine type lookups, agent
 * info and an episode's vaccination history. It also saves or deletes vaccination records. Reads
 * are kept in fields once loaded, for the life of the object. Vaccine sources load in the
 * constructor and the rest on first use. removeVaccine clears the history cache so the next
 * getVaccineHistory call reloads it, but savePatientVaccination leaves the cache as it is.
 */
package com.zenlano.android.pc.datasource;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.AgentsQuery;
import com.zenlano.android.pc.db.query.PatientVaccinationsJoinVaccinesQuery;
import com.zenlano.android.pc.db.query.PatientVaccinationsQuery;
import com.zenlano.android.pc.db.query.VaccineSourcesQuery;
import com.zenlano.android.pc.db.query.VaccineTypesQuery;
import com.zenlano.android.pc.db.query.VaccinesQuery;
import com.zenlano.core.LWBase;
import com.zenlano.pc.interfaces.lw.Agents;
import com.zenlano.pc.interfaces.lw.PatientVaccinationsJoinVaccines;
import com.zenlano.pc.interfaces.lw.VaccineSources;
import com.zenlano.pc.interfaces.lw.VaccineTypes;
import com.zenlano.pc.interfaces.lw.Vaccines;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VaccinesDataSource extends BaseDataSource
{
	private PatientVaccinationsJoinVaccinesQuery _patientVaccinationsJoinQuery;
	private VaccinesQuery _vaccinesQuery;
	private VaccineTypesQuery _vaccineTypesQuery;
	private PatientVaccinationsQuery _patientVaccinationsQuery;
	/**
	 * Vaccine types keyed by vactid, filled in one pass by cacheVaccineTypes on the first
	 * getVaccineType call.
	 */
	private Map<Integer,VaccineTypes> _vaccineTypes;

	private List<VaccineSources> _vaccineSources;
	private List<Vaccines> _vaccines;
	/**
	 * Cached without the epiid it was loaded for. Once filled, getVaccineHistory returns this same
	 * list for any epiid until removeVaccine sets it back to null.
	 */
	private List<PatientVaccinationsJoinVaccines> _vaccineHistory; 
	
	/**
	 * Cached the same way, without the AgentID it was loaded for, so later calls with another id
	 * get the first agent.
	 */
	private Agents _agentInfo;
	
	public VaccinesDataSource(BaseDataSource ds)
	{
		super(ds);
		_patientVaccinationsJoinQuery = new PatientVaccinationsJoinVaccinesQuery(_db);
		_vaccinesQuery = new VaccinesQuery(_db);
		_vaccineTypesQuery = new VaccineTypesQuery(_db);
		_patientVaccinationsQuery = new PatientVaccinationsQuery(_db);
		// Loads active vaccine sources at construction, and later getVaccineSources calls return
		// this cached list.
		getVaccineSources();
	}
	
	public List<VaccineSources> getVaccineSources()
	{
		if (_vaccineSources == null)
			_vaccineSources = new VaccineSourcesQuery(_db).loadActive();
		
		return _vaccineSources;
	}
	
	public List<Vaccines> getVaccines()
	{
		if (_vaccines == null)
			_vaccines = _vaccinesQuery.loadActive();
		
		return _vaccines;
	}

	public List<PatientVaccinationsJoinVaccines> getVaccineHistory(int epiid)
	{
		if (_vaccineHistory == null)
			_vaccineHistory = _patientVaccinationsJoinQuery.loadByEpiidAndTranstype(epiid, 'S');
		
		return _vaccineHistory;
	}
	
	public void removeVaccine(PatientVaccinationsJoinVaccines record)
	{		
		// A null, zero or negative uniqueid makes this a no-op. Otherwise the record is marked
		// DELETED and passed to saveLW.
		if (record.getuniqueid() != null &&
			record.getuniqueid() > 0)
		{
			record.setLWState(LWBase.LWStates.DELETED);
			_patientVaccinationsJoinQuery.saveLW(record);
			// Drops the cached history so the next getVaccineHistory call loads it again from the
			// query.
			_vaccineHistory = null;
		}
	}
	
	public void savePatientVaccination(PatientVaccinationsJoinVaccines vaccine)
	{
		_patientVaccinationsJoinQuery.saveLW(vaccine);
	}
	
	public Vaccines getVaccine(int vacid)
	{
		return _vaccinesQuery.loadByVacid(vacid);
	}
	
	public VaccineTypes getVaccineType(int vactid)
	{
		if (_vaccineTypes == null)
			cacheVaccineTypes();
		
		// Returns null for a vactid with no loaded type. The map is built only once, so types
		// added later are not seen.
		return _vaccineTypes.get(vactid);
	}
	private void cacheVaccineTypes()
	{
		_vaccineTypes = new HashMap<Integer,VaccineTypes>();
		// If two types share a vactid, the later one from loadAll overwrites the earlier one in
		// the map.
		for (VaccineTypes vtype : _vaccineTypesQuery.loadAll())
			_vaccineTypes.put(vtype.getvactid(), vtype);
	}
	
    public Agents getAgentInfo(Integer AgentID){
    	if(_agentInfo == null) {
    		AgentsQuery agentsQry = new AgentsQuery(_db);
    		 _agentInfo = agentsQry.loadAgentID(AgentID);
    	}
    	return _agentInfo;
    }
    
    /**
     * Each call goes to the patient vaccinations query, and nothing here caches the id.
     */
    public int getUniquePatientVaccinationId()
    {
    	return _patientVaccinationsQuery.getNewUniqueId();
    }
}
