/*
 * Picks and looks up storage directories for the app's data types. It chooses between external and
 * onboard storage using the availability, write access and free space reported by the inherited
 * StorageAPI helpers. Public entry points switch on DataType and call private methods. Most of
 * those append a type-specific subdirectory to dataDir, log the choice, and return the properties
 * or null when no location has enough space; the main DB and its backup are always returned,
 * flagged when space is low. Wound images and voice recordings are scoped by account name, and
 * external Valet, ICD and found FDB locations are also probed by creating and deleting a throwaway
 * SQL database.
 */
package com.zenlano.android.pc.framework;

import android.content.Context;

import com.zenlano.android.core.android.StorageAPI;
import com.zenlano.android.db.SQLDatabase;
import com.zenlano.android.pc.ui.PCApplication;
import com.zenlano.core.FileUtils;
import com.zenlano.core.Logger;
import com.zenlano.core.UnsupportedValueException;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IStorageAPI;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.Settings;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import net.sqlcipher.database.SQLiteException;

public class PCStorage extends StorageAPI {
    static final int MIN_SPACE_REQUIRED_FOR_FDB_IN_MB = 80;
    /**
     * hasEnoughSpace compares every data type against this value, scaled by 1000 * 1024, so the
     * effective floor is 102,400,000 free bytes.
     */
    static final int MIN_SPACE_REQUIRED_FOR_MAINDB_IN_MB = 100;

    public PCStorage(Context ctx) {
        super(ctx);
    }

    @Override
    public StorageProperties getRecommendedStorageLocationFor(DataType dataType) throws UnsupportedValueException {

        // FDB_PEM and FDB_DI share one location, and any type not listed here falls through to the
        // base StorageAPI.
        switch (dataType) {
            case FDB_PEM:
            case FDB_DI:
                return getRecommendedStorageLocationForFDB();

            case HELPFILES:
                return getRecommendedStorageLocationForHelpFiles();

            case MAINDATABASE:
                return getRecommendedStorageLocationForMainDB();

            case MAINDATABASEBACKUP:
                return getRecommendedStorageLocationForMainDBBackup();

            // Without an account argument, the wound image and voice recording paths use the
            // username currently held by the user credential cache.
            case WOUNDIMAGES:
                return getRecommendedStorageLocationForWoundImages("/HCHB/PointCare/%s/WoundImages");

            case WOUNDIMAGES_PENDINGUPLOAD:
                return getRecommendedStorageLocationForWoundImages("/HCHB/PointCare/%s/WoundImages/PendingUpload");

            case VOICE_RECORDING:
                return getRecommendedStorageLocationForVoiceRecordings("/HCHB/PointCare/VoiceRecordings");

            case VALET:
                return getRecommendedStorageLocationForValet();

            case ICD:
                return getRecommendedStorageLocationForICD();

            default:
                return super.getRecommendedStorageLocationFor(dataType);
        }
    }
    
    /**
     * Returns the onboard dataDir plus subDir plus the account name, creating that directory when
     * it is missing; returns null when space is below the hasEnoughSpace floor or the account name
     * is null or empty.
     */
    private StorageProperties getRecommendedStorageLocationForVoiceRecordings(
            String subDir, String appAccountName) {
        // Voice recordings are kept on onboard storage only.
        StorageProperties sp = getOnboardStorageProperties();
        if (hasEnoughSpace(sp.freeSpaceInBytes) &&
                !Utilities.isNullOrEmpty(appAccountName)){
            // The account name becomes a trailing path segment here, unlike wound images where it
            // is substituted into the %s of the subdirectory.
            sp.dataDir = FileUtils.buildPath(sp.dataDir,  FileUtils.buildPath(subDir, appAccountName));
            if (!FileUtils.fileExists(sp.dataDir)){
                new File(sp.dataDir).mkdirs();
            }
            logger(sp, "Voice Recording Internal");
            return sp;
        }
        Logger.warning("Storage", "Cannot find storage location for voice recordings.");
        logger(sp, "VoiceRecordings");
        // Null tells the caller no voice recording location exists; the properties are still
        // logged first so the free space shows in the log.
        return null;
    }
    
