package com.zenlano.pc.business.presenters;

import com.zenlano.android.communications.IFalconSessionCaller;
import com.zenlano.android.pc.db.query.OnlineBackupSessionsQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.ISchema;
import com.zenlano.interfaces.ITableInfo;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCFalconSessionBasePresenter;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.interfaces.lw.OnlineBackupSessions;

import java.util.List;

/**
 * A wizard for Online Restore. Handles the following:
 *  - Connecting to the server
 *  - Downloading backup file
 *
 */
public class OnlineRestorePresenter extends PCFalconSessionBasePresenter
{
    public static final int CHECK_CONNECTING = 1;
    public static final int CHECK_DOWNLOADING = 2;

    private enum UserSteps implements PCFalconSessionBasePresenter.ITask
    {
        CONNECTING(0, CHECK_CONNECTING),
        DOWNLOADING(1,CHECK_DOWNLOADING);

        private final int _index;
        private final int _presenterID;

        private UserSteps(int index, int presenterID)
        {
            _index = index;
            _presenterID = presenterID;
        }

        @Override
        public int getPresenterID()
        {
            return _presenterID;
        }

        @Override
        public int getIndex()
        {
            return _index;
        }
    }

    public OnlineRestorePresenter(PCState pcstate)
    {
        // The steps array must match the UserSteps indexes used for _taskIcons.
        super(pcstate, "Online Restore", "Renew", UserSteps.values());
        calculateDownloadRatios();
    }

    /**
     * The renew download covers the "renew tables" plus the "download sync tables";
     * the following sync download covers the "download sync tables" again.
     * Renew should count for 'ratioRenew' of progress bar and sync should count for 'ratioSync'.
     */
    private void calculateDownloadRatios()
    {
        final List<ITableInfo> renewTables = _schema.getRenewTables();
        final List<ITableInfo> downloadSyncFiles = _schema.getDownloadSyncTables();

        final float renewEntities = (float)renewTables.size() + downloadSyncFiles.size();
        final float syncEntities = downloadSyncFiles.size();
        final float totalSchemaEntities = renewEntities + syncEntities;

        _ratioRenew = renewEntities / totalSchemaEntities;
        _ratioSync = syncEntities / totalSchemaEntities;

        _percentageIfRenewComplete = _ratioRenew * 100;
    }

    @Override
    protected void startFalconSession()
    {
        _pcFalconSession.startOnlineRestore();
    }

    @Override
    public void onSessionSuccessful()
    {
        super.onSessionSuccessful();
        setResultCode(BasePresenter.ResultCodes.Save);

        // Reload settings
        Settings.reloadSettings();
        // Sets the agent id to its current value; as the inline note says, this is what makes the
        // patient list refresh.
        _pcstate.Agent.setAgentID(_pcstate.Agent.getAgentID()); // Cause patient list to refresh
    }

    @Override
    public String getSuccessMessage()
    {
        final int schemaVersion = _schema.getSchemaVersion();
        final OnlineBackupSessionsQuery query = new OnlineBackupSessionsQuery(_db);
        final OnlineBackupSessions newestSession = query.getNewestSession(schemaVersion);

        // A null result from the unfiltered query means there is no backup at all. A null result
        // only from the query filtered by schema version means a backup exists for another schema.
        if(query.getNewestSession() == null)
            // backup file doesn't exist
            return "Renew Complete. A backup file was not found but the database has been successfully renewed.";
        else if(newestSession == null)
            // the file exists but it doesn't match currently installed schema
            return "Renew Complete. The Online Restore contains a different schema version than currently exists on the device but the database has been successfully renewed.";
        else
            return super.getSuccessMessage();
    }

    /**
     * Replace default progress bar with a custom one:
     * Depending on which download it is (renew or the following sync)
     * move the progress bar to the proper place.
     *
     * @param updateProgress % of the current download completed
     */
    @Override
    public void onUpdateProgress(final int updateProgress)
    {
        // Progress reported outside the download phase is ignored, so the bar does not move during
        // the other steps.
        if(_currentTask != IFalconSessionCaller.CurrentAction.DOWNLOADING)
            return;

        _progressBarPercent = (_downloadedTimes == 1)
                ? (int)(updateProgress * _ratioRenew)
                : (int)(_percentageIfRenewComplete + updateProgress * _ratioSync);

        // The value is read later on the business thread, so the bar shows whatever
        // _progressBarPercent holds when the runnable runs.
        BusinessApplication.getApplication().postBusiness(new Runnable()
        {
            @Override
            public void run()
            {
                // Send this to the UI thread, where the rendering will occur.
                _view.setProgressPercent(PROGRESS,
                        _progressBarPercent);
            }
        });
    }

    /**
     * From the currently running action - work out what the new condition is
     */
    @Override
    public void setCurrentTask(IFalconSessionCaller.CurrentAction currentAction)
    {
        // Updates the current task and the icons under one lock, so a concurrent call cannot
        // interleave with this one.
        synchronized (_currentTaskLock)
        {
            _currentTask = currentAction;

            switch(_currentTask)
            {
                case CONNECTING:
                case AUTHENTICATING:
                case COMPATIBILITY:
                    // mark the connecting step as current
                    _taskIcons[UserSteps.CONNECTING.getIndex()] = Icons.ListIcons.CHECK_ANIMATED;
                    break;

                case UPLOADING:
                case UPLOAD_CLEANUP:
                case DOWNLOAD_DELETE:
                case DOWNLOAD_COMMIT:
                    _view.setVisible(PROGRESS, IBaseView.VisibilityType.VISIBLE);
                    _taskIcons[UserSteps.CONNECTING.getIndex()] = Icons.ListIcons.CHECK_CHECKED;
                    _taskIcons[UserSteps.DOWNLOADING.getIndex()] = Icons.ListIcons.CHECK_ANIMATED;
                    break;

                case DOWNLOADING:
                    // downloading twice means super restore
                    _downloadedTimes++;
                    break;

                case INDEXING:
                case COMPACTING:
                case FINAL_CLEANUP:
                    _view.setVisible(PROGRESS, IBaseView.VisibilityType.GONE);
                    break;

                // Resets every step icon and hides the bar when no action is running.
                case NOTHING:

                    _view.setVisible(PROGRESS, IBaseView.VisibilityType.GONE);
                    //clear tasks
                    for(int i = 0; i < _taskIcons.length; i++)
                    {
                        _taskIcons[i] = Icons.ListIcons.CHECK_NOTCHECKED;
                    }
                    break;

                default:
                    break;
            }

            refreshUIonBusinessThread();
        }
    }

    private float _ratioRenew;
    private float _ratioSync;
    private float _percentageIfRenewComplete;

    private int _downloadedTimes = 0;

    private final ISchema _schema = BusinessApplication.getApplication().getSchema();
}
