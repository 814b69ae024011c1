/*
 * Holds one flattened row that joins four record groups, marked by the prefixes S_, SP_, SV_ and
 * SPDR_, into thirty-three fields set in a single constructor call. Unprefixed fields belong to
 * the group they are declared with: formulary through vendoritemnumber with S_, the Allow flags
 * through unitsperpackage with SP_, name and svid with SV_, and charge through spdrid with SPDR_.
 * Every field has a getter, but only _SP_spid can be changed afterwards, through setSP_spid. The
 * class implements Serializable.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

import java.io.Serializable;

public class SuppliesJoinSPJoinSPDRJoinSVInfo extends LWBase implements Serializable
    {
        /**
         * These first eight fields match those of the Supplies record and are filled from the
         * constructor's first eight arguments.
         */
        private java.lang.Integer _S_ROWID;
        private java.lang.Character _S_active;
        private java.lang.String _S_Description;
        private java.lang.Character _formulary;
        private java.lang.Integer _S_SupplyID;
        private java.lang.Integer _supplyTypeID;
        private java.lang.Integer _vendorid;
        private java.lang.String _vendoritemnumber;
        /**
         * Arguments nine through twenty-one fill these thirteen SP_ group fields.
         */
        private java.lang.Integer _SP_ROWID;
        private java.lang.Character _SP_active;
        /**
         * The five Allow fields are Character flags stored as given; nothing here checks their
         * values.
         */
        private java.lang.Character _AllowAgentToClient;
        private java.lang.Character _AllowBranchToClient;
        private java.lang.Character _AllowVendorToAgent;
        private java.lang.Character _AllowVendorToBranch;
        private java.lang.Character _AllowVendorToClient;
        private java.lang.String _SP_description;
        private java.lang.Integer _parlevel;
        private java.lang.Integer _spdtid;
        /**
         * _SP_spid and _SPDR_spid are separate fields filled from separate arguments; the
         * constructor does not require them to match, and setSP_spid changes only this one.
         */
        private java.lang.Integer _SP_spid;
        /**
         * Held apart from _S_SupplyID, which comes from the fifth argument; both are stored as
         * given with no check that they agree.
         */
        private java.lang.Integer _SP_supplyid;
        private java.lang.Integer _unitsperpackage;
        /**
         * Arguments twenty-two through twenty-five fill the four SV_ group fields.
         */
        private java.lang.Integer _SV_ROWID;
        private java.lang.Character _SV_active;
        private java.lang.String _name;
        private java.lang.Integer _svid;
        /**
         * The last eight arguments fill the SPDR_ group, from _SPDR_ROWID through _SPDR_spid.
         */
        private java.lang.Integer _SPDR_ROWID;
        private java.lang.Character _SPDR_active;
        /**
         * Charge and cost are Double objects, so they may be null and are subject to binary
         * floating-point rounding when used in arithmetic.
         */
        private java.lang.Double _charge;
        private java.lang.Double _cost;
        /**
         * The effective dates are stored as given, with no check that _EffectiveFrom falls before
         * _EffectiveTo.
         */
        private HDateTime _EffectiveFrom;
        private HDateTime _EffectiveTo;
        private java.lang.Integer _spdrid;
        private java.lang.Integer _SPDR_spid;

        /**
         * Takes thirty-three arguments in exactly the field declaration order. Many neighbours
         * share a type, such as the five Character Allow flags, so a shift of one argument still
         * compiles and silently stores values in the wrong fields.
         */
        public SuppliesJoinSPJoinSPDRJoinSVInfo(java.lang.Integer cS_ROWID, java.lang.Character cS_active, java.lang.String cS_Description, java.lang.Character cformulary, java.lang.Integer cS_SupplyID, java.lang.Integer csupplyTypeID, java.lang.Integer cvendorid, java.lang.String cvendoritemnumber, java.lang.Integer cSP_ROWID, java.lang.Character cSP_active, java.lang.Character cAllowAgentToClient, java.lang.Character cAllowBranchToClient, java.lang.Character cAllowVendorToAgent, java.lang.Character cAllowVendorToBranch, java.lang.Character cAllowVendorToClient, java.lang.String cSP_description, java.lang.Integer cparlevel, java.lang.Integer cspdtid, java.lang.Integer cSP_spid, java.lang.Integer cSP_supplyid, java.lang.Integer cunitsperpackage, java.lang.Integer cSV_ROWID, java.lang.Character cSV_active, java.lang.String cname, java.lang.Integer svid, java.lang.Integer cSPDR_ROWID, java.lang.Character cSPDR_active, java.lang.Double ccharge, java.lang.Double ccost, HDateTime cEffectiveFrom, HDateTime cEffectiveTo, java.lang.Integer cspdrid, java.lang.Integer cSPDR_spid )
        {
            _S_ROWID = cS_ROWID;
            _S_active = cS_active;
            _S_Description = cS_Description;
            _formulary = cformulary;
            _S_SupplyID = cS_SupplyID;
            _supplyTypeID = csupplyTypeID;
            _vendorid = cvendorid;
            _vendoritemnumber = cvendoritemnumber;
            _SP_ROWID = cSP_ROWID;
            _SP_active = cSP_active;
            _AllowAgentToClient = cAllowAgentToClient;
            _AllowBranchToClient = cAllowBranchToClient;
            _AllowVendorToAgent = cAllowVendorToAgent;
            _AllowVendorToBranch = cAllowVendorToBranch;
            _AllowVendorToClient = cAllowVendorToClient;
            _SP_description = cSP_description;
            _parlevel = cparlevel;
            _spdtid = cspdtid;
            _SP_spid = cSP_spid;
            _SP_supplyid = cSP_supplyid;
            _unitsperpackage = cunitsperpackage;
            _SV_ROWID = cSV_ROWID;
            _SV_active = cSV_active;
            _name = cname;
            _svid = svid;
            _SPDR_ROWID = cSPDR_ROWID;
            _SPDR_active = cSPDR_active;
            _charge = ccharge;
            _cost = ccost;
            _EffectiveFrom = cEffectiveFrom;
            _EffectiveTo = cEffectiveTo;
            _spdrid = cspdrid;
            _SPDR_spid = cSPDR_spid;
        }


        public java.lang.Integer getS_ROWID()
        {
            return _S_ROWID;
        }


        public java.lang.Character getS_active()
        {
            return _S_active;
        }


        public java.lang.String getS_Description()
        {
            return _S_Description;
        }


        public java.lang.Character getformulary()
        {
            return _formulary;
        }


        public java.lang.Integer getS_SupplyID()
        {
            return _S_SupplyID;
        }


        public java.lang.Integer getsupplyTypeID()
        {
            return _supplyTypeID;
        }


        public java.lang.Integer getvendorid()
        {
            return _vendorid;
        }


        public java.lang.String getvendoritemnumber()
        {
            return _vendoritemnumber;
        }


        public java.lang.Integer getSP_ROWID()
        {
            return _SP_ROWID;
        }


        public java.lang.Character getSP_active()
        {
            return _SP_active;
        }


        public java.lang.Character getAllowAgentToClient()
        {
            return _AllowAgentToClient;
        }


        public java.lang.Character getAllowBranchToClient()
        {
            return _AllowBranchToClient;
        }


        public java.lang.Character getAllowVendorToAgent()
        {
            return _AllowVendorToAgent;
        }


        public java.lang.Character getAllowVendorToBranch()
        {
            return _AllowVendorToBranch;
        }


        public java.lang.Character getAllowVendorToClient()
        {
            return _AllowVendorToClient;
        }


        public java.lang.String getSP_description()
        {
            return _SP_description;
        }


        public java.lang.Integer getparlevel()
        {
            return _parlevel;
        }


        public java.lang.Integer getspdtid()
        {
            return _spdtid;
        }


        public java.lang.Integer getSP_spid()
        {
            return _SP_spid;
        }

        /**
         * Replaces _SP_spid after construction and then calls updateLWState, so the field holds
         * the new value when that call runs; _SPDR_spid keeps its constructor value.
         */
        public void setSP_spid(Integer spid)
        {
            _SP_spid = spid;
            updateLWState();
        }


        public java.lang.Integer getSP_supplyid()
        {
            return _SP_supplyid;
        }


        public java.lang.Integer getunitsperpackage()
        {
            return _unitsperpackage;
        }


        public java.lang.Integer getSV_ROWID()
        {
            return _SV_ROWID;
        }


        public java.lang.Character getSV_active()
        {
            return _SV_active;
        }


        public java.lang.String getname()
        {
            return _name;
        }


        public java.lang.Integer getsvid()
        {
            return _svid;
        }


        public java.lang.Integer getSPDR_ROWID()
        {
            return _SPDR_ROWID;
        }


        public java.lang.Character getSPDR_active()
        {
            return _SPDR_active;
        }


        public java.lang.Double getcharge()
        {
            return _charge;
        }


        public java.lang.Double getcost()
        {
            return _cost;
        }


        /**
         * Returns the stored HDateTime reference itself; no copy is made here.
         */
        public HDateTime getEffectiveFrom()
        {
            return _EffectiveFrom;
        }


        public HDateTime getEffectiveTo()
        {
            return _EffectiveTo;
        }


        public java.lang.Integer getspdrid()
        {
            return _spdrid;
        }


        public java.lang.Integer getSPDR_spid()
        {
            return _SPDR_spid;
        }
  }