    @Override
    public StorageProperties getRecommendedStorageLocationFor(
    			DataType dataType, String appAccountName) throws IllegalArgumentException {
        // Only the three per-account types accept an explicit account name; every other type is
        // rejected with IllegalArgumentException.
        switch (dataType){
        case WOUNDIMAGES:
            return getRecommendedStorageLocationForWoundImages("/HCHB/PointCare/%s/WoundImages", appAccountName);

        case WOUNDIMAGES_PENDINGUPLOAD:
            return getRecommendedStorageLocationForWoundImages("/HCHB/PointCare/%s/WoundImages/PendingUpload",
            		appAccountName);
            
        case VOICE_RECORDING:
            return getRecommendedStorageLocationForVoiceRecordings("/HCHB/PointCare/VoiceRecordings",
            		appAccountName);

        default:
        	throw new IllegalArgumentException("Not implemented for type " + dataType.toString());
        }
    }
    
    @Override
    public StorageProperties searchForExisting(DataType dataType,
            boolean mustBeWriteable)throws IllegalArgumentException {
        // Existing-file search is supported only for the two FDB databases and help files; the
        // filename given is the file whose presence marks the location.
        switch (dataType)
        {
            case FDB_DI:
                return searchForExistingFDB("fdbdi.db", mustBeWriteable);
         
            case FDB_PEM:
                return searchForExistingFDB("fdbpem.db", mustBeWriteable);

            case HELPFILES:
                return searchForExistingHelpFiles("idxlist.htm", mustBeWriteable);

            default: 
                throw new IllegalArgumentException("Unsupported storage type: " 
                		+ dataType.toString());
        }
    }
    
    /**
     * Unlike the other locations, the main DB location is returned even when space is low, with
     * hasEnoughSpace set false so the caller decides what to do.
     */
    private StorageProperties getRecommendedStorageLocationForMainDB()
    {
        // The main DB is kept on onboard storage only.
        StorageProperties sp = getOnboardStorageProperties();
        logger(sp, "Main DB");
        if (!hasEnoughSpace(sp.freeSpaceInBytes)){
            Logger.warning("Storage", "Internal storage for the main DB is low.");
            sp.hasEnoughSpace = false;
        }
        return sp; 
    }
    
    /**
     * Uses the same onboard space rule as the main DB, with a "backup" subdirectory appended after
     * the check, so the flag reflects free space on the onboard storage as a whole.
     */
    private StorageProperties getRecommendedStorageLocationForMainDBBackup()
    {
        StorageProperties sp = getOnboardStorageProperties();
        if (!hasEnoughSpace(sp.freeSpaceInBytes)){
            sp.hasEnoughSpace = false;
        }
        sp.dataDir = FileUtils.buildPath(sp.dataDir, "backup");
        logger(sp, "Main DB Backup");
        return sp; 
    }
    
    
    /**
     * Prefers external storage when it is writable, available, not read-only and above the space
     * floor, then falls back to onboard; both use a "Help" subdirectory.
     */
    private StorageProperties getRecommendedStorageLocationForHelpFiles() {
        if (isExternalStorageWritable()) {
            StorageProperties sp = getExternalStorageProperties();
            
            if (sp.isAvailable && 
                !sp.isReadOnly && hasEnoughSpace(sp.freeSpaceInBytes)){
                sp.dataDir = FileUtils.buildPath(sp.dataDir, "Help");
                logger(sp, "Help Files External");
                return sp;
            }           
        }
        
        StorageProperties sp = getOnboardStorageProperties();
        if (hasEnoughSpace(sp.freeSpaceInBytes)){
            sp.dataDir = FileUtils.buildPath(sp.dataDir, "Help");
            logger(sp, "Help Files Internal");
            return sp;
        }
        
        Logger.warning("Storage", "Cannot find storage location for help files.");
        // The onboard properties are logged even when null is returned, so the log records why no
        // location was chosen.
        logger(sp, "HelpFiles");
        return null;
    }
    
    /**
     * Example: subDir ".../%s/WoundImages" with account "nurse1" yields the onboard dataDir plus
     * ".../nurse1/WoundImages"; a null or empty account or low space gives null. No directory is
     * created here, unlike for voice recordings.
     */
    private StorageProperties getRecommendedStorageLocationForWoundImages(
            String subDir, String appAccountName) {
        StorageProperties sp = getOnboardStorageProperties();
        if (hasEnoughSpace(sp.freeSpaceInBytes)&&
                !Utilities.isNullOrEmpty(appAccountName)){
            sp.dataDir = FileUtils.buildPath(sp.dataDir,
            		String.format(subDir, appAccountName));
            logger(sp, "Wound Images Internal");
            return sp;
        }
        Logger.warning("Storage", "Cannot find storage location for wound images.");
        logger(sp, "WoundImages");
        return null;
    }
    
