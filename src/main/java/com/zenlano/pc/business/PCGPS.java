/*
 * Decides whether a patient still needs a GPS fix and stores GPS readings in the database. An
 * asynchronous reading enters through onLocationReadingCompleted, which drops bad tags and stale
 * readings, picks the row id from the requester type and hands the reading to saveToDB. saveToDB
 * sends Patient and Worker readings to GPSLocations and silent visit start and end readings to
 * GPSVisitLocations; each path deletes the matching row and saves the new one in one transaction.
 * A valid Patient or Worker reading then clears the PromptForGPSFix flag, which
 * getPatientGPSStatus reads for patients.
 */
package com.zenlano.pc.business;

import com.zenlano.android.pc.db.query.DemographicsQuery;
import com.zenlano.android.pc.db.query.GPSLocationsQuery;
import com.zenlano.android.pc.db.query.GPSVisitLocationsQuery;
import com.zenlano.android.pc.db.query.Patients1Query;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.ILocationAPI;
import com.zenlano.interfaces.ILocationReadingListener;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.ISystemAPI;
import com.zenlano.interfaces.LocationReading;
import com.zenlano.pc.constants.GPSReadingType;
import com.zenlano.pc.interfaces.lw.Demographics;
import com.zenlano.pc.interfaces.lw.GPSLocations;
import com.zenlano.pc.interfaces.lw.GPSVisitLocations;
import com.zenlano.pc.interfaces.lw.Patients1;

public class PCGPS
{
    private IDatabase _db;
    private ISystemAPI _system;
    /**
     * Held only so getLocationReadingListener can hand it out; nothing in this class calls it.
     */
    private ILocationReadingListener _locationListener;
    
    public PCGPS(IDatabase db, ISystemAPI system, ILocationReadingListener locationListener) {
        _db = db;
        _system = system;
        _locationListener = locationListener;
    }
    
    /**
     * Convenience method to get the desired accuracy across the application. (settings driven)
     */
    public static float getDesiredAccuracyMeters() {
        // The integer setting widens to float, so accuracy is always whole meters (25 becomes
        // 25.0).
        return Settings.GPS_DESIRED_ACCURACY.getValueAsInt() ;
    }

    /**
     * Convenience method to get the required accuracy across the application. (settings driven)
     */
    public static float getRequiredAccuracyMeters() {
        return Settings.GPS_REQUIRED_ACCURACY.getValueAsInt() ;
    }

    /**
     * Convenience method to get the GPS timeout across the application. (settings driven)
     */
    public static long getTimeoutMS() {
        // The setting is in seconds and is multiplied in int arithmetic before widening to long,
        // e.g. 30 becomes 30000 ms.
        return Settings.GPSTIMEOUT.getValueAsInt() * 1000 ;
    }
    
    /**
     * Convenience method to get the default location provider type
     */
    public static ILocationAPI.LocationProviderType getLocationProvider() {
        // Fixed to GPS; no setting is consulted.
        return ILocationAPI.LocationProviderType.GPS;
    }
    
    /**
     * Listener that receives asynchronous GPS reading results.
     */
    public ILocationReadingListener getLocationReadingListener() {
        return _locationListener;
    }
    
    /**
     * This Enum contains the GPS Status' of a reading
     * 
     */
    public enum GPSStatus{
        GPS_INPROGRESS,
        GPS_NOTNEEDED,
        GPS_GPSNEEDED,
        GPS_FAILED,
        GPS_SUCCESS        
    }
    
