/*
 * Gathers the diagnosis ids that apply to an episode and hands them, together with a discipline
 * and service line type, to QuestionValidationsQuery and VitalSignValidationsQuery to find Disease
 * State Management questions, failed vital signs and failed forms. Every method is static and
 * takes the IDatabase per call, so the class keeps no state. The episode-based getDSMQuestions
 * runs getDiagnoses first and then delegates to the list-based overload.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.interfaces.lw.DiagnosisHistory;
import com.zenlano.pc.interfaces.lw.PatientDiagnosis;
import com.zenlano.pc.interfaces.lw.QuestionValidations;

import java.util.ArrayList;
import java.util.List;

public final class DiseaseStateManagementQuery 
{ 
    /**
     * Runs the three diagnosis queries in getDiagnoses on each call; callers that already hold the
     * id list can use the other overload to skip them.
     */
    public static List<QuestionValidations> getDSMQuestions(IDatabase db, String discipline,int servicelinetype, int epiid) 
    {
         
        List<Integer> diagIDList = getDiagnoses(db,epiid);
        return getDSMQuestions(db, diagIDList, discipline, servicelinetype);
    }
        
    public static List<QuestionValidations> getDSMQuestions(IDatabase db, List<Integer> diagIDList, String discipline,int servicelinetype)
    {
        
        return QuestionValidationsQuery.getValidationQuestions(db, discipline, servicelinetype, diagIDList);
        
    }
    
    /**
     * Return a list of diagnosis ids' that are the current set of diagnosis codes
     *  used for Disease State Management.  The list contains, without duplicates:
     *    the patient diagnoses for Disease State Management
     *    the primary diagnoses from the diagnosis history
     *    the other diagnoses from the diagnosis history.  
     */
    
    public static List<Integer> getDiagnoses(IDatabase db,int epiid)
    {
        // Keeps insertion order: DSM patient diagnoses first, then primary history diagnoses, then
        // other history diagnoses.
        List<Integer> diagIDList = new ArrayList<Integer>();
        PatientDiagnosisQuery patdiagQ = new PatientDiagnosisQuery(db);
        DiagnosisHistoryQuery diaghistQ = new DiagnosisHistoryQuery(db);
        List<PatientDiagnosis> listOfDiagIDs = patdiagQ.loadDiagsForDiseaseStateManagement(epiid);
        for (PatientDiagnosis pdiag : listOfDiagIDs)
        {
            diagIDList.add(pdiag.getDiagID());
        }
        List<DiagnosisHistory> itemstoprocessList = diaghistQ.loadPrimaryDiagnosis(epiid);
        for (DiagnosisHistory dhist : itemstoprocessList)
        {
            // The contains check is a linear scan using Integer equality. For example, patient ids
            // [5, 9] followed by primary ids [9, 12] give [5, 9, 12].
            if(!diagIDList.contains(dhist.getDiagID()))
            {
                diagIDList.add(dhist.getDiagID());
            }
        }
        List<DiagnosisHistory> SOCDiagnoses = diaghistQ.loadOtherDiagnosis(epiid);
        for (DiagnosisHistory dhist : SOCDiagnoses)
        {
            if(!diagIDList.contains(dhist.getDiagID()))
            {
                diagIDList.add(dhist.getDiagID());
            }
        }
        return diagIDList;
    }

    /**
     * Check if any Vital Sign requirements are NOT met.
     */
    public static boolean hasDSMFailedVitalSigns(IDatabase db, List<Integer> diagIdList, int serviceLineTypeId, String discipline, int csvid)
    {
        // triggerDSMFailure returns the failing requirements, so any non-empty result means at
        // least one vital sign requirement failed.
        return !VitalSignValidationsQuery.triggerDSMFailure(db, diagIdList, serviceLineTypeId, discipline, csvid).isEmpty();
    }
    
    public static List<Integer> getDSMFailedForms(IDatabase db, int csvid, List<QuestionValidations> questionValidationList, char formType)
    {
        return QuestionValidationsQuery.getDSMFailedForms(db, csvid, questionValidationList, formType);
    }
}
