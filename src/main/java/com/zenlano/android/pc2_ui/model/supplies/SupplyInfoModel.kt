/*
 * Holds one supply line and tracks whether it has changed. Every property setter records CHANGED
 * in mLWState, except writes to the public field mSupplyTypeDescription. isDirty reports whether
 * that state is anything other than UNCHANGED or NEW. Initial values from the constructor don't
 * run the setters. So a freshly built object starts with a null state, which isDirty counts as
 * dirty.
 */
package com.zenlano.android.pc2_ui.model.supplies

import com.zenlano.core.LWBase
import com.zenlano.interfaces.HDateTime
import com.zenlano.pc.constants.TransactionType
import java.io.Serializable

/**
 * Class Model for Supply Info
 *
 */
class SupplyInfoModel(

        dcDate: HDateTime?,
        newSupply: Char?,
        orderID: String?,
        processID: Int?,
        qDel: Int?,
        qUsed: Int?,
        supplyID: Int?,
        supplyTypeID: Int?,
        transType: Char?,
        unlistedSupplies: String?,
        visitStatus: Char?,
        voidDate: HDateTime?,
        supplyDesc: String?,
        formulary: Char?,
        vendorID: Int?,
        vendorItemNum: String?,
        supplyTypeDesc: String?
) : Serializable {

    /**
     * This class only ever sets this to CHANGED. UNCHANGED or NEW must be assigned by callers, and
     * that is the only way isDirty becomes false.
     */
    var mLWState: LWBase.LWStates? = null

    var DCDate: HDateTime? = dcDate
        set(newvalue) {
            field = newvalue
            mLWState = LWBase.LWStates.CHANGED
        }

    var newSupply: Char? = newSupply
        set(newvalue) {
            field = newvalue
            mLWState = LWBase.LWStates.CHANGED
        }

    /**
     * The JvmName annotations give Java callers all-lowercase accessor names such as getorderid
     * and setorderid instead of the default getOrderid.
     */
    @get:JvmName("getorderid")
    @set:JvmName("setorderid")
    var orderid: String? = orderID
        set(newvalue) {
            field = newvalue
            mLWState = LWBase.LWStates.CHANGED
        }

    var processID: Int? = processID
        set(newvalue) {
            field = newvalue
            mLWState = LWBase.LWStates.CHANGED
        }

    var quantityDelivered: Int? = qDel
        set(newvalue) {
            field = newvalue
            mLWState = LWBase.LWStates.CHANGED
        }

    var quantityUsed: Int? = qUsed
        set(newvalue) {
            field = newvalue
            mLWState = LWBase.LWStates.CHANGED
        }

    var supplyID: Int? = supplyID
        set(newvalue) {
            field = newvalue
            mLWState = LWBase.LWStates.CHANGED
        }

    var supplyTypeID: Int? = supplyTypeID
        set(newvalue) {
            field = newvalue
            mLWState = LWBase.LWStates.CHANGED
        }

    @get:JvmName("gettranstype")
    @set:JvmName("settranstype")
    var transtype: Char? = transType
        set(newvalue) {
            field = newvalue
            mLWState = LWBase.LWStates.CHANGED
        }

    var unlistedSupplies: String? = unlistedSupplies
        set(newvalue) {
            field = newvalue
            mLWState = LWBase.LWStates.CHANGED
        }

    var visitStatus: Char? = visitStatus
        set(newvalue) {
            field = newvalue
            mLWState = LWBase.LWStates.CHANGED
        }

    var voidDate: HDateTime? = voidDate
        set(newvalue) {
            field = newvalue
            mLWState = LWBase.LWStates.CHANGED
        }

    var supplyDescription: String? = supplyDesc
        set(newvalue) {
            field = newvalue
            mLWState = LWBase.LWStates.CHANGED
        }

    @get:JvmName("getformulary")
    @set:JvmName("setformulary")
    var formulary: Char? = formulary
        set(newvalue) {
            field = newvalue
            mLWState = LWBase.LWStates.CHANGED
        }

    @get:JvmName("getvendorid")
    @set:JvmName("setvendorid")
    var vendorid: Int? = vendorID
        set(newvalue) {
            field = newvalue
            mLWState = LWBase.LWStates.CHANGED
        }

    @get:JvmName("getvendoritemnumber")
    @set:JvmName("setvendoritemnumber")
    var vendoritemnumber: String? = vendorItemNum
        set(newvalue) {
            field = newvalue
            mLWState = LWBase.LWStates.CHANGED
        }

    /**
     * This is the public backing field of supplyTypeDescription, and writing it directly skips the
     * change tracking done by that property's setter.
     */
    var mSupplyTypeDescription: String? = supplyTypeDesc
    var supplyTypeDescription: String?
        get() = mSupplyTypeDescription
        set(newvalue) {
            mSupplyTypeDescription = newvalue
            mLWState = LWBase.LWStates.CHANGED
        }

    /**
     * Example: a new object has mLWState null, so isDirty is true. After a caller assigns
     * UNCHANGED it is false until any setter runs; CHANGED then makes it true again.
     */
    val isDirty: Boolean
        get() = mLWState != LWBase.LWStates.UNCHANGED && mLWState != LWBase.LWStates.NEW

    /**
     * No-argument constructor for a new supply: newSupply 'Y', processID and supplyTypeID -1, the
     * Add transaction code, and every other value null; mLWState still starts null.
     */
    constructor() : this(null, 'Y', null, -1, null, null, -1, null, TransactionType.Add.Code, null, null, null, null, null, null, null, null)
}
