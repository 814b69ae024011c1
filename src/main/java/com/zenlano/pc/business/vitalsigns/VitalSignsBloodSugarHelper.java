/*
 * Saves a blood sugar reading as an XML document with value, type and notes elements, and reads
 * the type and notes back. saveToDb deletes any old reading and takes a base reading from the
 * parent helper. It then builds the document with DOM, serializes it without a declaration or
 * indentation into the reading text, and saves it. It opens a transaction only when none is
 * already open.
 */
package com.zenlano.pc.business.vitalsigns;

import com.zenlano.android.pc.db.query.VitalSignReadingsQuery;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.constants.VitalSigns;
import com.zenlano.pc.interfaces.lw.VitalSignReadings;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class VitalSignsBloodSugarHelper extends VitalSignsBaseHelper 
{
    public static final String FASTING = "F";
    public static final String RANDOM = "R";    
    public static final String FASTING_STRING = "Fasting";
    public static final String RANDOM_STRING = "Random";
   
    
    /**
     * The caller sets these before calling saveToDb. A null _bloodSugar is written as the text
     * null by String.valueOf, and null or empty _notes become an empty notes element.
     */
    public Integer _bloodSugar = null;
    public String _type = null;
    public String _notes = null;
    
    public VitalSignsBloodSugarHelper(){}
    public VitalSignsBloodSugarHelper(IDatabase db, PCState pcstate)
    {
        super(db, pcstate, VitalSigns.BLOODSUGAR.TypeCode);
    }

    @Override
    public void saveToDb(Integer csvID, Character csvStatusCode, HDateTime timeVsOrAmbOutcomes, VitalSignReadings oldReadingIfAny)
    {
        // Auto Transaction
        boolean doTransancation = (_db.inTransaction() == false);
        if (doTransancation)
        {
            _db.beginTransaction();
        }
        try
        {
            // Runs before the new reading is built, in the same transaction as the save.
            doDeleteOldReading(oldReadingIfAny); 
        
            //save record
            VitalSignReadings reading = getBaseReading(csvID, csvStatusCode, timeVsOrAmbOutcomes);
       
            // Because the XML is built through DOM instead of string formatting, the serializer
            // escapes characters such as < or & in the notes.
            DocumentBuilderFactory dbf1 = DocumentBuilderFactory.newInstance();   
        
            try
            {
                DocumentBuilder db1 = dbf1.newDocumentBuilder();
            
                Document doc = db1.newDocument();
                Element root = doc.createElement("reading");
                doc.appendChild(root);
            
                Element value = doc.createElement("value");
                root.appendChild(value);
                value.appendChild(doc.createTextNode(String.valueOf(_bloodSugar)));
            
                Element type = doc.createElement("type");
                root.appendChild(type);
                type.appendChild(doc.createTextNode(_type));
            
                Element notes = doc.createElement("notes");
                root.appendChild(notes);
                notes.appendChild(doc.createTextNode(Utilities.isNullOrEmpty(_notes) ? "" : _notes));
            
                TransformerFactory transformerFactory = TransformerFactory.newInstance();
                Transformer transformer = transformerFactory.newTransformer();
            
                // With no declaration and no indent, a reading of 120 with type F comes out on one
                // line, starting with <reading><value>120</value><type>F</type>.
                transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
                transformer.setOutputProperty(OutputKeys.INDENT, "no");
           
                StringWriter sw = new StringWriter();
                StreamResult result = new StreamResult(sw);
                DOMSource source = new DOMSource(doc);
                transformer.transform(source, result); 
            
                reading.setreading(sw.toString());
                VitalSignReadingsQuery.saveLW(_db, reading);
            }
            catch(ParserConfigurationException ex)
            {
                // These XML errors are logged and not rethrown. Control then goes on to the commit
                // below, with the new reading unsaved while the earlier delete stays in place.
                Logger.error("VitalSignsBloodSugarHelper", "XML Parser Configuration Error!");
            }
            catch(TransformerConfigurationException ex)
            {
                Logger.error("VitalSignsBloodSugarHelper", "XML Transformer Configuration Error!");
            }
            catch(TransformerException ex)
            {
                Logger.error("VitalSignsBloodSugarHelper", ex);
            }
            if (doTransancation)
            {
                _db.commitTransaction();
            }
        }
        catch(Exception e)
        {
            // Only a transaction opened here is rolled back. The exception is then wrapped, so
            // callers see a RuntimeException.
            if (doTransancation)
            {
                _db.rollbackTransaction();
            }
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Reads the type element written by saveToDb. The method is declared to throw Exception, so
     * callers must handle any parse failure.
     */
    public String getBloodSugarType(VitalSignReadings reading) throws Exception
    {
        return getXmlValue(reading, "type");
    }
    
    /**
     * Reads the notes element, which saveToDb writes as empty when no notes were set.
     */
    public String getBloodSugarNotes(VitalSignReadings reading) throws Exception
    {
        return getXmlValue(reading, "notes");
    }
}
