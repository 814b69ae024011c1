/*
 * Presents a field worker's dashboard: a Main tab with visit-status counts and a short metric
 * list, plus Productivity, Visit Details and, for agents able to perform SOC/recert, Episode
 * Statistics tabs. loadData fills four lists from the database and sorts them; the view's list
 * adapters then read them back through getListItemCount and getListItemData, keyed by the view id
 * and _activeTabId. Tab switches stop the running adapters, update _activeTabId, set control
 * visibility for the current orientation and restart the adapters. Picking a visit status stores
 * its oldest visit date and the status, then close() opens the patient list for them. After a sync
 * or maintenance child finishes, the data is reloaded and the active tab redrawn.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.pc.db.query.AgentCalculatedMileageSummaryQuery;
import com.zenlano.android.pc.db.query.AgentDashboardQuery;
import com.zenlano.android.pc.db.query.Patients1Query;
import com.zenlano.business.BasePresenter;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.core.presenter.PresenterEngine;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.ILocationAPI;
import com.zenlano.interfaces.OrientationType;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.VisitTools;
import com.zenlano.pc.constants.GPSReadingType;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.constants.WorkerDashboardVariable;
import com.zenlano.pc.constants.WorkerDashboardVariableType;
import com.zenlano.pc.interfaces.lw.AgentDashboard;
import com.zenlano.pc.interfaces.lw.GPSLocations;
import com.zenlano.pc.interfaces.lw.VisitStatusCount;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Worker dashboard showing visit status counts and key metric tabs.
 */
public class WorkerDashboardPresenter extends PatientListBasePresenter implements Comparator<AgentDashboard>
{
    /**
     * Metric rows for the Productivity tab; also the leading rows of the Main tab's metric list.
     */
    private List<AgentDashboard> _productivityList;
    /**
     * Metric rows for the Visit Details tab, optionally extended with two mileage rows; only its
     * first element is shown on the Main tab.
     */
    private List<AgentDashboard> _visitDetailsList;
    /**
     * Stays null unless _enableEpisodeStatistics is set, the same flag that adds the Episode
     * Statistics tab, so it is read only when that tab can be active.
     */
    private List<AgentDashboard> _episodeStatisticsList;
    /**
     * One entry per visit status with its count; feeds the fixed status rows in portrait and
     * VISITS_LISTVIEW in landscape.
     */
    private List<VisitStatusCount> _visitStatusCountList;
    /**
     * Copied from the agent's SOC/recert capability at construction; gates both loading episode
     * statistics and adding the fourth tab.
     */
    private boolean _enableEpisodeStatistics = false;

    /**
     * Survives reloads and view recreation: onCreated reselects it and childFinished redraws it,
     * so the user stays on the same tab.
     */
    public int _activeTabId = VISIT_TAB_ID;

    /**
     * Both stay null until a visit-status row is clicked; close() passes them to
     * PatientListPresenter, so leaving with Back opens the list with null date and status.
     */
    protected HDateTime _date = null;
    protected com.zenlano.pc.constants.VisitStatus _visitstatus = null;


    public WorkerDashboardPresenter(PCState pcstate)
    {
        super(pcstate);
        commonConstruction();
    }

    /**
     * The flag must be set before loadData, because loadData reads it to decide whether to load
     * the episode statistics list.
     */
    private void commonConstruction()
    {
        _enableEpisodeStatistics = _pcstate.Agent.isAbleToPerformSocRecert();
        loadData();
    }