    /**
     * The username is read on each call, so the path follows whatever name the credential cache
     * holds at call time.
     */
    private StorageProperties getRecommendedStorageLocationForWoundImages(String subDir) {
    	String appAccountName
    		= BusinessApplication.getApplication().getUserCredentialCache().getUsername();
        return getRecommendedStorageLocationForWoundImages(subDir,appAccountName);
    }

    private StorageProperties getRecommendedStorageLocationForVoiceRecordings(String subDir)
    {
    	String appAccountName
		= BusinessApplication.getApplication().getUserCredentialCache().getUsername();
    	return getRecommendedStorageLocationForVoiceRecordings(subDir, appAccountName);
    }
    
    /**
     * External FDB data goes under "FDB" in the external data directory, while the onboard
     * fallback uses the same fixed FDB path that searchForExistingFDB checks.
     */
    private StorageProperties getRecommendedStorageLocationForFDB()
    {
        if (isExternalStorageWritable()){
            StorageProperties sp = getExternalStorageProperties();

            if (sp.isAvailable && !sp.isReadOnly && 
                hasEnoughSpace(sp.freeSpaceInBytes)){
                sp.dataDir = FileUtils.buildPath(sp.dataDir, "FDB");
                logger(sp, "FDB External");
                return sp;
            }
        }

        StorageProperties sp = getOnboardStorageProperties();
        if (hasEnoughSpace(sp.freeSpaceInBytes)){
            sp.dataDir = FileUtils.buildPath(sp.dataDir,"/HCHB/PointCare/FDB");
            logger(sp, "FDB Internal");
            return sp;
        }

        Logger.warning("Storage", "Cannot find storage location for FDB files.");
        logger(sp, "FDB");
        return null; 
    }
    
    /**
     * External storage is searched first, including any move into the uninstallable directory; the
     * onboard copy is returned only when it exists and is readable, with fullpath set to that
     * file.
     */
    private StorageProperties searchForExistingFDB(String filename, boolean mustBeWriteable) {

        StorageProperties spExternal = searchForExistingFDBExternal(filename);
        if (spExternal != null)
        {
            return spExternal;
        }
        
        StorageProperties sp = getOnboardStorageProperties();
        sp.dataDir = FileUtils.buildPath(sp.dataDir, "/HCHB/PointCare/FDB");
        File f = new File(sp.dataDir, filename);
        if (f.exists() && f.canRead()){
            sp.fullpath = f.getPath();
            return sp;
        }

        return null;
    }
    
    /**
     * Looks for filename under FDB in the external data directory or the external uninstallable
     * directory, and returns properties whose fullpath points at it, or null.
     */
    private StorageProperties searchForExistingFDBExternal(String filename)
    {
        if (!isExternalStorageWritable())
        {
            return null;
        }

        StorageProperties spUninstallable = getExternalStorageProperties();
        
        // Without availability neither external directory is examined.
        if (!spUninstallable.isAvailable)
        {
        	return null;
        }
        
        spUninstallable.uninstallableDir = FileUtils.buildPath(spUninstallable.uninstallableDir, "FDB");
            
        File fileUninstallable = null;

        // A null or empty directory leaves the matching File null, and the branches below rely on
        // that to choose a path.
        if (!Utilities.isNullOrEmpty(spUninstallable.uninstallableDir))
        {
            fileUninstallable = new File(spUninstallable.uninstallableDir, filename);
        }
		
        spUninstallable.dataDir = FileUtils.buildPath(spUninstallable.dataDir, "FDB");
        
        File fileData = null;
        if (!Utilities.isNullOrEmpty(spUninstallable.dataDir))
        {
            fileData =  new File(spUninstallable.dataDir, filename);
        }
        
        // The move only happens when the data copy is readable and the two FDB directories differ,
        // compared ignoring case; when they are the same path the else branch picks the file up in
        // place.
        if (fileData != null && fileData.exists() && fileData.canRead()
         && !spUninstallable.dataDir.equalsIgnoreCase(spUninstallable.uninstallableDir))
        {
            //File already exists in data... move it to uninstallable and delete it from data
            if (fileUninstallable == null)
            {
                spUninstallable.fullpath = fileData.getPath();
            }
            else
            {
                try 
                {
                    // After a successful move, a breadcrumb note is left in the data directory and
                    // fullpath points to the new location.
                    FileUtils.move(fileData.getPath(), fileUninstallable.getPath());
                    Logger.info("PCStorage", fileData.getPath() + " successfully moved to " + fileUninstallable.getPath());
                    FileUtils.createBreadcrumbFile(spUninstallable.dataDir, "Android FDB Files moved to " 
                    		+ getExternalStorageUninstallable());
                    spUninstallable.fullpath = fileUninstallable.getPath();
                }
                catch (IOException e) 
                {
                    // On a failed move the file stays usable from the data directory.
                    spUninstallable.fullpath = fileData.getPath(); //Reset to orig path
                }
            }
        }
        else if (fileUninstallable != null && fileUninstallable.exists() && fileUninstallable.canRead())
        {
            //file is not in data and we found it in uninstallable
            spUninstallable.fullpath = fileUninstallable.getPath();
        }
        // Even when a file was found, the location is returned only if a test database can be
        // created in the external FDB data directory; otherwise null makes searchForExistingFDB
        // fall back to onboard storage.
        if (!Utilities.isNullOrEmpty(spUninstallable.fullpath) && databaseIsAccessible(spUninstallable))
        {
        	return spUninstallable;
        }
        
        return null;
    }
    
