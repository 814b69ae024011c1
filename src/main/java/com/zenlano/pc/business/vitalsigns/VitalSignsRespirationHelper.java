/*
 * Handles respiration readings made of a rate plus chosen characteristic ids. Callers load the
 * active characteristics with loadRespirationCharacteristics and check their input with
 * validateData. saveToDb then deletes the earlier reading and saves XML built by constructReading,
 * inside a transaction it opens only when none is active. getReadingValue and getCharIds read the
 * stored XML back, and constructReading can build the same XML without a database.
 */
package com.zenlano.pc.business.vitalsigns;

import com.zenlano.android.pc.db.query.RespCharacteristicsQuery;
import com.zenlano.android.pc.db.query.VitalSignReadingsQuery;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.constants.VitalSigns;
import com.zenlano.pc.interfaces.lw.RespCharacteristics;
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
 * Handles respiration vital signs.
 */
public class VitalSignsRespirationHelper extends VitalSignsBaseHelper
{
    /**
     * Respiration rate written as the value element; it may be null when _instrumentMaxExceeded is
     * set.
     */
    public Integer _respirations = null;
    /**
     * Chosen characteristic ids, written in list order as charid elements.
     */
    public List<Integer> _characteristics = null;

    public VitalSignsRespirationHelper(IDatabase db, PCState pcstate)
    {
        super(db, pcstate, VitalSigns.RESPIRATIONS.TypeCode);
    }

    /**
     * Only active characteristics are returned, unlike a full listing; when characteristics are
     * hidden the result is null, not an empty list.
     */
    public List<RespCharacteristics> loadRespirationCharacteristics()
    {
        if (shouldShowCharacteristics())
        {
           return new RespCharacteristicsQuery(_db).getActiveCharacteristics();
        }
        else
        {
            return null;
        }
    }

    /**
     * Returns the message for the first failing rule, or null: a rate is required unless
     * _instrumentMaxExceeded is set, and at least one characteristic is required only when
     * characteristics are shown, with null and empty lists both rejected.
     */
    public String validateData()
    {
        if (!_instrumentMaxExceeded && _respirations == null)
        {
            return "You must enter a respiration reading.";
        }

        if (shouldShowCharacteristics())
        {
            if (Utilities.isNullOrEmpty(_characteristics))
            {
                return "You must choose at least one respiration characteristic.";
            }
        }

        return null; // everything is good to go
    }

    /** Save respiration reading to the database. */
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

            // construct the reading string
            VitalSignReadings vitalSignsReading = getBaseReading(csvid, visitstatus, visitdate);
            // Uses the same static builder that callers can use without a helper instance, so
            // saved XML and built XML match.
            String reading = constructReading(_respirations, _characteristics);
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

    /** Given the respiration value and characteristic ids, generate the respiration reading. */
    public static String constructReading(Integer respiration, List<Integer> charIds)
    {
        // Builds one charid element for each id in list order; null ids leave an empty charids
        // element.
        StringBuilder charsSb = new StringBuilder();
        if (charIds != null)
        {
            for(int i = 0; i < charIds.size(); i++)
            {
                charsSb.append("<charid>" + String.valueOf(charIds.get(i)) + "</charid>");
            }
        }

        // Example: 18 with ids [3] gives
        // <reading><value>18</value><charids><charid>3</charid></charids></reading>; a null rate
        // is written as the text null.
        return "<reading>" + String.format("<value>%1$s</value>%2$s", respiration, "<charids>"+charsSb+"</charids>")
                + "</reading>";
    }

    /** Get the reading value */
    @Override
    public String getReadingValue(VitalSignReadings vsc) throws ParserConfigurationException, IOException, SAXException
    {
        // Returns only the rate text; getCharIds reads the characteristics.
        return getXmlValue(vsc, "value");
    }

    /**
     * Get the char ids of the characteristics of the VSC reading
     */
    public static List<Integer> getCharIds(VitalSignReadings vsc) throws ParserConfigurationException, IOException, SAXException
    {
        // Collects the text of each charid from the stored XML in document order; with no charid
        // elements the list is empty.
        List<Integer> retval = new ArrayList<Integer>();
        String reading = vsc.getreading();

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // reject DTDs so stored readings can't pull in external entities
        try
        {
            // If the parser rejects this feature, the catch below turns off entity expansion
            // instead.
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
        // NodeList.item returns null once cnt passes the last charid, ending the loop; each
        // charid's first child supplies its text.
        while (charids.item(cnt) != null)
        {
            Integer id = Utilities.parseInt(charids.item(cnt).getChildNodes().item(0).getNodeValue());
            retval.add(id);
            cnt++;
        }
        return retval;
    }

}
