/*
 * Runs the screen shown while a data-exchange session is in progress. It starts the session once,
 * when the view is first created, and redraws task icons, progress, status text and one action
 * button from fields that most session callbacks update under _currentTaskLock. Callbacks post the
 * redraw through postBusiness rather than drawing directly. The action button first means Abort:
 * the user confirms, and a non-blocking stop is requested. Once the session reports abort or
 * success, the button means Close, which stops the session, runs the subclass hook and closes the
 * view. Subclasses supply startFalconSession and may override the close and upload hooks.
 */
package com.zenlano.pc.business;

import com.zenlano.android.communications.EvvException;
import com.zenlano.android.communications.FalconAbortedException;
import com.zenlano.android.communications.FalconEndUserException;
import com.zenlano.android.communications.IFalconSessionCaller;
import com.zenlano.android.communications.ValetUpdateThread;
import com.zenlano.business.BasePresenter;
import com.zenlano.core.Logger;
import com.zenlano.core.UnsupportedValueException;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.business.presenters.PCValetPresenter;
import com.zenlano.pc.business.presenters.login.ChangePasswordPresenter;

import java.io.IOException;

public abstract class PCFalconSessionBasePresenter extends PCBasePresenter implements IFalconSessionCaller {

    /**
     * View element IDs for this screen's controls; every view call here addresses a control either
     * by one of these or by a task's presenter ID.
     */
    public static final int PROGRESS = 1001;
    public static final int ACTION_BUTTON = 1002;
    public static final int CURRENT_TABLE = 1003;
    public static final int STATUS_BOX = 1004;
    public static final int STATUS_TEXT = 1005;

    public enum CancelReason {
        Undefined,
        ForceChangePassowrd
    }

    /**
     * Starts as null. childFinished sets ForceChangePassowrd, and onSessionAborted consumes it: it
     * skips the failure status and resets this to Undefined.
     */
    protected CancelReason _cancelReason;
    /**
     * Guards the icons, flags and button meaning that refreshUI reads, so a redraw never sees a
     * half-updated state.
     */
    protected final Object _currentTaskLock = new Object();
    protected IFalconSessionCaller.CurrentAction _currentTask = IFalconSessionCaller.CurrentAction.NOTHING;
    protected final PCFalconSession _pcFalconSession;
    /**
     * A negative value makes refreshUI hide the progress bar; zero or more is shown as a
     * percentage.
     */
    protected int _progressBarPercent = 0;
    private String _statusMessage = null;
    /**
     * Set by onStart and cleared on abort or success; while true, onStart returns without starting
     * a second session.
     */
    private volatile boolean _running = false;
    private boolean _aborted = false;
    private boolean _warning = false;
    /**
     * True from the user's confirmed abort until onSessionAborted. While it is set, presses and
     * back requests are ignored and the button shows a disabled "Aborting...".
     */
    private boolean _awaitingAbort = false;
    /**
     * Makes onCreated start the session only on the first creation; later re-creations just
     * redraw.
     */
    private boolean _started = false;
    /**
     * Cached result of the version lookup; once it is non-empty, cacheValetLatestVersionNumber
     * skips the lookup.
     */
    private String _latestValetVersion = null;


    private final String _logTag;
    protected final String _sessionName;


    private final ITask[] _tasks;
    /**
     * One icon per task, indexed by ITask.getIndex; each icon starts unchecked.
     */
    protected final int[] _taskIcons;

    protected enum ActionButtonMeaning {
        CANCEL("Abort"), CLOSE("Close");

        public final String _buttonText;

        ActionButtonMeaning(String text) {
            this._buttonText = text;
        }
    }

    /**
     * Starts as CANCEL, so the button offers Abort until the session ends.
     */
    private ActionButtonMeaning _actionButtonMeaning = ActionButtonMeaning.CANCEL;

    protected abstract void startFalconSession();