    /**
     * Runs on construction and again after a sync or a saved maintenance; on success every list is
     * replaced and _initSuccess set, on any exception the error is logged and _initSuccess
     * cleared, leaving lists possibly half-updated.
     */
    protected void loadData()
    {
        try
        {
            // updateLateVisits runs before any of the dashboard queries below.
            Patients1Query patientQuery = new Patients1Query(_db);
            patientQuery.updateLateVisits();

            AgentDashboardQuery agentDashboardQuery = new AgentDashboardQuery(_db);
            // Each tab's rows come from one query, filtered by the variable names of that tab's
            // WorkerDashboardVariableType, and are sorted with this class's compare.
            _productivityList = agentDashboardQuery.loadByVariables(WorkerDashboardVariable.getVariableNames(WorkerDashboardVariableType.PRODUCTIVITY));
            Collections.sort(_productivityList, this);

            _visitDetailsList = agentDashboardQuery.loadByVariables(WorkerDashboardVariable.getVariableNames(WorkerDashboardVariableType.VISIT_DETAILS));
            if (Settings.SendCalculatedMileageToPointcare.getValue().equalsIgnoreCase("Y"))
            {
                // Add Reported Mileage for Current Week, Prior Week, and Prior 4-week avg (employee dashboard).
                AgentDashboard dash1 = new AgentDashboard();
                dash1.setvariable("Reported Mileage");

                AgentCalculatedMileageSummaryQuery mileageQuery = new AgentCalculatedMileageSummaryQuery(_db);
                // "%1.1f" keeps one decimal place, so a weekly figure of 12.345 becomes "12.3";
                // value1 to value3 fill the current week, prior week and prior four-week average
                // columns.
                dash1.setvalue1(String.format("%1.1f",
                                mileageQuery.getReportedMileageCurrentWeek()));
                dash1.setvalue2(String.format("%1.1f",
                                mileageQuery.getReportedMileagePriorWeek()));
                dash1.setvalue3(String.format("%1.1f",
                                mileageQuery.getReportedMileagePrior4WeekAvg()));
                _visitDetailsList.add(dash1);

                // Add Calculated Mileage for Current Week, Prior Week, and Prior 4-week Avg (employee dashboard).
                AgentDashboard dash2 = new AgentDashboard();
                dash2.setvariable("Calculated Mileage");
                dash2.setvalue1(String.format("%1.1f",
                                mileageQuery.getCalculatedMileageCurrentWeek()));
                dash2.setvalue2(String.format("%1.1f",
                                mileageQuery.getCalculatedMileagePriorWeek()));
                dash2.setvalue3(String.format("%1.1f",
                                mileageQuery.getCalculatedMileagePrior4WeekAvg()));
                _visitDetailsList.add(dash2);
            }

            // Sorting happens after the mileage rows are appended so they take part in the order;
            // a row whose name findByName does not resolve compares equal to every row.
            Collections.sort(_visitDetailsList, this);

            if (_enableEpisodeStatistics)
            {
                _episodeStatisticsList = agentDashboardQuery.loadByVariables(WorkerDashboardVariable
                        .getVariableNames(WorkerDashboardVariableType.EPISODE_STATISTICS));
                Collections.sort(_episodeStatisticsList, this);
            }

            // A fresh query object is created here for the counts.
            _visitStatusCountList = new Patients1Query(_db).loadVisitStatusCount();
            // The guard is needed because the comparator is the list's own first element, and
            // get(0) on an empty list would throw.
            if (_visitStatusCountList.size() > 0)
                Collections.sort(_visitStatusCountList, _visitStatusCountList.get(0));

            // Runs last inside the try so an exception from the GPS checks also marks
            // initialisation as failed.
            determineIfGPSReadingNeeded();
            _initSuccess = true;
        }
        catch (Exception exc)
        {
            Logger.wtf(logTag(), exc);
            _initSuccess = false;
        }
    }

    /**
     * Resets the three GPS fields before any check, so a call after a successful reading clears a
     * stale prompt; a prompt is set only when all three gates pass and no valid non-visit worker
     * reading exists.
     */
    protected void determineIfGPSReadingNeeded()
    {
        _gpsReadingNeeded = false;
        _gpsReadingMessage = "";
        _gpsButtonText = "";

        // See if PointCare is configured for GPS and this is an appropriate device and has GPS capability.
        // If no on any, just return.
        if (!Settings.ENABLEGPSINPOINTCAREFORWORKERADDRESSES.getValueAsBoolean())
            return;
        if (_system.Location().getProviderStatus(ILocationAPI.LocationProviderType.GPS) != ILocationAPI.LocationProviderStatus.ENABLED)
            return;

        if (!_pcstate.Agent.getPromptForGPSFix())
            return;

        // See if there's already a good non-visit-based reading and if so, we're all set.
        GPSLocations location = _gps.getNonVisitBaseLocationFor(_pcstate.Agent.getAgentID(), GPSReadingType.Worker);
        // No stored reading asks the user to acquire one; a stored but invalid reading asks for a
        // retry; a valid reading leaves the prompt off.
        if (location == null)
        {
            _gpsReadingNeeded = true;
            _gpsReadingMessage = ResourceString.WORKERDASHBOARD_GPSNEEDED.toString();
            _gpsButtonText = ResourceString.ACTION_ACQUIRE.toString();
        }
        else if (!Utilities.toBoolean(location.getvalid()))
        {
            _gpsReadingNeeded = true;
            _gpsReadingMessage = ResourceString.WORKERDASHBOARD_GPSNEEDEDRETRY.toString();
            _gpsButtonText = ResourceString.ACTION_RETRY.toString();
        }
    }

    /**
     * Both orientations build the same controls; the orientation difference is handled later
     * through _orientation in the visibility and data methods. The current tab is selected only
     * after setUpTabs has added the tabs.
     */
    @Override
    protected void onCreated(IBaseView view, OrientationType orientation)
    {
        ScreenDensityHelper.checkIfDensityChanged(view);
        if (orientation == OrientationType.Portrait)
            setUpGuiPortrait();
        else
            setUpGuiLandscape();
        _view.setCurrentTab(TAB_HOST_ID, _activeTabId);
    }

    @Override
    public void onMenuSetup()
    {
        setUpOptionsMenu();
    }

    private void setUpGuiPortrait()
    {
        setUpGuiCommon();
    }

