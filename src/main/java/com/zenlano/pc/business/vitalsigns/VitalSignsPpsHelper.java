/*
 * Saves a PPS score as an XML reading with a single value element. Callers set the score with
 * setPps and call saveToDb, which opens a transaction only when none is active, hands the XML to
 * the base helper's save, and commits. Any exception rolls back the transaction this call opened
 * and is rethrown wrapped in RuntimeException.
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

/**
 * Handles pps vital signs.
 */
public class VitalSignsPpsHelper extends VitalSignsBaseHelper
{
    /**
     * Integer score written as the value element; null is written as the text null.
     */
    private Integer pps = null;

    public VitalSignsPpsHelper(IDatabase db, PCState pcstate)
    {
        super(db, pcstate, VitalSigns.PPS.TypeCode);
    }

    @Override
    public void saveToDb(Integer csvid, Character visitstatus, HDateTime visitdate, VitalSignReadings previousReading)
    {
        // Stays false when the caller already holds a transaction, so commit and rollback are then
        // left to the caller.
        boolean doTransancation = false;
        if (!_db.inTransaction())
        {
            _db.beginTransaction();
            // turn on auto transaction so it's wrapped up when saving
            doTransancation = true;
        }
        try
        {
            // construct the reading string
            String reading = "<reading>" + String.format("<value>%1$s</value>%2$s", pps, "")
                    + "</reading>";
            // Example: pps 60 gives <reading><value>60</value></reading>; nothing follows the
            // value element.
            super.saveToDb(csvid, visitstatus, visitdate, previousReading, reading);
            if (doTransancation)
            {
                _db.commitTransaction();
            }
        }
        catch(Exception e)
        {
            if (doTransancation)
            {
                _db.rollbackTransaction();
            }
            // Wraps the error unchecked after any rollback, since this override declares no
            // checked exceptions.
            throw new RuntimeException(e);
        }
    }

    @Override
    public String getReadingValue(VitalSignReadings vsc) throws ParserConfigurationException, IOException, SAXException
    {
        // Returns the score as text from the value element.
        return getXmlValue(vsc, "value");
    }

    public Integer getPps()
    {
        return pps;
    }

    public void setPps(Integer pps)
    {
        this.pps = pps;
    }
}
