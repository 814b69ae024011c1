/*
 * Runs a Falcon session that refreshes a set of tables in one target database and shows progress
 * through four step icons. The tables come from the constructor or, when none were given, from a
 * picker in onStart. startFalconSession closes the view if the set is empty, and otherwise hands
 * the tables, database and full-refresh flag to startRefresh. setCurrentTask maps each session
 * phase to icon states, and onSessionSuccessful runs a per-database step before recording the Save
 * result and the refresh settings.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.communications.IFalconSessionCaller;
import com.zenlano.business.BasePresenter;
import com.zenlano.core.UnsupportedValueException;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.ISchema;
import com.zenlano.interfaces.ITableInfo;
import com.zenlano.interfaces.structs.PickerItem;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.ICD;
import com.zenlano.pc.business.PCFalconSessionBasePresenter;
import com.zenlano.pc.business.PCFalconSessionUtility;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Refresh view presenter
 */
public class SelectiveRefreshPresenter extends PCFalconSessionBasePresenter
{
    /*
        UI definitions
     */
    public static final int CURRENT_TABLE                   = 11;

    /**
     * View IDs of the four step icons, paired with the UserSteps entries below.
     */
    public static final int CHECK_CONNECTING                = 12;
    public static final int CHECK_DOWNLOADING               = 13;
    public static final int CHECK_INDEXING                  = 14;
    public static final int CHECK_CLEAN_UP                  = 15;

    /**
     * Table names to refresh, filled by the constructor or by getTables; an empty list ends the
     * screen without a refresh.
     */
    private final List<String> _selectedTables = new ArrayList<String>();
    /**
     * True only when the user picked every offered table in getTables; passed to startRefresh and
     * UpdateRefreshSettings.
     */
    private boolean _fullRefresh = false;
    private boolean _schedSelectiveRefresh = false; //indicates if this is a scheduled selective refresh
    /**
     * Database the refresh targets; Main unless the three-argument constructor sets it.
     */
    private final ITableInfo.TableDB _refreshDB;



    public SelectiveRefreshPresenter(final PCState pcstate)
    {
        super(pcstate, "Selective Refresh", "Refresh", UserSteps.values());
        
        _refreshDB = ITableInfo.TableDB.Main;
    }


    public SelectiveRefreshPresenter(final PCState pcstate, final String[] tablesToRefresh, final ITableInfo.TableDB refreshDB)
    {
        super(pcstate, "Selective Refresh", "Refresh", UserSteps.values());

        // Tables given here skip the picker in onStart, and _fullRefresh stays false on this path.
        Collections.addAll(_selectedTables, tablesToRefresh);
        _refreshDB = refreshDB;
    }


    
    /**
     * getTables returns the picker's result directly, so the table set is final before
     * super.onStart runs.
     */
    @Override
    protected synchronized void onStart()
    {
        //If no tables were given, ask the user which ones to refresh
        if (_selectedTables.isEmpty())
            getTables();
        

        // Start the Falcon session
        super.onStart();
    }

			
    @Override
    protected void startFalconSession()
    {
        // An empty set, from a cancelled or empty pick, closes the view instead of starting a
        // refresh.
        if (_selectedTables.isEmpty())
        {
            _view.close();
            return;
        }
        else 
            _pcFalconSession.startRefresh(_selectedTables, _refreshDB, _fullRefresh);
    }
    
    @Override
    public void onSessionSuccessful()
    {
        super.onSessionSuccessful();
        
        // Main needs no extra step, the ICD database records its creation date, and any other
        // database value throws with its name in the message.
        switch (_refreshDB)
        {
        case Main:
                break;
        case ICD:
                ICD.insertICDDatabaseCreationDate();
                break;
        default:
                throw new UnsupportedValueException(String.format("Unknown external DB! - %s",_refreshDB));
                        
        }

        
        // Result and settings are set only after the per-database step, so an unsupported database
        // never reports Save.
        setResultCode(BasePresenter.ResultCodes.Save);
        
        UpdateRefreshSettings(_fullRefresh, _schedSelectiveRefresh);
    }

