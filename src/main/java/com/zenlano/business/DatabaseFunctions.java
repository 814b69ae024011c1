/*
 * Copies a database file to a backup location and copies a backup back over the live file, using
 * the storage API to pick directories and the presenter's view to report problems or ask the user.
 * In both directions the data first goes to a ".new" temporary file, which is moved onto the
 * target name only after the copy succeeds (and, for backups, after it compares equal). The
 * in-place flag changes two steps: a backup skips the rollback and the integrity check, and a
 * restore skips the low-space prompt and reopens the database afterwards. The three static name
 * builders differ only in their extension.
 */
package com.zenlano.business;

import com.zenlano.business.resources.LibraryResourceString;
import com.zenlano.core.FileUtils;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.ISettings;
import com.zenlano.interfaces.IStorageAPI;
import com.zenlano.interfaces.ISystemAPI;

import java.io.IOException;

/**
 * Utility class to backup and restore the database. 
 *
 */
public class DatabaseFunctions {
	protected final IBasePresenter _presenter;
	protected final IDatabase _db;
	protected final ISystemAPI _system;
	private ISettings _settings;
			
	public DatabaseFunctions(IBasePresenter presenter, IDatabase db, ISystemAPI system, ISettings settings){
		_presenter = presenter;
		_db = db;
		_system = system;
		_settings = settings;
	}
	
	/**
	 * For example, prefix "db", server "srv1" and agent "a7" give "db-srv1_a7.bak_db3".
	 */
	protected static String createBackupFilename(String prefix, String server, String agent) {
		return prefix+"-"+server+"_"+agent+".bak_db3";
	}
	
	protected static String createLegacyInplaceBackupFilename(String prefix, String server, String agent) {
		return prefix+"-"+server+"_"+agent+".bak";
	}
	
	protected static String createInplaceBackupFilename(String prefix, String server, String agent) {
		return prefix+"-"+server+"_"+agent+".inplacebak_db3";
	}

