/*
 * Holds one allergy entry from the three values passed to the constructor and read back through
 * getters; with no setters, an instance never changes after it is built.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class Allergies extends LWBase{
        private Integer _ROWID;
        private Character _active;
        private Integer _AllergyID;
        private String _Description;

        public Allergies(Character cactive, Integer cAllergyID, String cDescription){
                _active=cactive;
                _AllergyID=cAllergyID;
                _Description=cDescription;

        }

        public Integer getROWID(){return _ROWID;}
        public Character getactive(){return _active;}
        public Integer getAllergyID(){return _AllergyID;}
        public String getDescription(){return _Description;}
}
