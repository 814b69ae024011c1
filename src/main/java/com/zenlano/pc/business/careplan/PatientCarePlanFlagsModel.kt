/*
 * Answers whether a patient has care-plan data by passing each query straight to the injected data
 * source. The only logic of its own is choosing whether to check one discipline or a list of
 * disciplines.
 */
package com.zenlano.pc.business.careplan

import com.zenlano.android.pc.datasource.PatientCarePlanDataSource
import com.zenlano.pc.business.MultiDisciplinesModel
import com.zenlano.pc.business.PCState

class PatientCarePlanFlagsModel(private val data: PatientCarePlanDataSource) {

    fun wasSingleInterventionProvidedPerVisit (visitId: Int) :Boolean {
        return data.wasSingleInterventionProvidedPerVisit(visitId)
    }

    fun hasPatientCarePlanData(patientId: Int, multiDisciplinesModel: MultiDisciplinesModel, pcState: PCState) :Boolean {
        // With more than one agent discipline code, the check covers every discipline id mapped
        // from those codes. With one code or none, it uses the agent's own discipline id from
        // pcState.
        return if(multiDisciplinesModel.countOfAgentDisciplineCodes > 1){
            hasPatientCarePlanData(patientId, multiDisciplinesModel.disciplineIdsByDisciplineCodes)
        } else {
            hasPatientCarePlanData(patientId, pcState.Agent.disciplineId)
        }
    }

    fun hasPatientCarePlanData(patientId: Int, disciplineId: Int) :Boolean {
        return data.doesPatientCarePlanDataExistForPatientIdAndDisciplineId(patientId, disciplineId)
    }

    fun hasPatientCarePlanData(patientId: Int, disciplineIds: List<Int>) :Boolean {
        return data.doesPatientCarePlanDataExistForPatientIdAndDisciplineIds(patientId, disciplineIds)
    }

    fun getValidDisciplineIdsForPatientInterventions(patientId: Int, disciplineIds: List<Int>) :List<Int> {
        return data.getValidDisciplineIdsForPatientInterventions(patientId, disciplineIds)
    }

}
