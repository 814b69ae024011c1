/*
 * Loads assessment details for one question at a time from the data source, keeping only the most
 * recent question's result. It also loads the list of question ids that have detail data. Both
 * caches query the data source only when needed.
 */
package com.zenlano.pc.business

import com.zenlano.android.pc.datasource.PhysicalAssessmentQuestionUtilitiesDataSource
import com.zenlano.pc.interfaces.lw.AssessDetails

class PhysicalAssessmentQuestionUtilitiesModel(private val mDataSource: PhysicalAssessmentQuestionUtilitiesDataSource) {
    private var mCurrentAssessmentQuestionId = -1
    private var mCurrentAssessmentQuestionDetails: AssessDetails? = null

    private var mQuestionIdsWithAssessmentDetails: List<Int>? = ArrayList()

    fun doesCurrentAssessmentQuestionHaveDetails(questionId: Int): Boolean {
        // This call loads and caches the details as a side effect, so a following
        // getAssessmentQuestionDetails for the same id does not query again.
        return getAssessmentQuestionDetails(questionId) != null
    }

    fun getAssessmentQuestionDetails(questionId: Int): AssessDetails? {
        loadAssessmentQuestionDetails(questionId)
        return mCurrentAssessmentQuestionDetails
    }

    fun getQuestionIdsWithQuestionDetailData(): List<Int>? {
        // An empty or null result is not treated as cached, so each call queries again until a
        // non-empty list comes back.
        if (mQuestionIdsWithAssessmentDetails.isNullOrEmpty()) {
            mQuestionIdsWithAssessmentDetails = mDataSource.getQuestionIdsWithAssessmentData()
        }

        return mQuestionIdsWithAssessmentDetails
    }

    private fun loadAssessmentQuestionDetails(questionId: Int) {
        // A null result is cached too, so asking again for the same id returns null without a
        // query.
        if (questionId != mCurrentAssessmentQuestionId) {
            mCurrentAssessmentQuestionId = questionId
            mCurrentAssessmentQuestionDetails = mDataSource.getAssessmentDetailsByQuestionId(mCurrentAssessmentQuestionId)
        }
    }
}