    private void setUpGuiLandscape()
    {
        setUpGuiCommon();
    }

    /**
     * The GPS text and button are filled only when a reading is needed; otherwise the whole GPS
     * section is removed from layout.
     */
    private void setUpGuiCommon()
    {
        if (_gpsReadingNeeded)
        {
            _view.setText( GPSREADING_TEXTVIEW, _gpsReadingMessage);
            _view.setText(GPSREADING_BUTTON, _gpsButtonText);
        }
        else
            _view.setVisible(GPSREADING_SECTION, IBaseView.VisibilityType.GONE);

        setUpTabs();
    }

    /**
     * The tab ids passed here are the values later compared with _activeTabId; the Episode
     * Statistics tab exists only when the agent has SOC/recert ability.
     */
    protected void setUpTabs()
    {
        _view.addTab(TAB_HOST_ID, VISIT_TAB_ID, 5, "Main");
        _view.addTab(TAB_HOST_ID, PRODUCTIVITY_TAB_ID, 5, "Productivity");
        _view.addTab(TAB_HOST_ID, VISITDETAILS_TAB_ID, 5, "Visit Details");
        if (_enableEpisodeStatistics)
            _view.addTab(TAB_HOST_ID, EPISODE_STATISTICS_TAB_ID, 5, "Episode Statistics");
    }

    /**
     * Hides all eleven rows first, so rows left from a previous load disappear; e.g. five statuses
     * before a sync and three after leaves rows four and five hidden.
     */
    protected void setVisibleAndDataInVisitStatusControls()
    {
        setVisibleAllVisitStatusGuiControls(false);

        for (int i = 0, count = _visitStatusCountList.size(); i < count; i++)
            setVisibleAndDataInVisitStatusControl(_visitStatusCountList.get(i), i);
    }

    /**
     * Maps a zero-based row to the view ids of one status row; rows 0 to 10 are supported and any
     * higher row throws, so at most eleven statuses can be shown this way.
     */
    protected void setVisibleAndDataInVisitStatusControl(final VisitStatusCount visitStatus, final int rowNumber)
    {
        int sectionId;
        int imageViewId;
        int textViewId;

        // Row N uses section 26+N, text 15+N and image 37+N; e.g. row 0 uses section 26, text 15
        // and image 37.
        switch (rowNumber)
        {
            case 0:
                sectionId = STATUS1_SECTION;
                imageViewId = STATUS1_IMAGEVIEW;
                textViewId = STATUS1_TEXTVIEW;
                break;
            case 1:
                sectionId = STATUS2_SECTION;
                imageViewId = STATUS2_IMAGEVIEW;
                textViewId = STATUS2_TEXTVIEW;
                break;
            case 2:
                sectionId = STATUS3_SECTION;
                imageViewId = STATUS3_IMAGEVIEW;
                textViewId = STATUS3_TEXTVIEW;
                break;
            case 3:
                sectionId = STATUS4_SECTION;
                imageViewId = STATUS4_IMAGEVIEW;
                textViewId = STATUS4_TEXTVIEW;
                break;
            case 4:
                sectionId = STATUS5_SECTION;
                imageViewId = STATUS5_IMAGEVIEW;
                textViewId = STATUS5_TEXTVIEW;
                break;
            case 5:
                sectionId = STATUS6_SECTION;
                imageViewId = STATUS6_IMAGEVIEW;
                textViewId = STATUS6_TEXTVIEW;
                break;
            case 6:
                sectionId = STATUS7_SECTION;
                imageViewId = STATUS7_IMAGEVIEW;
                textViewId = STATUS7_TEXTVIEW;
                break;
            case 7:
                sectionId = STATUS8_SECTION;
                imageViewId = STATUS8_IMAGEVIEW;
                textViewId = STATUS8_TEXTVIEW;
                break;
            case 8:
                sectionId = STATUS9_SECTION;
                imageViewId = STATUS9_IMAGEVIEW;
                textViewId = STATUS9_TEXTVIEW;
                break;
            case 9:
                sectionId = STATUS10_SECTION;
                imageViewId = STATUS10_IMAGEVIEW;
                textViewId = STATUS10_TEXTVIEW;
                break;
            case 10:
                sectionId = STATUS11_SECTION;
                imageViewId = STATUS11_IMAGEVIEW;
                textViewId = STATUS11_TEXTVIEW;
                break;
            default:
                throw new RuntimeException("Unsupported Status");

        }
        _view.setVisible(sectionId, IBaseView.VisibilityType.VISIBLE);
        _view.setImage(imageViewId, VisitTools.getVisitStatusIconForLists(visitStatus.Status));
        // The count is shown in parentheses, e.g. a count of 4 appears as "(4)".
        _view.setText(textViewId, String.format("(%d)", visitStatus.Count));
    }

