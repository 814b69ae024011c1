/*
 * Contract read when validating an order: its detail rows, text and type, plus calendar, verbal
 * order, wound care and send-to-physician values, and a per-treatment validation returning keyed
 * results.
 */
package com.zenlano.pc.business.services.orders;

import com.zenlano.interfaces.HDateTime;

import java.util.Map;

public interface IValidateOrder {

    NewOrderDetailWrapper[] getDetails(Boolean areFutureInterventionsAndGoalsNeeded, Boolean isTransactionAlreadyOpen);

    String getOrderText();

    Integer getOrderType();

    Map<Integer, Object> validateTreatment(int treat, NewOrderDetailWrapper[] orderDetailWrapper);

    boolean getHasCalendar();

    boolean getIsVerbalOrder();

    Boolean getWoundCareOrder();

    Integer getSendtoPhysicianInformation();

    Boolean getSendOrderToPhysician();

    HDateTime getVerbalOrderDate();

    HDateTime getVerbalOrderTime();

}
