/*
 * Shows a patient's outcome and process measures in one list under two tabs, publicly reported and
 * all, with each row giving the measure's description, old and new answers, and a colored outcome.
 * The OutcomeMeasuresHelper built in the constructor supplies both lists. _activeTabId picks which
 * list the count, row and click handlers index into, so all three read the same list for a given
 * index. A row click or the Details menu item launches an OutcomeMeasuresReportPresenter, and
 * childFinished then either refreshes the helper and rebuilds the list or closes this presenter.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.OrientationType;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.outcomemeasures.OutcomeMeasuresHelper;
import com.zenlano.pc.business.outcomemeasures.OutcomeMeasuresReportPresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.OutcomeMeasures;

/**
 * This presenter handles Outcomes and Process Measures.
 * 
 * The publicly reported and all outcome measures are displayed on one
 * presenter by separating them with tabs.
 */
public class OutcomeAndProcessMeasuresPresenter extends PCBasePresenter
{
    public OutcomeAndProcessMeasuresPresenter(PCState pcstate)
    {
        super(pcstate);

        // The helper is created once and passed to every report presenter launched from here;
        // recalculate refreshes this same object.
        _helper = new OutcomeMeasuresHelper(_db, pcstate);
    }

    @Override
    protected void onCreated(final IBaseView view, final OrientationType orientationType)
    {
        // Set up the tabs
        setUpTabs();

        // _activeTabId still holds its default 0 here, so the publicly reported tab is selected
        // first.
        _view.setCurrentTab(OutcomeAndProcessMeasuresPresenter.TAB_HOST_ID,
                            _activeTabId);
    }

    @Override
    public void setDefaultTitle()
    {
        _view.setTitle("Patient Outcomes");
    }

    @Override
    public void onMenuSetup()
    {
        this.setUpOptionsMenu();
    }

    @Override
    public void onTabChanged(final int presenterId,
                             final int tabId)
    {
        // Tab events from any other host id are ignored.
        if(presenterId != TAB_HOST_ID)
        {
            return;
        }

        // Case where a different tab is actually selected.
        this.onTabActive(tabId);
    }

    private void onTabActive(final int tabId)
    {
        // Stop/start the adapter so the list is rebuilt for the newly selected tab.
        _view.stopAdapter(MEASURES_LISTVIEW);

        // The adapter is stopped before the tab id changes and restarted after, so the view
        // re-reads the count and rows from the newly chosen list.
        _activeTabId = tabId;

        _view.startAdapter(MEASURES_LISTVIEW);
    }

    protected void setUpTabs()
    {
        // Tab ids 0 and 1 are the values that getListItemCount, getListItemData and
        // onListItemClick switch on; both tabs share one content id.
        _view.addTab(TAB_HOST_ID,
                     PUBLICLY_REPORTED_MEASURES_TAB_ID,
                     TAB_CONTENT_ID,
                     "Publicly Reported");
        _view.addTab(TAB_HOST_ID,
                     ALL_MEASURES_TAB_ID,
                     TAB_CONTENT_ID,
                     "All");
    }

    protected void setUpOptionsMenu()
    {
        _view.setupMenuItem(0, //  group
                            OPT_MENU_ITEM_DETAILS, //  id
                            0,     //  order id
                            "Details", //  caption
                            -1);   // no icon
    }

    @Override
    public boolean onOptionsItemSelected(final int id)
    {
        // The base handler runs for every id, and true is returned whatever the id was.
        super.onOptionsItemSelected(id);

        if(id == OPT_MENU_ITEM_DETAILS)
        {
            showDetails();
        }

        return true;
    }

    private void showDetails()
    {
        // Unlike a row click, no measure id is passed to the report here. The progress message
        // covers only building the presenter and is closed before the view starts.
        _view.startWorkInProgress(ResourceString.outcome_measures_report_title.toString(),
                                  ResourceString.outcome_measures_report_message.toString());

        // Launch child presenter
        // Handle back down via "childFinished"
        final OutcomeMeasuresReportPresenter helpRiskPresenter = new OutcomeMeasuresReportPresenter(_pcstate,
                                                                                                    _helper);
        _view.finishWorkInProgress();
        _view.startView(ViewTypes.OutcomeMeasuresReport,
                        helpRiskPresenter);
    }

    //==================================================================================================================
    //= Getters to satisfy the View Factory IOC
    //=   getListItemCount (row count...)
    //=   getListItemData (ListHolder with the data)
    //=   
    //==================================================================================================================
    //region
    
    private int getListItemCount()
    {
        // An unknown tab id gives an empty list rather than an error.
        switch (_activeTabId)
        {
            case OutcomeAndProcessMeasuresPresenter.PUBLICLY_REPORTED_MEASURES_TAB_ID:
                return _helper.getPubliclyReportMeasures().size();
            case OutcomeAndProcessMeasuresPresenter.ALL_MEASURES_TAB_ID:
                return _helper.getAllMeasures().size();
            default:
                return 0;
        }
    }
    
