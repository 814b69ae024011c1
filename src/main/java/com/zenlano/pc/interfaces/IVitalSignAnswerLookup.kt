/*
 * Resolves a string identifier to a vital sign answer value that is never null.
 */
package com.zenlano.pc.interfaces

import com.zenlano.pc.interfaces.formrunner.IVitalSignAnswerValue

interface IVitalSignAnswerLookup {
    fun getAnswerObject(vsrid: String): IVitalSignAnswerValue
}