    protected PCFalconSessionBasePresenter(PCState pcstate, String sessionName, String logTag, ITask[] tasks) {
        super(pcstate);

        this._pcFalconSession = new PCFalconSession(_pcstate.Agent.getAgentID(), this._db, this, null);
        this._logTag = logTag;
        this._sessionName = sessionName;
        this._tasks = tasks;

        // A null task array yields an empty icon array.
        if (tasks != null) {
            _taskIcons = new int[tasks.length];
            for (int i = 0; i < _taskIcons.length; i++)
                _taskIcons[i] = Icons.ListIcons.CHECK_NOTCHECKED;
        } else
            _taskIcons = new int[0];
    }

    @Override
    protected void onCreated(IBaseView baseView) {
        super.onCreated(baseView);

        if (!_started) {
            _started = true;
            // When the network handler returns true, the view closes without starting a session.
            // _started is already true, so a re-created view will not retry.
            if (NetworkStateHelper.handleNetworkState(_view, _system.Network().getNetworkState(), _system)) {
                _view.close();
                return;
            }

            onStart();

        }

        // Runs on every creation, so a re-created view is redrawn from the current state.
        refreshUI();
    }

    @Override
    public void childFinished(final IBasePresenter impactedChild) {
        // After a password change: close on save, otherwise prompt and restart the application
        if (impactedChild instanceof ChangePasswordPresenter) {
            // The reason is marked before either branch, so the onSessionAborted that
            // RestartApplication triggers returns early without showing a failure status.
            _cancelReason = CancelReason.ForceChangePassowrd;
            if (impactedChild.getResultCode() == BasePresenter.ResultCodes.Save.Code) {
                // A Save result ends the screen through cleanUp; any other result warns the user
                // and restarts the application.
                cleanUp();
            } else {
                PCFalconSessionUtility.PromptUserChangePassword(_view);
                RestartApplication();
            }
        }
    }

    private void refreshUI() {
        synchronized (_currentTaskLock) {
            if (_progressBarPercent >= 0)
                _view.setProgressPercent(PROGRESS, _progressBarPercent);
            else
                _view.setVisible(PROGRESS, IBaseView.VisibilityType.GONE);

            for (ITask task : _tasks) {
                // Each task's index must lie in 0..tasks.length-1, because it selects that task's
                // slot in _taskIcons.
                int taskIcon = _taskIcons[task.getIndex()];

                if (_aborted && taskIcon == Icons.ListIcons.CHECK_ANIMATED) {   // After an abort, the animated check icon is shown as icon 1054
                    _view.setImage(task.getPresenterID(), 1054);
                } else {
                    _view.setImage(task.getPresenterID(), _taskIcons[task.getIndex()]);
                }

            }
            _view.setText(ACTION_BUTTON, _actionButtonMeaning._buttonText);

            // The status box appears once the session has ended (Close) or a warning was raised.
            // An abort takes precedence over a warning, and a warning over success.
            if (_actionButtonMeaning == ActionButtonMeaning.CLOSE || _warning) {
                _view.setEnabled(ACTION_BUTTON, true);
                _view.setVisible(STATUS_BOX, IBaseView.VisibilityType.VISIBLE);

                if (_aborted) {
                    _view.setVisible(PROGRESS, IBaseView.VisibilityType.INVISIBLE);
                    _view.setImage(STATUS_BOX, Icons.Backgrounds.FAILURE_SECTION);
                } else if(_warning) {
                    // A warning while the button means Close indicates the session has ended, so
                    // the progress bar is hidden as well.
                    if (_actionButtonMeaning == ActionButtonMeaning.CLOSE) {
                        // Warning and a abort - clear the progressbar
                        _view.setVisible(PROGRESS, IBaseView.VisibilityType.INVISIBLE);
                    }
                    _view.setImage(STATUS_BOX, Icons.Backgrounds.WARNING_SECTION);
                }
                else {
                    _view.setImage(STATUS_BOX, Icons.Backgrounds.SUCCESS_SECTION);
                }
                // Status text is only written when a message exists; otherwise the control keeps
                // whatever it showed before.
                if (_statusMessage != null)
                    _view.setText(STATUS_TEXT, _statusMessage);
            } else {
                _view.setVisible(STATUS_BOX, IBaseView.VisibilityType.INVISIBLE);

                if (_awaitingAbort) {
                    _view.setVisible(PROGRESS, IBaseView.VisibilityType.GONE);
                    _view.setText(ACTION_BUTTON, "Aborting...");
                    _view.setEnabled(ACTION_BUTTON, false);
                }
            }
        }
    }

