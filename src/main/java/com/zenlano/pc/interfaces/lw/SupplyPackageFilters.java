/*
 * Holds one read-only supply package filter record of six values: the InclExcl flag, a key string,
 * the SPF_spftid and spid ids, an active flag and a description. The final class sets them once in
 * its constructor and exposes only getters.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public final class SupplyPackageFilters extends LWBase
    {
        private java.lang.Character _InclExcl;
        /**
         * Stored as a single String exactly as given; this class does not split or parse it.
         */
        private java.lang.String _keystring;
        private java.lang.Integer _SPF_spftid;
        private java.lang.Integer _spid;
        private java.lang.Character _active;
        private java.lang.String _description;

        /**
         * The two Character arguments, cInclExcl and cactive, come first and fifth; swapping them
         * still compiles, so callers must keep this order.
         */
        public SupplyPackageFilters(java.lang.Character cInclExcl, java.lang.String ckeystring, java.lang.Integer cSPF_spftid, java.lang.Integer cspid, java.lang.Character cactive, java.lang.String cdescription )
        {
            _InclExcl = cInclExcl;
            _keystring = ckeystring;
            _SPF_spftid = cSPF_spftid;
            _spid = cspid;
            _active = cactive;
            _description = cdescription;
        }


        public java.lang.Character getInclExcl()
        {
            return _InclExcl;
        }


        public java.lang.String getkeystring()
        {
            return _keystring;
        }


        public java.lang.Integer getSPF_spftid()
        {
            return _SPF_spftid;
        }


        public java.lang.Integer getspid()
        {
            return _spid;
        }


        public java.lang.Character getactive()
        {
            return _active;
        }


        public java.lang.String getdescription()
        {
            return _description;
        }
    }
