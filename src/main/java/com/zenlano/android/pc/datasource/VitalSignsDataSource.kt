/*
 * Reads vital sign data: parameters per episode, readings entered on a visit, type definitions per
 * service line, validation rules and multi-answer values. Five query objects are built on the
 * inherited _db handle when an instance is created, and most methods pass their arguments straight
 * to one of them. The class is open and implements IVitalSignAnswerLookup, so it can be supplied
 * where that lookup is expected.
 */
package com.zenlano.android.pc.datasource

import com.zenlano.android.pc.db.BaseDataSource
import com.zenlano.android.pc.db.query.VitalSignHistoryMultiAnswerQuery
import com.zenlano.android.pc.db.query.VitalSignParametersQuery
import com.zenlano.android.pc.db.query.VitalSignReadingsQuery
import com.zenlano.android.pc.db.query.VitalSignTypesQuery
import com.zenlano.android.pc.db.query.VitalSignValidationsQuery
import com.zenlano.interfaces.IApplication
import com.zenlano.interfaces.IDatabase
import com.zenlano.pc.interfaces.IVitalSignAnswerLookup
import com.zenlano.pc.interfaces.formrunner.IVitalSignAnswerValue
import com.zenlano.pc.interfaces.lw.VitalSignParameters
import com.zenlano.pc.interfaces.lw.VitalSignTypes
import com.zenlano.pc.interfaces.lw.VitalSignValidations

open class VitalSignsDataSource(dB: IDatabase, app: IApplication) : BaseDataSource(dB, app), IVitalSignAnswerLookup {
    /**
     * Declared var, unlike the other four queries, so this one can be replaced after construction.
     */
    var mParamsQuery : VitalSignParametersQuery = VitalSignParametersQuery(_db)
    val mVitalSignQuery : VitalSignReadingsQuery = VitalSignReadingsQuery(_db)
    val mVitalSignTypeQuery : VitalSignTypesQuery = VitalSignTypesQuery(_db)
    val mVitalSignsValidationsQuery : VitalSignValidationsQuery = VitalSignValidationsQuery(_db)
    val mVitalSignMultiAnswerQuery: VitalSignHistoryMultiAnswerQuery = VitalSignHistoryMultiAnswerQuery(_db)

    fun getParametersByEpiid(epiid: Int): VitalSignParameters? {
        return mParamsQuery.loadByVitalSignsEpiid(epiid)
    }

    fun getDistinctEnteredVitalSignReadings(csvid: Int, encounterID: Int): Array<String>? {
        return mVitalSignQuery.getDistinctEnteredVitalSignReadings(csvid, encounterID)
    }

    fun getByServiceLineTypeAndVitalSignType(
            serviceLineTypeID: Int,
            typeID: Int
    ): VitalSignTypes? {
        return mVitalSignTypeQuery.getByServiceLineTypeAndVitalSignType(serviceLineTypeID, typeID)
    }

    fun getValidationInfo(
            diagIds: IntArray?,
            serviceLineTypeId: Int,
            discCode: String,
            vsCode: String
    ): List<VitalSignValidations> {
        // The query takes Array<Int>, so the primitive IntArray is boxed first. A null diagIds
        // stays null, and [3, 7] becomes a two-element Array<Int> holding 3 and 7.
        return mVitalSignsValidationsQuery.getValidationInfo(diagIds?.toTypedArray(), serviceLineTypeId, discCode, vsCode)
    }

    override fun getAnswerObject(iD: String): IVitalSignAnswerValue {
        TODO("Not yet implemented")
    }

    /**
     * This method and the next use the same query object and differ only in whether the id names a
     * visit reading or a client reading.
     */
    fun getVitalSignMultiAnswerByVisitVitalReadingID(visitVitalID: Int): List<Int> {
        return mVitalSignMultiAnswerQuery.getValueByVisitReadingID(visitVitalID)
    }

    fun getVitalSignMultiAnswerByClientVitalReadingID(clientVitalID: Int): List<Int> {
        return mVitalSignMultiAnswerQuery.getValueByClientReadingID(clientVitalID)
    }
}
