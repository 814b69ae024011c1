/*
 * Opens a SQLite database file as soon as it is constructed, with or without a password.
 */
package com.zenlano.android.db;

import com.zenlano.android.db.sqlite.Database;
import com.zenlano.interfaces.IApplication;

public class SQLDatabase extends Database
{
	public SQLDatabase(final String filename, IApplication app)
    {
        // This form passes an empty string in the password position.
        super(filename,  "", null, app);				

		open();
    }

    /**
     * Open a database
     * @param filename
     * @param password
     * @param app
     */
    public SQLDatabase(final String filename, final String password, IApplication app)
    {
        super(filename, password, null, app);				

		open();
    }
}
