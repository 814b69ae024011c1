/*
 * Shows therapy classifications as groups of an expandable list, each holding its therapy
 * categories, and opens the goals-and-status screen for a tapped category. The constructor picks
 * ALL or ACTIVE mode from the visit item, loads a TherapyHelper, builds the group and category
 * cache from it, and then marks categories already recorded as visited for this visit. The list
 * callbacks read only that cache. When the goals-and-status screen returns with changed items, the
 * category is recorded as completed, marked in the cache, its row refreshed and the visit item
 * flagged complete.
 */
package com.zenlano.pc.business.presenters.therapy;

import com.zenlano.android.pc.db.query.CompletedItemsQuery;
import com.zenlano.business.ListHolder;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCVisitItemBasePresenter;
import com.zenlano.pc.business.therapy.TherapyCategoryInfo;
import com.zenlano.pc.business.therapy.TherapyClassificationInfo;
import com.zenlano.pc.business.therapy.TherapyHelper;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.VisitItem;
import com.zenlano.pc.interfaces.lw.CompletedItems;

import java.util.ArrayList;
import java.util.List;

public class TherapyMenuPresenter extends PCVisitItemBasePresenter
{
    /** The task string used for CompletedItems to help identify a Therapy Category has been "Visited" */
    protected final static String CATEGORY_TASK_PREFIX = "TherapyCat|";
    
    /**
     * Built once by the constructor and not changed afterwards; group positions from the list
     * callbacks index straight into it.
     */
    private final ArrayList<TherapyClassificationMenuGroup> _menuGroups = new ArrayList<TherapyClassificationMenuGroup>();
    
    /**
     * Remember the row of the last clicked category so childFinished can refresh just that row;
     * both stay -1 until a category is clicked.
     */
    private int _groupPositionClicked = -1;
    private int _childPositionClicked = -1;
    
    /**
     * The same instance is handed to each TherapyGoalsAndStatusPresenter opened from this menu.
     */
    private final TherapyHelper _therapyData;
    
    // VIEW ASSETS
    public static final int TITLE = 1;
    /**
     * onCreated swaps LISTVIEW for EMPTY_LIST_TEXTVIEW when there are no groups.
     */
    public static final int LISTVIEW = 2;
    public static final int EMPTY_LIST_TEXTVIEW = 3;
    
    // GROUP ROW 20-29
    public final static int LIST_GROUPROW_LAYOUT = 20;
    public final static int LIST_GROUPROW_NAME = 21;
    public final static int LIST_GROUPROW_DESCRIPTION = 22;
    
    // CHILD ROW 30-39
    public final static int LIST_CHILDROW_LAYOUT = 30;
    public final static int LIST_CHILDROW_ICON = 31;
    public final static int LIST_CHILDROW_NAME = 32;
    public final static int LIST_CHILDROW_DESCRIPTION_CONTAINER = 33;
    public final static int LIST_CHILDROW_GHOSTICON = 34;
    public final static int LIST_CHILDROW_DESCRIPTION = 35;
    
    /**
     * Used for representing a Therapy Classification and all of it's related Therapy Category Information
     */
    private static class TherapyClassificationMenuGroup
    {
        /**
         * Filled only by loadMenuCache, in the order of the classification's category list.
         */
        private final List<TherapyCategoryMenuItem> _children = new ArrayList<TherapyCategoryMenuItem>();
        private final TherapyClassificationInfo _classificationInfo;
        
        private TherapyClassificationMenuGroup(TherapyClassificationInfo clsInfo)
        {
            _classificationInfo = clsInfo;
        }
        
        public String getName()
        {
            return _classificationInfo.getClassificationName();
        }
        
        public TherapyClassificationInfo getClassificationInfo()
        {
            return _classificationInfo;
        }
        
        public List<TherapyCategoryMenuItem> getChildCategories()
        {
            return _children;
        }
        
        public void addChildCategory(TherapyCategoryMenuItem childCategory)
        {
            _children.add(childCategory);
        }
        
    }
    
    /**
     * Represents a Therapy Category
     */
    private static class TherapyCategoryMenuItem
    {
        /**
         * Starts false; set true from this visit's completed-item records at construction, or
         * after an edit that changed items.
         */
        private boolean _visited = false;
        private final TherapyCategoryInfo _catInfo;
        
