/*
 * Exposes only a patient's integer ID to code using this interface.
 */
package com.zenlano.pc.interfaces

interface IPatient {
    val patientID: Int
}