    /**
     * Checks run in order and the first match wins: feature setting off, GPS provider not enabled,
     * no demographics row or prompt flag off give GPS_NOTNEEDED; then no stored patient location
     * gives GPS_GPSNEEDED, a stored valid one GPS_SUCCESS, and a stored invalid one GPS_FAILED.
     */
    public GPSStatus getPatientGPSStatus(int epiid)
    {
        if(!Settings.ENABLEGPSINPOINTCAREFORCLIENTADDRESSES.getValueAsBoolean())
            return GPSStatus.GPS_NOTNEEDED;

        // This runs before any database lookup, so a disabled GPS provider suppresses prompting
        // even when the patient's flag is set.
        if(_system.Location().getProviderStatus(ILocationAPI.LocationProviderType.GPS) != ILocationAPI.LocationProviderStatus.ENABLED)
        {
            Logger.info("Location","GPS Device not enabled.");
            return GPSStatus.GPS_NOTNEEDED;
        }
        
        DemographicsQuery dq = new DemographicsQuery(_db);
        Demographics demo = dq.loadByDemographicsEpiid(epiid);
        if(demo == null)
        {
            Logger.warning("Location","Unable to location demographics row for epiid " + epiid);
            return GPSStatus.GPS_NOTNEEDED;
        }
        
        // saveToDB clears this flag after a valid patient reading, so once a good fix is stored
        // later calls return GPS_NOTNEEDED.
        if(!Utilities.toBoolean(demo.getPromptForGPSFix()))
            return GPSStatus.GPS_NOTNEEDED;

        //GPS is needed need to find gps object for this patient
        GPSLocationsQuery gq = new GPSLocationsQuery(_db);
        GPSLocations gps = gq.findLocation(epiid,GPSReadingType.Patient);
        
        if(gps == null)
            return GPSStatus.GPS_GPSNEEDED;

        if(Utilities.toBoolean(gps.getvalid()))
           return GPSStatus.GPS_SUCCESS; 
        
        return GPSStatus.GPS_FAILED;
    }
    
    /**
     * Only Worker and Patient readings live in GPSLocations; any other type throws. The result may
     * be null when nothing is stored, as getPatientGPSStatus expects.
     */
    public GPSLocations getNonVisitBaseLocationFor(final int id, final GPSReadingType gpsReadingType){
        switch (gpsReadingType) {
            case Worker:  
            case Patient: return new GPSLocationsQuery(_db).findLocation(id, gpsReadingType);
            default: throw new RuntimeException("Unsupported GPSReadingType " + gpsReadingType.toString());
        }
    }

    /**
     * Handles a completed asynchronous GPS reading and saves it to the DB for the requester in the tag.
     * @param reading
     */
    public void onLocationReadingCompleted(final IBaseView view, final LocationReading reading, final Object tag){
        // Checks on the tag
        if (tag == null){
            Logger.warning("Location", "Tag data is null.  Ignoring asynchronous GPS reading.");
            return;
        }
        // The tag carries the requester info set when the reading was started; any other type is
        // logged and the reading is dropped.
        if (!(tag instanceof GPSReadingRequesterInfo)) {
            Logger.warning("Location", "Unsupported tag data type: " + tag.getClass().getSimpleName() + ".  Ignoring asynchronous GPS reading.");
            return;
        }
        final GPSReadingRequesterInfo currentReading = (GPSReadingRequesterInfo)tag;
        if (currentReading == null || !currentReading.isValid()) return;
        
        // Checks on the reading
        // a reading that took longer than the timeout plus a grace period is NOT saved to DB
        // due to a race condition the GPS reading might come in a second or two after the activity has timed out
        // on display
        final long spentms = reading.Duration;
        final long epsilon = 2500;
        // With a 30-second timeout the limit is 32500 ms: a reading with Duration 32000 is kept,
        // one with 33000 is dropped.
        if(spentms > (PCGPS.getTimeoutMS() + epsilon)) {
            Logger.info("Location","Ignoring stale GPS reading (" + (reading.Duration/1000) + " seconds old)");
            return;
        }
        
        // Now determine the remaining ID to use from the requester type
        int id = -1;
        switch (currentReading.Type) {
            case Patient: id = currentReading.Epiid; break;
            case Worker: id = Settings.ACCOUNT_ID.getValueAsInt(); break;
            case PatientSilentVisitStart: id = currentReading.CsvID; break;
            case PatientSilentVisitEnd: id = currentReading.CsvID; break;
            default: 
                Logger.warning("Location", "Unsupported reading type: " + currentReading.Type.toString()); 
                break; 
        }
        
        // Save to the DB
        if (id > 0) saveToDB(id, currentReading.Type, reading);
    }
    