	/**
	 * Returns true only when a copy compared equal to main_db and was moved into place. A null _db
	 * or an empty name returns false with no message. backup_db is a bare file name, resolved
	 * against the recommended backup location through getDBStore.
	 */
	protected boolean backupDB(String main_db, String backup_db, boolean inplaceBackup){
		final String logTag = (inplaceBackup ? "Inplace BackupDB" : "BackupDB");
		boolean success = false;
		
		if ((_db != null) && (!Utilities.isNullOrEmpty(main_db)) && (!Utilities.isNullOrEmpty(backup_db))) {
			
			IStorageAPI.StorageProperties sp_to = getDBBackupLocation();
			String backup_destination_filename = getDBStore(sp_to, backup_db);
			if (!FileUtils.fileExists(main_db)) {
				_presenter.getView().showNotification("There is no database to backup.");
				return false;
			}
			
			// The copy goes to "<destination>.new" first, so a failed or mismatched copy never
			// replaces an existing good backup.
			String tempBackupDBFileName = backup_destination_filename+".new";
			//Remove any pre-existing .new
			if (FileUtils.fileExists(tempBackupDBFileName)){
				try {
					FileUtils.delete(tempBackupDBFileName);
					// The location is read again after the deletion so the space check below works
					// on properties obtained after the stale file was removed.
					sp_to = getDBBackupLocation();
					backup_destination_filename = getDBStore(sp_to, backup_db);
				} catch (IOException e) {
					// A failed deletion is only logged and the backup continues.
					Logger.error(logTag, e);
				}
			}
			
			if (!sp_to.hasEnoughSpaceForFile(main_db)){
				_presenter.getView().showNotification("There is not enough space to store a backup.");
				return false;
			}
			
			if (!inplaceBackup) {
				// Any exception from the rollback is ignored so that it cannot stop the backup.
				try {_db.rollbackTransaction();} //flush the database if needed
				catch (Exception e) {}
			}
			
			try {
				
				if (!inplaceBackup) {
					//Test the DB for corruption, unless the setting disables the test
					String s = _settings.getValue("DatabaseBackupCorruptionTestEnabled", ISettings.SettingType.ENV);
					// The check is skipped only when the setting is non-empty and converts to
					// false. For "false" the check is skipped; for a missing, empty or "true"
					// value it runs.
					boolean ok = (!Utilities.isNullOrEmpty(s) && !Utilities.toBoolean(s)) ? true : _db.runDBIntegrityCheck();
					if (!ok) {
						_presenter.getView().showMessageBox("There is a critical error with your database.\nYour database has not been backed up.\nSync and restore from a previous backup as soon as possible to avoid loss of data.");
						return false;
					}
				}
				
				System.gc();
				
				FileUtils.copy(main_db, tempBackupDBFileName);
				Logger.info(logTag, "Backup copy finished");
				// The copy is compared with the source, and on a mismatch it is copied and
				// compared once more before the backup is given up.
				boolean equal = FileUtils.areFilesEqual(main_db, tempBackupDBFileName);
				if (equal) {
					Logger.info(logTag, "Backup copy verified");
				}
				else {
					Logger.error(logTag, "Backup file is not identical to current database");
					FileUtils.copy(main_db, tempBackupDBFileName);
					equal = FileUtils.areFilesEqual(main_db, tempBackupDBFileName);
					Logger.info(logTag, "New copy success: "+equal);
				}
				// On a failed comparison the ".new" file stays behind; the next backup deletes it
				// before copying.
				if (equal)
					FileUtils.move(tempBackupDBFileName, backup_destination_filename);
				else
					Logger.error(logTag, "Database backup failed");
				
				success = equal;
			} catch (IOException ioe) {
				// An IOException from any copy, compare or move is logged and leaves success
				// false.
				Logger.error(getClass().getSimpleName(), Logger.convertExceptionToString(ioe));
			}
		}
		
		return success;
	}
	
	
	/**
	 * EXTERNAL storage and any other type put the file directly in dataDir, while DEVICE storage
	 * adds a "backups" subdirectory; a null sp gives null. For example, DEVICE with backup_db
	 * "x.bak_db3" resolves to dataDir, "backups", "x.bak_db3".
	 */
	public static String getDBStore(IStorageAPI.StorageProperties sp, String backup_db){
		return (sp == null) ? null : (
				(sp.type == IStorageAPI.StorageType.EXTERNAL) ? FileUtils.buildPath(sp.dataDir,backup_db) :
				((sp.type == IStorageAPI.StorageType.DEVICE) ? FileUtils.buildPath(sp.dataDir, "backups", backup_db) : FileUtils.buildPath(sp.dataDir,backup_db)));
	}
	
	private IStorageAPI.StorageProperties getDBBackupLocation(){
		return _system.Storage().getRecommendedStorageLocationFor(IStorageAPI.DataType.MAINDATABASEBACKUP);
	}