    /**
     * Session callbacks use this method so the redraw runs as a posted business task instead of
     * inside the callback.
     */
    protected void refreshUIonBusinessThread() {
        BusinessApplication.getApplication().postBusiness(new Runnable() {
            @Override
            public void run() {
                refreshUI();
            }
        });
    }

    /**
     * Updates the button label at once, outside the lock that refreshUI uses.
     */
    private void setActionButtonMeaning(ActionButtonMeaning actionButtonMeaning) {
        this._actionButtonMeaning = actionButtonMeaning;
        _view.setText(ACTION_BUTTON, this._actionButtonMeaning._buttonText);
    }

    @Override
    public boolean onButtonPressed(final int id) {

        // Returning false reports the press as unhandled while an abort is pending.
        if (_awaitingAbort)
            return false; // Can't interact with the UI if we're waiting for an abort to finish.

        if (id == ACTION_BUTTON) {

            // Both meanings go through onBackRequested, which decides between a confirmed abort
            // and a close.
            switch (_actionButtonMeaning) {
                case CANCEL:
                    onBackRequested();
                    break;
                case CLOSE:
                    onBackRequested();
                    break;
                default:
                    throw new UnsupportedValueException(_actionButtonMeaning);
            }
        }
        return true;
    }

    protected void onStart() {
        synchronized (_currentTaskLock) {
            // A second start while a session is running is ignored; otherwise the status, abort
            // flag and current task are reset before the redraw.
            if (_running)
                return;

            _running = true;
            _statusMessage = null;
            _aborted = false;
            _currentTask = IFalconSessionCaller.CurrentAction.NOTHING;
        }

        refreshUI();

        setActionButtonMeaning(ActionButtonMeaning.CANCEL);

        _system.Location().stopAllAsync();

        startFalconSession();

        // Runs after the session has been started; lookup failures are only logged.
        cacheValetLatestVersionNumber();
    }

    @Override
    public void onBackRequested() {

        if (_awaitingAbort)
            return; // can't do anything - waiting to abort, wait for it to finish

        switch (_actionButtonMeaning) {
            case CANCEL:
                // The prompt uses the session name in lower case, so "Sync" gives "Cancel the
                // sync?". Any answer other than ACTION_ABORT, including a dismissed box, leaves
                // the session running.
                final ResourceString result = _view.showMessageBox("Cancel the " + _sessionName.toLowerCase() + "?", new ResourceString[]{
                        ResourceString.ACTION_CONTINUE,
                        ResourceString.ACTION_ABORT}, IBaseView.IconType.WARNING);

                if (result != ResourceString.ACTION_ABORT)
                    return;    // cancelled the cancel

                // The flag is set before the stop request so the screen locks out further presses
                // at once. onSessionAborted clears it when the abort is reported.
                _awaitingAbort = true;
                refreshUIonBusinessThread();

                _pcFalconSession.stopWithoutWait();
                break;
            case CLOSE:
                cleanUp();
                break;
            default:
                throw new UnsupportedValueException(_actionButtonMeaning);
        }
    }

    /**
     * The order is: stop the session, run the subclass hook, then close the view.
     */
    private void cleanUp() {
        stopSession();
        performAdditionalTaskBeforeClose();
        _view.close();
    }

    /**
     * Overridable. The default uses stop, whereas the confirmed-abort path uses stopWithoutWait.
     */
    protected void stopSession() {
        _pcFalconSession.stop();
    }

    @Override
    public void onUpdateProgress(final int percentCompleteViaSelectAll) {
        // The value is stored without the lock. The posted task reads the field when it runs, so
        // it shows the latest percentage rather than the one passed here.
        this._progressBarPercent = percentCompleteViaSelectAll;
        BusinessApplication.getApplication().postBusiness(new Runnable() {

            @Override
            public void run() {

                _view.setProgressPercent(PROGRESS, _progressBarPercent);
            }
        });
    }

