package com.zenlano.pc.business.vitalsigns;

import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.interfaces.lw.VitalSignReadings;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * The reading value in the case of VitalSignFunctionalAssessmentStaging has two components: the staging value and the sub-staging(class). Both components are stored together as the reading value.
 * E.g. 
 * <reading><value>4B</value></reading>
 */
public class VitalSignFunctionalAssessmentStagingHelper extends VitalSignsBaseHelper 
{    
    /**
     * Appended directly after _value when saved, so "4" and "B" are stored as "4B".
     */
    public String _subStageValue = "";
     
    public VitalSignFunctionalAssessmentStagingHelper(IDatabase db, PCState pcstate, String vitalSignTypeCode) 
    {
        super(db, pcstate, vitalSignTypeCode);
    }

    @Override
    public String getReadingValue(VitalSignReadings reading) 
            throws ParserConfigurationException, IOException, SAXException 
    {
        return getXmlValue(reading, "value");
    }
    
    @Override
    public void saveToDb(Integer csvID, Character csvStatusCode, HDateTime timeVsOrAmbOutcomes, VitalSignReadings oldReadingIfAny)
    {
        // A transaction is committed or rolled back here only if this method opened it. Otherwise
        // the caller keeps control of it.
        Boolean weStartedTransaction = false;
        if (!_db.inTransaction())
        {
            _db.beginTransaction();
            weStartedTransaction = true;
        }

        try
        {
            // If either component is null, the value is written as the text "null".
            String readingsStr = String.format("<reading><value>%1$s</value>%2$s</reading>", _value != null  && _subStageValue != null ? _value.toString() + _subStageValue : null, "");
            saveToDb(csvID, csvStatusCode, timeVsOrAmbOutcomes, oldReadingIfAny, readingsStr);
            if(weStartedTransaction)
                _db.commitTransaction();
        }
        catch(Exception ex)
        {
            // The exception is passed on, so callers are told that the save failed.
            if(weStartedTransaction)
            {
                _db.rollbackTransaction();
            }
            throw new RuntimeException(ex);
        }
    }
}
