package com.zenlano.android.pc.datasource

import com.zenlano.android.pc.db.AssessDetailsQuery
import com.zenlano.interfaces.IDatabase
import com.zenlano.pc.interfaces.lw.AssessDetails

/**
 * Question Utility to retrieve information related to Physical Assessment details
 */
class PhysicalAssessmentQuestionUtilitiesDataSource(private val mDataBase: IDatabase) {

    /**
     * Returns assessment details based on question id
     */
    fun getAssessmentDetailsByQuestionId(questionId: Int): AssessDetails? {
        // A new AssessDetailsQuery is built per call; null is returned when the question has no
        // details.
        return AssessDetailsQuery(mDataBase).loadDetails(
            questionId
        )
    }

    /**
     * Returns the list of question ID(s) that have assessment details
     */
    fun getQuestionIdsWithAssessmentData(): List<Int> {
        // Uses a fresh query on the same database each call, so no results are cached between
        // calls.
        return AssessDetailsQuery(mDataBase).loadQuestionIdsWithDetails()
    }

}
