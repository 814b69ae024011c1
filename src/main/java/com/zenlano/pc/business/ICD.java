/*
 * Manages one shared handle to the ICD database, obtained from the application, along with a
 * one-row Info table recording when the database was created. getICD lazily fetches and reopens
 * the handle and makes sure Info exists. Other methods use it to read or stamp the creation date,
 * to attach it to or detach it from another database under the name ICD, and to build or move its
 * file path. All state lives in the static handle, so close must run before the next getICD
 * fetches a fresh one.
 */
package com.zenlano.pc.business;

import com.zenlano.core.FileUtils;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.interfaces.IStorageAPI;
import com.zenlano.interfaces.ISystemAPI;

import java.io.IOException;

public class ICD {

    private static IDatabase _icd;

    private static final String
            _databaseName = "ICD",
            _diagnosesTableName = "diagnoses";

    /**
     * The first call fetches the handle, and later calls reopen it with the application's database
     * password if it has been closed. Info is ensured after each fetch or reopen. The method
     * returns null if the application provides no database.
     */
    public static IDatabase getICD()
    {
        if (_icd == null)
        {
            _icd = BusinessApplication.getApplication().getICD();  // Open and return the ICD db defined in Application
            createTableIfNotExists(_icd);
        }
        if (_icd != null && !_icd.isOpen())
        {
            _icd.open(BusinessApplication.getApplication().getDBPassword());    // Open the ICD database if it's not already open
            createTableIfNotExists(_icd);
        }

        return _icd;
    }

    /**
     * True when no creation date is stored. It is also true when reading the date failed, because
     * errors are logged and produce null.
     */
    public static boolean isUpdateNeeded()
    {
        return getICDDatabaseCreationDate() == null;
    }

    public static void insertICDDatabaseCreationDate()
    {
        IDatabase db = getICD();

        if (db != null)
        {
            try
            {
                // Clears earlier rows, so Info holds at most one stamp for the SELECT to read.
                db.execNonQueryRaw("DELETE FROM Info");

                HDateTime creationDate = new HDateTime();

                IQuery cmd = db.createQuery("INSERT INTO Info(creationdate) VALUES(@creationDate)");
                // Stored as text in the MDY_HMS format; getICDDatabaseCreationDate parses it back
                // with HDateTime.valueOf.
                cmd.addParameter("@creationDate", HDateTime.DateFormat_MDY_HMS.format(creationDate));

                db.execNonQuery(cmd);
            }
            catch (Exception ex)
            {
                Logger.warning("ICD Database", ex);
            }
        }
    }

    protected static void createTableIfNotExists(IDatabase icd)
    {
        // A null handle is ignored, and SQL failures below are logged rather than thrown.
        if (icd == null) return;

        try
        {
            String infoTableCreate = "CREATE TABLE IF NOT EXISTS Info (creationdate datetime)";
            icd.execRawMultiple(infoTableCreate);
        }
        catch (Exception ex)
        {
            Logger.warning("ICD Database", ex);
        }
    }

    public static HDateTime getICDDatabaseCreationDate()
    {
        IDatabase db = getICD();
        String dateText = null;

        if (db != null)
        {
            try
            {
                IQuery cmd = db.createQuery("SELECT creationdate FROM INFO");
                IQueryResult res = db.execQuery(cmd);

                // Only the first column of the first row is read.
                if (res.hasRows())
                {
                    res.moveToFirst();
                    dateText = res.getStringAt(0);

                }

                res.close();
            }
            catch (Exception ex)
            {
                Logger.warning("ICD Database", ex);
            }
        }

        HDateTime hDate = null;

        if (dateText != null)
        {
            hDate = HDateTime.valueOf(dateText);
        }
        return hDate;
    }

    public static void close()
    {
        if (_icd != null)
        {
            _icd.close();
            // Clearing the field makes the next getICD fetch the handle from the application
            // again.
            _icd = null;
        }
    }

    public static void attachICDDatabase(IDatabase database)
    {
        // Uses getICD so the database is open before it is attached with the password.
        IDatabase icd = getICD();

        if (icd != null && database != null)
        {
            database.attachDatabase(icd, getDatabaseName(), BusinessApplication.getApplication().getDBPassword());
        }
    }

    public static void detachICDDatabase(IDatabase database)
    {
        // Reads the field directly, so detaching never fetches or opens the database; after close
        // it does nothing.
        IDatabase icd = _icd;

        if (icd != null && database != null)
        {
            database.detachDatabase(getDatabaseName());
        }
    }

    /**
     * The file name combines the server code and account id settings, in the form
     * icd_<server>_<account>.db3, inside the storage's data directory.
     */
    public static String getICDFilePath(IStorageAPI.StorageProperties sp)
    {
        return FileUtils.buildPath(sp.dataDir,
                String.format("icd_%s_%s.db3", Settings.SERVER_CODE.getValue(), Settings.ACCOUNT_ID.getValue()));
    }

    /**
     * Moves the file from the other storage type into mainStorage: from external when main is
     * DEVICE, otherwise from device storage. A failed copy is only logged, so callers are not
     * told.
     */
    public static void moveICDFromAlternateToPreferred(IStorageAPI.StorageProperties mainStorage, ISystemAPI system)
    {
        final String destination = getICDFilePath(mainStorage);
        if (mainStorage.type == IStorageAPI.StorageType.DEVICE)
        {
            final String source = getICDFilePath(system.Storage().getStorageLocationForICD(IStorageAPI.StorageType.EXTERNAL));
            try
            {
                FileUtils.copyAndDelete(source, destination);
            }
            catch (IOException e)
            {
                Logger.warning("ICD Database", String.format("Unable to move %s to %s - %s", source, destination, e));
            }
        }
        else
        {
            final String source = getICDFilePath(system.Storage().getStorageLocationForICD(IStorageAPI.StorageType.DEVICE));
            try
            {
                FileUtils.copyAndDelete(source, destination);
            }
            catch (IOException e)
            {
                Logger.warning("ICD Database", String.format("Unable to move %s to %s - %s", source, destination, e));
            }
        }
    }


    public static String getDatabaseName() {
        return _databaseName;
    }

    public static String getDiagnosesTableName() {
        return _diagnosesTableName;
    }
}