    public ListHolder getOutcomeMeasureViewItem(final OutcomeMeasures oM0)
    {
        ListHolder holderMainRow = new ListHolder(MEASURES_LISTVIEW_ROW);

        // A null measure yields a row holder with no text set.
        if (oM0 != null)
        {    
            holderMainRow.setText(MEASURES_LISTVIEW_ROW_MEASURENAME_TEXTVIEW, 
                                  Utilities.isNullOrEmpty(oM0.getdescription()) ? "" : oM0.getdescription());

            // An answer is shown only when the measure has exactly one M0 question; zero, several
            // or a null list leave the cell blank. An answer of "XX" in any letter case shows as
            // "--", and null or empty shows as "".
            if (oM0.getM0Questions() != null && oM0.getM0Questions().size() == 1)
            {
                String old = oM0.getM0Questions().get(0).getOldAnswer();
                old = "XX".equalsIgnoreCase(old) ? "--" : old;
                holderMainRow.setText(MEASURES_LISTVIEW_ROW_OLDANSWER_TEXTVIEW, 
                                      Utilities.isNullOrEmpty(old) ? "" : old);
            }
            else
            {
                holderMainRow.setText(MEASURES_LISTVIEW_ROW_OLDANSWER_TEXTVIEW, 
                                      "");
            }

            // The new answer follows the same rule as the old answer.
            if (oM0.getM0Questions() != null && oM0.getM0Questions().size() == 1)
            {
                String num = oM0.getM0Questions().get(0).getNewAnswer();
                num = "XX".equalsIgnoreCase(num) ? "--" : num;
                holderMainRow.setText(MEASURES_LISTVIEW_ROW_NEWANSWER_TEXTVIEW, 
                                      Utilities.isNullOrEmpty(num) ? "" : num);
            }
            else
            {
                holderMainRow.setText(MEASURES_LISTVIEW_ROW_NEWANSWER_TEXTVIEW, 
                                      "");
            }
            
            holderMainRow.setTextHTML(MEASURES_LISTVIEW_ROW_OUTCOME_TEXTVIEW, 
                                      getOutcomeAsHtmlText(oM0.getOutcome()));
        }
        
        return holderMainRow;
    }

    protected  String getOutcomeAsHtmlText(final String outcomeValue)
    {
        // The value is matched without regard to case: "POS+" gets one color, "NEG-" another, and
        // anything else a third, all wrapped with the text in a FONT tag. A null or empty outcome
        // gives an empty string.
        if(!Utilities.isNullOrEmpty(outcomeValue))
        {
            final int textColor;
            if(outcomeValue.equalsIgnoreCase("POS+"))
            {
                textColor = 0x00008531;
            }
            else if(outcomeValue.equalsIgnoreCase("NEG-"))
            {
                textColor = 0x00BC0200;
            }
            else
            {
                textColor = 0xFFF7E079;
            }

            return String.format("<FONT COLOR='%s'>%s</FONT>",
                                 textColor,
                                 outcomeValue);
        }
        return "";
    }
    
    private Object getListItemData(final int index)
    {
        final Object oListItemData;
        OutcomeMeasures oM0;
        
         // Unlike getListItemCount, an unknown tab id here throws; the index from the view is used
         // as given.
         switch (_activeTabId)
            {
                case OutcomeAndProcessMeasuresPresenter.PUBLICLY_REPORTED_MEASURES_TAB_ID:
                	 oM0 = _helper.getPubliclyReportMeasures().get(index); 
                     oListItemData = getOutcomeMeasureViewItem(oM0);
                     break;
                case OutcomeAndProcessMeasuresPresenter.ALL_MEASURES_TAB_ID:
                	  oM0 = _helper.getAllMeasures().get(index); 
                      oListItemData = getOutcomeMeasureViewItem(oM0);
                      break;
                default:
                    throw new RuntimeException("Unknown tab id: " + _activeTabId);
            }

        return oListItemData;
    }

    
    //endregion
    
    //==================================================================================================================
    //= Events (responses to user interaction from the View)
    //=    onListItemClick (user click on the list item)
    //=    
    //==================================================================================================================
    //region
    private void onListItemClick(int selectedListItem)
    {
        final Integer measureId;
        
        switch (_activeTabId)
        {
            case OutcomeAndProcessMeasuresPresenter.PUBLICLY_REPORTED_MEASURES_TAB_ID:
            	 // The clicked row's measure id comes from the active tab's list, the same list
            	 // that produced the row.
            	 measureId = _helper.getPubliclyReportMeasures().get(selectedListItem).getoutmid();
                break;
            case OutcomeAndProcessMeasuresPresenter.ALL_MEASURES_TAB_ID:
            	measureId = _helper.getAllMeasures().get(selectedListItem).getoutmid();           	
                break;
            default:
               throw new RuntimeException("Unknown tab id: " + _activeTabId);
            	
        }
        
        // Launch child presenter
        // Handle back down via "childFinished"
        _view.startWorkInProgress(ResourceString.outcome_measures_report_title.toString(),
                                  ResourceString.outcome_measures_report_message.toString());
        // Passes the clicked measure's id to the report along with the shared helper.
        final OutcomeMeasuresReportPresenter helpRiskPresenter = new OutcomeMeasuresReportPresenter(_pcstate,measureId,_helper);
        _view.finishWorkInProgress();
        _view.startView(ViewTypes.OutcomeMeasuresReport,
                        helpRiskPresenter);
    }

