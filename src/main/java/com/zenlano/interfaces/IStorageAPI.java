/*
 * Describes where the app keeps its files through database file names, relative directory paths, a
 * mutable StorageProperties record for one storage location, and enums for the kind of storage and
 * the kind of data. A caller passes a DataType, with an optional filename, to get a recommended
 * StorageProperties, or searches for an existing location. The record that comes back then answers
 * free-space questions for a file.
 */
package com.zenlano.interfaces;

import java.io.File;

public interface IStorageAPI
{
    public static class FileNames
    {
        public static final String FDB_DI = "fdbdi.db";
        public static final String FDB_PEM = "fdbpem.db";
    }

    public static class SubDirectories
    {
        public static final String INTERNAL_RSL_ICD = "/HCHB/RSL/ICD";  //Example: /sdcard/HCHB/RSL/ICD/ICD9/ICD9CM_SUMM_2006
        public static final String INTERNAL_POINTCARE_ICD = "/HCHB/PointCare/ICD";

        public static final String EXTERNAL_FDB = "FDB";
        public static final String EXTERNAL_ICD = "ICD";

        public static final String INTERNAL_POINTCARE_VOICERECORDING_FORMAT = "/HCHB/PointCare/VoiceRecordings"; //Special case lacking subdir below PointCare

        public static final String INTERNAL_FDB = "/HCHB/PointCare/FDB";
        /**
         * Each format string has one %s slot, filled in with String.format before use; the
         * voice-recording path has no slot.
         */
        public static final String INTERNAL_POINTCARE_WOUNDIMAGES_FORMAT = "/HCHB/PointCare/%s/WoundImages";
        public static final String INTERNAL_POINTCARE_WOUNDIMAGES_PENDINGUPLOAD_FORMAT = "/HCHB/PointCare/%s/WoundImages/PendingUpload";

        public static final String HELPFILES = "Help";
        public static final String LOG = "log";

    }

    /**
     * Plain public fields with defaults: a new instance is UNKNOWN, unavailable, has empty paths
     * and zero bytes of free space, yet hasEnoughSpace starts as true.
     */
    public static class StorageProperties
    {
        public StorageType type = StorageType.UNKNOWN;
        public boolean isAvailable = false;
        public boolean isReadOnly = false;
        public boolean hasEnoughSpace = true;
        public String fullpath = "";
        public String rootDir = "";
        public String dataDir = "";
        public String uninstallableDir = "";
        public long capacityInBytes = 0;
        public long freeSpaceInBytes = 0;

        /**
         * A null path throws NullPointerException from the File constructor, which runs before the
         * try in the overload it calls.
         */
        public boolean hasEnoughSpaceForFile(String filePath)
        {
            return hasEnoughSpaceForFile(new File(filePath));
        }

        /**
         * File.length() returns 0 for a missing file, so a missing file passes whenever any free
         * space is recorded, and any exception thrown while reading the length gives false.
         */
        public boolean hasEnoughSpaceForFile(File file)
        {
            try
            {
                return hasEnoughSpaceForFile(file.length());
            }
            catch (Exception e)
            {
                return false;
            }
        }

        /**
         * Uses strictly greater: with 1000 bytes free, a 1000-byte file fails and a 999-byte file
         * passes, and with the default zero bytes free every size of zero or more fails.
         */
        public boolean hasEnoughSpaceForFile(long fileSizeInBytes)
        {
            return freeSpaceInBytes > fileSizeInBytes;
        }
    }

    public static enum StorageType
    {
        UNKNOWN,
        EXTERNAL,
        DEVICE;
    }

    public static enum DataType
    {
        UNKNOWN,
        DEVICEMGMT_BACKUP,
        MAINDATABASE,
        MAINDATABASEBACKUP,
        FDB_DI,
        FDB_PEM,
        HELPFILES,
        WOUNDIMAGES,
        WOUNDIMAGES_PENDINGUPLOAD,
        VOICE_RECORDING,
        VALET,
        ICD
    }

    /**
     * getExternalStorageRoot
     * @return full path to external storage folder
     */
    public String getExternalStorageRoot();
    public String getExternalStorageDataDir();
    public StorageProperties getExternalStorageProperties();

    public String getOnboardStorageDataRoot();
    public String getOnboardStorageDataDir();
    public StorageProperties getOnboardStorageProperties();



    public StorageProperties getRecommendedStorageLocationFor(DataType dataType);
    public StorageProperties getRecommendedStorageLocationFor(DataType dataType, String filename);
    public StorageProperties searchForExisting(DataType dataType, boolean searchReadOnly) throws IllegalArgumentException;
    
    /**
     * getStorageLocationForICD
     * @param storageType - StorageType.DEVICE or StorageType.EXTERNAL
     * @return StorageProperties of the requested type
     */
    public StorageProperties getStorageLocationForICD(StorageType storageType);

    public boolean isExternalStorageWritable();
    public boolean isExternalStorageAvailable();

}
