/*
 * Holds one read-only row of fourteen values, all set in one step by the fourteen-argument
 * constructor and read back through matching getters. It extends LWBase but has no setters, so
 * nothing here calls updateLWState or checkLength. The no-argument constructor leaves every field
 * null, and with no setters such an instance keeps only nulls.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class AgentSecondaryJobs extends LWBase{
        /**
         * Each constructor parameter named c plus a suffix is stored in the field named underscore
         * plus the same suffix, and the getter of that suffix returns it unchanged.
         */
        private Integer _D_ROWID;
        private String _dsc_abbr;
        private Character _dsc_active;
        private String _dsc_code;
        private String _dsc_desc;
        private Integer _dsc_id;
        private Integer _JD_ROWID;
        private String _code;
        private String _Description;
        private Integer _dscid;
        private Integer _id;
        private Integer _ASJ_ROWID;
        private Integer _AgentID;
        private Integer _secondaryjobid;

        public AgentSecondaryJobs(){
        }
        /**
         * Assigns the arguments in declared order with no null or range checks. Integer and String
         * parameters sit in long runs, so a swapped pair of the same type still compiles, and
         * callers must follow this exact order.
         */
        public AgentSecondaryJobs(Integer cD_ROWID,String cdsc_abbr,Character cdsc_active,String cdsc_code,String cdsc_desc,Integer cdsc_id,Integer cJD_ROWID,
                        String ccode,String cDescription,Integer cdscid,Integer cid,Integer cASJ_ROWID,Integer cAgentID,Integer csecondaryjobid){
                _D_ROWID=cD_ROWID;
                _dsc_abbr=cdsc_abbr;
                _dsc_active=cdsc_active;
                _dsc_code=cdsc_code;
                _dsc_desc=cdsc_desc;
                _dsc_id=cdsc_id;
                _JD_ROWID=cJD_ROWID;
                _code=ccode;
                _Description=cDescription;
                _dscid=cdscid;
                _id=cid;
                _ASJ_ROWID=cASJ_ROWID;
                _AgentID=cAgentID;
                _secondaryjobid=csecondaryjobid;

        }

        public Integer getD_ROWID(){return _D_ROWID;}
        public String getdsc_abbr(){return _dsc_abbr;}
        public Character getdsc_active(){return _dsc_active;}
        public String getdsc_code(){return _dsc_code;}
        public String getdsc_desc(){return _dsc_desc;}
        public Integer getdsc_id(){return _dsc_id;}
        public Integer getJD_ROWID(){return _JD_ROWID;}
        public String getcode(){return _code;}
        public String getDescription(){return _Description;}
        public Integer getdscid(){return _dscid;}
        public Integer getid(){return _id;}
        public Integer getASJ_ROWID(){return _ASJ_ROWID;}
        public Integer getAgentID(){return _AgentID;}
        public Integer getsecondaryjobid(){return _secondaryjobid;}
}
