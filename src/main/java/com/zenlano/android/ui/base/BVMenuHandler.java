/*
 * Holds menu item descriptions until the options menu exists, builds them into it, and sends
 * selections to the presenter on the business thread. addMenuItem stores top-level entries, and
 * setupSubMenuItem then hangs children on a parent found by ID, so the parent must be added first.
 * setupMenu keeps the Menu it builds. Once that Menu is kept, enable and title changes go to the
 * live items on the UI thread. Before then, they edit the stored descriptions so the next build
 * uses them.
 */
package com.zenlano.android.ui.base;

import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import com.zenlano.core.HPresenterRunnable;
import com.zenlano.core.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

public class BVMenuHandler {
	private final BaseView _baseView;
	
	/**
	 * Top-level descriptions in insertion order. Entries are only ever added.
	 */
	private Vector<HCHBMenuItem> _menuItems = new Vector<HCHBMenuItem>();
	/**
	 * Null until setupMenu runs. It decides whether updates go to live items or to stored
	 * descriptions.
	 */
	private Menu _optionsMenu;
	
	public BVMenuHandler(BaseView bv) {
		_baseView = bv;
	}
	
	public void setupMenu(Menu menu) {
		boolean setFactory = _baseView.getLayoutInflater().getFactory() != null ? true : false;
		
		// LayoutInflater.setFactory throws if a factory is already set, so the icon factory is
		// installed only when none exists.
		if (!setFactory) {
			_baseView.getLayoutInflater().setFactory(new MenuIconLayoutInflator(_baseView));
		}
		_optionsMenu = menu;
		
		// Each call re-adds every stored item to the given Menu with its own group, ID and order.
		for (int i = 0; i < _menuItems.size(); i++) {
            HCHBMenuItem item = _menuItems.get(i);
			
            if (item.hasSubMenuItems()) {
            	// A parent with children becomes a SubMenu. Its enabled and visible flags are
            	// applied to its whole group through the SubMenu.
            	SubMenu subMenu = menu.addSubMenu(item._groupID, item._itemID, item._order, item._title);
                // Only positive resource IDs get an icon. Sub-items are stored with -1, so they
                // never do.
                if (item._iconRes > 0)
                	subMenu.setIcon(item._iconRes);
            	
            	if (!item._enabled)
            		subMenu.setGroupEnabled(item._groupID, false);
            	
            	if (!item._visible)
            		subMenu.setGroupVisible(item._groupID, false);
            	
            	// Only the enabled flag of a sub-item is applied. Its visible flag is not used
            	// here.
            	for (int j = 0; j < item._subMenuItems.size(); j++) {
            		HCHBMenuItem subItem = item._subMenuItems.get(j);
            		// Sub-items take no icon.
            		MenuItem subMenuItem = subMenu.add(subItem._groupID, subItem._itemID, subItem._order, subItem._title);
            		if (!subItem._enabled)
            			subMenuItem.setEnabled(false);
            	}
            } else {
            	MenuItem menuItem = menu.add(item._groupID, item._itemID, item._order, item._title);
                if (item._iconRes > 0)
                	menuItem.setIcon(item._iconRes);
            	
            	if (!item._enabled)
            		menuItem.setEnabled(false);
            	
            	if (!item._visible)
            		menuItem.setVisible(false);
            }
        }
	}
	
    public void addMenuItem(int groupID, int itemID, int order, CharSequence title, int iconRes, boolean enabled) {
        // The icon argument is converted through getImageResourceID before it is stored.
        _menuItems.add(new HCHBMenuItem(groupID, itemID, order, title, _baseView.getImageResourceID(iconRes), enabled));
    }
    
    public void addMenuItem(int groupID, int itemID, int order, CharSequence title , int iconRes , boolean enabled , boolean visible)
    {
        _menuItems.add(new HCHBMenuItem(groupID, itemID, order, title, _baseView.getImageResourceID(iconRes), enabled, visible));
    }

    /**
     * Searches top-level items only, and every item whose ID matches gets its own copy of the
     * child. With no match, nothing is added.
     */
    public void setupSubMenuItem(final int parentItemID, final int groupID, final int itemID, final int order, final CharSequence title, final boolean enabled) {
    	int size = _menuItems.size();
    	
    	for (int i = 0; i < size; i++) {
    		HCHBMenuItem item = _menuItems.get(i);
    		
    		if (item._itemID == parentItemID) {
    			item.addSubMenuItem(groupID, itemID, order, title, enabled);
    		}
    	}
    }

    /**
     * Does nothing before setupMenu or for an unknown ID. Stored descriptions are left unchanged,
     * so a rebuild restores their visibility.
     */
    public void setVisible(final int itemID, final boolean isVisible) {
    	if ( _optionsMenu == null )
            return;

    	final MenuItem item = _optionsMenu.findItem(itemID);
        if ( item == null )
            return;

        item.setVisible(isVisible);
    }

