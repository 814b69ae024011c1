package com.zenlano.pc.clientcalendar.frequencybasedplotting

interface INewOrderEngine {
    /**
     * Returns the new order details, each holding the patient treatment code id and the treat id.
     */
    fun getDetails(
        areFutureInterventionsAndGoalsNeeded: Boolean?,
        isTransactionAlreadyOpen: Boolean?
    ): Array<out INewOrderDetails>
}
