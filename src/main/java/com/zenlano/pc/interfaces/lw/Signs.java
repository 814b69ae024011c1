/*
 * Holds one read-only sign record made of a row id, an active flag, a description and a sign id,
 * fixed by the constructor because the class offers only getters.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class Signs extends LWBase
    {
        private java.lang.Integer _ROWID;
        private java.lang.Character _active;
        private java.lang.String _Description;
        private java.lang.Integer _SignID;

        /**
         * Stores the four arguments as given, nulls included.
         */
        public Signs(java.lang.Integer cROWID, java.lang.Character cactive, java.lang.String cDescription, java.lang.Integer cSignID )
        {
            _ROWID = cROWID;
            _active = cactive;
            _Description = cDescription;
            _SignID = cSignID;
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


        public java.lang.Integer getSignID()
        {
            return _SignID;
        }

  }
