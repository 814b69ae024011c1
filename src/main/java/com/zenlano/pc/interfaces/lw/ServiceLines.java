/*
 * Holds one read-only record of five values: a row id, an active flag, a description, an id and a
 * type. The values are set once through the constructor and read back through plain getters, and
 * with private fields and no setters they stay as constructed.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class ServiceLines extends LWBase
    {
        private java.lang.Integer _ROWID;
        private java.lang.Character _active;
        private java.lang.String _description;
        private java.lang.Integer _id;
        private java.lang.Integer _type;

        /**
         * Arguments are taken in the same order as the fields and stored as given, so any of them
         * may be null.
         */
        public ServiceLines(java.lang.Integer cROWID, java.lang.Character cactive, java.lang.String cdescription, java.lang.Integer cid, java.lang.Integer ctype )
        {
            _ROWID = cROWID;
            _active = cactive;
            _description = cdescription;
            _id = cid;
            _type = ctype;
        }


        public java.lang.Integer getROWID()
        {
            return _ROWID;
        }


        public java.lang.Character getactive()
        {
            return _active;
        }


        public java.lang.String getdescription()
        {
            return _description;
        }


        public java.lang.Integer getid()
        {
            return _id;
        }


        public java.lang.Integer gettype()
        {
            return _type;
        }

  }
