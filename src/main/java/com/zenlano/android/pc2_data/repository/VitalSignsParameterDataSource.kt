/*
 * Implements the parameter repository with one VitalSignParametersQuery, built once from the
 * injected database's db handle. Loading, saving, deleting and reverting records all pass straight
 * to that query, keyed by epiId. Marking a task completed instead builds a new CompletedItemsQuery
 * on every call.
 */
package com.zenlano.android.pc2_data.repository

import com.zenlano.android.pc.db.BaseDataSource
import com.zenlano.android.pc.db.query.CompletedItemsQuery
import com.zenlano.android.pc.db.query.VitalSignParametersQuery
import com.zenlano.pc.interfaces.lw.VitalSignParameters
import javax.inject.Inject

/**
 * Data source for vital signs parameter data
 */
class VitalSignsParameterDataSource @Inject constructor(val database: BaseDataSource) :
    BaseDataSource(database), VitalSignsParameterRepository {

    private val mParamData =
        VitalSignParametersQuery(database.db)

    override fun loadVitalSignsByEpiId(epiId: Int): VitalSignParameters? {
        return mParamData.loadByVitalSignsEpiid(epiId)
    }

    override fun saveVitalSigns(vitalSignParameters: VitalSignParameters) {
        mParamData.saveVitalParameters(vitalSignParameters)
    }

    override fun deleteByEpiId(epiId: Int) {
        mParamData.deleteByEpiid(epiId)
    }

    override fun revertRecords(epiId: Int) {
        mParamData.revertRecords(epiId)
    }

    /**
     * This query is built from the inherited db rather than from database.db, which mParamData
     * uses, and it is not kept between calls.
     */
    override fun markTaskCompleted(csvId: Int, description: String, completedFlag: Boolean) {
        CompletedItemsQuery(db).markTaskCompleted(
            csvId,
            description, completedFlag
        )
    }

}
