/*
 * Holds one read-only state record of a row id, an active flag, a description and a state id,
 * which the constructor sets and the getters only read.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class States extends LWBase
    {
        private java.lang.Integer _ROWID;
        private java.lang.Character _active;
        private java.lang.String _Description;
        private java.lang.Integer _StateID;

        /**
         * All four values are stored as passed, so a null argument yields a null getter result.
         */
        public States(java.lang.Integer cROWID, java.lang.Character cactive, java.lang.String cDescription, java.lang.Integer cStateID )
        {
            _ROWID = cROWID;
            _active = cactive;
            _Description = cDescription;
            _StateID = cStateID;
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


        public java.lang.Integer getStateID()
        {
            return _StateID;
        }

  }
