/*
 * Loads, saves and marks complete the vital-sign parameters of the current episode and visit,
 * reading identifiers from the shared PCState. loadParameters returns the stored record marked as
 * an update, or a new record marked as an add, stamped with the current visit ID.
 */
package com.zenlano.android.pc2_ui.model

import com.zenlano.android.pc2_data.repository.VitalSignsParameterRepository
import com.zenlano.pc.business.PCState
import com.zenlano.pc.constants.TransactionType
import com.zenlano.pc.interfaces.VisitItem
import com.zenlano.pc.interfaces.lw.VitalSignParameters
import javax.inject.Inject

/**
 * Vital Signs Parameter Model.
 *
 */
open class VitalSignsParameterModel @Inject constructor(
    val mVitalSignsParameterRepository: VitalSignsParameterRepository,
    val mPcState: PCState
    ) {

    /**
     * Load Vital Sign Parameters.
     * @return VitalSignParameters.
     */
    open fun loadParameters(): VitalSignParameters {
        // A null result means no parameters are stored for this episode, so a new record gets the
        // Add transaction code and the episode ID; an existing record is switched to Update.
        var params = mVitalSignsParameterRepository.loadVitalSignsByEpiId(mPcState.Episode.epiID)
        if (params == null) {
            params = VitalSignParameters()
            params.settranstype(TransactionType.Add.Code)
            params.setepiid(mPcState.Episode.epiID)
        } else {
            params.settranstype(TransactionType.Update.Code)
        }
        // The visit ID is set in both branches, so a loaded record is re-stamped with the current
        // visit.
        params.setcsvid(mPcState.Visit.csvID)

        // Visit status is copied only while a visit is in progress; otherwise it is left
        // untouched.
        if (mPcState.isInVisit) {
            params.visitStatus = mPcState.Visit.visitStatus.Code
        }

        return params
    }

    /**
     * Save Vital Sign Parameters.
     * @param vitalSignParameters VitalSignParameters.
     */
    fun saveParameters(vitalSignParameters: VitalSignParameters) {
        mVitalSignsParameterRepository.saveVitalSigns(vitalSignParameters)
    }

    /**
     * Mark Task Completed.
     * @param completedFlag - completed task flag.
     */
    fun markTaskCompleted(completedFlag: Boolean) {
        mVitalSignsParameterRepository.markTaskCompleted(
            mPcState.Visit.csvID,
            VisitItem.VitalSigns.Description,
            completedFlag
        )
    }
}
