/*
 * Saves a height reading made of feet plus inches as XML through the base helper's five-argument
 * saveToDb. Callers set feet and inches, then call saveToDb, which wraps the base save in a
 * transaction only when none is already open. It commits on success; on any exception it rolls
 * back the transaction it opened and rethrows the error wrapped in RuntimeException.
 * getReadingValue reads back only the feet part.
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

public class VitalSignsHeightHelper extends VitalSignsBaseHelper
{
    /**
     * Feet, whole or fractional, written as the value element; null is written as the text null.
     */
    private Double feet = null;
    /**
     * Inches kept as text and written unchanged into the inches element.
     */
    private String inches = null;

    public VitalSignsHeightHelper(IDatabase db, PCState pcstate)
    {
        super(db, pcstate, VitalSigns.HEIGHT.TypeCode);
    }

    @Override
    public void saveToDb(Integer csvid, Character visitstatus, HDateTime visitdate, VitalSignReadings previousReading)
    {
        // Records whether this call opened the transaction, so only then does it commit or roll
        // back; when a caller already holds one, the caller decides its outcome.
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
            String reading = "<reading>" + String.format("<value>%1$s</value>%2$s", feet, "<inches>"+inches+"</inches>")
                    + "</reading>";
            // Example: feet 5.0 and inches 7 give
            // <reading><value>5.0</value><inches>7</inches></reading>, which is passed with the
            // earlier reading to the base helper's save.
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
            // Checked exceptions from the save are rethrown unchecked because this override
            // declares none; the rollback above runs first.
            throw new RuntimeException(e);
        }
    }

    @Override
    public String getReadingValue(VitalSignReadings vsc) throws ParserConfigurationException, IOException, SAXException
    {
        // Returns only the feet value; the inches element is not included.
        return getXmlValue(vsc, "value");
    }

    public Double getFeet()
    {
        return feet;
    }

    public void setFeet(Double feet)
    {
        this.feet = feet;
    }

    public String getInches()
    {
        return inches;
    }

    public void setInches(String inches)
    {
        this.inches = inches;
    }
}
