/*
 * Provides the diagnosis lookup for an episode: getDiagnoses passes the inherited _db and the
 * epiid argument to the static DiseaseStateManagementQuery.getDiagnoses and returns that list of
 * integer ids unchanged, and subclasses may override it.
 */
package com.zenlano.android.pc.datasource

import com.zenlano.android.pc.db.BaseDataSource
import com.zenlano.android.pc.db.query.DiseaseStateManagementQuery
import com.zenlano.interfaces.IApplication
import com.zenlano.interfaces.IDatabase

open class DiseaseStateManagementDataSource(db: IDatabase, app: IApplication) :
    BaseDataSource(db, app) {

    var mDiseaseQuery: DiseaseStateManagementQuery

    init {
        mDiseaseQuery = DiseaseStateManagementQuery()
    }

    open fun getDiagnoses(epiid: Int): List<Int> {
        return DiseaseStateManagementQuery.getDiagnoses(_db, epiid)
    }
}
