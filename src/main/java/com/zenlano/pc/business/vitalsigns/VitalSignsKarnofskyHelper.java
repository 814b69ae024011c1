/*
 * Saves a Karnofsky score as an XML reading holding a single value element. The caller sets the
 * score and calls saveToDb, which opens a transaction only if none is active, hands the XML to the
 * base helper's save, and commits. On failure it rolls back only the transaction it opened and
 * rethrows the error as RuntimeException.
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
 * Handles Karnofsky vital signs.
 */
public class VitalSignsKarnofskyHelper extends VitalSignsBaseHelper
{
    /**
     * Integer score written as the value element; left null, it is stored as the text null.
     */
    private Integer karnofsky = null;

    public VitalSignsKarnofskyHelper(IDatabase db, PCState pcstate)
    {
        super(db, pcstate, VitalSigns.KARNOFSKY.TypeCode);
    }

    @Override
    public void saveToDb(Integer csvid, Character visitstatus, HDateTime visitdate, VitalSignReadings previousReading)
    {
        // Set only when this call begins the transaction, so a call made inside a caller's
        // transaction neither commits nor rolls back.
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
            String reading = "<reading>" + String.format("<value>%1$s</value>%2$s", karnofsky, "")
                    + "</reading>";
            // The empty second format argument leaves nothing after the value element, so a score
            // of 70 gives <reading><value>70</value></reading>.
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
            // The original exception is kept as the cause of the RuntimeException.
            throw new RuntimeException(e);
        }
    }

    @Override
    public String getReadingValue(VitalSignReadings vsc) throws ParserConfigurationException, IOException, SAXException
    {
        // Reads the score back as text from the value element.
        return getXmlValue(vsc, "value");
    }

    public Integer getKarnofsky()
    {
        return karnofsky;
    }

    public void setKarnofsky(Integer karnofsky)
    {
        this.karnofsky = karnofsky;
    }
}
