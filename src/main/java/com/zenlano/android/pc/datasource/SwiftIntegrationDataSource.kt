/*
 * Holds the Swift integration settings given at construction and looks up an episode's primary
 * care type on a given visit date. The two flags, the care type id and the effective date are
 * exposed read-only as given, and only getPrimaryCareTypeId reads the database.
 */
package com.zenlano.android.pc.datasource

import com.zenlano.android.pc.db.BaseDataSource
import com.zenlano.android.pc.db.query.ClientCareTypesQuery
import com.zenlano.interfaces.HDateTime
import com.zenlano.interfaces.IApplication
import com.zenlano.interfaces.IDatabase

class SwiftIntegrationDataSource(
        db: IDatabase,
        app: IApplication,
        val swiftFeatureEnabled: Boolean,
        val swiftEnabledAtBranchLevel: Boolean,
        val swiftCareTypeId: Int?,
        val swiftEffectiveDate: HDateTime?)
    : BaseDataSource(db, app){
    private val mClientCareTypeQuery: ClientCareTypesQuery = ClientCareTypesQuery(db)

    fun getPrimaryCareTypeId(episodeId: Int, visitDate: HDateTime): Int? {
        val clientCareTypes = mClientCareTypeQuery.loadPrimaryCareType(episodeId, visitDate)
        // The safe call makes the result null when the query returns no care type row for that
        // episode and date.
        return clientCareTypes?.careTypeId
    }

}
