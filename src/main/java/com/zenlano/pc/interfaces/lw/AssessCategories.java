/*
 * Holds one assessment category row whose fields can be read and changed one at a time. Every
 * setter assigns its field and then calls updateLWState. The three String setters first pass the
 * field name, its limit and the new length to checkLength, with limits of 100 for Description, 50
 * for Location and 10 for ServiceCode. The constructors assign directly, so neither checkLength
 * nor updateLWState runs while an instance is built.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public class AssessCategories extends LWBase{
        private Integer _ROWID;
        private Integer _aicid;
        private Integer _AssessID;
        private String _Description;
        private HDateTime _EffectiveFrom;
        private HDateTime _EffectiveTo;
        private Integer _FormID;
        private Character _Integumentary;
        private String _Location;
        private Character _newintegumentary;
        private Integer _Seq;
        private String _ServiceCode;

        /**
         * Leaves every field null; fields can then be filled through the setters, each of which
         * calls updateLWState.
         */
        public AssessCategories(){
        }
        /**
         * Twelve arguments are stored by position, so a Description, Location or ServiceCode of
         * any length is stored here without passing through checkLength.
         */
        public AssessCategories(Integer cROWID,Integer caicid,Integer cAssessID,String cDescription,HDateTime cEffectiveFrom,
                        HDateTime cEffectiveTo,Integer cFormID,Character cIntegumentary,String cLocation,Character cnewintegumentary,
                        Integer cSeq,String cServiceCode){
                _ROWID=cROWID;
                _aicid=caicid;
                _AssessID=cAssessID;
                _Description=cDescription;
                _EffectiveFrom=cEffectiveFrom;
                _EffectiveTo=cEffectiveTo;
                _FormID=cFormID;
                _Integumentary=cIntegumentary;
                _Location=cLocation;
                _newintegumentary=cnewintegumentary;
                _Seq=cSeq;
                _ServiceCode=cServiceCode;

        }

        public Integer getROWID(){return _ROWID;}
        public void setROWID(Integer newvalue){
            _ROWID=newvalue;
            updateLWState();
         }

        public Integer getaicid(){return _aicid;}
        public void setaicid(Integer newvalue){
            _aicid=newvalue;
            updateLWState();
         }

        public Integer getAssessID(){return _AssessID;}
        public void setAssessID(Integer newvalue){
            _AssessID=newvalue;
            updateLWState();
         }

        public String getDescription(){return _Description;}
        public void setDescription(String newvalue){
            // Null skips the length check and is stored as given; a 120-character text reaches
            // checkLength as Description, 100 and 120.
            if(newvalue != null) {
                checkLength("Description", 100, newvalue.length());
            }
            _Description=newvalue;
            updateLWState();
         }

        public HDateTime getEffectiveFrom(){return _EffectiveFrom;}
        public void setEffectiveFrom(HDateTime newvalue){
            _EffectiveFrom=newvalue;
            updateLWState();
         }

        public HDateTime getEffectiveTo(){return _EffectiveTo;}
        public void setEffectiveTo(HDateTime newvalue){
            _EffectiveTo=newvalue;
            updateLWState();
         }

        public Integer getFormID(){return _FormID;}
        public void setFormID(Integer newvalue){
            _FormID=newvalue;
            updateLWState();
         }

        public Character getIntegumentary(){return _Integumentary;}
        public void setIntegumentary(Character newvalue){
            _Integumentary=newvalue;
            updateLWState();
         }

        public String getLocation(){return _Location;}
        public void setLocation(String newvalue){
            // Null bypasses checkLength; otherwise the call receives Location, 50 and the string
            // length.
            if(newvalue != null) {
                checkLength("Location", 50, newvalue.length());
            }
            _Location=newvalue;
            updateLWState();
         }

        public Character getnewintegumentary(){return _newintegumentary;}
        public void setnewintegumentary(Character newvalue){
            _newintegumentary=newvalue;
            updateLWState();
         }

        public Integer getSeq(){return _Seq;}
        public void setSeq(Integer newvalue){
            _Seq=newvalue;
            updateLWState();
         }

        public String getServiceCode(){return _ServiceCode;}
        public void setServiceCode(String newvalue){
            // A 12-character code reaches checkLength as ServiceCode, 10 and 12; null skips the
            // check.
            if(newvalue != null) {
                checkLength("ServiceCode", 10, newvalue.length());
            }
            _ServiceCode=newvalue;
            updateLWState();
         }

}
