package com.zenlano.android.core.android;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.zenlano.core.FileUtils;
import com.zenlano.core.Logger;
import com.zenlano.core.UnsupportedValueException;
import com.zenlano.interfaces.IStorageAPI;

import java.io.File;

public class StorageAPI implements IStorageAPI {

    
    private final String LOGTAG = "StorageAPI";
    private Context _context = null;
    
    // these aren't in full path format, because fullpath part is from Environment.getExternalStorageDirectory()
    // so these must be in order of preference
    private final String[] _deviceSpecificSDCardSubDirs = new String[] {
            "external_sd",
            "sd",
            "sdcard2",
            "ext_sd"
    };

    private final String[] _deviceSpecificSDCardTopDirs = new String[] {
            "/mnt/sdcard-ext",
            "/mnt/external",
            "/mnt/extSdCard"
    };
    
    public StorageAPI(Context context)
    {
        _context = context;
    }
    
    @Override
    public String getOnboardStorageDataDir() {
        return _context.getFilesDir().getPath();
    }

    @Override
    public String getOnboardStorageDataRoot() {
        return Environment.getDataDirectory().getPath();
    }

    @Override
    public StorageProperties getOnboardStorageProperties() {
        StorageProperties props = new StorageProperties();
        props.type = StorageType.DEVICE;
        props.isAvailable = true;
        props.rootDir = getOnboardStorageDataRoot();
        props.dataDir = getOnboardStorageDataDir();
        props.isReadOnly = !_context.getFilesDir().canWrite();

        StatFs stat_fs = new StatFs(props.dataDir);
        // Using long getters avoids int overflow; for example, 4096-byte blocks times 1,000,000
        // blocks gives 4,096,000,000 bytes.
        props.capacityInBytes = stat_fs.getBlockSizeLong() *  stat_fs.getBlockCountLong();
        props.freeSpaceInBytes = stat_fs.getBlockSizeLong() *  stat_fs.getAvailableBlocksLong();
        return props;
    }

    @Override
    public String getExternalStorageDataDir() {
        if (isExternalStorageAvailable()) {
            File dir = _context.getExternalFilesDir(null);
            // Returns "" instead of null, both when storage is unmounted and when the system gives
            // no directory.
            return (dir == null) ? "" : dir.getPath();
        }
        else {
            return "";
        }
    }

    // This storage properties are for the root of external storage, without venue specific dir (ie PointCare)
    public StorageProperties getRootExternalStorageProperties() {
        StorageProperties props = new StorageProperties();
        props.type = StorageType.EXTERNAL;
        // A read-only mount still counts as available, so the mkdirs call that follows may fail
        // quietly.
        props = getStorageState(props);
        if (props.isAvailable) {
            props.rootDir = getExternalStorageRoot();
            props.dataDir = FileUtils.buildPath(props.rootDir, "HCHB");
            // mkdirs returns false when the directory already exists, so that case is not logged
            // and is not treated as an error.
            makeDataDirectory(props);
            // Sizes are left unset when the directory could not be created.
            props = getStorageStats(props);
        }
        return props;
    }
    
    @Override
    public StorageProperties getExternalStorageProperties() {
        StorageProperties props = new StorageProperties();
        props.type = StorageType.EXTERNAL;
        props = getStorageState(props);
        if (props.isAvailable) {
            props.rootDir = getExternalStorageRoot();
            props.dataDir = FileUtils.buildPath(props.rootDir, "HCHB", "PointCare");
            props.uninstallableDir = getExternalStorageUninstallable();
            makeDataDirectory(props);
            props = getStorageStats(props);
        }

        return props;
    }
    
    private StorageProperties getStorageState(StorageProperties props) {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            props.isAvailable = true;
            props.isReadOnly = false;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            props.isAvailable = true;
            props.isReadOnly = true;
        } else {
            // Something else is wrong. It may be one of many other states including no media (that's fine)
            Logger.info("Storage", "External StorageAPI is not available: " + state);
            props.isAvailable = false;
            props.isReadOnly = false;
        }        
        return props;
    }
    
    private void makeDataDirectory(StorageProperties props) {
        File PBgps = new File(props.dataDir);
        if (PBgps.mkdirs()) {
            Logger.info("Storage", "Created directory " + props.dataDir);
        }        
    }
    private StorageProperties getStorageStats(StorageProperties props) {
        File stats = new File(props.dataDir);
        if (stats.exists())
        {
            StatFs stat_fs = new StatFs(props.dataDir);
            props.capacityInBytes = stat_fs.getBlockSizeLong() *  stat_fs.getBlockCountLong();
            props.freeSpaceInBytes = stat_fs.getBlockSizeLong() *  stat_fs.getAvailableBlocksLong();
        }
        return props;
    }
    
    protected String getExternalStorageUninstallable() {
        File dir = _context.getExternalFilesDir(null);
        return (dir != null) ? dir.getPath() : null;
    }


    /**
     * Get the root of the external storage
     */
    @Override
    public String getExternalStorageRoot()
    {
        File sdCard = Environment.getExternalStorageDirectory();

        // below SDK 19, check device-specific additional sdcard locations first
        if (DeviceAPI.isDeviceCompatibleStatic(19) == false) {

            File deviceSdCard = null;

            // look for some specific top level locations
            for (String deviceTopLevelSdCard : _deviceSpecificSDCardTopDirs) {
                deviceSdCard = new File(deviceTopLevelSdCard);
                if ((deviceSdCard.isDirectory()) && (deviceSdCard.canRead())) {
                    sdCard = deviceSdCard;
                    return sdCard.getPath();
                }
            }

            // look for some specific sdcard sub locations
            for (String deviceSdCardSubDir : _deviceSpecificSDCardSubDirs) {
                deviceSdCard = new File(sdCard, deviceSdCardSubDir);
                if ((deviceSdCard.isDirectory()) && (deviceSdCard.canRead())) {
                    sdCard = deviceSdCard;
                    return sdCard.getPath();
                }
            }
        }

        // no device-specific location found, so just return this
        return (sdCard != null) ? sdCard.getPath() : null;
    }
    


    @Override
    public boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            return true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            return true;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need
            //  to know is we can neither read nor write
            Logger.info("Storage", "External storage not available: " + state);
            return false;
        }
    }

    @Override
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            return true;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need
            //  to know is we can't write
            Logger.info("Storage", "External storage not available: " + state);
            return false;
        }
    }
    
    @Override
    public StorageProperties getRecommendedStorageLocationFor(DataType datatype) 
            throws UnsupportedValueException {
        switch(datatype) {
            case DEVICEMGMT_BACKUP:
                return getRecommendedStorageLocationForDeviceMgmtBackups();
            default:
                throw new UnsupportedValueException(datatype);
        }
    }
    
    @Override
    public StorageProperties getRecommendedStorageLocationFor(DataType datatype, String userId) {
        // Always throws; only the single-argument form is handled here.
        throw new UnsupportedOperationException("Not implemented in base framework");
    }
    
    private StorageProperties getRecommendedStorageLocationForDeviceMgmtBackups() {
        return getRootExternalStorageProperties();
    }    
        
    @Override
    public StorageProperties getStorageLocationForICD(StorageType type) {
        // Always returns null.
        return null;
    }
    
    @Override
    public StorageProperties searchForExisting(DataType datatype,
            boolean mustBeWritable)  throws IllegalArgumentException {
        // Always returns null, whatever the data type.
        return null;
    }
}
