/*
 * Carries an order's id, type and date together with optional IDG meeting details. There are only
 * getters, so values are fixed at construction. The meeting-only constructor leaves id, type and
 * date null, and the three-argument one leaves the meeting details null.
 */
package com.zenlano.pc.business.services.orders;

import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.constants.OrderType;
import com.zenlano.pc.interfaces.lw.PatientIDGMeetingDetails;

public class NewOrderInfo {
    
    private String _orderId;
    private OrderType _orderType;
    private HDateTime _orderDate;
    private PatientIDGMeetingDetails _idgMeetingDetails;
    
    public NewOrderInfo(String orderId, OrderType orderType, HDateTime orderDate) {
        commonConstructor(orderId, orderType, orderDate);
    }
    
    public NewOrderInfo(PatientIDGMeetingDetails idgMeetingDetails){
        _idgMeetingDetails = idgMeetingDetails;
        commonConstructor(null, null, null);
    }
    
    public NewOrderInfo(String orderId, OrderType orderType, HDateTime orderDate, PatientIDGMeetingDetails idgMeetingDetails){
        _idgMeetingDetails = idgMeetingDetails;
        commonConstructor(orderId, orderType, orderDate);
    }
    
    /**
     * Shared by all three constructors; it never sets _idgMeetingDetails, so the constructors that
     * take meeting details assign that field themselves.
     */
    private void commonConstructor(String orderId, OrderType orderType, HDateTime orderDate) {
        _orderId = orderId;
        _orderType = orderType;
        _orderDate = orderDate;
    }

    public String getOrderId() {
        return _orderId;
    }
    
    public OrderType getOrderType() {
        return _orderType;
    }
    
    public HDateTime getOrderDate() {
        return _orderDate;
    }
    
    public PatientIDGMeetingDetails getIdgMeetingDetails(){
        return _idgMeetingDetails;
    }

}
