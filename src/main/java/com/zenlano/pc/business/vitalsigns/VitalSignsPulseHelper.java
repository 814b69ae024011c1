/*
 * Handles pulse readings made of a pulse rate, a type id and a list of characteristic ids. Callers
 * load the selectable characteristics with loadPulseCharacteristics, check their input with
 * validateData, then call saveToDb. saveToDb deletes the earlier reading and saves one XML
 * reading, inside a transaction it opens only when none is active. getReadingValue, getTypeId and
 * getCharIds each read one part of that XML back.
 */
package com.zenlano.pc.business.vitalsigns;

import com.zenlano.android.pc.db.query.PulseCharacteristicsQuery;
import com.zenlano.android.pc.db.query.VitalSignReadingsQuery;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.constants.VitalSigns;
import com.zenlano.pc.interfaces.lw.PulseCharacteristics;
import com.zenlano.pc.interfaces.lw.VitalSignReadings;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Handles pulse vital signs.
 */
public class VitalSignsPulseHelper extends VitalSignsBaseHelper
{
    /**
     * Pulse rate written as the value element; it may stay null when _instrumentMaxExceeded is
     * set.
     */
    public Integer _pulse = null;
    /**
     * Pulse type id, written as the typeid element; validateData always requires it.
     */
    public Integer _type = null;
    /**
     * Chosen characteristic ids, written in list order as charid elements.
     */
    public List<Integer> _characteristics = null;

    public VitalSignsPulseHelper(IDatabase db, PCState pcstate)
    {
        super(db, pcstate, VitalSigns.PULSE.TypeCode);
    }

    /**
     * Returns null rather than an empty list when characteristics are hidden; the query's order is
     * kept unsorted.
     */
    @Override
    public List<PulseCharacteristics> loadPulseCharacteristics()
    {
        if (shouldShowCharacteristics())
        {
            return new PulseCharacteristicsQuery(_db).getCharacteristics();
        }
        else
        {
            return null;
        }
    }

    /**
     * Checks the fields in this order and returns the message for the first one that fails, or
     * null: the pulse unless _instrumentMaxExceeded is set, then the type, then at least one
     * characteristic when characteristics are shown.
     */
    public String validateData()
    {
        if (!_instrumentMaxExceeded && _pulse == null){
            return "You must enter a pulse reading.";
        }
        if (_type == null){
            return "You must choose a value for type.";
        }
        if (shouldShowCharacteristics())
        {
            if (_characteristics == null || _characteristics.size() == 0)
            {
                return "You must choose a pulse characteristic.";
            }
        }

        return null; // everything is good to go
    }

    @Override
    public void saveToDb(Integer csvid, Character visitstatus, HDateTime visitdate, VitalSignReadings previousReading)
    {
        // Auto Transaction
        boolean doTransancation = (_db.inTransaction() == false);
        if (doTransancation)
        {
            _db.beginTransaction();
        }
        try
        {

            // The old reading is deleted inside the same transaction as the new save, so when this
            // call owns the transaction a failure undoes both.
            doDeleteOldReading(previousReading);

            // construct the reading string
            VitalSignReadings vitalSignsReading = getBaseReading(csvid, visitstatus, visitdate);
            StringBuffer charids = new StringBuffer();
            if (_characteristics != null)
            {
                for(int i = 0; i < _characteristics.size(); i++)
                {
                    charids.append("<charid>" + String.valueOf(_characteristics.get(i)) + "</charid>");
                }
            }
            // Example: pulse 72, type 1 and ids [4] give
            // <reading><value>72</value><typeid>1</typeid><charids><charid>4</charid></charids></reading>;
            // a null type is written as the text null.
            String reading = "<reading>" + String.format("<value>%1$s</value>%2$s", _pulse, "<typeid>" + _type + "</typeid><charids>"+charids+"</charids>")
                    + "</reading>";
            vitalSignsReading.setreading(reading);
            VitalSignReadingsQuery.saveLW(_db, vitalSignsReading);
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
            // Rolls back only a transaction this call opened, then rethrows the error unchecked.
            throw new RuntimeException(e);
        }
    }

    @Override
    public String getReadingValue(VitalSignReadings vsc) throws ParserConfigurationException, IOException, SAXException
    {
        // Returns only the pulse rate; the type and characteristics have their own readers.
        return getXmlValue(vsc, "value");
    }

    /**
     * Reads the typeid text and converts it with Utilities.parseInt.
     */
    public Integer getTypeId(VitalSignReadings vsc) throws ParserConfigurationException, IOException, SAXException
    {
        String retval = getXmlValue(vsc, "typeid");
        return Utilities.parseInt(retval);
    }

    /**
     * Parses the stored XML and returns the text of each charid in document order; a reading with
     * an empty charids element yields an empty list.
     */
    public static List<Integer> getCharIds(VitalSignReadings vsc) throws ParserConfigurationException, IOException, SAXException
    {
        List<Integer> retval = new ArrayList<Integer>();
        String reading = vsc.getreading();

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // reject DTDs so stored readings can't pull in external entities
        try
        {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        }
        catch (ParserConfigurationException e)
        {
            factory.setExpandEntityReferences(false);
        }
        DocumentBuilder db = factory.newDocumentBuilder();
        ByteArrayInputStream bais = new ByteArrayInputStream(reading.getBytes());
        Document doc = db.parse(bais);
        NodeList charids = doc.getElementsByTagName("charid");

        Integer cnt = 0;
        // NodeList.item returns null past the last node, which ends the loop.
        while (charids.item(cnt) != null)
        {
            Integer id = Utilities.parseInt(charids.item(cnt).getChildNodes().item(0).getNodeValue());
            retval.add(id);
            cnt++;
        }
        return retval;
    }
}