    private StorageProperties searchForExistingHelpFiles(String filename,
            boolean mustBeWriteable) {
        // The empty branch skips the external check when writable storage is required but
        // unavailable; when mustBeWriteable is false, external storage is checked even if it is
        // not writable.
        if (mustBeWriteable && !isExternalStorageWritable())
        {
            //Storage is not writable
        }
        else
        {
            StorageProperties sp = getExternalStorageProperties();
            if (sp.isAvailable)
            {
                sp.dataDir = FileUtils.buildPath(sp.dataDir, "Help");
                
                String path = FileUtils.buildPath(sp.dataDir, filename);
                File f = new File(path);
                // Only existence is checked here, not readability as in the FDB search.
                if (f.exists())
                {
                    sp.fullpath = path;
                    logger(sp, "Help Files Found Externally");
                    return sp;
                }
                
            }
        }

        // The onboard Help directory is checked regardless of mustBeWriteable.
        StorageProperties sp = getOnboardStorageProperties();
        sp.dataDir = FileUtils.buildPath(sp.dataDir, "Help");

        String path = FileUtils.buildPath(sp.dataDir, filename);
        File f = new File(path);
        if (f.exists())
        {
            sp.fullpath = path;
            logger(sp, "Help Files Found Internally");
            return sp;
        }

        return null;
    }
    
    /**
     * Valet files use the storage root dataDir with no subdirectory; external storage must also
     * pass the test database probe, while the onboard fallback only needs the space floor.
     */
    protected StorageProperties getRecommendedStorageLocationForValet()
    {
        if (isExternalStorageWritable()){
            StorageProperties sp = getExternalStorageProperties();

            if (sp.isAvailable && !sp.isReadOnly && 
                hasEnoughSpace(sp.freeSpaceInBytes)
                && databaseIsAccessible(sp)){
                logger(sp, "Valet External");
                return sp;
            }
        }
        
        StorageProperties sp = getOnboardStorageProperties();
        if (hasEnoughSpace(sp.freeSpaceInBytes)){
            logger(sp, "Valet Internal");
            return sp;
        }

        Logger.warning("Storage", "Cannot find storage location for Valet files.");
        logger(sp, "ValetFiles");
        return null; 
    }
    
