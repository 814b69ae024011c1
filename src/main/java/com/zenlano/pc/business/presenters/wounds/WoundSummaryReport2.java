/*
 * Builds an expandable list of wound summary groups for a tabbed view and answers the view's list
 * queries from it. The constructor fills one root ListHolder with five location groups, each
 * holding seven child rows of fixed text. onCreated adds four tabs, puts the view back on the last
 * active tab and starts the list adapter. The count and data callbacks then read groups and
 * children straight from that root holder, and onTabChanged records the chosen tab so a later
 * onCreated can restore it.
 */
package com.zenlano.pc.business.presenters.wounds;

import com.zenlano.business.ListHolder;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IListHolder;
import com.zenlano.interfaces.OrientationType;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCBasePresenter;

/**
 * Presenter whose list content is built once in the constructor and never changes afterwards.
 */
public class WoundSummaryReport2 extends PCBasePresenter
{
    /**
     * Id of the list view; it keys the root holder and is passed to startAdapter, though the count
     * and data callbacks ignore the id they receive.
     */
    public static final int LIST_VIEW = 1;
    /**
     * Tab host and tab content ids that are passed to every addTab and setCurrentTab call.
     */
    public static final int TAB_HOST_ID = 2;
    public static final int TAB_CONTENT_ID = 10;
    
    public static final int TAB_ALL_ID = 0;
    /**
     * Tab ids serve as the identifiers given to addTab and as the values stored in _activeTabId.
     */
    public static final int TAB_ANT_ID = 1;
    public static final int TAB_POST_ID = 2;
    public static final int TAB_RT_LAT_ID = 3;
    public static final int TAB_LT_LAT_ID = 4;
    
    // Group Elements
    public static final int GROUP_LAYOUT = 20;
    /**
     * Field id for the header text set on each group holder.
     */
    public static final int GROUP_TEXT = 21;
    
    // Child Elements
    public static final int CHILD_LAYOUT = 30;
    /**
     * Field id for the single line of text set on each child holder.
     */
    public static final int CHILD_TEXT = 31;
    
    /**
     * Starts on the anterior tab, is overwritten by onTabChanged and is read back in onCreated.
     */
    public int _activeTabId = TAB_ANT_ID;
    public int _showingTabId = TAB_ANT_ID;
    
    /**
     * Root of the list: each group holder is added to it, and each group's rows are added as
     * children of that group.
     */
    ListHolder _listHolder = null;
    