    /**
     * Applies one visibility to all eleven status sections; the images and texts inside them are
     * not touched.
     */
    protected void setVisibleAllVisitStatusGuiControls(final boolean visible)
    {
        final IBaseView.VisibilityType visibilityType = (visible ? IBaseView.VisibilityType.VISIBLE : IBaseView.VisibilityType.GONE);

        _view.setVisible(STATUS1_SECTION, visibilityType);
        _view.setVisible(STATUS2_SECTION, visibilityType);
        _view.setVisible(STATUS3_SECTION, visibilityType);
        _view.setVisible(STATUS4_SECTION, visibilityType);
        _view.setVisible(STATUS5_SECTION, visibilityType);
        _view.setVisible(STATUS6_SECTION, visibilityType);
        _view.setVisible(STATUS7_SECTION, visibilityType);
        _view.setVisible(STATUS8_SECTION, visibilityType);
        _view.setVisible(STATUS9_SECTION, visibilityType);
        _view.setVisible(STATUS10_SECTION, visibilityType);
        _view.setVisible(STATUS11_SECTION, visibilityType);
    }

    public HDateTime getSelectedDate()
    {
        return _date;
    }

    public com.zenlano.pc.constants.VisitStatus getSelectedVisitStatus()
    {
        return _visitstatus;
    }

    /**
     * True only when the last loadData finished without an exception.
     */
    public boolean isValid()
    {
        return _initSuccess;
    }

    /**
     * Top-level items use ids 1, 3, 4 and 5; each sub-item passes its parent's id first, 3 for
     * Agent and 4 for Reference.
     */
    protected void setUpOptionsMenu()
    {
        _view.setupMenuItem(0, 1, 0,
                "Sync", Icons.MenuIcons.SYNC);
        _view.setupMenuItem(0, 3, 0,
                "Agent", Icons.MenuIcons.AGENT);
        _view.setupMenuItem(0, 4, 0,
                "Reference", Icons.MenuIcons.REFERENCE);
        _view.setupMenuItem(0, 5, 0,
                "Maintenance", Icons.MenuIcons.MAINTENANCE);

        // Agent sub menus
        _view.setupSubMenuItem(3, 0,
                6, 0, "Non-Visit Activity");

        _view.setupSubMenuItem(3, 0,
                7, 0, "Time Tracker");

        _view.setupSubMenuItem(3, 0,
                9, 0, "GPS Reading");

        // Reference sub menus
        _view.setupSubMenuItem(4, 0,
                14, 0, "About PointCare");
        _view.setupSubMenuItem(4, 0,
                10, 0, "Physicians");

        // Facilities is listed only when the selective refresh setting is on.
        if (Settings.FORCE_DB_SELECTIVE_REFRESH.getValueAsBoolean())
        {
            _view.setupSubMenuItem(4, 0,
                    17, 0, "Facilities");
        }

        _view.setupSubMenuItem(4, 0,
                11, 0, "Service Codes");

        // Teaching Guides is listed only when TeachingGuidesPresenter reports guides present.
        if (TeachingGuidesPresenter.teachingGuidesArePresent())
        {
            _view.setupSubMenuItem(4, 0,
                    12, 0, "Teaching Guides");
        }

    }

    /**
     * Only the dashboard's own tab host is handled; changes from any other host id are ignored.
     */
    @Override
    public void onTabChanged(int tabHostIdChanged, int newTabId)
    {
        switch (tabHostIdChanged)
        {
            case TAB_HOST_ID:
                onTabActive(newTabId);
                break;
        }
    }

    /**
     * Adapters are stopped before _activeTabId changes, so currentTabHasVisitsList checks the
     * previous tab and stops the visits list only if it was running; the new tab's data methods
     * then restart the adapters that apply.
     */
    private void onTabActive(int newActiveTabId)
    {
        _view.stopAdapter(KEYMETRIC_LISTVIEW);
        if (currentTabHasVisitsList())
            _view.stopAdapter(VISITS_LISTVIEW);

        _activeTabId = newActiveTabId;

        setVisibleControls();
        setDataInGuiControls();
    }

    /**
     * The visits list is used only in landscape on the Main tab; portrait shows the fixed status
     * rows instead.
     */
    protected boolean currentTabHasVisitsList()
    {
        return _orientation == OrientationType.Landscape
                && _activeTabId == VISIT_TAB_ID;
    }

    private void setVisibleControls()
    {
        if (_orientation != OrientationType.Landscape)
            setVisibleControlsPortrait(_activeTabId);
        else
            setVisibleControlsLandscape(_activeTabId);
    }

    /**
     * Portrait shows the status rows and the GPS prompt only on the Main tab; the metric tabs hide
     * the separator, the status section and the GPS section.
     */
    private void setVisibleControlsPortrait(final int activeTabId)
    {
        switch (activeTabId)
        {
            case VISIT_TAB_ID:
                _view.setVisible(SEPARATOR_VIEW, IBaseView.VisibilityType.VISIBLE);
                _view.setVisible(VISITSTATUS_SECTION, IBaseView.VisibilityType.VISIBLE);
                setVisibleGPSReadingControls(true);
                break;

            case PRODUCTIVITY_TAB_ID:
            case VISITDETAILS_TAB_ID:
            case EPISODE_STATISTICS_TAB_ID:
                _view.setVisible(SEPARATOR_VIEW, IBaseView.VisibilityType.GONE);
                _view.setVisible(VISITSTATUS_SECTION, IBaseView.VisibilityType.GONE);
                setVisibleGPSReadingControls(false);
                break;
        }
    }

