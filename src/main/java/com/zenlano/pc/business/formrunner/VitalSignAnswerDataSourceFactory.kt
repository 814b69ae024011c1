package com.zenlano.pc.business.formrunner

import com.zenlano.interfaces.IApplication
import com.zenlano.interfaces.IDatabase
import com.zenlano.pc.interfaces.formrunner.FormRunnerQuestionType

/**
 * Singleton factory that will return the correct data source object needed to handle vital sign data
 */
object VitalSignAnswerDataSourceFactory{

    /**
     * Factory which will return the VitalSignAnswerDataSource needed to handle vital sign queries
     * @param questionType question type from which the vital sign data source will be returned
     */
    fun getVitalSignAnswerDataSource(questionType: FormRunnerQuestionType,db:IDatabase, app: IApplication): VitalSignAnswerDataSource {
        // Only weight and height questions share this data source. Any other type throws, so
        // callers must check the type first.
        return when (questionType) {
            FormRunnerQuestionType.VITAL_SIGN_WEIGHT,
            FormRunnerQuestionType.VITAL_SIGN_HEIGHT -> {
                // A new instance is built on every call. Nothing is cached in this object.
                VitalSignAnswerDataSource(db,app)
            }
            else -> throw RuntimeException("Question Type Not Implemented")
        }
    }
}
