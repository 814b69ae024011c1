/*
 * Decides before a sync whether the local database needs refreshing, and asks the user through
 * PCFalconSessionMessages when a choice is required. checkForDatabaseRefresh classifies the case:
 * it compares the latest full-refresh or renew date with the forced-refresh effective date and
 * today's date, then checks the scheduled selective-refresh interval. It maps that class and the
 * user's answer to a ForceRefreshDatabaseOptions value. getNewFalconSessionModel builds the data
 * source from saved settings. Static helpers list the table names for renew and for scheduled
 * selective refreshes.
 */
package com.zenlano.pc.business;

import com.zenlano.android.pc.datasource.FalconSessionDataSource;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDate;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IApplication;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.ISchema;
import com.zenlano.interfaces.ITableInfo;
import com.zenlano.pc.constants.DatabaseRefreshPromptTypes;
import com.zenlano.pc.constants.ForceRefreshDatabaseOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PCFalconSessionModel {

    private FalconSessionDataSource _ds;
    private PCFalconSessionMessages _msg;

    public PCFalconSessionModel(FalconSessionDataSource ds, PCFalconSessionMessages msg)
    {
        this._ds = ds;
        this._msg = msg;
    }

    /**
     * Determine if the DB.LastForceDBRefresh setting is equal to the FORCE_DBREFRESH_EFFECTIVE_DATE setting value
     * @return True, if they are equal; False, if not
     */
    private boolean DBRefreshSettingsAreEqual()
    {
        final HDateTime lastForceRefreshDate = _ds.getValueAsHDateTime(Settings.LAST_FORCE_DBREFRESH_EFFECTIVE_DATE);
        final HDateTime forceRefreshDate = _ds.getValueAsHDateTime(Settings.FORCE_DBREFRESH_EFFECTIVE_DATE);

        // A missing last force refresh date is treated as not equal to the effective date.
        return lastForceRefreshDate != null && lastForceRefreshDate.equals(forceRefreshDate);
    }

    /**
     * Get the more recent of last Full DB refresh & a renew table download date
     * @return HDateTime of the last Full DB refresh or a renew table download
     */
    private HDateTime GetLatestFullDBRefresh()
    {
        // A missing date becomes 01/01/1900, so any real date is later. The renew date is returned
        // only when it is strictly after the full-refresh date.
        HDateTime lastFullRefreshDate = _ds.getDBLastFullRefreshDate() == null
                ? HDateTime.valueOf("01/01/1900") : _ds.getDBLastFullRefreshDate();

        HDateTime lastRenewTableDownloadDate = _ds.getDBLastRenewDate() == null
                ? HDateTime.valueOf("01/01/1900") : _ds.getDBLastRenewDate();

        return lastRenewTableDownloadDate.after(lastFullRefreshDate) ? lastRenewTableDownloadDate : lastFullRefreshDate;
    }

    private DatabaseRefreshPromptTypes CheckIfRefreshDBRequired()
    {
        DatabaseRefreshPromptTypes refreshPromptType = DatabaseRefreshPromptTypes.NoRefresh;
        // A refresh is due when the latest download predates the effective date and that effective
        // date has not already been recorded as honoured.
        boolean promptForRefresh =
                this.GetLatestFullDBRefresh().before(_ds.getForceDBRefreshEffectiveDate()) && !DBRefreshSettingsAreEqual();

        // Comparing dates without time means an effective date of today already counts as reached.
        HDate localDateTime = HDate.valueOf(new HDateTime());

        //If DB last full refresh date is less than the effective date, capture required
        if (promptForRefresh)
        {
            //If the effective date is less then or equal to the current date...
            if ((localDateTime.after(HDate.valueOf(_ds.getForceDBRefreshEffectiveDate()))) ||
                (localDateTime.equals(HDate.valueOf(_ds.getForceDBRefreshEffectiveDate()))))
            {
                return DatabaseRefreshPromptTypes.ForceRefresh;
            }
            else
            {
                if(!Settings.PCDISABLESOFTSTOP.getValueAsBoolean())
                {
                    return DatabaseRefreshPromptTypes.PromptForRefresh;
                }
            }
        }

        // The scheduled selective refresh is only considered when no forced or soft prompt was
        // returned above.
        if (this._ds.getValueAsBoolean(Settings.FORCE_DB_SELECTIVE_REFRESH) && selectiveRefreshExpired()) {
            refreshPromptType = DatabaseRefreshPromptTypes.ScheduledSelectiveRefresh;
        }

        return refreshPromptType;
    }

    private boolean selectiveRefreshExpired() {
        final HDateTime lastRefresh =
                _ds.getValueAsHDateTime(Settings.DB_LAST_SCHEDULED_SELECTIVE_REFRESH_DATE);
        final int interval = _ds.getValueAsInt(Settings.FORCE_DBSELECTIVE_REFRESH_INTERVAL);

        // A selective refresh that has never been recorded counts as expired.
        if (lastRefresh == null) {
            return true;
        }
        else {
            // The expiry is the last refresh plus the interval in hours.
            final HDateTime expirationDate = lastRefresh.add(Calendar.HOUR, interval);
            // Expiry requires now to be strictly after the deadline: with an interval of 24, a
            // refresh at 08:00 expires just after 08:00 the next day.
            if (new HDateTime().after(expirationDate)) {
                return true;
            }
        }
        return false;
    }

    public ForceRefreshDatabaseOptions checkForDatabaseRefresh()
    {
        switch (CheckIfRefreshDBRequired())
        {
            // Declining a forced refresh aborts the session, whereas declining the soft prompt
            // lets it continue without a refresh.
            case ForceRefresh:
                if (forceUserToRefreshDB())
                    return ForceRefreshDatabaseOptions.Refresh;
                else
                    return ForceRefreshDatabaseOptions.Abort;

            case PromptForRefresh:
                if (askUserToRefreshDB())
                    return ForceRefreshDatabaseOptions.Refresh;
                else
                    return ForceRefreshDatabaseOptions.NoRefresh;
            case ScheduledSelectiveRefresh:
                return ForceRefreshDatabaseOptions.ScheduledSelectiveRefresh;
            case NoRefresh:
                // Falls through
            default:
                return ForceRefreshDatabaseOptions.NoRefresh;
        }
    }

    /**
     * Returns the schema's renew-table names in the order getRenewTables lists them.
     */
    public static List<String> GetLookupTables(ISchema schema) {

        final List<ITableInfo> infos = schema.getRenewTables();
        final List<String> tables = new ArrayList<String>(infos.size());
        for (ITableInfo ti : infos)
        {
            tables.add(ti.getTableName());
        }
        return tables;
    }

    public static List<String> GetScheduledSelectiveRefreshTables(FalconSessionDataSource ds) {
        // The list is whatever Utilities.splitToStrings produces from the
        // SCHEDULED_SELECTIVE_REFRESH_TABLES setting.
        final String refreshtables = ds.getValue(Settings.SCHEDULED_SELECTIVE_REFRESH_TABLES);
        return Utilities.splitToStrings(refreshtables);
    }

    private boolean askUserToRefreshDB() {
        boolean updateDB = false;
        ResourceString messageBoxResult =  _msg.showAskRefreshDBMessage();
        // Any answer other than ACTION_SYNCANDREFRESH, including a dismissed box, means no
        // refresh.
        if (messageBoxResult == ResourceString.ACTION_SYNCANDREFRESH) {
            updateDB = true;
        }
        return updateDB;
    }


    private boolean forceUserToRefreshDB()
    {
        boolean updateDB = false;

        ResourceString messageBoxResult = _msg.showForceRefreshDBMessage();
        if(messageBoxResult == ResourceString.ACTION_SYNCANDREFRESH)
        {
            updateDB = true;
        }
        return updateDB;
    }

    /**Creates A New PCFalconSesionModel object*/
    public static PCFalconSessionModel getNewFalconSessionModel(IDatabase database, IApplication appSettings, IBaseView baseView){
        // Settings or Other Data affecting DBRefresh
        final HDateTime lastForceRefeshDateTime = HDateTime.valueOf(Settings.LAST_FORCE_DBREFRESH_EFFECTIVE_DATE.getValue());
        // The four dates are parsed from settings here and passed to the data source in the order
        // its constructor expects.
        final HDateTime forceRefreshEffectiveDate = HDateTime.valueOf(Settings.FORCE_DBREFRESH_EFFECTIVE_DATE.getValue());
        final HDateTime dbLastFullRefreshDate = HDateTime.valueOf(Settings.DB_LASTFULLREFRESHDATE.getValue());
        final HDateTime dbLastRenewDate = HDateTime.valueOf(Settings.DB_LASTRENEWDATE.getValue());
        final PCFalconSessionMessages messages = new PCFalconSessionMessages(baseView);

        final FalconSessionDataSource ds = new FalconSessionDataSource(
                database, appSettings,
                lastForceRefeshDateTime,    // Last Force DBRefresh Date
                forceRefreshEffectiveDate,  // Force Refresh Effective Date
                dbLastFullRefreshDate,      // Last Full Refresh Date
                dbLastRenewDate);           // Last Renew Table Download Date
        return new PCFalconSessionModel(ds, messages);
    }

}
