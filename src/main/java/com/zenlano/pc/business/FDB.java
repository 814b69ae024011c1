/*
 * Holds the two FDB databases, DI and PEM, in static fields filled on first use. It also offers
 * creation-date lookups, a version check, and close methods. A getter fetches its database from
 * the application once and reuses it until the matching close method resets the field. The next
 * getter call then fetches it again. doesUserWantToDownloadFDB asks the user through the parent
 * presenter's view and opens the valet download screen if they choose download.
 */
package com.zenlano.pc.business;

import com.zenlano.android.communications.ValetUpdateThread;
import com.zenlano.business.BasePresenter;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.business.presenters.PCValetPresenter;
import com.zenlano.pc.constants.ViewTypes;

/**
 * Manages access to the FDB databases
 *
 */
public class FDB
{
    private static final String SELECT_VERSION = "SELECT version FROM INFO";
    /**
     * Lowest accepted INFO version; a DI database reporting less than this, or no version, needs
     * an update.
     */
    private static final int VERSION = 1002;

    private FDB()
    {
        // Static Class
    }

    /**
     * Stays null while the application returns null, so each getDIDB call asks again.
     */
    private static IDatabase _diDB;

    public static IDatabase getDIDB()
    {
        if ( _diDB == null )
            _diDB = BusinessApplication.getApplication().getFDB_DI();

        return _diDB;
    }

    private static IDatabase _pemDB;

    public static IDatabase getPEMDB()
    {
        if ( _pemDB == null )
            _pemDB = BusinessApplication.getApplication().getFDB_PEM();

        return _pemDB;
    }

    // Safe to call with null db; an unreadable db is closed
    private static HDateTime getFDBDatabaseCreationDate(IDatabase db)
    {
        String dateString = null;
        if ( db != null )
        {
            try
            {
                IQuery query = db.createQuery("SELECT creationdate FROM INFO");
                final IQueryResult result = db.execQuery(query);
                
                // Only the first column of the first row is read; an empty INFO table yields a
                // null date.
                if ( result.hasRows() )
                {
                    result.moveToFirst();
                    dateString = result.getStringAt(0);
                    
                }
                
                result.close();
            }
            catch(Exception e)
            {
                Logger.warning("Database", e);
                db.close(); // db is invalid somehow - close now
            }
        }
        return (dateString != null) ? HDateTime.valueOf(dateString) : null;
    }

    public static HDateTime getDIDbCreationDate()
    {
        return FDB.getFDBDatabaseCreationDate(getDIDB());
    }

    /**
     * True when no DI database is available, when its version is null, or when it is below
     * VERSION; the PEM database is not checked.
     */
    public static boolean updateRequired()
    {
        boolean updateRequired = true;

        IDatabase database = FDB.getDIDB();

        if ( database == null )
        {
            return true;
        }

        IQuery query = database.createQuery(SELECT_VERSION);
        final Integer versionNumInDb = database.execIntScalar(query);


        if ( versionNumInDb != null && versionNumInDb >= VERSION)
        {
            updateRequired = false;
        }


        return updateRequired;
    }

    public static HDateTime getPEMDbCreationDate()
    {
        return getFDBDatabaseCreationDate(getPEMDB());
    }


    public static void closeDI()
    {
        if ( _diDB != null )
        {
            _diDB.close();
            // Nulling the field after closing makes the next getDIDB fetch a fresh instance
            // instead of returning a closed one.
            _diDB = null;
        }
    }

    public static void closePEM()
    {
        if ( _pemDB != null )
        {
            _pemDB.close();
            _pemDB = null;
        }
    }

    public static void close()
    {
        closeDI();
        closePEM();
    }

    /**
     * The license check runs only when pcState is non-null; an unlicensed user gets an error and
     * false. Otherwise the user picks download or cancel, and only download starts the valet view
     * and returns true.
     */
    public static boolean doesUserWantToDownloadFDB(final PCState pcState, final BasePresenter parentPresenter)
    {
        if ( pcState != null )
            if ( !pcState.Agent.isFdbLicensedUser() )
            {
                //User is not an FDB licensed user
                parentPresenter.getView().showMessageBox(ResourceString.RX_Non_FDB_User_Error.toString(),
                                                  IBaseView.IconType.ERROR);
                return false;
            }

        ResourceString downloadMessageReturn =
                (ResourceString) parentPresenter.getView().showMessageBox(ResourceString.RX_FDB_Not_Available_Message.toString(),
                new ResourceString[] { ResourceString.ACTION_DOWNLOAD, ResourceString.ACTION_CANCEL},
                IBaseView.IconType.QUESTION);

        if ( downloadMessageReturn == ResourceString.ACTION_DOWNLOAD)
        {
            PCValetPresenter valetPresenter = new PCValetPresenter(pcState, ValetUpdateThread.DownloadType.DOWNLOAD_FDB, true);
            parentPresenter.getView().startView(ViewTypes.Valet, valetPresenter);
            return true;
        }

        return false;
    }
}
