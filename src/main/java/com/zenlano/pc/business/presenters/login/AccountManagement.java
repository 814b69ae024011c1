package com.zenlano.pc.business.presenters.login;

import com.zenlano.android.pc.db.query.Patients1Query;
import com.zenlano.business.PasswordPolicyBase;
import com.zenlano.core.FileUtils;
import com.zenlano.core.KeyStorageMulti;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.ISettings;
import com.zenlano.interfaces.IStorageAPI;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.WoundImageHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Code to perform manipulations on the settings for account management
 * Provides methods for adding / deleting / finding accounts as well as
 * for performing operations on the cert/keys for the account
 */
public class AccountManagement
{
    private static final String LOGTAG = "AccountManagement";

    /**
     * Add this <server,username,accountID> combo as the active user and to the haystack
     *
     * @param server server code
     * @param username username who is logged in
     * @param accountID accountID they are currently logged in as
     * @return returns the index that this connects on success, -1 on failure
     */
    public static int setActiveUser(String server, String username, int accountID)
    {
        return setActiveUser(server, username, Integer.toString(accountID));
    }

    /**
     * Writes the active user settings first, then adds the account to the three parallel haystacks
     * if server plus account ID is not already listed. Returns the shared index, or -1 if the
     * haystacks end up misaligned.
     */
    public static int setActiveUser(String server, String username, String accountID)
    {
        Settings.SERVER_CODE.setValue(server);
        Settings.USERNAME.setValue(username);
        Settings.ACCOUNT_ID.setValue(accountID);

        int entryIndex = findInList(server, accountID);

        if (entryIndex == -1)
        {
            int newEntryIndexServer = addToList(server, Settings.SERVER_CODE_ARRAY, false);
            int newEntryIndexUsername = addToList(username, Settings.USERNAME_ARRAY, false);
            // Only this last write passes lastEntry true, so the batch of three settings is saved
            // together.
            int newEntryIndexAccountID = addToList(accountID, Settings.ACCOUNT_ID_ARRAY, true);

            // addToList returns -1 for an empty value, so an empty username or server also lands
            // here and no entry index is returned, even though the other lists may already have
            // grown.
            if (newEntryIndexServer != newEntryIndexUsername || newEntryIndexUsername != newEntryIndexAccountID)
            {
                Logger.error(LOGTAG, "Account added to list out of order");
                return -1;
            }

            entryIndex = newEntryIndexServer;
        }

        // A logging key is set only when none exists, so an existing key is kept across users.
        if (Utilities.isNullOrEmpty(Settings.LOGGING_KEY.getValue()))
            Settings.LOGGING_KEY.setValue(Logger.getLoggerKey());

        loadCurrentUserSettings();

        return entryIndex;
    }

    /**
     * Load the current user specific settings for this account
     */
    public static void loadCurrentUserSettings()
    {
        ISettings settings = BusinessApplication.getApplication().getSettings();
        int accountID = Settings.ACCOUNT_ID.getValueAsInt();
        settings.setAccount(Settings.SERVER_CODE.getValue(), Settings.USERNAME.getValue(), accountID);
        settings.moveSettingsToUser();
    }

    /**
     * Set that there is no active user anymore
     *
     *      The user is not removed from the list.
     */
    public static void setNoActiveUser()
    {
        Settings.SERVER_CODE.setValue("");
        Settings.USERNAME.setValue("");
        Settings.ACCOUNT_ID.setValue("");
    }

    /**
     * Consolidation buckets in the haystacks so that the active user
     * is in the list once.
     * Active user information is stored in two places in settings
     * 1) ACCOUNT_ID/USERNAME/SERVER_CODE and
     * 2) as part of a string "haystack" as part of _ARRAY settings
     *
     * @return index of the user in the lists
     */
    public static int findCurrentUserInListAndAddIfMissing()
    {
        String currentServer = Settings.SERVER_CODE.getValue();
        String currentID = Settings.ACCOUNT_ID.getValue();
        String currentUsername = Settings.USERNAME.getValue();

        // Users without an account id are not put in the list
        if (Utilities.isNullOrEmpty(currentID))
            return -1;

        int entry = findInList(currentServer, currentID);

        if (entry == -1)
        {
            return setActiveUser(currentServer, currentUsername, currentID);
        }

        return entry;
    }

    /**
     * Search the list for the server/account ID combo and return its index
     *
     * @param server server code
     * @param accountID acct Id
     * @return index into the haystack, or -1 to not be found
     */
    public static int findInList(String server, String accountID)
    {
        List<String> servers = getHaystackAsList(Settings.SERVER_CODE_ARRAY.getValue());
        List<String> accountIDs = getHaystackAsList(Settings.ACCOUNT_ID_ARRAY.getValue());

        // The haystacks are parallel lists matched by index; if their lengths differ no index can
        // be trusted, so nothing is found.
        if (servers.size() != accountIDs.size())
        {
            return -1;
        }

        final int len = servers.size();
        for (int i = 0; i < len; i++)
        {
            String currServer = servers.get(i);
            String currAccountID = accountIDs.get(i);

            // Matching is on server and account ID; the username is not compared.
            if (accountID.equals(currAccountID) && server.equals(currServer))
                return i;
        }

        return -1;
    }