    private void getTables()
    {
        _view.startWorkInProgress("Loading tables...");
        _selectedTables.clear();

        ISchema schema = BusinessApplication.getApplication().getSchema();

        List<PickerItem> tables = new ArrayList<PickerItem>();

        // Every renewable table from the schema is offered, all unchecked.
        for (ITableInfo ti : schema.getRenewTables())
            tables.add(new PickerItem(ti.getTableName(), false));

        int scheduledSelectiveTablesHitCount = 0;

        _view.finishWorkInProgress();
        List<PickerItem> selectedTables = _view.selectFromMultipleList(_sessionName,
                        "Select Tables to Refresh",
                        tables,
                        true);

        // A null result from the picker, such as a cancel, counts as no selection.
        if (selectedTables == null)
            selectedTables = new ArrayList<PickerItem>();

        //If the user check all the tables then it's full refresh
        _fullRefresh = (selectedTables.size() == tables.size());
        
        // Each picked table adds one hit per case-insensitive match in the scheduled list; e.g.
        // the setting names a and b and the user picks A, B and C, giving two hits against two
        // names, so the flag below is set.
        List<String> schedRefreshTables = Utilities.splitToStrings(Settings.SCHEDULED_SELECTIVE_REFRESH_TABLES.getValue());

        for (PickerItem pi : selectedTables)
        {
            for(String schedTable : schedRefreshTables)
                if(schedTable.equalsIgnoreCase(pi.Name))
                {
                    scheduledSelectiveTablesHitCount++;
                }
            _selectedTables.add(pi.Name);
        }
      
      //If all of sched sel refresh tables were selected, then set this flag true
 		if(scheduledSelectiveTablesHitCount >= schedRefreshTables.size())
 		{
 			_schedSelectiveRefresh = true;
 		}
    }
    
    @Override
    public void setCurrentTask(IFalconSessionCaller.CurrentAction currentTask)
    {
        // Icon and view updates happen under _currentTaskLock; each phase marks the step before it
        // checked and its own step animated.
        synchronized(_currentTaskLock)
        {
            _currentTask = currentTask;
            switch (_currentTask)
            {
                case CONNECTING:
                case AUTHENTICATING:
                case COMPATIBILITY:
                    _taskIcons[UserSteps.CONNECTING.getIndex()] = Icons.ListIcons.CHECK_ANIMATED;
                    break;
                    
                case DOWNLOAD_DELETE:
                case DOWNLOADING:
                case DOWNLOAD_COMMIT:
                    // The progress bar is shown only during the download phases and hidden in the
                    // later ones.
                    _view.setVisible(PROGRESS, IBaseView.VisibilityType.VISIBLE);
                    _taskIcons[UserSteps.CONNECTING.getIndex()] = Icons.ListIcons.CHECK_CHECKED;
                    _taskIcons[UserSteps.DOWNLOADING.getIndex()] = Icons.ListIcons.CHECK_ANIMATED;
                    break;
                case INDEXING:
                    _view.setVisible(PROGRESS, IBaseView.VisibilityType.GONE);
                    _taskIcons[UserSteps.DOWNLOADING.getIndex()] = Icons.ListIcons.CHECK_CHECKED;
                    _taskIcons[UserSteps.INDEXING.getIndex()] = Icons.ListIcons.CHECK_ANIMATED;
                    break;
                case COMPACTING:
                case FINAL_CLEANUP:
                    _view.setVisible(PROGRESS, IBaseView.VisibilityType.GONE);
                    _taskIcons[UserSteps.INDEXING.getIndex()] = Icons.ListIcons.CHECK_CHECKED;
                    _taskIcons[UserSteps.CLEANUP.getIndex()] = Icons.ListIcons.CHECK_ANIMATED;
                    break;
                    
                case PROMPT_FORCEPASSWORDCHANGE:
                {
                    // The session stops with a password-change cancel reason; if
                    // forceUserToChangePasswordPrompt returns false, the user is prompted and the
                    // application restarts.
                    _cancelReason = PCFalconSessionBasePresenter.CancelReason.ForceChangePassowrd;
                    
                    stopSession();

                    if (!PCFalconSessionUtility.forceUserToChangePasswordPrompt(_view, _pcFalconSession))
                    {
                        PCFalconSessionUtility.PromptUserChangePassword(_view);
                        RestartApplication();
                    }
                    break;
                }
                case NOTHING:
                    // Hides progress and resets the connecting, downloading and cleanup icons to
                    // unchecked.
                    _view.setVisible(PROGRESS, IBaseView.VisibilityType.GONE);
                    _taskIcons[UserSteps.CONNECTING.getIndex()] = Icons.ListIcons.CHECK_NOTCHECKED;
                    _taskIcons[UserSteps.DOWNLOADING.getIndex()] = Icons.ListIcons.CHECK_NOTCHECKED;
                    _taskIcons[UserSteps.CLEANUP.getIndex()] = Icons.ListIcons.CHECK_NOTCHECKED;
                    break;
                default:
                    break;
            }
            
            // Runs for every phase, including those the switch ignores.
            refreshUIonBusinessThread();
        }
    }
    
    /**
     * Each step's index is its slot in _taskIcons and its presenter ID is the control for its
     * icon; both constructors pass values() to the base class.
     */
    private static enum UserSteps implements PCFalconSessionBasePresenter.ITask
    {
        CONNECTING(0, SelectiveRefreshPresenter.CHECK_CONNECTING),
        DOWNLOADING(1, SelectiveRefreshPresenter.CHECK_DOWNLOADING),
        INDEXING(2, SelectiveRefreshPresenter.CHECK_INDEXING),
        CLEANUP(3, SelectiveRefreshPresenter.CHECK_CLEAN_UP);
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
}