        public TherapyCategoryMenuItem(TherapyCategoryInfo catInfo)
        {
            _catInfo = catInfo;
        }
        
        public int getCatID()
        {
            return _catInfo.CATID;
        }
        
        public TherapyCategoryInfo getCategoryInfo()
        {
            return _catInfo;
        }
        
        public String getName()
        {
            return _catInfo.getCategoryDescription();
        }
        
        public boolean getVisited()
        {
            return _visited;
        }
        
        public void setVisited(boolean visited)
        {
            _visited = visited;
        }
    }
    
    /**
     * Loads all the necessary data and assets needed to render the menu.
     * @param visitItem - VisitItem
     */
    public TherapyMenuPresenter(PCState pcState, VisitItem visitItem)
    {
        super(pcState);    
        
        _visitItem = visitItem;
        
        // Only the TherapyGoalsAll visit item loads in ALL mode; any other visit item loads
        // ACTIVE.
        TherapyHelper.TherapyMode mode = (visitItem == VisitItem.TherapyGoalsAll) ? TherapyHelper.TherapyMode.ALL : TherapyHelper.TherapyMode.ACTIVE;
        
        _therapyData = new TherapyHelper(pcState, _db, mode);
        
        // Order matters: visited flags are set by searching the cache, so loading them before the
        // cache exists would mark nothing.
        loadMenuCache();
        
        loadVisitedCategoryInformation();
    }
    
    private void loadMenuCache()
    {
        final int numClass = _therapyData.getTherapyClassificationCount();
        
        // One group per classification position, each given a child for every entry in that
        // classification's _categories list, in the same order.
        for (int clsPosition = 0; clsPosition < numClass; clsPosition++)
        {
            TherapyClassificationInfo clsInfo = _therapyData.getTherapyClassificationInfo(clsPosition);
            
            TherapyClassificationMenuGroup group = new TherapyClassificationMenuGroup(clsInfo);
            
            _menuGroups.add(group);
            
            final int numCat = clsInfo._categories.size();
            
            for (int catPosition = 0; catPosition < numCat; catPosition++)
            {
                TherapyCategoryInfo catInfo = clsInfo._categories.get(catPosition);
                
                group.addChildCategory(new TherapyCategoryMenuItem(catInfo));
            }
        }
    }
    
    private void loadVisitedCategoryInformation()
    {
        CompletedItemsQuery query = new CompletedItemsQuery(_db);
        
        // childFinished writes these records as the prefix followed by the category id, which is
        // what the loop below parses.
        List<CompletedItems> items = query.loadByCompletedItemsCsvid(_pcstate.Visit.getCsvID(), CATEGORY_TASK_PREFIX);
        
        for (CompletedItems item : items)
        {
            // Strips the prefix and parses the rest, so "TherapyCat|42" becomes "42" and then 42;
            // a null from parseInt is skipped, and an id with no matching category marks nothing.
            String rawCatId = item.getDescription().replace(CATEGORY_TASK_PREFIX, "");
            
            Integer catId = Utilities.parseInt(rawCatId);
            
            if (catId == null)
                continue;
            
            markAsVisitedInCache(catId);
        }
    }
    
    /**
     * Finds the TherapyCategoryMenuItem with the given id in each group, and marks it as visited
     * @param catID
     */
    protected void markAsVisitedInCache(int catID)
    {
        // The break leaves only the inner loop, so a category id found under several
        // classifications is marked in each of them.
        for (TherapyClassificationMenuGroup current : _menuGroups)
        {
            for (TherapyCategoryMenuItem catItem : current.getChildCategories())
            {
                if (catItem.getCatID() == catID)
                {
                    catItem.setVisited(true);
                    break;
                }
            }
        }
    }
    
    @Override
    public void onCreated(IBaseView baseView)
    {
        super.onCreated(baseView);
        
        _view.setText(TITLE, _visitItem.Description);
        _view.setVisible(TITLE, IBaseView.VisibilityType.VISIBLE);
        
        // With no classifications the empty-list text replaces the list, and the visit item is
        // marked complete at once.
        if(_menuGroups.size() == 0)
        {
            _view.setVisible(LISTVIEW, IBaseView.VisibilityType.GONE);
            _view.setVisible(EMPTY_LIST_TEXTVIEW, IBaseView.VisibilityType.VISIBLE);
            
            _view.setText(EMPTY_LIST_TEXTVIEW, ResourceString.Therapy0Items.toString());
            setVisitItemComplete(true);
        }
    }
         