    /**
     * The GPS section appears only when both a reading is needed and the caller asks for it;
     * otherwise it is gone.
     */
    private void setVisibleGPSReadingControls(boolean visible)
    {
        if (_gpsReadingNeeded)
        {
            IBaseView.VisibilityType visibility = visible
                    ? IBaseView.VisibilityType.VISIBLE : IBaseView.VisibilityType.GONE;
            _view.setVisible(GPSREADING_SECTION, visibility);
        }
        else
            _view.setVisible(GPSREADING_SECTION, IBaseView.VisibilityType.GONE);
    }

    /**
     * Landscape mirrors portrait but toggles VISITS_LISTVIEW in place of VISITSTATUS_SECTION.
     */
    private void setVisibleControlsLandscape(final int activeTabId)
    {
        switch (activeTabId)
        {
            case VISIT_TAB_ID:
                _view.setVisible(SEPARATOR_VIEW, IBaseView.VisibilityType.VISIBLE);
                _view.setVisible(VISITS_LISTVIEW, IBaseView.VisibilityType.VISIBLE);
                setVisibleGPSReadingControls(true);
                break;

            case PRODUCTIVITY_TAB_ID:
            case VISITDETAILS_TAB_ID:
            case EPISODE_STATISTICS_TAB_ID:
                _view.setVisible(SEPARATOR_VIEW, IBaseView.VisibilityType.GONE);
                _view.setVisible(VISITS_LISTVIEW, IBaseView.VisibilityType.GONE);
                setVisibleGPSReadingControls(false);
                break;
        }
    }

    private void setDataInGuiControls()
    {
        if (_orientation != OrientationType.Landscape)
            setDataInControlsPortrait(_activeTabId);
        else
            setDataInControlsLandscape(_activeTabId);
    }

    /**
     * Week-based tabs get current week, prior week and four-week average headers; Episode
     * Statistics gets 0-30, 31-60 and 61-90 day headers. Only the Main tab fills the status rows.
     */
    private void setDataInControlsPortrait(final int activeTabId)
    {
        switch (activeTabId)
        {
            case VISIT_TAB_ID:
                setVisibleAndDataInVisitStatusControls();
                setListViewKeyMetricHeaderText("", "Cur WK", "Pri WK", "Pri 4WKs Avg");
                _view.startAdapter(KEYMETRIC_LISTVIEW);
                break;

            case PRODUCTIVITY_TAB_ID:
            case VISITDETAILS_TAB_ID:
                setListViewKeyMetricHeaderText("", "Cur WK", "Pri WK", "Pri 4WKs Avg");
                _view.startAdapter(KEYMETRIC_LISTVIEW);
                break;

            case EPISODE_STATISTICS_TAB_ID:
                setListViewKeyMetricHeaderText("Prior Days", "0-30", "31-60", "61-90");
                _view.startAdapter(KEYMETRIC_LISTVIEW);
                break;
        }
    }

    /**
     * On the Main tab both adapters start: the metric list and the visit-status list.
     */
    private void setDataInControlsLandscape(final int activeTabId)
    {
        switch (activeTabId)
        {
            case VISIT_TAB_ID:
                setListViewKeyMetricHeaderText("", "Cur WK", "Pri WK", "Pri 4WKs Avg");
                _view.startAdapter(KEYMETRIC_LISTVIEW);
                _view.startAdapter(VISITS_LISTVIEW);
                break;

            case PRODUCTIVITY_TAB_ID:
            case VISITDETAILS_TAB_ID:
                setListViewKeyMetricHeaderText("", "Cur WK", "Pri WK", "Pri 4WKs Avg");
                _view.startAdapter(KEYMETRIC_LISTVIEW);
                break;

            case EPISODE_STATISTICS_TAB_ID:
                setListViewKeyMetricHeaderText("Prior Days", "0-30", "31-60", "61-90");
                _view.startAdapter(KEYMETRIC_LISTVIEW);
                break;
        }
    }

    private void setListViewKeyMetricHeaderText(String metricNameHeaderText, String column1HeaderText,
                                                String column2HeaderText, String column3HeaderText)
    {
        _view.setText(METRICNAME_HEADER_TEXTVIEW, metricNameHeaderText);
        _view.setText(COLUMN1_HEADER_TEXTVIEW, column1HeaderText);
        _view.setText(COLUMN2_HEADER_TEXTVIEW, column2HeaderText);
        _view.setText(COLUMN3_HEADER_TEXTVIEW, column3HeaderText);
    }

