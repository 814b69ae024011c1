/*
 * Holds one read-only supply record: row id, active and formulary flags, description, supply id,
 * supply type id, vendor id and the vendor's item number. All eight values come from the
 * constructor and are only read afterwards, since the class has getters but no setters.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class Supplies extends LWBase
    {
        private java.lang.Integer _ROWID;
        private java.lang.Character _active;
        private java.lang.String _Description;
        private java.lang.Character _formulary;
        private java.lang.Integer _SupplyID;
        private java.lang.Integer _supplyTypeID;
        private java.lang.Integer _vendorid;
        /**
         * Kept as a String rather than a number, so the item number is stored exactly as given.
         */
        private java.lang.String _vendoritemnumber;

        /**
         * Arguments follow the field order. cactive and cformulary are both Character, and
         * cSupplyID, csupplyTypeID and cvendorid are all Integer, so swapped arguments of these
         * types compile without warning.
         */
        public Supplies(java.lang.Integer cROWID, java.lang.Character cactive, java.lang.String cDescription, java.lang.Character cformulary, java.lang.Integer cSupplyID, java.lang.Integer csupplyTypeID, java.lang.Integer cvendorid, java.lang.String cvendoritemnumber )
        {
            _ROWID = cROWID;
            _active = cactive;
            _Description = cDescription;
            _formulary = cformulary;
            _SupplyID = cSupplyID;
            _supplyTypeID = csupplyTypeID;
            _vendorid = cvendorid;
            _vendoritemnumber = cvendoritemnumber;
        }


        public java.lang.Integer getROWID()
        {
            return _ROWID;
        }


        public java.lang.Character getactive()
        {
            return _active;
        }


        public java.lang.String getDescription()
        {
            return _Description;
        }


        public java.lang.Character getformulary()
        {
            return _formulary;
        }


        public java.lang.Integer getSupplyID()
        {
            return _SupplyID;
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

  }
