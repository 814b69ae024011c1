/*
 * Saves a girth reading whose XML holds the measured value and its unit. Any old reading is
 * deleted first, inside a transaction that this class opens only when none is already open.
 */
package com.zenlano.pc.business.vitalsigns;

import com.zenlano.android.pc.db.query.VitalSignReadingsQuery;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.constants.VitalSigns;
import com.zenlano.pc.interfaces.lw.VitalSignReadings;

public class VitalSignsGirthHelper extends VitalSignsBaseHelper 
{
    /**
     * Unit codes a caller can set in _uom. saveToDb writes _uom into the uom element exactly as
     * given.
     */
    public static final String INCHES = "IN";
    public static final String CENTIMETERS = "CM";
    
    public Double _girth = null;
    public String _uom = null;
   
    public VitalSignsGirthHelper(IDatabase db, PCState pcstate)
    {
        super(db, pcstate, VitalSigns.GIRTH.TypeCode);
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
            // The delete and the save run in one transaction, so a failed save keeps the old
            // reading.
            doDeleteOldReading(oldReadingIfAny); 
            
            //save record
            VitalSignReadings reading = getBaseReading(csvID, csvStatusCode, timeVsOrAmbOutcomes);
            // For example, _girth 32.5 and _uom IN give
            // <reading><value>32.5</value><uom>IN</uom></reading>. A null field is written as the
            // text null.
            String readingStr = String.format("<reading><value>%1$s</value>%2$s</reading>", _girth, "<uom>" + _uom + "</uom>");
            reading.setreading(readingStr);
            VitalSignReadingsQuery.saveLW(_db, reading);
            if (doTransancation)
            {
                _db.commitTransaction();
            }
        }
        catch(Exception e)
        {
            // Only a transaction opened here is rolled back. The failure is then rethrown wrapped
            // in a RuntimeException.
            if (doTransancation)
            {
                _db.rollbackTransaction();
            }
            throw new RuntimeException(e);
        }
    }
}
