/*
 * Holds one read-only row of five values, a row id, qid and three text fields, set once by the
 * constructor and read back through getters; with no setters, nothing here calls updateLWState.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class AssessDetails extends LWBase{
        private Integer _ROWID;
        private String _definition;
        private Integer _qid;
        private String _response;
        private String _strategies;

        /**
         * Arguments are stored by position with no checks.
         */
        public AssessDetails(Integer cROWID,String cdefinition,Integer cqid,String cresponse,
                        String cstrategies){
                _ROWID=cROWID;
                _definition=cdefinition;
                _qid=cqid;
                _response=cresponse;
                _strategies=cstrategies;

        }

        public Integer getROWID(){return _ROWID;}
        public String getdefinition(){return _definition;}
        public Integer getqid(){return _qid;}
        public String getresponse(){return _response;}
        public String getstrategies(){return _strategies;}
}
