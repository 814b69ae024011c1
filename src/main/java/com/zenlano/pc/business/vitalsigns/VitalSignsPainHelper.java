/*
 * Saves a pain score as an XML reading that holds only a value element. saveToDb begins a
 * transaction only when none is open, passes the XML and the earlier reading to the base helper's
 * save, and commits. On any exception it rolls back the transaction it began and rethrows the
 * error as RuntimeException.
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
 * Handles Pain vital signs.
 */
public class VitalSignsPainHelper extends VitalSignsBaseHelper
{
    /**
     * Pain score; an unset score is stored as the text null.
     */
    private Integer pain = null;

    public VitalSignsPainHelper(IDatabase db, PCState pcstate)
    {
        super(db, pcstate, VitalSigns.PAIN.TypeCode);
    }

    @Override
    public void saveToDb(Integer csvid, Character visitstatus, HDateTime visitdate, VitalSignReadings previousReading)
    {
        // True only when this call has to own the transaction because the caller has none open.
        boolean doTransancation = (_db.inTransaction() == false);
        if (doTransancation)
        {
            _db.beginTransaction();
        }
        try
        {
            // construct the reading string
            String reading = "<reading>" + String.format("<value>%1$s</value>%2$s", pain, "")
                    + "</reading>";
            // Example: a pain score of 4 becomes <reading><value>4</value></reading>.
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
            // A failure inside a caller's transaction is rethrown without a rollback here, leaving
            // that decision to the caller.
            throw new RuntimeException(e);
        }
    }

    @Override
    public String getReadingValue(VitalSignReadings vsc) throws ParserConfigurationException, IOException, SAXException
    {
        // Reads the score back as text from the value element.
        return getXmlValue(vsc, "value");
    }

    public Integer getPain()
    {
        return pain;
    }

    public void setPain(Integer pain)
    {
        this.pain = pain;
    }

}
