/*
 * Holds one read-only attachment record of fourteen values, covering size, mimetype, name, DocID,
 * two dates and wound details, set once by the constructor and read back through plain getters.
 * With no setters, an instance does not change after construction and nothing here calls
 * updateLWState.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public class Attachments extends LWBase {
        private Integer _ROWID;
        private Integer _bpid;
        private Integer _bytesize;
        private String _comments;
        private String _DocID;
        private Integer _doctypeid;
        /**
         * Both HDateTime fields, insertdate and visitdate, are stored as given, and nothing here
         * compares them.
         */
        private HDateTime _insertdate;
        private String _mimetype;
        private String _name;
        private Integer _paiid;
        private HDateTime _visitdate;
        private Integer _woundnumber;
        private String _woundlocation;
        private String _woundtype;

        /**
         * Arguments are assigned by position with no checks; with two HDateTime values and long
         * runs of Integer and String parameters, a swapped pair still compiles, so callers must
         * follow this exact order.
         */
        public Attachments(Integer cROWID, Integer cbpid, Integer cbytesize, String ccomments, String cDocID,
                        Integer cdoctypeid, HDateTime cinsertdate, String cmimetype, String cname, Integer cpaiid,
                        HDateTime cvisitdate, Integer cwoundnumber, String cwoundlocation, String cwoundtype){
                _ROWID=cROWID;
                _bpid=cbpid;
                _bytesize=cbytesize;
                _comments=ccomments;
                _DocID=cDocID;
                _doctypeid=cdoctypeid;
                _insertdate=cinsertdate;
                _mimetype=cmimetype;
                _name=cname;
                _paiid=cpaiid;
                _visitdate=cvisitdate;
                _woundnumber=cwoundnumber;
                _woundlocation=cwoundlocation;
                _woundtype=cwoundtype;

        }

        public Integer getROWID(){return _ROWID;}
        public Integer getbpid(){return _bpid;}
        public Integer getbytesize(){return _bytesize;}
        public String getcomments(){return _comments;}
        public String getDocID(){return _DocID;}
        public Integer getdoctypeid(){return _doctypeid;}
        public HDateTime getinsertdate(){return _insertdate;}
        public String getmimetype(){return _mimetype;}
        public String getname(){return _name;}
        public Integer getpaiid(){return _paiid;}
        public HDateTime getvisitdate(){return _visitdate;}
        public Integer getwoundnumber(){return _woundnumber;}
        public String getwoundlocation(){return _woundlocation;}
        public String getwoundtype(){return _woundtype;}
}