    /**
     * Invalid readings are still saved, with zeroed coordinates, but only valid ones clear the
     * prompt flag. An unsupported type returns before the flag update.
     */
    public void saveToDB(final int id, final GPSReadingType type, final LocationReading reading) {
        if (reading == null) return;
        // Check the reading type
        switch (type){
            case Patient: 
            case Worker:                             saveNonVisitBaseGPSReading(type,reading,id);            break;
            case PatientSilentVisitStart: 
            case PatientSilentVisitEnd:              saveVisitBaseGPSReading(type,reading,id);               break;
            default: 
                Logger.warning("Location", "Unsupported reading type: " + type.toString() + ".  Ignoring asynchronous GPS reading.");            
                return;
        }
        
        // If valid update the prompt for gps fix flags
        if (reading.isValid()){
            if (type == GPSReadingType.Worker){
                // The worker flag is cleared with direct SQL on WORKER, keyed by the account id
                // passed in.
                IQuery query = _db.createQuery("UPDATE WORKER SET PromptForGPSFix = 'N' where id = @agentid");
                query.addParameter("@agentid", id);
                _db.execNonQuery(query);            
            }
            else if (type == GPSReadingType.Patient){
                DemographicsQuery.updatePromptForGPSFix(_db, id, false);                     
            }
        }
    }
    
    /**
     * Visit readings need the Patients1 row for the csvid; if loading fails the error is logged,
     * and if there is no row the reading is dropped without saving.
     */
    private void saveVisitBaseGPSReading(final GPSReadingType type, final LocationReading reading, final int csvid){
        Patients1 row;
        try{
            row = new Patients1Query(_db).loadByCsvid(csvid);
        }
        catch(Exception e){
            Logger.warning("PatientSilentGPS", e);
            return;
        }
        if (row == null) return;
        
        // Build the DB item
        final GPSVisitLocations gps = new GPSVisitLocations();
        gps.settype(type.Code);
        gps.setcsvid(csvid);
        gps.settimestamp(reading.Timestamp);
        // Duration in milliseconds is truncated to whole seconds, e.g. 2999 becomes 2.
        gps.setelapsedTime((int)(reading.Duration/1000));
        // Records the visit status as it is at the moment of saving.
        gps.setVisitStatus(row.getVisitStatus());
        if(reading.isValid())
        {
            gps.setvalid('Y');
            gps.setlatitude(reading.Latitude);
            gps.setlongitude(reading.Longitude);
        }
        else
        {
            gps.setvalid('N');
            gps.setmsg(reading.ErrorMessage);
            // A failed reading stores its error message with coordinates 0.0, 0.0.
            gps.setlatitude(0.0);
            gps.setlongitude(0.0);
        }
        // When the visit requests GPS at neither start nor end, the row is marked invalid with a
        // fixed message even for a good fix, and the coordinates set above are kept.
        if(!row.getTakeGPSatVisitStart() && !row.getTakeGPSatVisitEnd()){
            gps.setvalid('N');
            gps.setmsg("GEOCODE CORRECTION READING");
        }
        
        // Persist to Database
        try{
            // Delete and save share one transaction, so the earlier row for this type and csvid is
            // replaced together with the insert. On any failure it rolls back and rethrows
            // unchecked, and onLocationReadingCompleted does not catch it.
            _db.beginTransaction();
            GPSVisitLocationsQuery.deleteBy(_db, type, csvid);
            GPSVisitLocationsQuery.saveLW(_db, gps);
            _db.commitTransaction();
        }
        catch(Exception e){
            _db.rollbackTransaction();
            throw new RuntimeException(e);
        }        
    }
    
    private void saveNonVisitBaseGPSReading(final GPSReadingType type, final LocationReading reading, final int id)
    {
        // Fills elapsed whole seconds, the id, coordinates, error message, timestamp, type code
        // and a database flag char from isValid().
        final GPSLocations gps = new GPSLocations(null, (int)(reading.Duration/1000), id, reading.Latitude, reading.Longitude, reading.ErrorMessage, reading.Timestamp, type.Code, Utilities.boolean2DBFlagChar(reading.isValid()));
        // Invalid readings keep their error message but get zero coordinates, as in the visit
        // path.
        if(!reading.isValid()){
            gps.setlongitude(0.0);
            gps.setlatitude(0.0);
        }
        
        // Same delete-then-save transaction; a failure rolls back and rethrows, so saveToDB never
        // reaches its prompt-flag update.
        try{
            _db.beginTransaction();
            GPSLocationsQuery.deleteBy(_db, id, type);
            GPSLocationsQuery.saveLW(_db, gps);
            _db.commitTransaction();
        }
        catch(Exception e){
            _db.rollbackTransaction();
            throw new RuntimeException(e);
        }
    }
}