    protected StorageProperties getRecommendedStorageLocationForICD()
    {
        // When the SAVE_DBBACKUP_TO_INTERNAL_STORAGE setting is true, external storage is skipped
        // and the ICD file goes to the device location.
        if (!Settings.SAVE_DBBACKUP_TO_INTERNAL_STORAGE.getValueAsBoolean() && isExternalStorageWritable())
        {
            StorageProperties sp = getStorageLocationForICD(StorageType.EXTERNAL);
            // The external candidate needs a non-null ICD directory as well as the usual
            // availability, write and space checks.
            if (sp.dataDir != null && sp.isAvailable && !sp.isReadOnly &&
                hasEnoughSpace(sp.freeSpaceInBytes))
            {
                //Make sure the directory exists
                if (!FileUtils.fileExists(sp.dataDir))
                	try {
						FileUtils.createDirectoriesFromDirectoryPath(sp.dataDir);
					} catch (IOException e) {
						Logger.warning("Storage", String.format("Cannot create storage location for ICD DB file. - %s", sp.dataDir));
					}
                // A failed directory creation is only logged; the test database probe then decides
                // whether external storage is usable, and if it fails, control falls through to
                // the device location.
                if (databaseIsAccessible(sp))
                {
                    logger(sp, "ICD External");
                    return sp;
                }
                
            }
        }
        
        StorageProperties sp = getStorageLocationForICD(StorageType.DEVICE);
        // The device location is returned once space suffices, even if creating its directory
        // failed.
        if (hasEnoughSpace(sp.freeSpaceInBytes))
        {
            //Make sure the directory exists
            if (!FileUtils.fileExists(sp.dataDir))
            	try {
					FileUtils.createDirectoriesFromDirectoryPath(sp.dataDir);
				} catch (IOException e) {
					Logger.warning("Storage", String.format("Cannot create storage location for ICD DB file. - %s", sp.dataDir));
				}
            logger(sp, "ICD Internal");
            return sp;
        }

        Logger.warning("Storage","Cannot find storage location for the ICD DB file.");
        logger(sp, "ICDDBFile");
        return null; 
    }
    
    @Override
    public StorageProperties getStorageLocationForICD(StorageType storageType) {

        switch(storageType)
        {
            case EXTERNAL:
                StorageProperties sp = getExternalStorageProperties();
                sp.dataDir = FileUtils.buildPath(sp.uninstallableDir, "ICD");
                return sp;
            case DEVICE:
                sp = getOnboardStorageProperties();
                sp.dataDir = FileUtils.buildPath(sp.dataDir, "/HCHB/PointCare/ICD");
                return sp;
        }

		// Reached only for a StorageType other than EXTERNAL and DEVICE.
		throw new UnsupportedValueException(String.format("Unknown Storage Type! - %s", storageType));
    }

    /**
     * Logs the chosen location as one info entry under the via label, with the read/write flag,
     * dataDir, capacity and free bytes as context; sp.type must be non-null because name() is
     * called on it.
     */
    public void logger(StorageProperties sp, String via) {
        HashMap<String, String> context = new HashMap<String, String>();
        context.put("ro", sp.isReadOnly ? "RO" : "RW");
        context.put("path", sp.dataDir);
        context.put("capacity", Long.toString(sp.capacityInBytes));
        context.put("free", Long.toString(sp.freeSpaceInBytes));
        context.put("storagetype", sp.type.name());
        Logger.info("Storage", via, context);
    }
    
    /**
     * Probes a directory by opening a throwaway SQL database in it through the application's
     * testDataBase, then closing and deleting it; returns true only if the open succeeded.
     */
    private boolean databaseIsAccessible(StorageProperties sp)
    {
        PCApplication application = (PCApplication) BusinessApplication.getApplication();
        String dbPath = FileUtils.buildPath(sp.dataDir, "testDatabaseIsAccessible.db3");
        IDatabase db = null;
        try
        {
             // Only SQLiteException is caught here, and the cast above requires the running
             // application to be a PCApplication.
             db = application.testDataBase(new SQLDatabase(dbPath, application));
        }
        catch (SQLiteException sqle)
        {
            Logger.warning(this.getClass().getSimpleName(), String.format("Error opening test database! - %S - %S)", dbPath, sqle));
        }
        try
        {
            if (db != null)
            {
                db.close();
            }
            
            // Deletion is attempted even when the open failed, so a partly created file is not
            // left behind.
            FileUtils.delete(dbPath);
        }
        catch (IOException ioe)
        {
            Logger.warning(this.getClass().getSimpleName(), String.format("Error deleting test database! - %S - %S",  dbPath, ioe));
        }
        
        // Returning false if the test database could not be opened
        return db == null ? false : true;
    }
    
    /**
     * Example: 102,400,000 free bytes passes and 102,399,999 fails, since the floor is 100 * 1000
     * * 1024, a product that fits in an int.
     */
    private static boolean hasEnoughSpace(long freeInBytes){
        return freeInBytes >= (MIN_SPACE_REQUIRED_FOR_MAINDB_IN_MB * 1000 * 1024); 
    }
}
