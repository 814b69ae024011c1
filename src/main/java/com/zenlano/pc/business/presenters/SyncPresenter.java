/*
 * Drives a sync session through PCFalconSessionBasePresenter, using a download table list that
 * either comes from AutomaticSchemaUpgradeHelper or is passed in by the caller. As the session
 * reports actions, setCurrentTask maps them onto four step icons and shows or hides the progress
 * control. On success it marks the sync refresh completed, sets the Save result and applies the
 * refresh flags. Any calls to setFullRefresh and setScheduledSelectiveRefresh must come before
 * that point. Wound images are moved after upload, and their upload is scheduled before close only
 * when the session succeeded.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.communications.IFalconSessionCaller;
import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCFalconSessionBasePresenter;
import com.zenlano.pc.business.PCFalconSessionUtility;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.SchemaMigrations.AutomaticSchemaUpgradeHelper;
import com.zenlano.pc.business.WoundImageHelper;

import java.io.IOException;
import java.util.List;

public class SyncPresenter extends PCFalconSessionBasePresenter {
    /**
     * Each step pairs a slot in _taskIcons (its index) with a view control ID, and values() hands
     * all four to the base presenter.
     */
    private enum UserSteps implements ITask {
        CONNECTING(0, CHECK_CONNECTING), DOWNLOADING(1, CHECK_DOWNLOADING), UPLOADING(2, CHECK_UPLOADING), CLEANUP(3, CHECK_CLEAN_UP);

        private UserSteps(int index, int id) {
            _index = index;
            _presenterID = id;
        }

        public int getPresenterID() {
            return _presenterID;
        }

        private final int _index;
        private final int _presenterID;

        public int getIndex() {
            return _index;
        }
    }

    /**
     * These control IDs do not follow index plus one: UPLOADING has index 2 but ID 2, and
     * DOWNLOADING has index 1 but ID 3.
     */
    public static final int CHECK_CONNECTING = 1;
    public static final int CHECK_UPLOADING = 2;
    public static final int CHECK_DOWNLOADING = 3;
    public static final int CHECK_CLEAN_UP = 4;

    /**
     * Both flags are read only in onSessionSuccessful, so they must be set before the session
     * completes.
     */
    private boolean _fullRefresh = false;
    private boolean _scheduledSelectiveRefresh = false;
    private List<String> _downloadTables;

    private WoundImageHelper _woundImageHelper;

    // Set true only after successful completion of a session.
    private boolean _sessionSuccessful = false;

    public SyncPresenter(PCState pcstate, WoundImageHelper woundImageHelper) {
        super(pcstate, "Sync", "Sync", UserSteps.values());

        // Without an explicit list, the tables to download come from the schema upgrade helper.
        AutomaticSchemaUpgradeHelper aush = new AutomaticSchemaUpgradeHelper(_db, _pcstate);

        commonConstructor(aush.getDownloadTables(), woundImageHelper);
    }

    public SyncPresenter(PCState pcstate, List<String> downloadTables, WoundImageHelper woundImageHelper) {
        super(pcstate, "Sync", "Sync", UserSteps.values());

        commonConstructor(downloadTables, woundImageHelper);
    }

    private void commonConstructor(List<String> downloadTables, WoundImageHelper woundImageHelper) {
        _downloadTables = downloadTables;
        _woundImageHelper = woundImageHelper;
    }

    public void setFullRefresh(boolean b) {
        _fullRefresh = b;
    }

    public void setScheduledSelectiveRefresh(boolean b) {
        _scheduledSelectiveRefresh = b;
    }

    @Override
    protected void startFalconSession() {
        // Cleared on every start, so success from an earlier session cannot trigger image upload
        // scheduling after a later session that failed.
        _sessionSuccessful = false;
        _pcFalconSession.startSync(_downloadTables);
    }

    /**
     * Upon successful completion, mark the sync refresh as completed,
     * set the presenter result code, and update the refresh settings.
     */
    @Override
    public void onSessionSuccessful() {
        super.onSessionSuccessful();
        // The success flag is set last, so if any step before it throws,
        // performAdditionalTaskBeforeClose sees false and schedules no upload.
        new AutomaticSchemaUpgradeHelper(_db, _pcstate).markSyncRefreshCompleted();
        setResultCode(BasePresenter.ResultCodes.Save);
        UpdateRefreshSettings(_fullRefresh, _scheduledSelectiveRefresh);
        _sessionSuccessful = true;
    }

    @Override
    public void setCurrentTask(final IFalconSessionCaller.CurrentAction currentTask) {
        // The current task and icon array are updated, and the UI refresh is requested, all while
        // _currentTaskLock is held.
        synchronized (_currentTaskLock) {
            _currentTask = currentTask;

            // Each phase checks off the step before it and animates its own. For example,
            // DOWNLOADING sets UPLOADING to checked and DOWNLOADING to animated, so upload runs
            // before download even though the enum lists download first.
            switch (_currentTask) {
                case CONNECTING:
                case AUTHENTICATING:
                case COMPATIBILITY:
                    // In the icons, CHECK_ANIMATED marks the step in progress, CHECK_CHECKED a finished step and CHECK_NOTCHECKED
                    // an idle step.
                    _taskIcons[UserSteps.CONNECTING.getIndex()] = Icons.ListIcons.CHECK_ANIMATED;
                    break;
                case UPLOADING:
                case UPLOAD_CLEANUP:
                    // The PROGRESS control is visible only from the start of upload until cleanup begins
                    // or the task is reset.
                    _view.setVisible(PROGRESS, IBaseView.VisibilityType.VISIBLE);
                    _taskIcons[UserSteps.CONNECTING.getIndex()] = Icons.ListIcons.CHECK_CHECKED;
                    _taskIcons[UserSteps.UPLOADING.getIndex()] = Icons.ListIcons.CHECK_ANIMATED;
                    break;
                case DOWNLOAD_DELETE:
                case DOWNLOADING:
                case DOWNLOAD_COMMIT:
                    _taskIcons[UserSteps.UPLOADING.getIndex()] = Icons.ListIcons.CHECK_CHECKED;
                    _taskIcons[UserSteps.DOWNLOADING.getIndex()] = Icons.ListIcons.CHECK_ANIMATED;
                    break;
                case INDEXING:
                case COMPACTING:
                case FINAL_CLEANUP:
                case UPLOADING_LOGFILE:
                    _view.setVisible(PROGRESS, IBaseView.VisibilityType.GONE);
                    _taskIcons[UserSteps.DOWNLOADING.getIndex()] = Icons.ListIcons.CHECK_CHECKED;
                    _taskIcons[UserSteps.CLEANUP.getIndex()] = Icons.ListIcons.CHECK_ANIMATED;
                    break;

                // The session is stopped before prompting. If forceUserToChangePasswordPrompt
                // returns false, the server is treated as old: the user is told to change the
                // password and the application restarts.
                case PROMPT_FORCEPASSWORDCHANGE:
                    _cancelReason = CancelReason.ForceChangePassowrd;
                    stopSession();

                    boolean isOldServer = !PCFalconSessionUtility.forceUserToChangePasswordPrompt(_view, _pcFalconSession);

                    if (isOldServer) {
                        PCFalconSessionUtility.PromptUserChangePassword(_view);

                        RestartApplication();
                    }
                    break;

                // NOTHING hides progress and resets the connecting, downloading and cleanup icons.
                case NOTHING:
                    _view.setVisible(PROGRESS, IBaseView.VisibilityType.GONE);
                    _taskIcons[UserSteps.CONNECTING.getIndex()] = Icons.ListIcons.CHECK_NOTCHECKED;
                    _taskIcons[UserSteps.DOWNLOADING.getIndex()] = Icons.ListIcons.CHECK_NOTCHECKED;
                    _taskIcons[UserSteps.CLEANUP.getIndex()] = Icons.ListIcons.CHECK_NOTCHECKED;
                    break;

                // Other actions leave the icons alone but still cause a refresh.
                default:
                    break;
            }
            // Runs after every action, so the view always redraws from the updated icon array.
            refreshUIonBusinessThread();
        }
    }

    /**
     * Moves wound images that are ready for upload into the pending
     * upload folder.
     */
    @Override
    public void performAdditionalTaskAfterUploadCompleted() throws IOException {
        _woundImageHelper.moveReadyImageFilesToPendingUploadFolder();
    }

    @Override
    protected void performAdditionalTaskBeforeClose() {
        // Upload scheduling depends on the flag that startFalconSession clears and
        // onSessionSuccessful sets.
        if (_sessionSuccessful) {
            _woundImageHelper.scheduleImageFilesUploadIfNeeded();
        }
    }
}
