package com.zenlano.pc.interfaces;

import com.zenlano.core.BusinessThread;
import com.zenlano.interfaces.IApplication;
import com.zenlano.interfaces.IApplicationAPI;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IMapAPI;
import com.zenlano.interfaces.ISchema;

import java.io.IOException;

/**
 * This extends the base application with access to the encrypted and unencrypted databases and the
 * schema.
 */
public interface IPCApplication extends IApplication
{
    IDatabase getICD();
    /**
     * This throws IOException when the database file size cannot be read.
     */
    long getDatabaseSize() throws IOException;

    /**
     * The name is kept as it stands; it returns the database opened without a key, next to
     * getEncryptedDatabase, which takes a key.
     */
    public IDatabase getUnecryptedDatabase();
    public String getUnencryptedDatabasePath();
    /**
     * The key opens the encrypted database; one file is opened in either mode depending on the
     * call used.
     */
    public IDatabase getEncryptedDatabase(String key);
    public String getLegacyDatabasePath();

    String getHelpFilesDirectory();

    IMapAPI getMapAPI();

    IApplicationAPI getAppAPI();

    /**
     * Method to display an unhandled exception to the user
     */
    @Override
    void showUnCaughtExceptionErrorMessage(final Throwable ex);

    /**
     * Sets the database file to use.
     */
    void setDatabaseFileName(final String guid);

    public IDatabase getFDB_PEM();
    public IDatabase getFDB_DI();

    ISchema getSchema();

    void onLoadTableBasedSettings();

    /**
     * If we have changed or locked our screen density this method will revert it back
     * to using the devices screen density.
     */
    void revertScreenDensity();

    BusinessThread getBusinessThread();

    /**
     * Implementations may be called more than once, so a repeated call must leave state as it is.
     */
    void initializeIfNecessary() ;

}