    @Override
    public int getListItemCount(final int listViewId)
    {
       // Only MEASURES_LISTVIEW is served, and any other list id throws; getListItemData and
       // onListItemClick apply the same check.
       if (listViewId == MEASURES_LISTVIEW)
       {
           return this.getListItemCount(); // from current list
       }
       else
       {
           throw new RuntimeException("Undefined ListView ID: " + listViewId);
       }
    }

    @Override
    public Object getListItemData(final int listViewId,
                                  final int selectedItem)
    {
        if (listViewId == MEASURES_LISTVIEW)
        {
            return this.getListItemData(selectedItem);
        }
        else
        {
            throw new RuntimeException("Undefined ListView ID: " + listViewId);
        }
    }

    @Override
    public void onListItemClick(final int listViewId,
                                final int selectedItem,
                                final Object listItemData)
    {
        if (listViewId == MEASURES_LISTVIEW)
        {
            this.onListItemClick(selectedItem);
        }
        else
        {
            throw new RuntimeException("Undefined ListView ID: " + listViewId);
        }
    }

    /**
     * When the report asks for a recalculation, offer to return to it;
     * otherwise close this presenter.
     */
    @Override
    public void childFinished(final IBasePresenter child)
    {
        // A report child whose calculate-report flag is false is ignored, and this presenter stays
        // open.
        if (child instanceof OutcomeMeasuresReportPresenter)
        {
            if (!((OutcomeMeasuresReportPresenter) child).getCalcuateReportFlag())
            {
                return;
            }

            // The result is set to Save before asking. Yes refreshes the list and keeps this
            // presenter open; No falls through, which replaces the result with Cancel and closes.
            setResultCode(BasePresenter.ResultCodes.Save);

            if (_view.showMessageBox("Would you like to return to the Outcome Measures Report again?",
                                                      new ResourceString[] { ResourceString.ACTION_YES,
                                                                             ResourceString.ACTION_NO },
                                                      IBaseView.IconType.QUESTION) == ResourceString.ACTION_YES)
            {
                recalculate();
                return;
            }
        }

        // Reached for any child that is not a report presenter, and after a No answer.
        setResultCode(BasePresenter.ResultCodes.Cancel);
        _view.close();
    }

    private void recalculate()
    {
        // The adapter is stopped before the helper refreshes and started after, so the view
        // rebuilds the list from the refreshed measures.
        _view.stopAdapter(MEASURES_LISTVIEW);
        _view.startWorkInProgress(ResourceString.outcome_measures_report_title.toString(),
                                  ResourceString.outcome_measures_report_message.toString());
        _helper.refresh();
        _view.finishWorkInProgress();
        _view.startAdapter(MEASURES_LISTVIEW);
    }
    
    /**
     * Holds 0, PUBLICLY_REPORTED_MEASURES_TAB_ID, until a tab change arrives.
     */
    private int _activeTabId;
    public OutcomeMeasuresHelper _helper;
    //endregion

    //==================================================================================================================
    //= UI IDs
    //==================================================================================================================
    //region
    public static final int TAB_HOST_ID = 1;
    public static final int TAB_CONTENT_HEADERS = 4;
    public static final int TAB_CONTENT_ID = 5;
    public static final int MEASURES_LISTVIEW = 2;
    public static final int MEASURES_LISTVIEW_ROW = 3;
    public static final int MEASURES_LISTVIEW_ROW_MEASURENAME_TEXTVIEW = 6;
    public static final int MEASURES_LISTVIEW_ROW_OLDANSWER_TEXTVIEW = 7;
    public static final int MEASURES_LISTVIEW_ROW_NEWANSWER_TEXTVIEW = 8;
    public static final int MEASURES_LISTVIEW_ROW_OUTCOME_TEXTVIEW = 9;
    /**
     * These tab ids are also the values that _activeTabId takes.
     */
    public static final int PUBLICLY_REPORTED_MEASURES_TAB_ID = 0;
    public static final int ALL_MEASURES_TAB_ID = 1;
    
    /**
     * onOptionsItemSelected matches this id to open the details report.
     */
    public static final int OPT_MENU_ITEM_DETAILS = 1;

    //endregion

}
