/*
 * Holds visit identifiers and each vital sign's lower and upper limits as strings, stored by
 * addParam and read back by getParam.
 */
package com.zenlano.android.pc2_ui.viewmodels.vitalsigns

import com.zenlano.pc.constants.VitalSigns

import java.util.HashMap

class VitalParamViewState(
    val mTransType: Char? = null,
    val mVisitStatus: Char? = null,
    val mOrderId: String? = null,
    val mRowId: Int? = null,
    val mCsvId: Int? = null,
    val mEpiId: Int? = null
) {

    private val mParamValues = HashMap<VitalSigns, ParamData>()

    fun addParam(type: VitalSigns, lowerLimit: Number?, upperLimit: Number?) {
        // A null limit is stored as the text "null", because toString on a null Number returns
        // that.
        mParamValues[type] = ParamData(lowerLimit.toString(), upperLimit.toString())
    }

    fun getParam(type: VitalSigns): ParamData{
        // Throws if addParam was never called for this type.
        return mParamValues[type]!!
    }

    data class ParamData(
        var lowerLimit: String?,
        var upperLimit: String?
    )
}