    /**
     * Find the account ID for the given server and username
     *
     * Returns -1 on failure
     */
    public static int getAccountIDForUsername(String server, String username)
    {
        List<String> servers = getHaystackAsList(Settings.SERVER_CODE_ARRAY.getValue());
        List<String> accountIDs = getHaystackAsList(Settings.ACCOUNT_ID_ARRAY.getValue());
        List<String> usernames = getHaystackAsList(Settings.USERNAME_ARRAY.getValue());

        final int len = servers.size();
        // All three lists must have the same length before indexes are matched.
        if (usernames.size() != len || accountIDs.size() != len)
        {
            return -1;
        }

        for (int i = 0; i < len; i++)
        {
            String currServer = servers.get(i);
            String currUsername = usernames.get(i);

            if (username.equals(currUsername) && server.equals(currServer))
                return Integer.parseInt(accountIDs.get(i));
        }

        return -1;
    }

    public static void resetAllAccounts()
    {
        Settings.SERVER_CODE_ARRAY.setValue("");
        Settings.ACCOUNT_ID_ARRAY.setValue("");
        Settings.USERNAME_ARRAY.setValue("");
    }

    /**
     * Delete this account (the position in the list is discovered)
     * Removes from the list.
     * Deletes the keys.
     * Resets failed password lockout settings.
     * Deletes the database file if requested.
     * This action cannot be undone.
     *
     * @param serverCode server code for this account
     * @param username username for this account
     * @param accountID account id for this account
     * @param deleteDatabase should the database file be deleted
     * @param dbInplaceBackupPath location of the in-place database file
     */
    public static void deleteAccount(String serverCode, String username, String accountID, boolean deleteDatabase, String dbInplaceBackupPath, IStorageAPI storage)
    {
        // If the account is not listed the position is -1; removeFromList then leaves the lists
        // as they are and the rest of the clean-up still runs.
        deleteAccount(serverCode, username, accountID, findInList(serverCode, accountID), deleteDatabase, dbInplaceBackupPath, storage);
    }

    /**
     * Delete this account
     * Removes from the list.
     * Deletes the keys.
     * Resets failed password lockout settings.
     * Deletes the database file if requested.
     * This action cannot be undone.
     *
     * @param serverCode server code for this account
     * @param username username for this account
     * @param accountID account id for this account
     * @param positionInList position in the list where this account is
     * @param deleteDatabase should the database file be deleted
     * @param dbInplaceBackupPath location of the in-place database file
     */
    public static void deleteAccount(String serverCode, String username, String accountID, int positionInList, boolean deleteDatabase, String dbInplaceBackupPath, IStorageAPI storage)
    {
        // Delete the account info from the settings haystacks
        deleteInplaceDatabase(dbInplaceBackupPath);
        // The same index is removed from all three lists to keep them aligned; the last call saves
        // the batch.
        removeFromList(positionInList, Settings.SERVER_CODE_ARRAY, false);
        removeFromList(positionInList, Settings.USERNAME_ARRAY, false);
        removeFromList(positionInList, Settings.ACCOUNT_ID_ARRAY, true);

        // Reset failed password attempts and lockout
        PasswordPolicyBase pp = new PasswordPolicyBase();
        pp.resetCurrentAttempts();
        pp.resetLockoutTime();

        KeyStorageMulti.deleteUserKeys(serverCode, Utilities.parseInt(accountID));

        //Clean up old wound photos
        if(storage != null) {
            WoundImageHelper.cleanupWoundPhotosForUserId(storage, accountID);
        }

        if (deleteDatabase)
            deleteDatabase();
    }

    /**
     * Delete the database file
     */
    protected static void deleteDatabase()
    {
        try
        {
            // The path is read before the database is closed. Failures are only logged, so the
            // account is still removed when the file cannot be deleted.
            String dbPath = BusinessApplication.getApplication().getDatabasePath();

            IDatabase db = BusinessApplication.getApplication().getDatabase();
            if (db != null)
                db.close();

            if (dbPath != null)
            {
                FileUtils.delete(dbPath);
                // Unsynced state is cleared only when a database path was found and deleted.
                clearUnsyncedDataState();
            }
        }
        catch (IOException ex)
        {
            Logger.warning(LOGTAG, ex);
        }
        catch (Exception ex)
        {
            Logger.error(LOGTAG, ex);
        }
    }

    /**
     * Delete in-place database if a path is given
     */
    protected static void deleteInplaceDatabase(String dbInplaceBackupPath)
    {
        if (dbInplaceBackupPath != null)
        {
            try
            {
                FileUtils.delete(dbInplaceBackupPath);
            }
            catch (IOException ex)
            {
                Logger.warning(LOGTAG, ex);
            }
            catch (Exception ex)
            {
                Logger.error(LOGTAG, ex);
            }
        }
    }

    private static final String DELIMETER = ";";

