package com.zenlano.pc.business.vitalsigns;

import com.zenlano.android.pc.db.query.VitalSignReadingsQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.constants.VitalSigns;
import com.zenlano.pc.interfaces.lw.VitalSignReadingHistory;
import com.zenlano.pc.interfaces.lw.VitalSignReadings;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Systolic and diastolic are stored as two readings with the same time of reading. Everything here
 * pairs them by matching that time.
 */
public class VitalSignsBloodPressureHelper extends VitalSignsBaseHelper 
{
    public VitalSignsBloodPressureHelper(){}
    
    public Integer _systolic = null;
    public Integer _diastolic = null;
    public Integer _location = null; //represents location of measurement of BP, not location of patient
    public Integer _position = null;
    
    private final static String mUOM = "mmHg";
    
    public VitalSignsBloodPressureHelper(IDatabase db, PCState pcstate)
    {
        super(db, pcstate, VitalSigns.BPSYSTOLIC.TypeCode);
    }

    @Override
    public void saveToDb(Integer csvID, Character csvStatusCode, HDateTime timeVsOrAmbOutcomes, VitalSignReadings oldReadingIfAny)
    {
        Boolean weStartedTransaction = false;
        if (!_db.inTransaction())
        {
            _db.beginTransaction();
            weStartedTransaction = true;
        }
        
        try
        {
            // The old pair is deleted in the same transaction as the new pair is saved.
            if (oldReadingIfAny != null)
            {
                doDeleteOldReading(oldReadingIfAny); 
            }
            
            //save systolic
            VitalSignReadings reading = getBaseReading(csvID, csvStatusCode, timeVsOrAmbOutcomes);
            
            // Location and position are stored on both halves. Null values are written as "null".
            String readingStr = String.format("<reading><value>%1$s</value>%2$s</reading>", _systolic, "<location>" + _location + "</location><position>" + _position + "</position>");
            reading.setreading(readingStr);
            VitalSignReadingsQuery.saveLW(_db, reading);
            
            //save diastolic
            VitalSignReadings reading2 = getBaseReading(csvID, csvStatusCode, reading.gettimeofreading());
            reading2.setvitalsigncode(VitalSigns.BPDIASTOLIC.TypeCode);
            readingStr = String.format("<reading><value>%1$s</value>%2$s</reading>", _diastolic, "<location>" + _location + "</location><position>" + _position + "</position>");
            reading2.setreading(readingStr);
            VitalSignReadingsQuery.saveLW(_db, reading2);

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
    
    /**
     * Systolic and diastolic BP readings are stored but must be deleted as a pair - both must be deleted when either one is deleted.
     * So override this to automatically also delete other components.
     */
    @Override
    public void doDeleteOldReading(VitalSignReadings oldReadingIfAny)
    {
        boolean weStartedTransaction = false;
        
        if(oldReadingIfAny == null) return;
        
        try
        {
            if (!_db.inTransaction())
            {
                _db.beginTransaction();
                weStartedTransaction = true;
            }
            
            //Get all systolics
            List<VitalSignReadings> systolics = getByVitalSignCode(VitalSigns.BPSYSTOLIC.TypeCode);
            //find the systolic that we want to delete
            VitalSignReadings systolicToBeDeleted = null;
            for(VitalSignReadings systolic : systolics)
            {
                // Only the first reading whose time matches exactly is taken. Any others with the
                // same time are left in place.
                if(systolic.gettimeofreading().compareTo(oldReadingIfAny.gettimeofreading()) == 0)                
                {
                    systolicToBeDeleted = systolic;  //This is the one we really want to delete
                    break;
                }
            }
            
            //Get all diastolics
            List<VitalSignReadings> diastolics = getByVitalSignCode(VitalSigns.BPDIASTOLIC.TypeCode);
            //Find the diastolic with the matching timestamp as the systolic reading being deleted
            VitalSignReadings diastolicToBeDeleted = null;
            for(VitalSignReadings diastolic : diastolics)
            {
                if(diastolic.gettimeofreading().compareTo(oldReadingIfAny.gettimeofreading()) == 0)
                {
                    diastolicToBeDeleted = diastolic;  //This is the one we really want to delete
                    break;
                }
            }
            
            // Either half may be missing, and each half found is deleted on its own.
            if(systolicToBeDeleted != null)
            {
                systolicToBeDeleted.setLWState(LWBase.LWStates.DELETED);
                VitalSignReadingsQuery.saveLW(_db, systolicToBeDeleted);
            }
            if(diastolicToBeDeleted != null)
            {
                diastolicToBeDeleted.setLWState(LWBase.LWStates.DELETED);
                VitalSignReadingsQuery.saveLW(_db, diastolicToBeDeleted);                
            }
            
            // Alerts are cleared only after the commit, and only when no exception was thrown.
            if(weStartedTransaction)
                _db.commitTransaction();
            
            //Cleanup and delete any accompanying alerts
            deleteAlertIfNeccessary(oldReadingIfAny);
        }
        catch(Exception ex)
        {
            if(weStartedTransaction)
            {
                _db.rollbackTransaction();
            }
        }

    }
    
    /**
     * Set the time of an existing systolic/diastolic pair of vitals
     * @param vsReading the reading whose time identifies the pair
     * @param newTime the time to set on both readings
     */
    public void setReadingTime(VitalSignReadings vsReading, HDateTime newTime)
    {
        VitalSignReadings systolic = null;
        VitalSignReadings diastolic = null;
        try
        {
            // This always begins and commits a transaction, without checking whether one is
            // already open.
            _db.beginTransaction();
            //find the systolic reading that matches this time
            List<VitalSignReadings> allSystolic = getByVitalSignCode(VitalSigns.BPSYSTOLIC.TypeCode);
            for(VitalSignReadings reading : allSystolic)
            {
                if(reading.gettimeofreading().compareTo(vsReading.gettimeofreading()) == 0)
                {
                    systolic = reading;
                    break;
                }
            }
            
            //and now find the diastolic reading that matches this time
            List<VitalSignReadings> allDiastolic = getByVitalSignCode(VitalSigns.BPDIASTOLIC.TypeCode);
            for(VitalSignReadings reading : allDiastolic)
            {
                if(reading.gettimeofreading().compareTo(vsReading.gettimeofreading()) == 0)
                {
                    diastolic = reading;
                    break;
                }
            }
        }
        finally
        {
            _db.commitTransaction();
        }
        
        // The time changes only when both halves are found. These saves happen outside the lookup
        // transaction.
        if(systolic != null && diastolic != null)
        {
            systolic.settimeofreading(newTime);
            diastolic.settimeofreading(newTime);
            VitalSignReadingsQuery.saveLW(_db, systolic);
            VitalSignReadingsQuery.saveLW(_db, diastolic);
        }
    }
    
    /* Get latest VS readings. */
    @Override
    public String getDefaultLatestReadingValue() 
    {
        try
        {
            // The blood pressure type code is passed to the base class. Parse errors are logged
            // and give null.
            return super.getLatestReadingValue(VitalSigns.BLOODPRESSURE.TypeCode);
        }
        catch (ParserConfigurationException e)
        {
            Logger.error("VitalSignsBloodPressureHelper", e);
        }
        catch (SAXException e)
        {
            Logger.error("VitalSignsBloodPressureHelper", e);
        }
        catch (IOException e)
        {
            Logger.error("VitalSignsBloodPressureHelper", e);
        }
        
        return null;
    }
    
    
    /**
     * Gets the reading value in the format systolic / diastolic, or <max> if the instrument max was exceeded
     */
    @Override
    public String getReadingValue(VitalSignReadings vsReading) throws ParserConfigurationException, IOException, SAXException 
    {
        String retVal = "";

        // When the instrument maximum was exceeded, the value is MAX and no lookup is done.
        if(!Utilities.toBoolean(vsReading.getinstrumentmaxexceeded()))
        {
            VitalSignReadings systolic = null;
            VitalSignReadings dr = null;
            try
            {
                _db.beginTransaction();
                //get the matching systolic reading
                List<VitalSignReadings> allSystolic = getByVitalSignCode(VitalSigns.BPSYSTOLIC.TypeCode);
                for(VitalSignReadings reading : allSystolic)
                {
                    if(reading.gettimeofreading().compareTo(vsReading.gettimeofreading()) == 0)
                    {
                        systolic = reading;
                        break;
                    }
                }
                //now find the matching diastolic reading
                List<VitalSignReadings> allDiastolic = getByVitalSignCode(VitalSigns.BPDIASTOLIC.TypeCode);
                for(VitalSignReadings reading : allDiastolic)
                {
                    if(reading.gettimeofreading().compareTo(vsReading.gettimeofreading()) == 0)
                    {
                        dr = reading;
                        break;
                    }
                }        
            }
            finally
            {
                _db.commitTransaction();
            }
            // If either half is missing, the result is an empty string.
            if(systolic != null && dr != null)
            {
                String systolicStr = getReadingValueFromXml(systolic.getreading());
                String diastolic = getReadingValueFromXml(dr.getreading());
                retVal = systolicStr + " / " + diastolic;
            }        
        }
        else
        {
            retVal = VitalSignReportingUtils.MAX;
        }
        
        return retVal;
    }
    
    /*
     *  Take the latest reading out of systolic and diastolic list, and get the readings.
     *  Return the reading as string in the format systolicReading / diastolicReading.
     */
    public String getLatestReadingValue(int vitalSignTypeId, String vitalSignCode) 
            throws ParserConfigurationException, SAXException, IOException
    {
        // When there are no systolic readings, "--" is returned. Both parameters are ignored.
        String retVal = "--";
        VitalSignReadings SystolicSignReading = null;
        VitalSignReadings DiastolicSignReading = null;
        List<VitalSignReadings> msystolicReading = getByVitalSignCode(VitalSigns.BPSYSTOLIC.TypeCode);
        List<VitalSignReadings> mDiastolicReading = getByVitalSignCode(VitalSigns.BPDIASTOLIC.TypeCode);
        
        if(msystolicReading.size() > 0)
        {
                // Takes the last entry of each list as the latest. These may not be a matched
                // pair, and an empty diastolic list throws an exception.
                SystolicSignReading = msystolicReading.get(msystolicReading.size() - 1);
                String systolicValue = getXmlValue(SystolicSignReading, "value");
                DiastolicSignReading = mDiastolicReading.get(mDiastolicReading.size() - 1);
                String diastolicValue = getXmlValue(DiastolicSignReading, "value");
                retVal = systolicValue + " / " + diastolicValue;          
        }
       
        return retVal;
    }
    
    /* Historical VS readings are captured and stored in a simple VS history table. They differ from the majority of the rest of 'readings'
     * (which are based on XML), hence this separate method. 
     * For a systolic reading this returns the value in the format systolic/diastolic, ex: 110/80.
     * If the instrument max was exceeded it returns <max>, otherwise for non-systolic readings it returns --.
     */
    @Override
    public String getHistoricalReadingValue(VitalSignReadingHistory currentVS, List<VitalSignReadingHistory> vsList)
    {
        String retVal = "";
        String systolic = "";
        String diastolic = "";
        boolean maxExceeded = Utilities.toBoolean(currentVS.getInstrumentMax());
        
        // Readings other than systolic give MAX or "--".
        retVal = maxExceeded ? VitalSignReportingUtils.MAX : "--";
        
        //Blood pressure displays as systolic/diastolic (120/80 for example), so for a systolic reading the matching diastolic reading is looked up by time.
        if(currentVS.gettypeid().intValue() == VitalSigns.BPSYSTOLIC.TypeId && !maxExceeded)
        {
            //Get the systolic part
            systolic = currentVS.getreading().toString().trim();
            
            if(vsList != null && vsList.size() > 0)
            {
                for(VitalSignReadingHistory vs : vsList)
                {
                    // Diastolic readings marked as exceeding the maximum are skipped. If several
                    // match, the last match wins.
                    if(vs.gettypeid().equals(VitalSigns.BPDIASTOLIC.TypeId))
                    {
                        if(Utilities.toBoolean(vs.getInstrumentMax()))
                            continue;
                        
                        //Found a matching diastolic time
                        if(currentVS.gettimeofreading().getTime() == vs.gettimeofreading().getTime())
                        {
                            diastolic = vs.getreading().toString().trim();
                        }
                    }
                }
            }
            // With no matching diastolic, the result ends in "/", for example "110/".
            retVal = systolic + "/" +  diastolic;
        }
        return retVal;
    }
    
    @Override    
    public String getVitalSignDescription()
    {                
        return "Blood Pressure";
    }
    
    @Override
    public String getVitalSignUOM()
    {
        return mUOM;
    }
}
