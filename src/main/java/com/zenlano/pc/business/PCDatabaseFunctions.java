/*
 * Adds the PC application's database housekeeping to the shared database functions. Each backup
 * filename is built with the "pc" prefix plus a server code and account id read from the settings.
 * In-place backup writes to the name built from LAST_SERVER and LAST_ACCOUNTID, while in-place
 * restore reads the name built from the current SERVER_CODE and ACCOUNT_ID, so the two only meet
 * when those settings agree. clearClientDataTables empties synced client tables through the
 * inherited database handle.
 */
package com.zenlano.pc.business;

import com.zenlano.business.DatabaseFunctions;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.ISettings;
import com.zenlano.interfaces.ISystemAPI;
import com.zenlano.interfaces.ITableInfo;

/** The behavior for performing database functions 
 */
public class PCDatabaseFunctions extends DatabaseFunctions 
{
	public PCDatabaseFunctions(IBasePresenter Presenter, IDatabase db, ISystemAPI system,
			ISettings settings) {
		super(Presenter, db, system, settings);
	}
	
	public boolean performInplaceBackupDB()
	{
		// The third argument is true for both in-place backup and restore, keeping the two calls
		// on the same mode of the inherited routines.
		return backupDB(BusinessApplication.getApplication().getDatabasePath(), getInplaceBackupFilename_PriorAgent(), true);
	}
	public boolean performInplaceRestoreDB()
	{
		return restoreDB(BusinessApplication.getApplication().getDatabasePath(), getInplaceBackupFilename_CurrentAgent(), true);
	}
	
	public static String getBackupFilename()
	{
		return getBackupFilename(Settings.SERVER_CODE.getValue(), Settings.ACCOUNT_ID.getValueAsInt());
	}

	public static String getInplaceBackupFilename_CurrentAgent()
	{
		return getInplaceBackupFilename(Settings.SERVER_CODE.getValue(), Settings.ACCOUNT_ID.getValueAsInt());
	}
	public static String getLegacyInplaceBackupFilename_CurrentAgent()
	{
		return getLegacyInplaceBackupFilename(Settings.SERVER_CODE.getValue(), Settings.ACCOUNT_ID.getValueAsInt());
	}

	public static String getInplaceBackupFilename_PriorAgent()
	{
		return getInplaceBackupFilename(Settings.LAST_SERVER.getValue(), Settings.LAST_ACCOUNTID.getValueAsInt());
	}
	
	public static String getBackupFilename(String server, int accountId)
	{
		// The account id becomes a decimal string, so account 42 passes "42" to the shared name
		// builder alongside "pc" and the server code.
		return createBackupFilename("pc", server, Integer.toString(accountId));
	}

	public static String getInplaceBackupFilename(String server, int accountId)
	{
		return createInplaceBackupFilename("pc", server, Integer.toString(accountId));		
	}
	
	public static String getLegacyInplaceBackupFilename(String server, int accountId)
	{
            return createLegacyInplaceBackupFilename("pc", server, Integer.toString(accountId));           
	}
	
	 public void clearClientDataTables()
	 {
		 // Only LOCAL and CLIENT tables are considered, and DBVariables and HashSums are kept,
		 // matched without regard to case.
		 for(ITableInfo i: BusinessApplication.getApplication().getSchema().getInternalTables())
		 {
			 if(i.getTabletype()== ITableInfo.TableType.LOCAL ||
					 i.getTabletype() == ITableInfo.TableType.CLIENT)
			 {
				 if(!i.getTableName().equalsIgnoreCase("DBVariables") &&
					!i.getTableName().equalsIgnoreCase("HashSums"))
				 {
                                    // LOCAL tables are always emptied; CLIENT tables only when
                                    // they receive, send or sync both ways, so a CLIENT table with
                                    // any other sync type keeps its rows.
                                    if(i.getTabletype() == ITableInfo.TableType.LOCAL ||
                                       i.getTableSync() == ITableInfo.SyncType.Recieve ||
                                       i.getTableSync() == ITableInfo.SyncType.Send ||
                                       i.getTableSync() == ITableInfo.SyncType.Both)
                                    {                                                                       
                                        _db.execNonQueryRaw(String.format("DELETE FROM %s",i.getTableName()));
                                    }					
				 }
			 }
		 }
	 }
}