    /**
     * Parses the given ';' delimited string into a List of strings
     */
    public static List<String> getHaystackAsList(String haystack)
    {
        // Null or empty gives a new empty list rather than a list holding one empty string.
        if (Utilities.isNullOrEmpty(haystack))
            return new ArrayList<>();

        return Utilities.splitToStrings(haystack, DELIMETER);
    }

    private static final String DELIMETER_REPLACEMENT = "";

    /**
     * Appends this value to the given list
     *
     * @param newValue string to add
     * @param setting setting to change storing the list
     * @param lastEntry is this setting the last in a batch of settings that need to be saved - see ISettings.setValue for clarification
     * @return position inserted (or -1 for invalid string)
     */
    private static int addToList(String newValue, Settings setting, boolean lastEntry)
    {
        if (Utilities.isNullOrEmpty(newValue))
            return -1;

        // A ';' inside a value would split it into two entries and shift every later index, so it
        // is removed. For "a;b" the stored value is "ab".
        if (newValue.contains(DELIMETER))
        {
            Logger.info(LOGTAG, "Replacing DELIMETER inside string " + newValue);
            newValue = newValue.replace(DELIMETER, DELIMETER_REPLACEMENT);
        }

        List<String> haystackList = getHaystackAsList(setting.getValue());
        haystackList.add(newValue);
        String newSubstring = Utilities.join(haystackList, DELIMETER);

        ISettings settings = BusinessApplication.getApplication().getSettings();
        settings.setValue(setting.Name, newSubstring, setting.Type, lastEntry);

        // The new value is always appended, so its index is the old length. For two stored entries
        // it returns 2.
        return haystackList.size() - 1;
    }

    private static void removeFromList(int entry, Settings setting, boolean lastEntry)
    {
        List<String> existing = getHaystackAsList(setting.getValue());
        if (entry != -1)
            existing.remove(entry);

        String newStr = Utilities.join(existing, DELIMETER);
        ISettings settings = BusinessApplication.getApplication().getSettings();
        settings.setValue(setting.Name, newStr, setting.Type, lastEntry);
    }

    /**
     *
     * @return true - accounts have been setup on the device
     */
    public static boolean hasUsersSetup()
    {
        String accountIDs = Settings.ACCOUNT_ID_ARRAY.getValue();
        // True for any non-empty ID haystack.
        return (accountIDs != null && accountIDs.length() > 0);
    }

   /**
     * Looks for unsynced data and records it with the current account
     *
     * @return has unsynced data
     */
    public static boolean calculateIfThereIsUnsyncedData(IDatabase db)
    {
        boolean hasUnsynced = false;

        try
        {
            hasUnsynced = new Patients1Query(db).hasUnsyncedVisits();

            // The flag and the last user's server, username and account ID are recorded together,
            // so the flag can later be tied to that user.
            if (hasUnsynced)
                Settings.HAS_UNSYNCED.setValue(Utilities.boolean2DBFlag(true));
            else
                Settings.HAS_UNSYNCED.setValue(Utilities.boolean2DBFlag(false));

            Settings.LAST_USERNAME.setValue(Settings.USERNAME.getValue());
            Settings.LAST_SERVER.setValue(Settings.SERVER_CODE.getValue());
            Settings.LAST_ACCOUNTID.setValue(Settings.ACCOUNT_ID.getValue());
        }
        catch (Exception ex)
        {
            Logger.warning(LOGTAG, ex);
            // A failed query resets the flag, so an error counts as having no unsynced data.
            clearUnsyncedDataState();
            hasUnsynced = false;
        }

        return hasUnsynced;
    }

    /**
     * Clear the state of the has unsynced data flag.
     */
    public static void clearUnsyncedDataState()
    {
        try
        {
            Settings.HAS_UNSYNCED.setValue(Settings.HAS_UNSYNCED.DefaultValue);
        }
        catch (Exception ex)
        {
            Logger.warning(LOGTAG, ex);
        }
    }

    /**
     * Checks whether a previous agent left unsynced data
     *
     * @return true if the previous agent has unsynced data
     */
    public static boolean previousAgentHasUnsyncedData(boolean accountDeleted)
    {
        boolean hasUnsynced = Settings.HAS_UNSYNCED.getValueAsBoolean();
        if (!hasUnsynced)
            return false;

        // Once an account has been deleted, any stored unsynced flag counts, whoever owned it.
        if (accountDeleted)
            return hasUnsynced;

        // Last user who had unsynced data
        String lastAccountID = Settings.LAST_ACCOUNTID.getValue();
        String lastServerCode = Settings.LAST_SERVER.getValue();

        // Current user
        String nextAccountID = Settings.ACCOUNT_ID.getValue();
        String nextServerCode = Settings.SERVER_CODE.getValue();

        // Unsynced data owned by the same account on the same server is not treated as another
        // agent's.
        if (nextAccountID != null && nextServerCode != null && nextAccountID.equals(lastAccountID) && nextServerCode.equals(lastServerCode))
        {
            Logger.info(LOGTAG, "Account and Server matched previous agent");
            return false;
        }

        return true;
    }


    public static boolean noUsersOnDevice()
    {
        return getHaystackAsList(Settings.ACCOUNT_ID_ARRAY.getValue()).isEmpty();
    }
}
