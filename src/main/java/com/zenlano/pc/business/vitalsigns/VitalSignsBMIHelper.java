/*
 * Re-saves a body mass index reading by passing the stored reading text of the existing row back
 * to the base save. It opens a transaction only when none is already open. getReadingValue reads
 * the value element back out of that same text.
 */
package com.zenlano.pc.business.vitalsigns;

import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.constants.VitalSigns;
import com.zenlano.pc.interfaces.lw.VitalSignReadings;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class VitalSignsBMIHelper extends VitalSignsBaseHelper 
{               
    public VitalSignsBMIHelper(IDatabase db, PCState pcstate)
    {
        super(db, pcstate, VitalSigns.BODYMASSINDEX.TypeCode);
    }

    @Override
    public void saveToDb(Integer csvID, Character csvStatusCode, HDateTime timeVsOrAmbOutcomes, VitalSignReadings oldReadingIfAny)
    {
        // When a caller already holds a transaction, commit and rollback are left to that caller.
        Boolean weStartedTransaction = false;
        if (!_db.inTransaction())
        {
            _db.beginTransaction();
            weStartedTransaction = true;
        }
        
        try
        {
            // Re-saves the reading text of the existing row, so oldReadingIfAny must not be null.
            // If it is null, the work is rolled back and the exception is rethrown.
            String readingsStr = oldReadingIfAny.getreading();            
            saveToDb(csvID, csvStatusCode, timeVsOrAmbOutcomes, oldReadingIfAny, readingsStr);
            if(weStartedTransaction)
                _db.commitTransaction();
        }
        catch(Exception ex)
        {
            if(weStartedTransaction)
            {
                _db.rollbackTransaction();
            }
            // Runtime exceptions are rethrown unchanged, so callers do not see them wrapped twice.
            // Checked exceptions are wrapped on the next line.
            if (ex instanceof RuntimeException)
                throw (RuntimeException) ex;
            throw new RuntimeException(ex);
        }
    }
    
    @Override
    public String getReadingValue(VitalSignReadings reading) throws ParserConfigurationException, IOException, SAXException 
    {
        // Reads the value element of the stored reading XML.
        return getXmlValue(reading, "value");
    }
}
