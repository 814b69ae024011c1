/*
 * Gives a grouping's low, medium and high values, as ClinicalGrouping does.
 */
package com.zenlano.pc.clientcalendar.pdgm

interface PDGMGroupingData {
    fun getLow() : Int
    fun getMed() : Int
    fun getHigh() : Int
}
