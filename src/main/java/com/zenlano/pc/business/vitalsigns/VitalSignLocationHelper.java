/*
 * Stores a vital sign reading made of a numeric measurement and a location id, and lists the known
 * location descriptions. saveToDb deletes any old reading, takes a base reading from the parent
 * helper, writes both values into the reading XML and saves it, all inside one transaction.
 * getReadingLocationId reads the id back from that XML.
 */
package com.zenlano.pc.business.vitalsigns;

import com.zenlano.android.pc.db.query.VitalSignLocationsQuery;
import com.zenlano.android.pc.db.query.VitalSignReadingsQuery;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.interfaces.lw.VitalSignLocations;
import com.zenlano.pc.interfaces.lw.VitalSignReadings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class VitalSignLocationHelper extends VitalSignsBaseHelper 
{
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    
    /**
     * The caller sets both fields before calling saveToDb. A null value is written into the XML as
     * the text null by String.format.
     */
    public Double _measurement = null;
    public Integer _location = null;
    
    public VitalSignLocationHelper(IDatabase db, PCState pcstate, String vitalSignTypeCode){
        super(db, pcstate, vitalSignTypeCode);
    }

    /**
     * Descriptions come back in the order the query returns the locations, and an empty table
     * gives an empty list.
     */
    public List<String> loadVitalSignLocations() {
        List<VitalSignLocations> vsLoc = VitalSignLocationsQuery.loadAllVitalSignLocations(_db);
        List<String> vsLocDesc = new ArrayList<String>();
        for (VitalSignLocations currentLocation : vsLoc) {
            vsLocDesc.add(currentLocation.getDescription());
        }
        return vsLocDesc;
    }
    
    /**
     * Reads the locationid element that saveToDb writes next to the value element.
     */
    public Integer getReadingLocationId(VitalSignReadings reading) throws ParserConfigurationException, IOException, SAXException{
        return Utilities.parseInt(getXmlValue(reading, "locationid"));
    }
    
    @Override
    public void saveToDb(Integer csvID, Character csvStatusCode, HDateTime timeVsOrAmbOutcomes, VitalSignReadings oldReadingIfAny)
    {
        Boolean weStartedTransaction = false;
        // This method commits or rolls back only a transaction it opened itself. Inside a caller's
        // transaction, that caller decides whether the work is kept.
        if (!_db.inTransaction())
        {
            _db.beginTransaction();
            weStartedTransaction = true;
        }
        
        try
        {
            doDeleteOldReading(oldReadingIfAny);

            VitalSignReadings reading = getBaseReading(csvID, csvStatusCode, timeVsOrAmbOutcomes);

            String readingStr = String.format("<reading><value>%1$s</value>%2$s</reading>", _measurement, "<locationid>" + _location + "</locationid>");
            reading.setreading(readingStr);
            VitalSignReadingsQuery.saveLW(_db, reading);

            if(weStartedTransaction)
                _db.commitTransaction();
        }
        catch(Exception ex)
        {
            if(weStartedTransaction)
            {
                _db.rollbackTransaction();
            }
            throw new RuntimeException(ex);
        }
    }  
}