    @Override
    public void onSessionAborted(final Throwable error) {
        synchronized (_currentTaskLock) {
            _awaitingAbort = false;
            _aborted = true;
            _running = false;
        }
        // For a forced password change, the abort flag and the reason are cleared, and the method
        // returns before setting a status message, changing the button or redrawing.
        if(_cancelReason == CancelReason.ForceChangePassowrd) {
            _aborted = false;
            _cancelReason = CancelReason.Undefined;
            return;
        }

        // The message depends on the error type. For a session named "Sync", a user abort gives
        // "Sync cancelled.". An end-user exception shows its own message. Only unrecognised errors
        // are logged as errors; the rest are logged as warnings.
        if (error instanceof FalconAbortedException) {
            _statusMessage = _sessionName + " cancelled.";
            Logger.warning(_logTag, _statusMessage);
        } else if (error instanceof FalconEndUserException) {
            Logger.warning(_logTag, error);
            _statusMessage = error.getMessage();
        } else if (error instanceof EvvException) {
            Logger.warning(_logTag, error);
            _statusMessage = _sessionName + " failed: A failure occurred while uploading the Voice Signature.";
        } else if (error instanceof OutOfMemoryError) {
            _system.Memory().log();
            Logger.warning(_logTag, error);
            _statusMessage = _sessionName + " failed: Out of memory";
        } else {
            Logger.error(_logTag, error);
            _statusMessage = _sessionName + " failed unexpectedly.";
        }

        synchronized (_currentTaskLock) {
            // Every reported failure that reaches this point turns the button into Close.
            _actionButtonMeaning = ActionButtonMeaning.CLOSE;
        }

        System.gc();
        refreshUIonBusinessThread();
    }

    @Override
    public void onSessionWarning(Throwable ex) {
        // A warning does not end the session. It makes refreshUI show the status box and keep the
        // button enabled while it still reads Abort.
        synchronized (_currentTaskLock) {
            _warning = true;
        }

        Logger.warning(_logTag, ex);

        _statusMessage = ex.getMessage();

        refreshUIonBusinessThread();

    }

    protected void UpdateRefreshSettings(boolean wasFullDBRefresh, boolean wasDBSelectiveRefresh) {

        // A full refresh records the current time and copies the effective date into
        // LAST_FORCE_DBREFRESH_EFFECTIVE_DATE. PCFalconSessionModel compares those two settings,
        // so it then finds them equal and stops prompting for that date.
        if(wasFullDBRefresh){
            //we also need to update a few settings as well
            Settings.DB_LASTFULLREFRESHDATE.setValue(HDateTime.DateFormat_YMD_HMS.format(new HDateTime()));
            Settings.LAST_FORCE_DBREFRESH_EFFECTIVE_DATE.setValue(Settings.FORCE_DBREFRESH_EFFECTIVE_DATE.getValue());

            /**
             *  After a full DB refresh, the last scheduled selective refresh date
             *  is set to the full refresh date.
             *  */
            if (Settings.FORCE_DB_SELECTIVE_REFRESH.getValueAsBoolean()) {
                Settings.DB_LAST_SCHEDULED_SELECTIVE_REFRESH_DATE.setValue(Settings.DB_LASTFULLREFRESHDATE.getValue());
            }
            else {
                /**If Force Selective is turned off, clear this setting.
                 * */
                Settings.DB_LAST_SCHEDULED_SELECTIVE_REFRESH_DATE.setValue(null);
            }
        }

        // A selective refresh is only recorded when no full refresh happened; when both flags are
        // true, the full-refresh branch alone applies.
        if(!wasFullDBRefresh){
            if(wasDBSelectiveRefresh){
                //...and if this was a scheduled selective refresh, we need to
                //   update the last scheduled selective refresh date
                if (Settings.FORCE_DB_SELECTIVE_REFRESH.getValueAsBoolean()) {
                    Settings.DB_LAST_SCHEDULED_SELECTIVE_REFRESH_DATE.setValue(HDateTime.DateFormat_YMD_HMS.format(new HDateTime()));
                } else {
                /**If Force Selective is turned off, clear this setting.
                 * */
                    Settings.DB_LAST_SCHEDULED_SELECTIVE_REFRESH_DATE.setValue(null);
                }
            }
        }
    }

