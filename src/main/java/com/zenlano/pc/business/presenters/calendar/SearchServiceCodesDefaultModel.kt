/*
 * Picks the default discipline code for a service code search. Inside a visit it uses the visit's
 * code; otherwise it uses the agent's own code, with ADMN swapped for SN.
 */
package com.zenlano.pc.business.presenters.calendar

import com.zenlano.pc.business.PCState
import com.zenlano.pc.constants.DisciplineCodes

class SearchServiceCodesDefaultModel {

    private val mPCState : PCState

    constructor(mPCState: PCState) {
        this.mPCState = mPCState
    }

    fun getDisciplineDefaultDisciplineCode() : String {
        // isInVisit is read on every call, so the result follows the current state.
        return if (mPCState.isInVisit) {
            getInVisitDefaultDisciplineCode()
        } else {
            getOutOfVisitDefaultDisciplineCode()
        }
    }

    private fun getInVisitDefaultDisciplineCode(): String {
        return mPCState.Visit.disciplineCode
    }

    private fun getOutOfVisitDefaultDisciplineCode(): String {
        val agentInfo = mPCState.Agent
        var disciplineCode = agentInfo.disciplineCode
        // Any discipline code other than ADMN is returned unchanged.
        if (disciplineCode == DisciplineCodes.ADMN.Code){ // If it's an ADMN discipline, we will default to SN
            disciplineCode = DisciplineCodes.SN.Code
        }
        return disciplineCode
    }
}
