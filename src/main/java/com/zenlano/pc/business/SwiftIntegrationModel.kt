/*
 * Decides whether Swift integration applies to a visit. Three flags are read from the data source
 * once, at construction, and all of them must be true. The reminder additionally requires that the
 * configured reminder care type, when set, equals the episode's primary care type on the visit
 * date.
 */
package com.zenlano.pc.business

import com.zenlano.android.pc.datasource.SwiftIntegrationDataSource
import com.zenlano.interfaces.HDateTime
import com.zenlano.pc.interfaces.ISwiftFeatureManager

class SwiftIntegrationModel(dataSource: SwiftIntegrationDataSource,
                            val episodeId: Int,
                            val visitDate: HDateTime) : ISwiftFeatureManager {

    override fun isSwiftIntegrationActivatedForCurrentVisit(): Boolean = swiftSettingRequirementsMet()

    private val ds = dataSource

    private val swiftEnabledAtBranchLevel: Boolean = dataSource.swiftEnabledAtBranchLevel

    /**
     * A null effective date gives false; otherwise it is true when the effective date is the same
     * day as the visit date or earlier.
     */
    private val withinSwiftEffectiveDate: Boolean = dataSource.swiftEffectiveDate?.isSameDayOrBefore(visitDate) ?: false

    private val swiftFeatureEnabled: Boolean = dataSource.swiftFeatureEnabled

    fun shouldShowReminderMessage(): Boolean {
        return if (swiftSettingRequirementsMet()) {
            // With no reminder care type configured, the reminder shows whenever the settings
            // requirements are met.
            val swiftVisitReminderCareTypeId = ds.swiftCareTypeId ?: return true

            val primaryCareTypeId = ds.getPrimaryCareTypeId(episodeId, visitDate)

            // A null primary care type gives false; otherwise the result is whether the two care
            // type ids are equal.
            primaryCareTypeId?.let {
                return swiftVisitReminderCareTypeId == primaryCareTypeId
            } ?: false

        } else false

    }

    private fun swiftSettingRequirementsMet(): Boolean =
            swiftFeatureEnabled && swiftEnabledAtBranchLevel && withinSwiftEffectiveDate
}
