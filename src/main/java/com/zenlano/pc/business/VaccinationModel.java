/*
 * Backs the vaccination screen for one episode, agent and visit, reading vaccines, sources, types
 * and history from a data source. setVaccination must be called before saveToCache or saveRecord,
 * since both write into that record. saveToCache fills the record's display and entry fields from
 * the chosen vaccine, and saveRecord then assigns an ID if needed and hands it to the data source
 * as new or changed.
 */
package com.zenlano.pc.business;

import com.zenlano.android.pc.datasource.VaccinesDataSource;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.interfaces.lw.Agents;
import com.zenlano.pc.interfaces.lw.PatientVaccinationsJoinVaccines;
import com.zenlano.pc.interfaces.lw.VaccineSources;
import com.zenlano.pc.interfaces.lw.VaccineTypes;
import com.zenlano.pc.interfaces.lw.Vaccines;

import java.util.List;

public class VaccinationModel
{
    private VaccinesDataSource _dataSource;

    //get from caller
    private PatientVaccinationsJoinVaccines _patientVaccine = null;
    private int _epiid = -1;
    private int _agentid = -1;
    private int _csvid = -1;

    public VaccinationModel(VaccinesDataSource ds, int epiid, int agid, int csvid)
    {
        super();
        _dataSource = ds;
        _epiid = epiid;
        _agentid = agid;
        _csvid = csvid;
    }

    public List<VaccineSources> getVaccineSources()
    {
        return _dataSource.getVaccineSources();
    }

    public List<Vaccines> getVaccines()
    {
        return _dataSource.getVaccines();
    }

    public List<PatientVaccinationsJoinVaccines> getVaccineListCache()
    {
        return _dataSource.getVaccineHistory(_epiid);
    }

    public void setVaccination(PatientVaccinationsJoinVaccines record)
    {
        _patientVaccine = record;
    }

    public PatientVaccinationsJoinVaccines getPatientVaccine()
    {
        return _patientVaccine;
    }

    /**
     * Returns false without changing the record if the vaccine or its type is not found; a missing
     * agent still returns true, only leaving the entered-by name unset.
     */
    public boolean saveToCache(int vacid, int sourceid, HDateTime dateAdministered, String comments)
    {
        Vaccines vaccine = _dataSource.getVaccine(vacid);
        if(vaccine == null)//bad state
            return false;

        VaccineTypes vacType = _dataSource.getVaccineType(vaccine.getvactid());
        if(vacType == null)
            return false;

        _patientVaccine.setvacdesc(vaccine.getvacdesc());
        _patientVaccine.setvactdesc(vacType.getvactdesc());
        _patientVaccine.setPV_vacid(vacid);
        _patientVaccine.setvacsid(sourceid);
        _patientVaccine.setdateAdministered(dateAdministered);
        _patientVaccine.setdateEntered(new HDateTime());//current date time
        _patientVaccine.setcomments(comments);

        Agents agent = _dataSource.getAgentInfo(_agentid);
        if(agent == null)
            return true;

        _patientVaccine.setenteredBy(agent.getFullName());
        return true;
    }

    //Saves the record to the database
    public void saveRecord()
    {
        // A null or non-positive unique ID marks a record never saved.
        if(_patientVaccine.getuniqueid() == null || _patientVaccine.getuniqueid() <= 0)
        {
            // The new ID is one more than the larger of the data source's ID (clamped to 0) and
            // the highest ID in the episode's history, e.g. source 5 with history 3 and 9 gives
            // 10, source -1 with empty history gives 1.
            int newPVID = _dataSource.getUniquePatientVaccinationId();
            if(newPVID < 0)
                newPVID = 0;
            //now need to loop thru the list to ensure a unique value is created
            List<PatientVaccinationsJoinVaccines> list = _dataSource.getVaccineHistory(_epiid);
            for(PatientVaccinationsJoinVaccines pv : list)
            {
                if(pv.getuniqueid() != null)
                    if(pv.getuniqueid() > newPVID)
                        newPVID = pv.getuniqueid();
            }
            newPVID += 1;

            _patientVaccine.setuniqueid(newPVID);
            // Both branches use transaction type 'A'; new and existing records differ only in the
            // ID assignment and the NEW versus CHANGED state.
            _patientVaccine.settranstype('A');
            _patientVaccine.setepiid(_epiid);
            _patientVaccine.setcsvid(_csvid);
            _patientVaccine.setLWState(LWBase.LWStates.NEW);
            _dataSource.savePatientVaccination(_patientVaccine);
        }
        else//existing record
        {
            _patientVaccine.setepiid(_epiid);
            _patientVaccine.setcsvid(_csvid);
            _patientVaccine.settranstype('A');
            _patientVaccine.setLWState(LWBase.LWStates.CHANGED);
            _dataSource.savePatientVaccination(_patientVaccine);
        }
    }

    public void removeVaccine(PatientVaccinationsJoinVaccines record)
    {
        _dataSource.removeVaccine(record);
    }

    public VaccineTypes getVaccinationType(int vactid)
    {
        return _dataSource.getVaccineType(vactid);
    }
}