    /**
     * Adds groups in the order Lateral - Other (twice), Posterior - Coccyx, LEFT - TOE(S), RIGHT -
     * TOE(S). Each group gets seven rows in the same order: onset, visit, dimensions, surface
     * area, drain type, drain amount and granulation.
     */
    public WoundSummaryReport2(PCState pcstate)
    {
        super(pcstate);
        
        // Only this holder is kept in a field; groups and children are reached through it.
        this._listHolder = new ListHolder(LIST_VIEW);
                
        // Each group is attached to the root before its text is set, so the holder it configures
        // is the one the root refers to.
        ListHolder locationLH = new ListHolder(GROUP_LAYOUT);
        this._listHolder.addGroup(locationLH);
        locationLH.setText(GROUP_TEXT, "Lateral - Other");
        
        // The single item variable is reassigned for each row; every new holder is added to the
        // current group before its text is set.
        ListHolder item = new ListHolder(CHILD_LAYOUT);
        locationLH.addChild(item);
        item.setText(CHILD_TEXT, "Onset: 11/11/11");
        
        item = new ListHolder(CHILD_LAYOUT);
        locationLH.addChild(item);
        item.setText(CHILD_TEXT, "Visit: 11/11/11");
        
        item = new ListHolder(CHILD_LAYOUT);
        locationLH.addChild(item);
        item.setText(CHILD_TEXT, "LxWxD(cm): 11x11x1");
        
        item = new ListHolder(CHILD_LAYOUT);
        locationLH.addChild(item);
        item.setText(CHILD_TEXT, "SA(sq cm): 121");
        
        item = new ListHolder(CHILD_LAYOUT);
        locationLH.addChild(item);
        item.setText(CHILD_TEXT, "Drain Typ: open");
        
        item = new ListHolder(CHILD_LAYOUT);
        locationLH.addChild(item);
        item.setText(CHILD_TEXT, "Drain Amt: 4");

        item = new ListHolder(CHILD_LAYOUT);
        locationLH.addChild(item);
        item.setText(CHILD_TEXT, "% Gran: 10");

        // Reusing locationLH starts the next group, so the rows that follow belong to it and not
        // to the previous one.
        locationLH = new ListHolder(GROUP_LAYOUT);
        this._listHolder.addGroup(locationLH);
        locationLH.setText(GROUP_TEXT, "Lateral - Other");
        
        item = new ListHolder(CHILD_LAYOUT);
        locationLH.addChild(item);
        item.setText(CHILD_TEXT, "Onset: 11/11/11");
        
        item = new ListHolder(CHILD_LAYOUT);
        locationLH.addChild(item);
        item.setText(CHILD_TEXT, "Visit: 11/11/11");
        
        item = new ListHolder(CHILD_LAYOUT);
        locationLH.addChild(item);
        item.setText(CHILD_TEXT, "LxWxD(cm): 11x11x1");
        
        item = new ListHolder(CHILD_LAYOUT);
        locationLH.addChild(item);
        item.setText(CHILD_TEXT, "SA(sq cm): 121");
        
        item = new ListHolder(CHILD_LAYOUT);
        locationLH.addChild(item);
        item.setText(CHILD_TEXT, "Drain Typ: open");
        
        item = new ListHolder(CHILD_LAYOUT);
        locationLH.addChild(item);
        item.setText(CHILD_TEXT, "Drain Amt: 4");

        item = new ListHolder(CHILD_LAYOUT);
        locationLH.addChild(item);
        item.setText(CHILD_TEXT, "% Gran: 10");
        
        locationLH = new ListHolder(GROUP_LAYOUT);
        this._listHolder.addGroup(locationLH);
        locationLH.setText(GROUP_TEXT, "Posterior - Coccyx");
        
        item = new ListHolder(CHILD_LAYOUT);
        locationLH.addChild(item);
        item.setText(CHILD_TEXT, "Onset: 11/11/11");
        
        item = new ListHolder(CHILD_LAYOUT);
        locationLH.addChild(item);
        item.setText(CHILD_TEXT, "Visit: 11/11/11");
        
        item = new ListHolder(CHILD_LAYOUT);
        locationLH.addChild(item);
        item.setText(CHILD_TEXT, "LxWxD(cm): 11x11x1");
        
        item = new ListHolder(CHILD_LAYOUT);
        locationLH.addChild(item);
        item.setText(CHILD_TEXT, "SA(sq cm): 121");
        
        item = new ListHolder(CHILD_LAYOUT);
        locationLH.addChild(item);
        item.setText(CHILD_TEXT, "Drain Typ: open");
        
        item = new ListHolder(CHILD_LAYOUT);
        locationLH.addChild(item);
        item.setText(CHILD_TEXT, "Drain Amt: 4");

        item = new ListHolder(CHILD_LAYOUT);
        locationLH.addChild(item);
        item.setText(CHILD_TEXT, "% Gran: 10");
        
        locationLH = new ListHolder(GROUP_LAYOUT);
        this._listHolder.addGroup(locationLH);
        locationLH.setText(GROUP_TEXT, "LEFT - TOE(S)");
        
        item = new ListHolder(CHILD_LAYOUT);
        locationLH.addChild(item);
        item.setText(CHILD_TEXT, "Onset: 11/11/11");
        
        item = new ListHolder(CHILD_LAYOUT);
        locationLH.addChild(item);
        item.setText(CHILD_TEXT, "Visit: 11/11/11");
        
        item = new ListHolder(CHILD_LAYOUT);
        locationLH.addChild(item);
        item.setText(CHILD_TEXT, "LxWxD(cm): 11x11x1");
        
        item = new ListHolder(CHILD_LAYOUT);
        locationLH.addChild(item);
        item.setText(CHILD_TEXT, "SA(sq cm): 121");
        
        item = new ListHolder(CHILD_LAYOUT);
        locationLH.addChild(item);
        item.setText(CHILD_TEXT, "Drain Typ: open");
        
        item = new ListHolder(CHILD_LAYOUT);
        locationLH.addChild(item);
        item.setText(CHILD_TEXT, "Drain Amt: 4");

        item = new ListHolder(CHILD_LAYOUT);
        locationLH.addChild(item);
        item.setText(CHILD_TEXT, "% Gran: 10");
        
        locationLH = new ListHolder(GROUP_LAYOUT);
        this._listHolder.addGroup(locationLH);
        locationLH.setText(GROUP_TEXT, "RIGHT - TOE(S)");
        
        item = new ListHolder(CHILD_LAYOUT);
        locationLH.addChild(item);
        item.setText(CHILD_TEXT, "Onset: 11/11/11");
        
        item = new ListHolder(CHILD_LAYOUT);
        locationLH.addChild(item);
        item.setText(CHILD_TEXT, "Visit: 11/11/11");
        
        item = new ListHolder(CHILD_LAYOUT);
        locationLH.addChild(item);
        item.setText(CHILD_TEXT, "LxWxD(cm): 11x11x1");
        
        item = new ListHolder(CHILD_LAYOUT);
        locationLH.addChild(item);
        item.setText(CHILD_TEXT, "SA(sq cm): 121");
        
        item = new ListHolder(CHILD_LAYOUT);
        locationLH.addChild(item);
        item.setText(CHILD_TEXT, "Drain Typ: open");
        
        item = new ListHolder(CHILD_LAYOUT);
        locationLH.addChild(item);
        item.setText(CHILD_TEXT, "Drain Amt: 4");

        item = new ListHolder(CHILD_LAYOUT);
        locationLH.addChild(item);
        item.setText(CHILD_TEXT, "% Gran: 10");
    }
    
