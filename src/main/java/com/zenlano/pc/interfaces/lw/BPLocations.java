/*
 * Holds one read-only entry of row id, active flag, BPLocationID and Description, all set by the
 * constructor and returned unchanged by the getters; with no setters, nothing here calls
 * updateLWState.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class BPLocations extends LWBase{
        private Integer _ROWID;
        private Character _active;
        private Integer _BPLocationID;
        private String _Description;

        public BPLocations(Integer cROWID, Character cactive, Integer cBPLocationID, String cDescription){
                _ROWID=cROWID;
                _active=cactive;
                _BPLocationID=cBPLocationID;
                _Description=cDescription;

        }

        public Integer getROWID(){return _ROWID;}
        public Character getactive(){return _active;}
        public Integer getBPLocationID(){return _BPLocationID;}
        public String getDescription(){return _Description;}
}
