/*
 * Stores a girth measurement and its unit as an XML reading for one visit, on top of
 * VitalSignsBaseHelper with the girth type code. Callers set _girth and _uom, then call saveToDb.
 * With no earlier reading, saveToDb builds and saves a new record. Otherwise it builds a new base
 * record through deleteVitalSignReadings, copies the earlier reading's state and XML onto it,
 * saves it and records its row id. saveToDb begins no transaction of its own.
 */
package com.zenlano.pc.business.vitalsigns;

import com.zenlano.android.pc.db.query.VitalSignReadingsQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.constants.VitalSigns;
import com.zenlano.pc.interfaces.lw.VitalSignReadings;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Handles Girth vital signs.
 */
public class VitalSignsGirthHelper2 extends VitalSignsBaseHelper
{
    /**
     * Girth value written as the text of the value element; null is written as the text null,
     * since String.format renders a null %s that way.
     */
    public Double _girth = null;
    /**
     * Unit text placed unchanged in the uom element, so a null unit becomes <uom>null</uom>.
     */
    public String _uom = null;

    public VitalSignsGirthHelper2(IDatabase db, PCState pcstate)
    {
        super(db, pcstate, VitalSigns.GIRTH.TypeCode);
    }

    @Override
    public void saveToDb(Integer csvid, Character visitstatus, HDateTime visitdate, VitalSignReadings previousReading)
    {
        // A null previous reading means there is no state or XML to carry over, so a fresh record
        // holding the current girth XML is saved and no row id is recorded.
        if (previousReading == null)
        {
            saveNullVsc(csvid, visitstatus, visitdate, previousReading);
        }
        else
        {
            // The earlier XML and state are read first because the next step rebinds
            // previousReading to a new base record whose reading is the current girth XML.
            String previousReadingXML = previousReading.getreading();
            LWBase.LWStates lwState = previousReading.getLWState();

            previousReading = deleteVitalSignReadings(csvid, visitstatus, visitdate, previousReading);
            previousReading.setLWState(lwState);    // restore state
            previousReading.setreading(previousReadingXML); // restore reading (do this after !!!)
            VitalSignReadingsQuery.saveLW(_db, previousReading);
            // The row id is passed on only when the record has one after the save.
            if (previousReading.getROWID() != null)
            {
                setVitalSignRowId(previousReading.getROWID());
            }
        }
    }

    /**
     * Calls the base helper's doDeleteOldReading on the given record, then returns a new base
     * record for the visit carrying the current girth XML; for example _girth 34.5 and _uom cm
     * give <reading><value>34.5</value><uom>cm</uom></reading>.
     */
    private VitalSignReadings deleteVitalSignReadings(Integer csvid, Character visitstatus, HDateTime visitdate, VitalSignReadings previousReading)
    {
        doDeleteOldReading(previousReading);
        VitalSignReadings vitalSignsReading = getBaseReading(csvid, visitstatus, visitdate);

        // set the reading
        String reading = "<reading>" + String.format("<value>%1$s</value>%2$s", _girth, "<uom>"+_uom+"</uom>")
                + "</reading>";
        vitalSignsReading.setreading(reading);
        return vitalSignsReading;
    }

    /**
     * Same as the non-null path without the copying of state and XML: the freshly built record is
     * saved as built.
     */
    private void saveNullVsc(Integer csvid, Character visitstatus, HDateTime visitdate, VitalSignReadings previousReading)
    {
        previousReading = deleteVitalSignReadings(csvid, visitstatus, visitdate, previousReading);
        VitalSignReadingsQuery.saveLW(_db, previousReading);
    }

    @Override
    public String getReadingValue(VitalSignReadings vsc) throws ParserConfigurationException, IOException, SAXException
    {
        // Returns the text of the value element, which is the girth number without its unit.
        return getXmlValue(vsc, "value");
    }

    public Double get_girth()
    {
        return _girth;
    }

    public void set_girth(Double _girth)
    {
        this._girth = _girth;
    }

    public String get_uom()
    {
        return _uom;
    }

    public void set_uom(String _uom)
    {
        this._uom = _uom;
    }
}
