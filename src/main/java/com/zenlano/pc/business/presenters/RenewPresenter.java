/*
 * Runs a renew session through the shared session presenter and shows its progress as a four-step
 * checklist. startFalconSession records whether an ICD update is pending and then starts the
 * renew. While the session runs, setCurrentTask maps each reported action onto the checklist icons
 * and the progress view. onSessionSuccessful stamps the ICD database creation date if the flag was
 * set, sets a Save result and updates refresh settings. _icdDownloadNeeded is the only state
 * carried from start to success.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.communications.IFalconSessionCaller;
import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.ICD;
import com.zenlano.pc.business.PCFalconSessionBasePresenter;
import com.zenlano.pc.business.PCFalconSessionUtility;
import com.zenlano.pc.business.PCState;

public class RenewPresenter extends PCFalconSessionBasePresenter
{
    /**
     * Only ever set to true in startFalconSession and cleared only after a successful session, so
     * a true value from a failed renew is still set on the next attempt.
     */
    private boolean _icdDownloadNeeded = false;

    public RenewPresenter(PCState state)
    {
        super(state,
            "Renew",
            "Renew", // screen view / screen group name
            UserSteps.values());
    }

    @Override
    public void onSessionSuccessful()
    {
        // Base success handling runs before the ICD stamp and result code are applied.
        super.onSessionSuccessful();

        // Check for ICD Download
        if (_icdDownloadNeeded)
        {
            ICD.insertICDDatabaseCreationDate();
            _icdDownloadNeeded = false;
        }
        setResultCode(BasePresenter.ResultCodes.Save);
        UpdateRefreshSettings(true,true);
    }
    
    @Override
    protected void startFalconSession()
    {
        // Look if our ICD download is needed
        if (ICD.isUpdateNeeded())
            _icdDownloadNeeded = true;
        
        // The ICD check happens before startRenew, so the flag reflects ICD state before this
        // session runs.
        _pcFalconSession.startRenew();
    }

    // userStep values and Presenter ID's are used to set icons
    private static enum UserSteps implements ITask
    {
        /**
         * The first value is the slot in _taskIcons that the step owns; the second ties it to a
         * CHECK_* constant, e.g. DOWNLOADING uses slot 1 and ID 2.
         */
        CONNECTING(0, CHECK_CONNECTING), DOWNLOADING(1, CHECK_DOWNLOADING), INDEXING(2, CHECK_INDEXING), CLEANUP(3, CHECK_CLEAN_UP);

        private final int _index;
        private final int _presenterID;

        private UserSteps(int index, int presenterID)
        {
            _index = index;
            _presenterID = presenterID;
        }

        public int getPresenterID()
        {
            return _presenterID;
        }

        public int getIndex()
        {
            return _index;
        }
    };

    public static final int CHECK_CONNECTING   = 1;
    public static final int CHECK_DOWNLOADING  = 2;
    public static final int CHECK_INDEXING     = 3;
    public static final int CHECK_CLEAN_UP     = 4;
    // The session progress bar (1001), shown while downloading as in SyncPresenter
    public static final int IDC_PROGRESSVIEW   = PROGRESS;

    @Override
    public void setCurrentTask(IFalconSessionCaller.CurrentAction currentTask)
    {
        synchronized (_currentTaskLock)
        {
            _currentTask = currentTask;

            // Each group of actions marks the previous step checked and its own step animated;
            // e.g. INDEXING sets slot 1 to CHECK_CHECKED and slot 2 to CHECK_ANIMATED, and actions
            // not listed fall to default and only refresh.
            switch(_currentTask)
            {
            case CONNECTING: 
            case AUTHENTICATING: 
            case COMPATIBILITY: 
                _taskIcons[UserSteps.CONNECTING.getIndex()] =  Icons.ListIcons.CHECK_ANIMATED;
                break;
                
            case UPLOADING:
            case UPLOAD_CLEANUP:
            case DOWNLOAD_DELETE:
            case DOWNLOADING:
            case DOWNLOAD_COMMIT:
                // The progress view is visible only during upload and download actions; later
                // phases hide it again.
                _view.setVisible(IDC_PROGRESSVIEW, IBaseView.VisibilityType.VISIBLE);
                _taskIcons[UserSteps.CONNECTING.getIndex()   ]   = Icons.ListIcons.CHECK_CHECKED;
                _taskIcons[UserSteps.DOWNLOADING.getIndex() ]   =  Icons.ListIcons.CHECK_ANIMATED;
                break;

            case INDEXING:
                _view.setVisible(IDC_PROGRESSVIEW, IBaseView.VisibilityType.GONE);
                _taskIcons[UserSteps.DOWNLOADING.getIndex() ]   =  Icons.ListIcons.CHECK_CHECKED;
                _taskIcons[UserSteps.INDEXING.getIndex()    ]   =  Icons.ListIcons.CHECK_ANIMATED;
                break;
                
            case PROMPT_FORCEPASSWORDCHANGE:
                // The session is stopped with a cancel reason before prompting; if
                // forceUserToChangePasswordPrompt returns false, the user is told to change the
                // password and the application restarts.
                _cancelReason = CancelReason.ForceChangePassowrd;
                stopSession();
                if (!PCFalconSessionUtility.forceUserToChangePasswordPrompt(_view, _pcFalconSession))
                {
                    PCFalconSessionUtility.PromptUserChangePassword(_view);
                    RestartApplication(); 
                }
                break;
                
            case COMPACTING:
            case FINAL_CLEANUP:
                _view.setVisible(IDC_PROGRESSVIEW, IBaseView.VisibilityType.GONE);
                _taskIcons[UserSteps.INDEXING.getIndex()  ]     =  Icons.ListIcons.CHECK_CHECKED;
                _taskIcons[UserSteps.CLEANUP.getIndex() ]     =  Icons.ListIcons.CHECK_ANIMATED;
                break;
                
            case NOTHING:
                // NOTHING hides progress and resets every step icon to unchecked.
                _view.setVisible(IDC_PROGRESSVIEW, IBaseView.VisibilityType.GONE);
                for (int i = 0; i < _taskIcons.length; i++)
                    _taskIcons[i] = Icons.ListIcons.CHECK_NOTCHECKED;
                break;
                
                default:
            } // switch

            // Runs inside the lock so each task change and its icon updates are refreshed
            // together.
            refreshUIonBusinessThread();
        } // synchronised
    } // setCurrentTask

}