    /**
     * Runs after the base presenter has bound the view, because every step here calls _view.
     */
    @Override
    protected void onCreated(IBaseView view, OrientationType ot)
    {
        super.onCreated(view, ot);
        
        // The labels carry fixed counts in their text; nothing in this class changes them later.
        this._view.addTab(TAB_HOST_ID, TAB_ANT_ID, TAB_CONTENT_ID, "Ant (1)");
        this._view.addTab(TAB_HOST_ID, TAB_POST_ID, TAB_CONTENT_ID, "Post (0)");
        this._view.addTab(TAB_HOST_ID, TAB_RT_LAT_ID, TAB_CONTENT_ID, "Rt Lat (1)");
        this._view.addTab(TAB_HOST_ID, TAB_LT_LAT_ID, TAB_CONTENT_ID, "Lt Lat (0)");
        
        // The target is copied first because, if the view reports the temporary switch below
        // through onTabChanged, _activeTabId would change before the restore.
        int restoreTabId = this._activeTabId;
        if (this._activeTabId == TAB_ANT_ID)
        {
            // switch away first so selecting the active tab registers as a change
            this._view.setCurrentTab(TAB_HOST_ID, TAB_POST_ID);
        }
        
        // make sure we are on the correct tab
        this._view.setCurrentTab(TAB_HOST_ID, restoreTabId);
        
        // The adapter starts only after the tabs exist and the current tab is set.
        this._view.startAdapter(LIST_VIEW);
    }
    

    @Override
    public void onTabChanged(int tabHostPresenterId, int newTabId)
    {
        // The tab host id is ignored, so a change on any tab host updates the remembered tab.
        this._activeTabId = newTabId;
    }
    
    @Override
    public int getListItemCount(int listViewId)
    {
        // Returns the number of top-level groups in the root holder, which is five after
        // construction.
        return this._listHolder.size();
    }

    @Override
    public int getListItemCount(int listViewId, int groupId)
    {
        // An unknown group id gives a null holder, and that case reports zero children.
        IListHolder lh = this._listHolder.getGroup(groupId);
        if (lh != null)
        {
            return lh.size();
        }
        else
        {
            return 0;
        }
    }

    @Override
    public Object getListItemData(int listViewId, int groupId)
    {
        // Returns the group holder itself, so the view reads its text through GROUP_TEXT. The
        // result can be null for an unknown id.
        return this._listHolder.getGroup(groupId);
    }

    @Override
    public Object getListItemData(int listView, int groupId, int childId)
    {
        // Child lookup goes through the root holder by group and child id. The listView argument
        // is not used.
        return this._listHolder.getChild(groupId, childId);
    }
}