    /**
     * Row count for KEYMETRIC_LISTVIEW, matching the rows getListItemDataKeyMetric can return;
     * unknown tab ids give 0.
     */
    private int getListItemCountKeyMetric()
    {
        switch (_activeTabId)
        {
            case PRODUCTIVITY_TAB_ID:
                return _productivityList.size();

            case VISITDETAILS_TAB_ID:
                return _visitDetailsList.size();

            case EPISODE_STATISTICS_TAB_ID:
                return _episodeStatisticsList.size();

            // e.g. 4 productivity rows and 3 visit detail rows give 5 rows on the Main tab.
            case VISIT_TAB_ID:
                // The main tab shows the productivity rows plus the first visit details row, if any.
                if (_visitDetailsList.size() > 0)
                    return _productivityList.size() + 1;

                else
                    return _productivityList.size();
        }
        return 0;
    }

    /**
     * Returns the metric row for the active tab; unknown tab ids return null.
     */
    private AgentDashboard getListItemDataKeyMetric(int row)
    {
        int visitDetailsListDisplayPosition;

        switch (_activeTabId)
        {
            case PRODUCTIVITY_TAB_ID:
                return _productivityList.get(row);

            case VISITDETAILS_TAB_ID:
                return _visitDetailsList.get(row);

            case EPISODE_STATISTICS_TAB_ID:
                return _episodeStatisticsList.get(row);

            case VISIT_TAB_ID:
                // Rows past the end of _productivityList come from _visitDetailsList.
                visitDetailsListDisplayPosition = _productivityList.size();
                // With 4 productivity rows, row 4 is mapped to visit details row 0; the count
                // above never allows a higher row on this tab.
                if (row >= visitDetailsListDisplayPosition)
                {
                    return _visitDetailsList.get(row - visitDetailsListDisplayPosition);
                }
                else
                    return _productivityList.get(row);
        }
        return null;
    }

    /**
     * Each status section maps to its zero-based row in _visitStatusCountList; ids that match no
     * case return false so the caller can handle them.
     */
    @Override
    public boolean onButtonPressed(final int id)
    {
        switch (id)
        {
            case STATUS1_SECTION:
                onClickVisitStatusRow(0);
                return true;

            case STATUS2_SECTION:
                onClickVisitStatusRow(1);
                return true;
            case STATUS3_SECTION:
                onClickVisitStatusRow(2);
                return true;
            case STATUS4_SECTION:
                onClickVisitStatusRow(3);
                return true;
            case STATUS5_SECTION:
                onClickVisitStatusRow(4);
                return true;
            case STATUS6_SECTION:
                onClickVisitStatusRow(5);
                return true;
            case STATUS7_SECTION:
                onClickVisitStatusRow(6);
                return true;
            case STATUS8_SECTION:
                onClickVisitStatusRow(7);
                return true;
            case STATUS9_SECTION:
                onClickVisitStatusRow(8);
                return true;
            case STATUS10_SECTION:
                onClickVisitStatusRow(9);
                return true;
            case STATUS11_SECTION:
                onClickVisitStatusRow(10);
                return true;
            default:
                return false;

            // Takes a GPS reading, then updates the GPS prompt or hides it when no reading is needed any more.
            case GPSREADING_BUTTON:
                // The prompt is recomputed only when the reading call returns true; otherwise the
                // prompt stays as it was.
                if (performAgentLocationReading())
                {
                    // The account id setting is stored as the agent id before
                    // determineIfGPSReadingNeeded looks up the reading for that agent id.
                    _pcstate.Agent.setAgentID(Settings.ACCOUNT_ID.getValueAsInt());
                    determineIfGPSReadingNeeded();
                    if (_gpsReadingNeeded)
                    {
                        _view.setText(GPSREADING_TEXTVIEW, _gpsReadingMessage);
                        _view.setText(GPSREADING_BUTTON, _gpsButtonText);
                    }
                    else
                        _view.setVisible(GPSREADING_SECTION, IBaseView.VisibilityType.GONE);

                }
                return true;
        }
    }

    /**
     * VISITS_LISTVIEW has one row per visit status; any unknown list id reports no rows.
     */
    @Override
    public int getListItemCount(int listViewId)
    {
        switch (listViewId)
        {
            case KEYMETRIC_LISTVIEW:
                return getListItemCountKeyMetric();
            case VISITS_LISTVIEW:
                return _visitStatusCountList.size();
            default:
        }
        return 0;
    }

    /**
     * Unlike getListItemCount, an unknown list id throws here instead of returning a default.
     */
    @Override
    public Object getListItemData(int listViewId, int row)
    {
        switch (listViewId)
        {
            case KEYMETRIC_LISTVIEW:
                return getListItemDataKeyMetric(row);

            case VISITS_LISTVIEW:
                return _visitStatusCountList.get(row);
            default:
        }
        throw new RuntimeException("Undefined ListView ID");
    }

