/*
 * Wraps a NewOrders record so that callers read and set its order type, pathway and GUID through
 * one object. The two-argument constructor always builds a fresh record, and the three-argument
 * one builds the same fresh record only when no record is passed in. A fresh record gets a random
 * GUID, the episode ID, the visit ID when a visit is open, an order ID and an NA ABN answer.
 * Whether an order counts as brand new comes from the record's own state, not from a field here.
 */
package com.zenlano.pc.business.services.orders;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.ISettings;
import com.zenlano.pc.business.DischargeInfoPresenter;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.interfaces.INewOrdersQuery;
import com.zenlano.pc.interfaces.lw.NewOrders;

import java.util.UUID;

/**
 * Wrapper around the NewOrders LW
 *
 */
public class NewOrderWrapper {

    boolean _deleteNDPOrder;
    boolean _isBrandNewOrder;
    ISettings _settings;
    INewOrdersQuery _query;
    NewOrders _lw;

    public NewOrderWrapper(PCState state, INewOrdersQuery query) {
        this._query = query;

        this._lw = new NewOrders();
        // The GUID is random, so two wrappers built in the same moment still get distinct GUIDs.
        this._lw.setOrderGUID(UUID.randomUUID().toString());
        this._lw.setclientepiid(state.Episode.getEpiID());
        // The visit ID is only set while a visit is open; otherwise the record keeps whatever
        // default csvid it has.
        if (state.isInVisit())
            this._lw.setcsvid(state.Visit.getCsvID());

        HDateTime orderId = new HDateTime();

        // The order ID is the database-string form of a newly constructed HDateTime.
        this._lw.setorderid( orderId.getDatabaseString());
        //set default abnAnswer to NA
        this._lw.setabnAnswer(DischargeInfoPresenter.AbnAnswer.NA.DBString);
    }

    /**
     * When a record is supplied, it is adopted as is and state is never read, so state is only
     * needed when lw is null.
     */
    public NewOrderWrapper(final PCState state, final INewOrdersQuery query, final NewOrders lw) {
        this._query = query;
        this._lw = lw;
        if (lw == null) {
            this._lw = new NewOrders();
            this._lw.setOrderGUID(UUID.randomUUID().toString());
            this._lw.setclientepiid(state.Episode.getEpiID());
            if (state.isInVisit())
                this._lw.setcsvid(state.Visit.getCsvID());

            HDateTime orderId = new HDateTime();

            this._lw.setorderid( orderId.getDatabaseString());
          //set default abnAnswer to NA
            this._lw.setabnAnswer(DischargeInfoPresenter.AbnAnswer.NA.DBString);
        }
    }

    protected NewOrders getLW() {
        return this._lw;
    }

    public String getOrderID() {
        return _lw.getorderid();
    }

    /**
     * @return The order type id, or -1 if none is set
     */
    public int getOrderType() {
        // Returns -1 both when there is no record and when the record's type ID is null; a record
        // with type 5 gives 5.
        return (_lw != null) ? (_lw.getOrderTypeID() != null ? _lw.getOrderTypeID() : -1) : -1;
    }

    public boolean isBrandNewOrder() {
        // Brand new means the record's LW state is still NEW, which changes once the record is no
        // longer NEW.
        return this._lw.getLWState() == LWBase.LWStates.NEW;
    }

    public void setOrderType(Integer orderTypeId) {
        _lw.setOrderTypeID(orderTypeId);
    }

    public void setPathwayID(Integer pathwayId) {
        _lw.setPathwayId(pathwayId);
    }
    
    public void setDeleteNDPOrder(boolean deleteNDPOrder) {
        _deleteNDPOrder = deleteNDPOrder;
    }
    
    public boolean deleteNDPOrder() {
        return _deleteNDPOrder;
    }
    public String getLWOrderGUID(){
        return _lw.getOrderGUID();
    }
}