    /** Do Menu Setup */
    @Override
    public void onMenuSetup()
    {
        // Running counter for menu item ids; this single item gets id 0.
        int id = 0;
        _view.setupMenuItem(id++, MenuCommands.MENU_CLIENTMENU, 1200, ResourceString.MED_RECORDS_COMMAND.toString(), Icons.MenuIcons.CLIENTMENU);
    }
    
   @Override
   public int getListItemCount(int listView)
   {
       // Group count; the listView argument is not used.
       return _menuGroups.size();
   }
   
    @Override
    public int getListItemCount(int listView, int groupPosition)
    {
        // An out-of-range groupPosition throws from the list lookup.
        return _menuGroups.get(groupPosition).getChildCategories().size();
    }
    
    @Override
    public Object getListItemData(int listView, int groupPosition)
    {
        TherapyClassificationMenuGroup group = _menuGroups.get(groupPosition);
        
        final ListHolder h = new ListHolder(LIST_GROUPROW_LAYOUT);
        
        h.setText(LIST_GROUPROW_NAME, group.getName());
        
        h.setVisibility(LIST_GROUPROW_DESCRIPTION, IBaseView.VisibilityType.GONE);
        
        return h;
    }
    
    @Override
    public Object getListItemData(int listView, int groupPosition, int childPosition) 
    {
        TherapyCategoryMenuItem item = _menuGroups.get(groupPosition).
                                            getChildCategories().get(childPosition);
        
        final ListHolder h = new ListHolder(LIST_CHILDROW_LAYOUT);
        
        // Visited categories show an icon
        h.setImage(LIST_CHILDROW_ICON, item.getVisited() ? Icons.ListIcons.ITEM_BULLET : 0);
       
        h.setText(LIST_CHILDROW_NAME, item.getName());
        
        h.setVisibility(LIST_CHILDROW_DESCRIPTION_CONTAINER, IBaseView.VisibilityType.GONE);
        
        // The row tag is the menu item itself, which onListItemClick checks for to know a category
        // row was clicked.
        h.setReturnTagReference(item);
        
        return h;
    }
    
    @Override
    public void onListItemClick(int listView, int groupPosition, int childPosition, Object rowTag)
    {
        // Clicks whose tag is not a category item, such as group rows, are ignored.
        if (rowTag instanceof TherapyCategoryMenuItem)
        {
            TherapyCategoryInfo catInfo = ((TherapyCategoryMenuItem)rowTag).getCategoryInfo();
            
            _groupPositionClicked = groupPosition;
            _childPositionClicked = childPosition;
            
            // Both view types get the same presenter for the chosen category; its return is
            // handled in childFinished.
            final ViewTypes viewType = (_therapyData.isUsingSTGLTG()) ? ViewTypes.TherapyGoalsAndStatusSTGLTG : ViewTypes.TherapyGoalsAndStatus;
            
            _view.startView(viewType, new TherapyGoalsAndStatusPresenter(_pcstate, _therapyData, catInfo));
        }
    }
    
     @Override
    public void childFinished(IBasePresenter child)
    {
        super.childFinished(child);
        
        if(child instanceof TherapyGoalsAndStatusPresenter)
        {
            TherapyCategoryInfo catInfo = ((TherapyGoalsAndStatusPresenter) child).getCategoryInfo();
            
            // A category counts as visited only when the edit screen reports at least one changed
            // item; closing it with no changes leaves the row and completion state as they were.
            if(catInfo.countChangedItems(true, true, true) != 0)
            {
                CompletedItemsQuery query = new CompletedItemsQuery(_db);
                // Stores the task as prefix plus id, e.g. "TherapyCat|42", which
                // loadVisitedCategoryInformation parses back the next time this menu is built.
                query.markTaskCompleted(_pcstate.Visit.getCsvID(), CATEGORY_TASK_PREFIX + Integer.toString(catInfo.CATID), true);
                
                markAsVisitedInCache(catInfo.CATID);
                
                // Refreshes only the row recorded at click time, so its visited icon shows without
                // rebuilding the list.
                _view.refreshList(LISTVIEW, _groupPositionClicked, _childPositionClicked);
                setVisitItemComplete(true);
                
            }
        }
    } 
}