    /**
     * Only clicks on the landscape visit-status list act; the position is the index into
     * _visitStatusCountList.
     */
    @Override
    public void onListItemClick(final int listViewId, final int position, final Object listItemData)
    {
        switch (listViewId)
        {
            case VISITS_LISTVIEW:
                onClickVisitStatusRow(position);
            default:
        }
    }

    /**
     * Leaves the dashboard, opening the patient list only if no PatientListPresenter is already
     * registered with PresenterEngine; in that case the view just closes and _date and
     * _visitstatus are not passed on by this method.
     */
    protected void close()
    {
        // We may already be on the PatientListPresenter. No sense doing it again.
        boolean needToCreatePatientPresenter = true;
        Iterator<Map.Entry<Integer, IBasePresenter>> iterator = PresenterEngine.getHashMap().entrySet().iterator();

        while (iterator.hasNext())
        {
            Map.Entry<Integer, IBasePresenter> presenterEntry = iterator.next();
            if (presenterEntry.getValue() instanceof PatientListPresenter)
            {
                needToCreatePatientPresenter = false;
                break;
            }
        }

        if (needToCreatePatientPresenter)
        {
            // Create the patient list presenter for the selected date and visit status
            try
            {
                _view.startWorkInProgress("Starting PointCare");
                // A presenter that fails isValid is removed from PresenterEngine by its hash code,
                // the user is told maintenance is needed, and the maintenance database view is
                // opened instead.
                PatientListPresenter presenter = new PatientListPresenter(_view, _pcstate, _date, _visitstatus);
                if (presenter.isValid())
                {
                    _view.startView(ViewTypes.PatientList, presenter);
                    _view.close();
                }
                else
                {
                    PresenterEngine.removePresenter(presenter.hashCode());
                    _view.finishWorkInProgress();
                    _view.showMessageBox(ResourceString.MX_ProblemRequiresMaint.toString(), IBaseView.IconType.ERROR);
                    MaintenanceMenuPresenter maintenancePresenter = new MaintenanceMenuPresenter(_pcstate, true,
                            1);
                    _view.startView(ViewTypes.MaintenanceDatabase, maintenancePresenter);
                }
            }
            finally
            {
                // Runs on both branches and on an exception, so the progress indicator is always
                // dismissed.
                _view.finishWorkInProgress();
            }
        }
        else
            _view.close();
    }

    /**
     * Stores the clicked status and the oldest visit date loaded for it, then calls close(), which
     * passes both to a new PatientListPresenter.
     */
    protected void onClickVisitStatusRow(int row)
    {
        VisitStatusCount visitStatusObj = _visitStatusCountList.get(row);
        final Patients1Query patients1Query = new Patients1Query(_db);
        _date = patients1Query.loadOldestVisitDate(visitStatusObj.Status);
        _visitstatus = visitStatusObj.Status;
        close();
    }

    /**
     * Orders rows by their WorkerDashboardVariable found by variable name; when either name is not
     * found, the pair counts as equal, so those rows keep no defined place.
     */
    @Override
    public int compare(AgentDashboard lhs, AgentDashboard rhs)
    {
        WorkerDashboardVariable eLhs = WorkerDashboardVariable.findByName(lhs.getvariable());
        WorkerDashboardVariable eRhs = WorkerDashboardVariable.findByName(rhs.getvariable());

        return (eLhs != null && eRhs != null ? eLhs.compareTo(eRhs) : 0);
    }

    /**
     * Only SyncPresenter and MaintenanceMenuPresenter children are handled; others are ignored.
     */
    @Override
    public void childFinished(final IBasePresenter child)
    {
        // After a sync, reload the data and refresh the active tab.
        if (child instanceof SyncPresenter)
        {
            try
            {
                // The Save result code is set before reloading; a reload that fails isValid sends
                // the user to the maintenance database view.
                _resultCode = BasePresenter.ResultCodes.Save.Code;
                _view.startWorkInProgress("Please Wait", "Refreshing Data");
                this.loadData();
                if (isValid())
                {
                    // Calling onTabChanged with the same tab restarts the adapters so the reloaded
                    // lists are shown.
                    onTabChanged(TAB_HOST_ID, _activeTabId);
                }
                else
                {
                    _view.showMessageBox(ResourceString.MX_ProblemRequiresMaint.toString(), IBaseView.IconType.ERROR);
                    MaintenanceMenuPresenter maintenancePresenter = new MaintenanceMenuPresenter(_pcstate, true,
                            1);
                    _view.startView(ViewTypes.MaintenanceDatabase, maintenancePresenter);
                }
            }
            finally
            {
                _view.finishWorkInProgress();
            }
        }
        else if (child instanceof MaintenanceMenuPresenter)
        {
            // Maintenance finished with Save: reload the data, otherwise end the program
            if (child.getResultCode() == BasePresenter.ResultCodes.Save.Code)
            {
                try
                {
                    _resultCode = BasePresenter.ResultCodes.Save.Code;
                    _view.startWorkInProgress("Please Wait", "Refreshing Data");

                    this.loadData();

                    if (isValid())
                    {
                        onTabChanged(TAB_HOST_ID, _activeTabId);
                    }
                    else
                    {
                        endProgram();
                    }
                }
                catch (Exception e)
                {
                    _view.showNotification(ResourceString.MX_DBLoadProblem.toString());
                    MaintenanceMenuPresenter maintenancePresenter = new MaintenanceMenuPresenter(_pcstate, true,
                            1);
                    _view.startView(ViewTypes.MaintenanceDatabase, maintenancePresenter);
                }
                finally
                {
                    _view.finishWorkInProgress();
                }
            }
            else
                endProgram();
        }
    }

