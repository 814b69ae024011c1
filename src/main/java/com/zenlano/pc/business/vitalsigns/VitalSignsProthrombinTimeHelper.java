/*
 * Saves a prothrombin time as an XML reading holding one value element. The caller sets the time
 * and calls saveToDb, which begins a transaction only if none is active, passes the XML and the
 * earlier reading to the base helper's save, then commits. On failure it rolls back only a
 * transaction it began and rethrows the error as RuntimeException.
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
 * Handles prothrombin time vital signs.
 */
public class VitalSignsProthrombinTimeHelper extends VitalSignsBaseHelper
{
    /**
     * Stored as a Double, so %s writes 1.2 as 1.2 and a whole 12 as 12.0; null is written as the
     * text null.
     */
    private Double prothrombinTime = null;

    public VitalSignsProthrombinTimeHelper(IDatabase db, PCState pcstate)
    {
        super(db, pcstate, VitalSigns.PROTH.TypeCode);
    }

    @Override
    public void saveToDb(Integer csvid, Character visitstatus, HDateTime visitdate, VitalSignReadings previousReading)
    {
        // Marks whether this call owns the transaction; only then does it commit or roll back.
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
            String reading = "<reading>" + String.format("<value>%1$s</value>%2$s", prothrombinTime, "")
                    + "</reading>";
            // Example: prothrombinTime 12.0 gives <reading><value>12.0</value></reading>.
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
            // Any error, checked or not, reaches the caller as a RuntimeException with the
            // original as its cause.
            throw new RuntimeException(e);
        }
    }

    @Override
    public String getReadingValue(VitalSignReadings vsc) throws ParserConfigurationException, IOException, SAXException
    {
        // Returns the stored time as text, exactly as it was written, for example 12.0.
        return getXmlValue(vsc, "value");
    }

    public Double getProthrombinTime()
    {
        return prothrombinTime;
    }

    public void setProthrombinTime(Double prothrombinTime)
    {
        this.prothrombinTime = prothrombinTime;
    }

}
