/*
 * Holds one start-of-care scheduling record of seven values, including two HDateTime dates. It can
 * be built empty or all at once and then changed through setters, each of which stores its value
 * and then calls the inherited updateLWState.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public class StartOfCareScheduling extends LWBase
{
        private Integer _ROWID;
        private String _DSCCode;
        private Integer _epiid;
        private String _SchedulingAcuity;
        private String _SOCScheduleType;
        /**
         * Kept separate from _VisitDate; the two dates are set and read independently, and nothing
         * here ties one to the other.
         */
        private HDateTime _SOCSVisitDate;
        private HDateTime _VisitDate;

        /**
         * Leaves all seven fields null until the setters fill them.
         */
        public StartOfCareScheduling()
        {
        }
        
        /**
         * The argument order differs from the field order: cepiid comes before cDSCCode, and
         * cSchedulingAcuity comes last. Callers must match this list rather than the field
         * declarations, since swapping any of the three String arguments or the two HDateTime ones
         * compiles without error and stores values in the wrong fields.
         */
        public StartOfCareScheduling
            (
            Integer cROWID,
            Integer cepiid,
            String cDSCCode,
            String cSOCSType,
            HDateTime cSOCSVisitDate,
            HDateTime cVisitDate,
            String cSchedulingAcuity
            )
        {
            _ROWID = cROWID;
            _epiid = cepiid;
            _DSCCode = cDSCCode;
            _SchedulingAcuity = cSchedulingAcuity;
            _SOCScheduleType = cSOCSType;
            _SOCSVisitDate = cSOCSVisitDate;
            _VisitDate = cVisitDate;
        }


        public Integer getROWID()
        {
            return _ROWID;
        }
        /**
         * As with every setter here, the field is assigned before updateLWState runs, so that call
         * sees the new value.
         */
        public void setROWID(Integer newvalue)
        {
            _ROWID = newvalue;
            updateLWState();
        }
            

        public String getDSCCode() 
        {
            return _DSCCode;
        }
        public void setDSCCode(String newvalue)
        {
            _DSCCode = newvalue;
            updateLWState();
        }
            

        public Integer getepiid()
        {
            return _epiid;
        }
        public void setepiid(Integer newvalue)
        {
            _epiid = newvalue;
            updateLWState();
        }
            

        public String getSchedulingAcuity() 
        {
            return _SchedulingAcuity;
        }
        public void setSchedulingAcuity(String newvalue)
        {
            _SchedulingAcuity = newvalue;
            updateLWState();
        }
            

        public String getSOCScheduleType() 
        {
            return _SOCScheduleType;
        }
        public void setSOCScheduleType(String newvalue)
        {
            _SOCScheduleType = newvalue;
            updateLWState();
        }
            

        public HDateTime getSOCSVisitDate() 
        {
            return _SOCSVisitDate;
        }
        public void setSOCSVisitDate(HDateTime newvalue)
        {
            _SOCSVisitDate = newvalue;
            updateLWState();
        }
            

        public HDateTime getVisitDate() 
        {
            return _VisitDate;
        }
        public void setVisitDate(HDateTime newvalue)
        {
            _VisitDate = newvalue;
            updateLWState();
        }
    }