    /**
     * Looks for the selected ID among stored IDs. A parent with children is matched only through
     * its children, and the first match wins.
     */
    public boolean onOptionSelect(MenuItem item)
    {
        int id = item.getItemId();
        // -1 marks "not found", so an item whose ID is -1 is never reported.
        int itemID = -1;
        int size = _menuItems.size();

        for (int i = 0; i < size; i++) {
        	HCHBMenuItem mi = _menuItems.get(i);
        	
        	if (mi.hasSubMenuItems()) {
        		for (int a = 0; a < mi._subMenuItems.size(); a++) {
        			if (mi._subMenuItems.get(a)._itemID == id) {
        				itemID = mi._subMenuItems.get(a)._itemID;
        				break;
        			}
        		}
        	} else {
                if (mi._itemID == id) {
                    itemID = mi._itemID;
                }
        	}

        	// Leaves the outer loop once an inner or top-level match is found.
        	if (itemID != -1)
        		break;
        }
        
        // Returns true only when the ID is known and a presenter exists.
        if (itemID != -1 && _baseView._presenter != null) {
        	final int fItemID = itemID;
            // The presenter is called later on the business thread, so this method returns without
            // waiting for it.
            BaseView.ThreadLock.postToBusiness(new HPresenterRunnable(_baseView) {
                @Override
                public void runThis() {
                    _presenter.onOptionsItemSelected(fItemID);
                }
            });
            
            return true;
        }

        return false;
    }
	
    /**
     * After the menu exists, only the live item changes and the stored description keeps its old
     * flag. Before that, only the stored description changes. The title update below follows the
     * same rule.
     */
    public void setEnableMenuItem(final int fItemID, final boolean enable) {
        if ( _optionsMenu != null) {
            BaseView.ThreadLock.postToUI(new Runnable() {
                @Override
                public void run() {
                    MenuItem item = findItem(fItemID);
                    
                    if (item != null) {
                        item.setEnabled(enable);
                    }
                }
            });
        } else {
        	HCHBMenuItem item = findHCHBMenuItem(fItemID);
        	
            if ( item != null ) {
                item._enabled = enable;
            }
        }
    }

    public void changeMenuItem(final int fItemID, final CharSequence fTitle) {
        if ( _optionsMenu != null) {
            BaseView.ThreadLock.postToUI(new Runnable() {
                @Override
                public void run() {
                    MenuItem item = findItem(fItemID);
                    
                    if (item != null) {
                        item.setTitle(fTitle);
                    }
                }
            });
        } else {
        	HCHBMenuItem item = findHCHBMenuItem(fItemID);
        	
            if ( item != null ) {
                item._title =  fTitle;
            }
        }
    }

    /**
     * Relies on _optionsMenu being non-null. Its callers post it only when that held.
     */
    private MenuItem findItem(int fItemID) {
        MenuItem item = _optionsMenu.findItem(fItemID);

        if (item == null) {
            Logger.warning("BVMenuHandler", "Cannot find menu item for update:" + fItemID);
        }
        
        return item;
    }

    /**
     * Checks top-level items first, then each parent's children. Parents without children have a
     * null list, which the overload below treats as empty.
     */
    private HCHBMenuItem findHCHBMenuItem(int fItemID) {
    	HCHBMenuItem item = findHCHBMenuItem(_menuItems, fItemID);
    	
    	if (item != null)
    		return item;

    	// Not found among the top-level items, so search their sub menus
    	for (HCHBMenuItem parent : _menuItems) {
    		item = findHCHBMenuItem(parent._subMenuItems, fItemID);
    		if (item != null)
        		return item;
    	}
    	
        Logger.warning("BVMenuHandler", "Cannot find HCHB menu item for update:" + fItemID);
        return null;
    }

    private static HCHBMenuItem findHCHBMenuItem(Collection<HCHBMenuItem> list, int fItemID) {

        if (list != null) {
            for (HCHBMenuItem item : list) {
                if(item._itemID == fItemID) {
                    return item;
                }
            }
        }
        return null;
    }
	
	/**
	 * An inner class holding one entry's settings. setupMenu and the update methods read and write
	 * its fields directly.
	 */
	private class HCHBMenuItem {
		public List<HCHBMenuItem> _subMenuItems;
		public int _groupID;
		public int _itemID;
		public int _order;
		public int _iconRes;
		public CharSequence _title;
		public boolean _enabled;
		public boolean _visible;
		
        public HCHBMenuItem(int groupID, int itemID, int order, CharSequence title, int iconRes, boolean enabled) {
        	this.commonConstruction(groupID, itemID, order, title, iconRes, enabled, true);
        }

        public HCHBMenuItem(int groupID, int itemID, int order, CharSequence title, int iconRes, boolean enabled, boolean visible) {
        	this.commonConstruction(groupID, itemID, order, title, iconRes, enabled, visible);
        }

        private void commonConstruction(int groupID, int itemID, int order, CharSequence title, int iconRes, boolean enabled, boolean visible){
        	_groupID = groupID;
            _itemID = itemID;
            _order = order;
            _title = title;
            _iconRes = iconRes;
            _enabled = enabled;
            _visible = visible;
        }
        
        public void addSubMenuItem(int groupID, int itemID, int order, CharSequence title, boolean enabled) {
        	if (_subMenuItems == null)
        		_subMenuItems = new ArrayList<HCHBMenuItem>();
        	
        	// Children are stored with icon -1 and are always visible.
        	_subMenuItems.add(new HCHBMenuItem(groupID, itemID, order, title, -1, enabled));
        }
        
        public boolean hasSubMenuItems() {
	        // True only when the child list exists and is non-empty.
	        return (_subMenuItems != null && _subMenuItems.size() > 0) ? true : false;
        }
	}
}
