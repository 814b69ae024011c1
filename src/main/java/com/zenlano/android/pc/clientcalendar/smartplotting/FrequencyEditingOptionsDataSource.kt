/*
 * Adapts database queries to the FrequencyStringEditing.Options contract used by frequency-based
 * plotting. Each method runs one query against the IDatabase given at construction and maps or
 * passes on its rows. In the three loading methods a null result becomes an exception, while a
 * null from the create call is returned as is.
 */
package com.zenlano.android.pc.clientcalendar.smartplotting

import com.zenlano.android.pc.db.query.DisciplinesQuery
import com.zenlano.android.pc.db.query.PatientTreatmentCodesQuery
import com.zenlano.android.pc.db.query.ServiceCodesJoinDisciplinesJoinServiceCodesServiceLinesQuery
import com.zenlano.android.pc.db.query.TreatmentCodesQuery
import com.zenlano.interfaces.IDatabase
import com.zenlano.pc.clientcalendar.frequencybasedplotting.FrequencyStringEditing
import com.zenlano.pc.clientcalendar.frequencybasedplotting.ServiceCode
import com.zenlano.pc.constants.DisciplineCodes
import com.zenlano.pc.interfaces.lw.PatientTreatmentCodes

class FrequencyEditingOptionsDataSource(private val db: IDatabase) : FrequencyStringEditing.Options {
    /**
     * These query helpers share the one database; TreatmentCodesQuery is instead called statically
     * and is given db on each call.
     */
    private val disciplinesQuery = DisciplinesQuery(db)
    private val serviceCodesQuery = ServiceCodesJoinDisciplinesJoinServiceCodesServiceLinesQuery(db)
    private val patientTreatmentCodesQuery = PatientTreatmentCodesQuery(db)

    override suspend fun allDisciplines(): List<FrequencyStringEditing.Discipline> {
        // A null from loadAll is thrown as a failure, while an empty list simply maps to an empty
        // result.
        val dbRows = disciplinesQuery.loadAll()
                ?: throw Exception("A database query for disciplines failed.")

        return dbRows.map {
            FrequencyStringEditing.Discipline(it.id, it.code, it.desc)
        }
    }

    override suspend fun allServiceCodes(serviceLineId: Int, pointcareFormats: Array<String>): List<ServiceCode> {
        // Each row becomes a ServiceCode built from its discipline, code, description and ID, in
        // that constructor order.
        val dbRows = serviceCodesQuery.loadServiceCodesByServiceLineAndPointCareFormat(serviceLineId, pointcareFormats)
                ?: throw Exception("A database query for service codes failed.")

        return dbRows.map {
            ServiceCode(it.discipline, it.svcCode, it.description, it.svcCodeID)
        }
    }

    override suspend fun patientTreatmentCodesForHHA(csvid: Int): List<PatientTreatmentCodes> {
        // The discipline is always HHA here; a non-null result is copied with toList, and null
        // throws.
        return patientTreatmentCodesQuery.loadPatientTreatedCodesByCsvidAndDiscipline(csvid, DisciplineCodes.HHA)
            ?.toList() ?: throw Exception("A database query for patient treatment codes failed.")
    }

    override suspend fun createPatientTreatmentCode(tcid: Int, epiid: Int, csvid: Int, treat: Int, disciplineCode: String, serviceCodeId: Int): PatientTreatmentCodes? {
        return patientTreatmentCodesQuery.createPatientTreatmentCode(tcid, epiid, csvid, treat, disciplineCode, serviceCodeId)
    }

    /**
     * Passes the HHA discipline's Code string, whereas patientTreatmentCodesForHHA passes the
     * DisciplineCodes.HHA value itself.
     */
    override suspend fun treatmentCodesBelongToDispline(tcids: ArrayList<Int>): Int {
        return TreatmentCodesQuery.treatmentCodesBelongToDispline(db, tcids, DisciplineCodes.HHA.Code)
    }
}