	/**
	 * The backup is first looked for at the recommended location. If it is not there and that
	 * location is DEVICE storage, the external copy is used, staged onto onboard storage when
	 * space allows; for other types the onboard path is tried. Returns true once the copy and the
	 * move onto main_db succeed.
	 */
	protected boolean restoreDB(String main_db, String backup_db, boolean inplaceRestore){
		final String logTag = (inplaceRestore ? "Inplace RestoreDB" : "RestoreDB");
		boolean success = false;
		
		IStorageAPI s = _system.Storage();
		IStorageAPI.StorageProperties sp_from = s.getRecommendedStorageLocationFor(IStorageAPI.DataType.MAINDATABASEBACKUP);
		String backup_source_filename = getDBStore(sp_from, backup_db);
		if (!FileUtils.fileExists(backup_source_filename)){
			IStorageAPI.StorageProperties spInternal = s.getOnboardStorageProperties();
			String tempBackupFilename = getDBStore(spInternal, backup_db);
			if (sp_from.type == IStorageAPI.StorageType.DEVICE){
				IStorageAPI.StorageProperties spExternal = s.getExternalStorageProperties();
				String externalBackupFilename = getDBStore(spExternal, backup_db);
				if (!FileUtils.fileExists(externalBackupFilename)){
					_presenter.getView().showMessageBox("No backup database found.");
					return false;
				}
				
				// With enough onboard space the external backup is copied there and restored from
				// that copy; otherwise it is read directly from external storage.
				if (spInternal.hasEnoughSpaceForFile(externalBackupFilename)){
					try {
						// finishWorkInProgress in the finally block closes this progress display
						// on both success and failure.
						_presenter.getView().startWorkInProgress("Copy", "Copying database backup to internal storage");
						
						FileUtils.copy(externalBackupFilename, tempBackupFilename);
						backup_source_filename = tempBackupFilename;
					} catch (IOException e) {
						// The partial onboard copy is deleted and the restore falls back to
						// reading the external file directly.
						Logger.error(logTag, "Unable to copy db backup from external storage to internal storage! - "+Logger.convertExceptionToString(e));
						try {FileUtils.delete(tempBackupFilename);}
						catch (IOException de) {
							Logger.warning(logTag, de);
						}
						backup_source_filename = externalBackupFilename;
					}
					finally {
						_presenter.getView().finishWorkInProgress();
					}
				}
				else {
					backup_source_filename = externalBackupFilename;
				}			
			}
			else {
				backup_source_filename = tempBackupFilename;
			}
		}
		
		if ((!FileUtils.fileExists(backup_source_filename))) {
			_presenter.getView().showMessageBox("No backup database found.");
			return false;
		}
		
		// The database is closed before its file is overwritten.
		if (_db != null)
			_db.close();
		
		IStorageAPI.StorageProperties sp_to = s.getRecommendedStorageLocationFor(IStorageAPI.DataType.MAINDATABASE);
		// The current database file is deleted only if that deletion would free enough room for
		// the backup. Outside in-place mode the user must first choose the restore action; any
		// other answer returns false.
		if (!sp_to.hasEnoughSpaceForFile(backup_source_filename)){
			//need to clean up space
			if (FileUtils.fileExists(main_db)){
				//delete the original database file. Maybe there is enough space after?
				if (FileUtils.willThereBeEnoughSpaceAfterDeletion(sp_to, backup_source_filename, main_db)){
					if (!inplaceRestore) {
						LibraryResourceString acts[] = new LibraryResourceString[]{LibraryResourceString.ACTION_RESTORE, LibraryResourceString.ACTION_CANCEL};
						LibraryResourceString act = _presenter.getView().showMessageBox(LibraryResourceString.MX_RestoreDBLowSpace.toString(), acts, IBaseView.IconType.NONE);
						if (act != LibraryResourceString.ACTION_RESTORE)
							return false;
					}
					try {
						FileUtils.delete(main_db);
					} catch (IOException e) {
						Logger.error(logTag, Logger.convertExceptionToString(e));
					}
				}
			}
			
			// The location is queried again after a possible deletion. If space is still short,
			// this only shows a warning and the restore goes ahead.
			sp_to = s.getRecommendedStorageLocationFor(IStorageAPI.DataType.MAINDATABASE);
			if (!sp_to.hasEnoughSpaceForFile(backup_source_filename)){
				_presenter.getView().showMessageBox("There may not be enough internal, application storage space to restore the database.");
			}
		}
		
		try {
			// Instead of doing an in-place copy over the main_db file, do it in two steps.
			// 1) copy to temp file
			// 2) rename temp file to main db
			FileUtils.copy(backup_source_filename, main_db + ".new");
			FileUtils.move(main_db + ".new", main_db);
			success = true;
			// Only in-place restores reopen the database here.
			if (inplaceRestore) {
				_db.open();
			}			
		} catch (IOException e) {
			// On an IOException the temporary file is removed, and in in-place mode the database
			// is reopened even though the restore failed.
			Logger.warning(logTag, e);
			try {FileUtils.delete(main_db + ".new");}
			catch (IOException ee) {
				Logger.warning(logTag, ee);
			}
			if (inplaceRestore) {
				try {_db.open();}
				catch (Exception oe) {
					Logger.warning(logTag, oe);
				}
			}
		}
		catch(Exception e){
			// Other exceptions are only logged; success keeps whatever value was set before the
			// failure.
			Logger.wtf(logTag, e);
		}
		
		return success;
	}

}
