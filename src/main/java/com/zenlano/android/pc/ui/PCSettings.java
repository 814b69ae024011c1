/*
 * Serves application settings from several sources behind one ISettings interface: a shared config
 * store, a per-account config store, a name/value cache filled from the PCEnvironment and
 * DBVariables tables, and per-visit trigger rows keyed by a visit CSV ID. Reads go through
 * getValue, which loads the table cache the first time it is needed and falls back to the Settings
 * enum default, caching that default. Writes are routed by SettingType: the two config types write
 * straight to their store, DB writes the DBVariables row and then the cache, and ENV and TRIGGER
 * are rejected. Trigger values use separate csvID overloads that keep only one visit's list in
 * memory at a time.
 */
package com.zenlano.android.pc.ui;

import android.content.Context;

import com.zenlano.android.core.android.BaseSettingsConfig;
import com.zenlano.android.pc.db.query.VisitTriggerQuery;
import com.zenlano.core.FileUtils;
import com.zenlano.core.Logger;
import com.zenlano.core.StringPool;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.interfaces.ISettings;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.VisitTriggers;
import com.zenlano.pc.interfaces.lw.VisitTrigger;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PCSettings implements ISettings
{
    private static final String LOGTAG = "Settings";
    private static final String NAME_PARAM = "@name";
    /**
     * Column positions in the name/value result read by loadTableBasedSettings: the name is at 0
     * and the value at 1.
     */
    private static final int NAME = 0;
    private static final int VALUE = 1;

    // This needs to match the database table name
    private static final String PCENVIRONMENT_TABLE_NAME = "PCEnvironment";

    // Loads the table based settings only once
    private boolean _nontriggersLoadedFromTable = false;

    // Checks if a settings value is already loaded.  Stored in memory.
    private final Map<String, String> _settingsMap = new HashMap<String, String>();

    // Visit triggers are a group of settings that have different values
    // based on each visit ID.  The "visit trigger CSVID" references that one visit.
    private int _triggerCsvID    = 0;
    /**
     * Holds triggers only for the visit in _triggerCsvID, and is null until the first load and
     * after reloadSettings. The trigger setValue appends new triggers here, so later reads see
     * them without a requery.
     */
    private List<VisitTrigger> _triggerList = null;
    private VisitTriggerQuery _visitTriggerQuery;

    /**
     * Fetched on demand by getDB, then kept for the life of this object.
     */
    private IDatabase _db = null;

    /**
     * Shared store for CONFIG values; setSharedConfig points it at a named store.
     */
    private final BaseSettingsConfig _config = new BaseSettingsConfig();
    /**
     * Per-account store for CONFIGPERACCOUNT values; setAccount re-points it at a store named from
     * the server code and agent ID.
     */
    private final BaseSettingsConfig _configPerAccount = new BaseSettingsConfig();

    /**
     * Null means not yet decided. setValue treats null as false, and reloadSettings sets it back
     * to null.
     */
    private Boolean _isDevOrQA;

    private Context _context;

    PCSettings(final Context context)
    {
        _context = context;
    }

    /**
     * Throws IllegalStateException wrapping the IOException if the application cannot supply a
     * database. A failed attempt leaves _db null, so the next call tries again.
     */
    private IDatabase getDB() {
        if (_db == null) {
           try {
                _db = BusinessApplication.getApplication().getDatabase();
            } catch (IOException e) {
                throw new IllegalStateException("PCSettings - Database not available.", e);
            }
        }
        return _db;
    }

    /**
     * Treats the database as usable only if the DBVariables table exists. Any exception, including
     * the IllegalStateException from getDB, yields false instead of propagating.
     */
    private boolean dbIsValid() {
        try {
            final IDatabase db = getDB();
            return db.tableExists("DBVariables");
        } catch (final Exception e) {
            // If we are in a bad state just return invalid
        }

        return false;
    }

    /**
     * Unlike reloadSettings, keeps the current cache entries. The next table-backed access reloads
     * both tables over them, and the next trigger access re-queries whichever visit is asked for.
     */
    @Override
    public void refreshSettings() {
        // Setting this back to false will re-load the DB settings
        _nontriggersLoadedFromTable = false;
        _triggerCsvID    = 0; // Reset this so the DB is queried again
    }

    private void onLoadTableBasedSettings()
    {
        BusinessApplication.getApplication().onLoadTableBasedSettings();
    }

    /**
     * Fills _settingsMap from both tables at most once until refreshSettings or reloadSettings;
     * CONFIG and CONFIGPERACCOUNT calls never start the load. If the database is invalid it
     * returns without setting the loaded flag, so the load is retried on the next call.
     */
    private void loadTableBasedSettings(final SettingType type)
    {
        if ( !_nontriggersLoadedFromTable && type != SettingType.CONFIG
                                          && type != SettingType.CONFIGPERACCOUNT)
        {
            final StringPool pool = new StringPool();

            // Order matters: DBVariables is read second. A name in both tables, say PCEnvironment
            // X=1 and DBVariables X=2, ends up cached as X=2.
            final String[] tables = { PCENVIRONMENT_TABLE_NAME, "DBVariables" };

            if (!dbIsValid()) {
                return;
            }

            try {
                for ( int i = 0; i < tables.length; i++ ) {

                    final String tableName = tables[i];

                    final IQueryResult result = getDB().execRawQuery("SELECT " + "variableName" + "," + "value" + " FROM " + tableName);

                    while (result.moveNext())
                    {
                        final String queryVariableName = result.getStringAt(NAME);
                        final String queryValue = pool.getStringFromPool(result.getStringAt(VALUE));
                        // Add it to the map, keyed by the upper-cased variable name
                        if (queryVariableName != null) {
                            _settingsMap.put(queryVariableName.toUpperCase(), queryValue);
                        }
                    }

                    result.close();
                }

                // Set only after both tables are read. If either query throws, the flag stays
                // false and the warning is logged. Rows read so far stay in the cache, and a retry
                // overwrites them.
                _nontriggersLoadedFromTable = true;
                onLoadTableBasedSettings();
            } catch (final Exception e) {
                // Not crashing here is the best course, still log the warning
                Logger.warning(getClass().getSimpleName(), e);
            }

            // Runs after a failed load too, so the log shows whatever was cached.
            logSettings(_settingsMap);
        }
    }

    /**
     * Re-queries only when the visit changes; a csvID of zero or below keeps whatever list is
     * loaded. Loading replaces the whole list, so triggers held for the previous visit are dropped
     * from memory.
     */
    private void loadQuestionTriggersForVisit(final int csvID)
    {
        // Exit if there is nothing to do
        if (_triggerCsvID == csvID || csvID <= 0)
            return;

        _visitTriggerQuery = new VisitTriggerQuery(getDB());
        _triggerList = _visitTriggerQuery.loadByVisitTriggerCsvid(csvID);
        _triggerCsvID = csvID;

        logSettings(_triggerList);
    }

    @Override
    public void setValue(final String name, final String value, final SettingType type)
    {
        setValue(name, value, type, true);
    }

    /**
     * Allows you to set the value of a setting.
     *
     * If this is to a file-based Config, it will try to save the config file
     * If this is to a database setting, it will update the _settingsMap and save the database.
     *
     * @param name
     * @param value
     * @param type
     * @param commit if this is to disk, commit the change
     */
    @Override
    public void setValue(final String name, final String value, final SettingType type, final boolean commit)
    {
        // Loads the table cache before writing. Otherwise a later first load would overwrite the
        // value put into _settingsMap below.
        loadTableBasedSettings(type);

        // Make sure all names are managed in the same way via uppercasing
        switch (type) {
        case CONFIGPERACCOUNT:
            // Writes are dropped while the per-account store reports itself invalid.
            if (_configPerAccount.isValid()) {
                _configPerAccount.putString(name, value);
                if (commit) {
                    _configPerAccount.commit();
                }
            }
            // Both config types return here and never touch _settingsMap.
            return;

        case CONFIG:
            _config.putString(name, value);
            if (commit) {
                _config.commit();
            }
            return;

        case ENV:
            throw new InvalidParameterException("Attempted to set a read-only PCEnvironment variable.");

        case TRIGGER:
            throw new InvalidParameterException("Attempted to set a Trigger variable without a pcstate.");

        case DB:
            // Only DB falls through the switch: the upper-cased row is written to the table first,
            // then the cache is updated below.
            setDBVar(name.toUpperCase(), value);
            break;
        }

        final String uppercaseName = name.toUpperCase();

        if (_isDevOrQA == null) {
            // Set it to false because the worst thing this can do is lock down the UI a bit when we want development
            _isDevOrQA = Boolean.valueOf(false);
        }

        // While the flag is false, a DB write to VISITCOMPLETION_REQUIRED still reaches the table
        // but leaves the cached value unchanged. Reads keep returning the old or default value
        // until the cache is reloaded.
        if (!_isDevOrQA.booleanValue()) {
            if (uppercaseName.equalsIgnoreCase(Settings.VISITCOMPLETION_REQUIRED.Name)) {
                return;
            }
        }

        _settingsMap.put(uppercaseName, value);
        return;
    }


    /**
     * Stores a trigger question's value for the given visit.
     */
    @Override
    public void setValue(final int csvID, final char visitStatus, final int questionID,
            final String name, final String value) {
        // Switches the in-memory list to this visit if needed. It then updates the trigger
        // matching the name (compared case-insensitively) in place, or appends a new one.
        loadQuestionTriggersForVisit(csvID);

        VisitTrigger visitTrigger = getTrigger(name);

        if (visitTrigger == null)
        {
            visitTrigger = new VisitTrigger();
            _triggerList.add(visitTrigger);
        }

        visitTrigger.setcsvid(csvID);
        visitTrigger.setQuestionID(questionID);
        visitTrigger.setvalue(value);
        visitTrigger.setvariablename(name);
        visitTrigger.setVisitStatus(String.valueOf(visitStatus));

        // Persists the trigger on every call; unlike config writes, there is no commit flag.
        VisitTriggerQuery.saveLW(getDB(), visitTrigger);
    }

    /**
     * Sets a value in the DBVariables table, inserting or updating as needed.
     *
     * @param name
     * @param value
     */
    private void setDBVar(final String name, final String value)
    {
        // An invalid database only logs a warning, and setValue still updates the cache
        // afterwards.
        if (!dbIsValid()) {
            Logger.warning("PCSettings", "Database was not valid while setting db var: " + name + ", " + value);
            return;
        }

        final IDatabase db = getDB();
        // figure out if we need to insert or update
        final IQuery query = db.createQuery("SELECT 1 FROM DBVariables WHERE variablename=@name");
        query.addParameter(NAME_PARAM, name);
        IQueryResult result = db.execSingleResult(query);
        final boolean insert = !result.hasRows();
        result.close();

        IQuery setVariableQuery;
        if (insert) {
            // we are going to insert
            setVariableQuery = getDB().createQuery("INSERT INTO DBVariables (variablename,value) VALUES (@name,@val)");
            setVariableQuery.addParameter("@val", value);
            setVariableQuery.addParameter(NAME_PARAM, name);
        }
        else {
            // we are going to update
            setVariableQuery = getDB().createQuery("UPDATE DBVariables SET value=@val WHERE variablename=@name");
            setVariableQuery.addParameter("@val", value);
            setVariableQuery.addParameter(NAME_PARAM, name);
        }
        db.execNonQuery(setVariableQuery);
    }

    @Override
    public String getValue(final String name, final SettingType type)
    {
        // Lookup order is the chosen store, then the Settings enum default matched
        // case-insensitively, then null.
        loadTableBasedSettings(type);

        String result = null;
        // Stays as given for the two config types. A default found for them is therefore cached in
        // _settingsMap under the name as given, not upper-cased.
        String uppercaseName = name;
        // Make sure all names are managed in the same way via uppercase

        switch (type) {
        case CONFIG:
            result = _config.getString(name);
            break;

        case CONFIGPERACCOUNT:
            if (_configPerAccount.isValid()) {
                result = _configPerAccount.getString(name);
            }
            break;

        default:
            // All other types share one cache, keyed upper-case to match loadTableBasedSettings.
            uppercaseName = name.toUpperCase();
            result = _settingsMap.get(uppercaseName);
            break;
        }

        if (result != null) {
            return result;
        }

        // No setting value found, load default value
        final Settings[] theValues = Settings.values();
        // Example: an uncached name whose Settings entry has DefaultValue "5" returns "5" and
        // caches it, so the next read hits the cache. A null default is returned without being
        // cached.
        for (final Settings aValue : theValues)
            if (aValue.Name.equalsIgnoreCase(name))
            {
                result = aValue.DefaultValue;
                if (result != null) {
                    _settingsMap.put(uppercaseName, result);
                }
                return result;
            }

        // Didn't find it anywhere
        return null;
    }

    @Override
    public String getValue(final int csvID, final String name)
    {
        // Returns the visit's stored trigger value first, then the VisitTriggers default for the
        // name, then null. A csvID of zero or below uses whatever visit list is already loaded.
        loadQuestionTriggersForVisit(csvID);

        final VisitTrigger visitTrigger = getTrigger(name);

        if (visitTrigger != null)
            return visitTrigger.getvalue();
        else
        {
            VisitTriggers setting = VisitTriggers.getSetting(name);
            if (setting != null)
                return setting.DefaultValue;
        }

        return null;
    }

    /**
     * Linear, case-insensitive scan that returns the first match; it returns null when no list is
     * loaded or the name is null.
     */
    private VisitTrigger getTrigger(final String name)
    {
        if (_triggerList != null && name != null)
            for (VisitTrigger visitTrigger : _triggerList)
                if (name.equalsIgnoreCase(visitTrigger.getvariablename()))
                    return visitTrigger;
        return null;
    }

    @Override
    public boolean getValueAsBoolean(final String name, final SettingType type)
    {
        final String value = getValue(name, type);

        return Utilities.toBoolean(value);
    }

    @Override
    public int getValueAsInt(final String name, final SettingType type)
    {
        int result = 0;

        final String value = getValue(name, type);

        // Null or empty yields 0. Any other non-integer text, such as "3.5" or " 7", makes
        // Integer.parseInt throw NumberFormatException.
        if ((null == value) || (value.length() == 0))
            return result; // 0

        result = Integer.parseInt(value);

        return result;
    }

    @Override
    public long getValueAsLong(final String name, final SettingType type) {
        long result = 0L;

        final String value = getValue(name, type);

        // Same rule as getValueAsInt, using Long.parseLong.
        if ((null == value) || (value.length() == 0))
            return result; // 0

        result = Long.parseLong(value);

        return result;
    }

    @Override
    public double getValueAsDouble(final String name, final SettingType type)
    {
        double result = 0;

        final String value = getValue(name, type);

        // Same empty rule; Double.parseDouble accepts forms like "3.5" or "1e3" and throws
        // NumberFormatException on other text.
        if ((null == value) || (value.length() == 0))
            return result; // 0

        result = Double.parseDouble(value);

        return result;
    }

    /**
     * Drops every cached table value and default, the trigger list and the dev flag, so the next
     * access rebuilds each of them.
     */
    @Override
    public void reloadSettings()  {
        _settingsMap.clear();
        _triggerList = null;
        _triggerCsvID = 0;
        _isDevOrQA = null;
        _nontriggersLoadedFromTable = false;
    }

    /**
     * This dumps all of the fetched settings into a group of lines
     *
     * @param settings
     */
    private void logSettings(final Map<String, String> settings)
    {
        // Builds one verbose log entry with a key=value line per cached name.
        final StringBuilder sb = new StringBuilder(4096);
        sb.append("Dumping cached settings ...");
        for (final String key : settings.keySet())
        {
            sb.append('\n');
            sb.append(key);
            sb.append("=");
            sb.append(_settingsMap.get(key));
        }


        Logger.verbose(LOGTAG, sb.toString());
    }

    private void logSettings(final List<VisitTrigger> visitTriggers)
    {
        final String Beg_Settings = "Beg_Settings";
        final String End_Settings = "End_Settings";

        Logger.verbose(Beg_Settings, "Dumping cached settings (visit triggers) ...");
        // Each trigger goes on its own verbose line, between begin and end entries logged under
        // separate tags.
        for (final VisitTrigger trigger : visitTriggers)
            Logger.verbose(LOGTAG,
                  trigger.getvariablename() + "=" + trigger.getvalue());
        Logger.verbose(End_Settings, "End of dump");
    }

    /**
     * given the parameters, makes a file name for the config
     *
     * @param serverCode
     * @param agentId
     * @return
     */
    private String generateAccountSettingsFileName(final String serverCode, final int agentId)
    {
        // Example: server code "A1" and agent 42 give "AccountSettings_A1+42". deleteAccount
        // builds its file name the same way, so the two must stay in step.
        return "AccountSettings" + "_" + serverCode + "+" + agentId;
    }

    @Override
    public void setAccount(final String serverCode, final String username, final int agentId) {

        final String settingsDBname = generateAccountSettingsFileName(serverCode, agentId);

        // Re-points only the per-account store; cached table values and triggers are left as they
        // are.
        _configPerAccount.setDatabase(_context, settingsDBname);
    }


    @Override
    public void moveSettingsToUser()
    {
        // Counts entries moved from the shared config into the per-account store, for each
        // Settings entry typed CONFIGPERACCOUNT. A found value that is not a String is still
        // removed from the shared config but is not copied.
        int cSettingsMoved = 0;

        final Map<String,?> allConfigSettings = _config.getAllStrings();
        final Settings values[] = Settings.values();
        for (final Settings setting : values) {
            if (setting.Type == SettingType.CONFIGPERACCOUNT) {
                final String settingName = setting.Name;
                final Object foundSetting = allConfigSettings.get(settingName);
                if (foundSetting != null) {
                    cSettingsMoved++;
                    _config.removeString(setting.Name);
                    if (foundSetting instanceof String) {
                        _configPerAccount.putString(settingName, (String) foundSetting);
                    }
                }
            }
        }

        // Both stores are committed only when at least one entry moved.
        if (cSettingsMoved > 0) {
            Logger.info(LOGTAG, "Moved " + cSettingsMoved + " Settings to user's settings.");
            _config.commit();
            _configPerAccount.commit();
        }
    }

    void deleteAccount(final String serverCode, final String username, final int agentId) {

        // Appends ".xml" and deletes that file from shared_prefs beside the cache directory, where
        // Android keeps a preferences file of that name. A failed delete is only logged.
        final String settingsFilename = generateAccountSettingsFileName(serverCode, agentId) + ".xml";
        try {
            FileUtils.delete(FileUtils.buildPath(_context.getCacheDir().getParent() + "/shared_prefs/", settingsFilename));
        } catch (final IOException e) {
            Logger.warning(LOGTAG, e);
        }
    }



    void setSharedConfig(final String filename) {
        _config.setDatabase(_context, filename);
    }

    /**
     * Lists cached names with no Settings entry, compared case-insensitively; the labelled
     * continue skips a name at its first match. The result covers only names loaded or written so
     * far.
     */
    public List<String> getListOfUnmappedVariables()
    {
        final List<String> result = new ArrayList<String>(64);
        variables: for (final String variable : _settingsMap.keySet())
        {
            final Settings[] theValues = Settings.values();
            for (final Settings aValue : theValues)
            {
                if (aValue.Name.equalsIgnoreCase(variable))
                    continue variables;
            }

            result.add(variable);
        }

        return result;
    }

    @Override
    public String getEnvTableName() {
        return PCENVIRONMENT_TABLE_NAME;
    }
}
