/*
 * Holds one attachment type row with a row id, active flag, atid and description, changeable field
 * by field; each setter assigns the value and then calls updateLWState.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class AttachmentTypes extends LWBase{
        private Integer _ROWID;
        private Character _active;
        private Integer _atid;
        private String _description;

        public AttachmentTypes(Integer cROWID,Character cactive,Integer catid,String cdescription){
                _ROWID=cROWID;
                _active=cactive;
                _atid=catid;
                _description=cdescription;

        }

        public Integer getROWID(){return _ROWID;}
        public void setROWID(Integer newvalue){
            _ROWID=newvalue;
            updateLWState();
         }

        public Character getactive(){return _active;}
        public void setactive(Character newvalue){
            _active=newvalue;
            updateLWState();
         }

        public Integer getatid(){return _atid;}
        public void setatid(Integer newvalue){
            _atid=newvalue;
            updateLWState();
         }

        public String getdescription(){return _description;}
        public void setdescription(String newvalue){
            // Only description is length-checked: a non-null value has its length passed to
            // checkLength against 255, while null skips the check. The constructor stores
            // description without this check.
            if(newvalue != null) {
                checkLength("description", 255, newvalue.length());
            }
            _description=newvalue;
            updateLWState();
         }

}
