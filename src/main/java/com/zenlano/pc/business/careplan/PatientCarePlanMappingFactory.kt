/*
 * Builds one PatientCarePlanMapping row that links a problem to an optional goal and an optional
 * intervention, taking the patient and admission ids from the editing session. The row's
 * transaction code comes from the three items. Its LW state is then read back from that code, so
 * transType has to be set before the state is computed.
 */
package com.zenlano.pc.business.careplan

import com.zenlano.core.LWBase
import com.zenlano.pc.constants.TransactionType
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlanMapping

class PatientCarePlanMappingFactory {
    companion object {
        @JvmStatic fun createMapping(
                                     p: PatientCarePlanProblemSet,
                                     g: PatientCarePlanProblemSetGoal?,
                                     i: PatientCarePlanProblemSetIntervention?,
                                     carePlanId: Int?,
                                     session :HospiceCarePlanEditing.Session) : PatientCarePlanMapping {
            // The first argument is always null. The goal and intervention ids stay null when
            // those items are absent.
            val result = PatientCarePlanMapping(
                    null,
                    g?.item?.getPointCareGoalId(),
                    i?.item?.getPointCareInterventionId(),
                    session.patientId,
                    p.item.pointCareProblemId,
                    session.admissionId,
                    getTransType(p, g, i),
                    carePlanId)

            result.lwState = getLWStateUsingTransType(result)
            return result
        }

        /**
         * Add, Update and Delete map to NEW, CHANGED and DELETED. Any other code, Unchanged
         * included, gives UNCHANGED.
         */
        private fun getLWStateUsingTransType(result: PatientCarePlanMapping): LWBase.LWStates {
            when(result.transType){
                TransactionType.Add.Code -> return LWBase.LWStates.NEW
                TransactionType.Update.Code -> return LWBase.LWStates.CHANGED
                TransactionType.Delete.Code -> return LWBase.LWStates.DELETED
            }
            return LWBase.LWStates.UNCHANGED
        }

        private fun getTransType(p: PatientCarePlanProblemSet, g: PatientCarePlanProblemSetGoal?, i: PatientCarePlanProblemSetIntervention?) : Char {
            // Add outranks Update, so a problem marked Update with a goal marked Add yields Add.
            // Any other codes fall through to Unchanged.
            if(hasTransType(p, g, i, TransactionType.Add.Code)) return TransactionType.Add.Code
            if(hasTransType(p, g, i, TransactionType.Update.Code)) return TransactionType.Update.Code
            return TransactionType.Unchanged.Code
        }

        /**
         * Returns true when any one of the three items carries the code. An absent goal or
         * intervention makes the safe call yield null, so it never matches.
         */
        private fun hasTransType(p: PatientCarePlanProblemSet, g: PatientCarePlanProblemSetGoal?, i: PatientCarePlanProblemSetIntervention?, transType: Char): Boolean {
            if(p.item.transType == transType) {
                return true
            }
            if(g?.item?.getTransType() == transType){
                return true
            }
            if(i?.item?.getTransType() == transType){
                return true
            }
            return false
        }
    }
}
