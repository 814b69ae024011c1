/*
 * Handles oxygen saturation readings that can carry a list of chosen characteristic ids. Callers
 * load the selectable characteristics with loadO2SatsCharacteristics, check input with
 * validateData, and then call saveToDb. saveToDb deletes the earlier reading and saves a new XML
 * reading with the value and charid elements, inside a transaction it opens when none is active.
 * getCharIds and loadChosenCharacteristics work the other way, turning stored XML or chosen ids
 * back into ids or display text. constructReading builds the same XML as saveToDb without touching
 * the database.
 */
package com.zenlano.pc.business.vitalsigns;

import com.zenlano.android.pc.db.query.O2SatCharacteristicsQuery;
import com.zenlano.android.pc.db.query.VitalSignReadingsQuery;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.constants.VitalSigns;
import com.zenlano.pc.interfaces.lw.O2SatCharacteristics;
import com.zenlano.pc.interfaces.lw.VitalSignReadings;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Handles O2 vital signs.
 */
public class VitalSignsO2SatsHelper extends VitalSignsBaseHelper
{
    /**
     * Saturation value written as the value text; it may be null when _instrumentMaxExceeded is
     * set, because validateData then does not require it.
     */
    public Double _O2Sats = null;
    /**
     * Chosen characteristic ids, written in list order as charid elements; a null or empty list
     * writes an empty charids element.
     */
    public List<Integer> _characteristicIDs = null;


    public VitalSignsO2SatsHelper(IDatabase db, PCState pcstate)
    {
        super(db, pcstate, VitalSigns.O2SAT.TypeCode);
    }

    public List<O2SatCharacteristics> loadO2SatsCharacteristics()
    {
        // When characteristics are hidden, null is returned rather than an empty list, so callers
        // must check for null.
        if (shouldShowCharacteristics())
        {
            List<O2SatCharacteristics> list = new O2SatCharacteristicsQuery(_db).getCharacteristics();
            // The list returned by the query is sorted in place before it is handed back.
            Collections.sort(list, new O2SatCharacteristicsComparator());
            return list;
        }
        else
        {
            return null;
        }
    }

    /**
     * Returns the message for the first rule that fails, or null when all pass: a value is
     * required unless _instrumentMaxExceeded is set, and at least one characteristic is required
     * only when characteristics are shown.
     */
    public String validateData()
    {
        if (!_instrumentMaxExceeded)
        {
            if (_O2Sats == null)
            {
                return "You must enter an oxygen saturation reading.";
            }
        }

        if (shouldShowCharacteristics())
        {
            if (_characteristicIDs == null || _characteristicIDs.size() == 0)
            {
                return "You must choose at least one oxygen saturation characteristic.";
            }
        }

        return null; // everything is good to go
    }

    /**
     * Save o2sat reading to the database.
     */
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
            // delete the old reading
            doDeleteOldReading(previousReading);

            // The delete runs before the new record is built and in the same transaction, so when
            // this call opened the transaction, a failure in either step rolls back both.
            VitalSignReadings vitalSignsReading = getBaseReading(csvid, visitstatus, visitdate);
            StringBuffer charIds = new StringBuffer();
            if (_characteristicIDs != null)
            {
                for(int i = 0; i < _characteristicIDs.size(); i++)
                {
                    charIds.append("<charid>" + String.valueOf(_characteristicIDs.get(i)) + "</charid>");
                }
            }
            // Example: 96.0 with ids [2, 5] gives
            // <reading><value>96.0</value><charids><charid>2</charid><charid>5</charid></charids></reading>,
            // the same text constructReading produces.
            String reading = "<reading>" + String.format("<value>%1$s</value>%2$s", _O2Sats, "<charids>"+charIds+"</charids>")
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
            throw new RuntimeException(e);
        }
    }

    @Override
    public String getReadingValue(VitalSignReadings vsc) throws ParserConfigurationException, IOException, SAXException
    {
        // Returns only the saturation value; getCharIds reads the characteristics.
        return getXmlValue(vsc, "value");
    }

    /**
     * Get the char ids of the characteristics of the VSC reading
     */
    public static List<Integer> getCharIds(VitalSignReadings vsc) throws ParserConfigurationException, IOException, SAXException
    {
        // Parses the stored XML and collects the text of each charid in document order, so a
        // reading with no charid elements yields an empty list.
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
            // If the parser does not support the doctype feature, entity expansion is turned off
            // instead.
            factory.setExpandEntityReferences(false);
        }
        DocumentBuilder db = factory.newDocumentBuilder();
        ByteArrayInputStream bais = new ByteArrayInputStream(reading.getBytes());
        Document doc = db.parse(bais);
        NodeList charids = doc.getElementsByTagName("charid");

        Integer cnt = 0;
        // NodeList.item returns null past the last node, which ends the loop; the first child of
        // each charid is taken as its text.
        while (charids.item(cnt) != null)
        {
            Integer id = Utilities.parseInt(charids.item(cnt).getChildNodes().item(0).getNodeValue());
            retval.add(id);
            cnt++;
        }
        return retval;
    }

    /**
     * Builds a comma-separated list of descriptions in the order of _characteristicIDs; for
     * example ids [3, 1] give the trimmed description of id 3, then ", ", then that of id 1. Null
     * ids give an empty string.
     */
    public String loadChosenCharacteristics()
    {
        if (_characteristicIDs != null)
        {
            StringBuffer sb = new StringBuffer();
            for (Integer returnedId : _characteristicIDs)
            {
                if (!sb.toString().isEmpty())
                {
                    sb.append(", ");
                }
                // The characteristics are reloaded for every chosen id. When characteristics are
                // hidden this list is null and nothing is added.
                List<O2SatCharacteristics> characteristics = loadO2SatsCharacteristics();
                if (characteristics == null)
                {
                    // Hidden characteristics end the loop; when this happens on the first id, the
                    // result stays empty.
                    break;
                }
                for (O2SatCharacteristics characteristic : characteristics)
                {
                    // Ids are compared as int values because two Integer objects holding the same
                    // number need not be the same object.
                    if (characteristic.getID().intValue() == returnedId.intValue())
                    {
                        sb.append(characteristic.getDescription().trim());
                        break;
                    }
                }
            }
            return sb.toString();
        }
        else
        {
            return "";
        }
    }

    /**
     * Given the o2sat value and characteristic ids, generate the o2sat reading.
     */
    public static String constructReading(Double o2Sats, List<Integer> characteristicIDs)
    {
        // Static form of the XML built in saveToDb, usable without a helper instance; null ids
        // give <charids></charids> and a null value gives the text null.
        StringBuilder charsSb = new StringBuilder();
        if (characteristicIDs != null)
        {
            for(int i = 0; i < characteristicIDs.size(); i++)
            {
                charsSb.append("<charid>" + String.valueOf(characteristicIDs.get(i)) + "</charid>");
            }
        }

        return "<reading>" + String.format("<value>%1$s</value>%2$s", o2Sats, "<charids>"+charsSb+"</charids>")
                + "</reading>";
    }
}
