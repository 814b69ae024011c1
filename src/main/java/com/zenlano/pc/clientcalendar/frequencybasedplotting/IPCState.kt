/*
 * Exposes one read-only flag for whether the visit moved from pathways to a care plan.
 */
package com.zenlano.pc.clientcalendar.frequencybasedplotting

interface IPCState {
    val isVisitTransitionedFromPathwaysToCarePlan: Boolean
}
