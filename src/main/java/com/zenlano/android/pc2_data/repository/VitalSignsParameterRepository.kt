/*
 * Declares the vital-sign parameter operations keyed by epiId, plus marking a task completed by
 * csvId. Loading may return null.
 */
package com.zenlano.android.pc2_data.repository

import com.zenlano.pc.interfaces.lw.VitalSignParameters

interface VitalSignsParameterRepository {
    fun loadVitalSignsByEpiId(epiId: Int): VitalSignParameters?
    fun saveVitalSigns(vitalSignParameters: VitalSignParameters)
    fun deleteByEpiId(epiId: Int)
    fun revertRecords(epiId: Int)
    fun markTaskCompleted(csvId: Int, description: String, completedFlag: Boolean)
}
