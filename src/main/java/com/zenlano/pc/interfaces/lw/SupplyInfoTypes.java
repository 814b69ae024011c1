/*
 * Holds a read-only pair of a description and a supply type id, set by the constructor and read
 * through getters in a final class.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public final class SupplyInfoTypes extends LWBase
    { 
        private java.lang.String _Description;
        private java.lang.Integer _SupplyTypeID;

        public SupplyInfoTypes(java.lang.String cDescription, java.lang.Integer cSupplyTypeID )
        {
            _Description = cDescription;
            _SupplyTypeID = cSupplyTypeID;
        }
        

        public java.lang.String getDescription()
        {
            return _Description;
        }
        
        public java.lang.Integer getSupplyTypeID()
        {
            return _SupplyTypeID;
        }
}
