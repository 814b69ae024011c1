/*
 * Holds the Session value that identifies one care plan editing context.
 */
package com.zenlano.pc.business.careplan

interface HospiceCarePlanEditing {
    data class Session(
        val patientId: Int,
        val admissionId: Int,
        val disciplineId: Int,
        val visitId: Int = 0
    )
}