    @Override
    public void onSessionSuccessful() {
        synchronized (_currentTaskLock) {
            // Success marks only the last task icon as checked; the earlier icons keep whatever
            // values the subclass set.
            _taskIcons[_taskIcons.length - 1] = Icons.ListIcons.CHECK_CHECKED;

            _actionButtonMeaning = ActionButtonMeaning.CLOSE;
            _statusMessage = getSuccessMessage();
            _aborted = false;
            _awaitingAbort = false;
            _running = false;
        }

        System.gc();

        //Reload the settings from the DB
        Settings.reloadSettings();

        _pcstate.Agent.setAgentID(_pcstate.Agent.getAgentID());

        refreshUIonBusinessThread();
        cacheValetLatestVersionNumber();
        // The update check is posted to run after the success redraw. It is skipped when the view
        // has already closed, and its exceptions are logged under "Valet".
        BusinessApplication.getApplication().postBusiness(new Runnable() {
            @Override
            public void run() {
                try {
                    if(viewIsInvalid()) {
                        Logger.info(logTag(), "Not nagging about valet because view was closed.");
                        return;
                    }
                    PCValetPresenter.checkForNeededUpdates(PCFalconSessionBasePresenter.this, _pcstate);
                }
                catch (Exception e) {
                    Logger.error("Valet", e);
                }
            }
        });
    }

    public String getSuccessMessage() {
        // The elapsed value is divided by 1000 using integer division, so 65432 is shown as 65
        // seconds.
        return _sessionName + " successful.  Elapsed time: " + (_pcFalconSession.getElapsedTime() / 1000) + " seconds";
    }

    private void cacheValetLatestVersionNumber()
    {
        if (Utilities.isNullOrEmpty(_latestValetVersion))
        {
            final String TEST_CLIENT_CODE_SUFFIX = "_A";
            // The client code is SERVER_CODE with "_A" appended, so "XYZ" becomes "XYZ_A".
            String valetClientcode = Settings.SERVER_CODE.getValue() + TEST_CLIENT_CODE_SUFFIX;

            try
            {
                _latestValetVersion = ValetUpdateThread.getLatestVersion(_system, valetClientcode, 10);
                // Only a non-empty result is saved to DB_VALET_LATEST_VERSION. After an exception
                // the cache stays empty, so the next call looks the version up again.
                if (!Utilities.isNullOrEmpty(_latestValetVersion)) {
                    Settings.DB_VALET_LATEST_VERSION.setValue(_latestValetVersion);
                }
            }
            catch (Exception e)
            {
                Logger.warning(logTag(), e);
            }
        }
    }

    /**
     * getIndex selects the task's slot in _taskIcons; getPresenterID is the view element that
     * shows that icon.
     */
    public interface ITask {
        int getIndex();

        int getPresenterID();
    }

    @Override
    public void showMessageBox(String message, IBaseView.IconType iconType, IBaseView.FalconResponseType falconResponseType) {
        // Messages for a forced password change are not shown here; all other messages go to the
        // view.
        if (falconResponseType != IBaseView.FalconResponseType.FORCEPASSWORDCHANGE)
            _view.showMessageBox(message, iconType);

    }

    //Aborts the session, closes the view and restarts the application
    protected void RestartApplication() {
        // When reached from childFinished, the reason is already ForceChangePassowrd, so this call
        // only clears the running and abort state.
        onSessionAborted(new FalconEndUserException());
        cleanUp();
        BusinessApplication.getApplication().restartApplication(500, null);
    }

    protected void performAdditionalTaskBeforeClose(){};

    /**
     * Gives the app an opportunity to perform an additional task after an upload.
     * @throws IOException
     */
    @Override
    public void performAdditionalTaskAfterUploadCompleted() throws IOException{}
}