    /**
     * Back takes the same route as choosing a status row, but with whatever _date and _visitstatus
     * are currently stored.
     */
    @Override
    public void onBackRequested()
    {
        close();
    }

    /**
     * Written only by loadData and read through isValid.
     */
    protected boolean _initSuccess = false;

    /**
     * The three GPS fields are written by determineIfGPSReadingNeeded and read when building the
     * GUI and after the GPS button is pressed.
     */
    protected boolean _gpsReadingNeeded = false;
    protected String _gpsReadingMessage = "";
    protected String _gpsButtonText = "";
    
    /**
     * Tab ids passed to addTab and compared with _activeTabId in every tab switch.
     */
    public static final int VISIT_TAB_ID = 0;
    public static final int PRODUCTIVITY_TAB_ID = 1;
    public static final int VISITDETAILS_TAB_ID = 2;
    public static final int EPISODE_STATISTICS_TAB_ID = 3;

    /**
     * View ids shared with the view; the tab host, the two list views and the header texts are
     * addressed by these values.
     */
    public static final int TAB_HOST_ID = 1;
    public static final int KEYMETRIC_LISTVIEW = 2;
    public static final int VISITS_LISTVIEW = 3;

    public static final int PROD_VISITDETAILS_HEADERS = 4;
    public static final int PROD_VISITDETAILS_SECTION = 5;

    public static final int COLUMN1_HEADER_TEXTVIEW = 6;
    public static final int COLUMN2_HEADER_TEXTVIEW = 7;
    public static final int COLUMN3_HEADER_TEXTVIEW = 8;
    public static final int METRICNAME_HEADER_TEXTVIEW = 9;

    /**
     * Per status row N (1 to 11) the ids follow fixed steps: text 14+N, section 25+N, image 36+N.
     */
    public static final int VISITSTATUS_SECTION = 14;
    public static final int STATUS1_IMAGEVIEW = 37;
    public static final int STATUS1_SECTION = 26;
    public static final int STATUS1_TEXTVIEW = 15;
    public static final int STATUS2_IMAGEVIEW = 38;
    public static final int STATUS2_SECTION = 27;
    public static final int STATUS2_TEXTVIEW = 16;
    public static final int STATUS3_IMAGEVIEW = 39;
    public static final int STATUS3_SECTION = 28;
    public static final int STATUS3_TEXTVIEW = 17;
    public static final int STATUS4_IMAGEVIEW = 40;
    public static final int STATUS4_SECTION = 29;
    public static final int STATUS4_TEXTVIEW = 18;
    public static final int STATUS5_IMAGEVIEW = 41;
    public static final int STATUS5_SECTION = 30;
    public static final int STATUS5_TEXTVIEW = 19;
    public static final int STATUS6_IMAGEVIEW = 42;
    public static final int STATUS6_SECTION = 31;
    public static final int STATUS6_TEXTVIEW = 20;
    public static final int STATUS7_IMAGEVIEW = 43;
    public static final int STATUS7_SECTION = 32;
    public static final int STATUS7_TEXTVIEW = 21;
    public static final int STATUS8_IMAGEVIEW = 44;
    public static final int STATUS8_SECTION = 33;
    public static final int STATUS8_TEXTVIEW = 22;
    public static final int STATUS9_IMAGEVIEW = 45;
    public static final int STATUS9_SECTION = 34;
    public static final int STATUS9_TEXTVIEW = 23;
    public static final int STATUS10_IMAGEVIEW = 46;
    public static final int STATUS10_SECTION = 35;
    public static final int STATUS10_TEXTVIEW = 24;
    public static final int STATUS11_IMAGEVIEW = 47;
    public static final int STATUS11_SECTION = 36;
    public static final int STATUS11_TEXTVIEW = 25;

    /**
     * Shown with the Main tab and hidden on the metric tabs.
     */
    public static final int SEPARATOR_VIEW = 48;

    /**
     * The GPS prompt text, its action button and the section containing both; the section is
     * hidden whenever no reading is needed.
     */
    public static final int GPSREADING_TEXTVIEW = 49;
    public static final int GPSREADING_BUTTON = 50;
    public static final int GPSREADING_SECTION = 51;
}
