package com.zenlano.android.pc2_ui.ui.base

import android.view.Menu
import android.view.MenuItem
import com.zenlano.core.Logger
import java.util.Vector

/**
 * Keeps menu items as a model and maps them onto the Android options menu. Before that menu
 * exists, changes go to the model; after that, they go to the live menu on the UI thread.
 */
class PCBVMenuHandler {

    private var baseView: PCBaseActivity? = null

    /**
     * Items are added to the menu in list order, but each one still carries its own order value.
     */
    private val menuItems = Vector<HCHBMenuItem>()

    /**
     * Null until setupMenu runs; this decides whether updates go to the model or to the live menu.
     */
    private var optionsMenu: Menu? = null

    /** Sets the base view this handler works with. */
    fun BVMenuHandler(bv: PCBaseActivity) {
        // Without a base view, setupMenu installs no inflater factory and live-menu updates are
        // never posted.
        baseView = bv
    }

    /**
     * Maps the menu items onto the given Android menu.  If the base view's layout inflater has no factory yet,
     * one is installed so the menu item views can be customized (icon sizing).
     */
    fun setupMenu(menu: Menu) {
        val factory = baseView?.layoutInflater?.factory
        // An inflater's factory can be set only once and setting it again throws, so an existing
        // factory is left in place.
        if (factory == null)
            baseView?.let { baseView ->
                baseView.layoutInflater?.factory = PCMenuIconLayoutInflator(baseView)
            }

        optionsMenu = menu

        //-- Walk through all the menu items and bind the correct menu structure
        for(i in 0 until menuItems.size) {
            val item = menuItems[i]
            // Items with sub items become a submenu; their enabled and visible flags apply to the
            // whole group.
            if(item.hasSubMenuItems()) {
                //-- If the menu item has a submenu, get it correctly setup
                val subMenu = menu.addSubMenu(item._groupID, item._itemID, item._order, item._title)
                // Zero or below means no icon.
                if(item._iconRes > 0)
                    subMenu.setIcon(item._iconRes)

                if(!item._enabled)
                    subMenu.setGroupEnabled(item._groupID, false)

                if(!item._visible)
                    subMenu.setGroupVisible(item._groupID, false)

                //-- Add all the sub items on the current sub menu
                val subItems = item._subMenuItems
                if (subItems != null)
                    for(j in 0 until subItems.size) {
                        val subitem = subItems[j]
                        subMenu.add(subitem._groupID, subitem._itemID, subitem._order, subitem._title).isEnabled = subitem._enabled
                    }
            } else {
                //-- Simple menu item.
                val menuItem = menu.add(item._groupID, item._itemID, item._order, item._title)
                if (item._iconRes > 0)
                    menuItem.setIcon(item._iconRes)
                if (!item._enabled)
                    menuItem.isEnabled = false
                if (!item._visible)
                    menuItem.isVisible = false
            }
        }
    }

    /** Adds a top-level item; iconRes is a drawable resource id, and zero or below means no icon. */
    fun addMenuItem(groupID: Int, itemID: Int, order: Int, title: CharSequence?, iconRes: Int, enabled: Boolean, visible: Boolean = true) {
        menuItems.add(HCHBMenuItem(groupID, itemID, order, title, iconRes, enabled, visible))
    }

    /** Utility method for adding a sub menu item to the menu item with the given parent id. */
    fun setupSubMenuItem(parentItemID: Int, groupID: Int, itemID: Int, order: Int, title: CharSequence?, enabled: Boolean) {
        // Only top-level items are searched, so nesting is one level deep. Every match gets the
        // sub item, not just the first.
        for(i in 0 until menuItems.size) {
            val item = menuItems[i]
            if(item._itemID == parentItemID) {
                item.addSubMenuItem(groupID, itemID, order, title, enabled)
            }
        }
    }

    fun setVisible(itemId: Int, isVisible: Boolean) {
        // Does nothing before setupMenu has run.
        val menu = optionsMenu ?: return
        val menuItem = menu.findItem(itemId)
        menuItem?.isVisible = isVisible
    }

    /**
     * Returns false for every item, so the event is never reported as consumed here.
     */
    fun onOptionSelect(item: MenuItem): Boolean {
        val itemId = item.itemId
        for(i in 0 until menuItems.size) {
            val curItem = menuItems[i]
            if(curItem.hasSubMenuItems()) {
                val subItems = curItem._subMenuItems
                if (subItems != null)
                    for (j in 0 until subItems.size)
                        if (subItems[j]._itemID == itemId) {
                            subItems[j]._itemID
                            break
                        }
            } else if(curItem._itemID == itemId) {
                curItem._itemID
            }
        }
        return false
    }

    /** Change whether or not a menu item is enabled.
     *
     * @param fItemID The menu item id to change.
     * @param enable True=enable, false=disable
     * */
    fun setEnableMenuItem(fItemID: Int, enable: Boolean) {
        // Once the menu exists, the live item is changed on the UI thread. Before that, the model
        // is updated and setupMenu applies it later.
        if(optionsMenu != null) {
            baseView?.threadLock?.postToUI{ findItem(fItemID)?.isEnabled = enable }
        } else {
            val item = findHCHBMenuItem(fItemID)
            item?._enabled = enable
        }
    }

    /** Change the title of a menu item.
     *
     * @param fItemID The menu item's id to change its menu.
     * @param fTitle The text to set the menu to.
     * */
    fun changeMenuItem(fItemID: Int, fTitle: CharSequence?) {
        if(optionsMenu != null) {
            // Uses the same model-or-live-menu split as setEnableMenuItem.
            baseView?.threadLock?.postToUI{ findItem(fItemID)?.title = fTitle }
        } else {
            val item = findHCHBMenuItem(fItemID)
            item?._title = fTitle
        }
    }

    /** Find a menu item by id
     *
     * @param fItemID The menu item's id.
     *
     * @return The Menu Item found or null if no such thing.
     * */
    private fun findItem(fItemID: Int) : MenuItem? {
        val item = optionsMenu?.findItem(fItemID)
        if(item == null)
            Logger.warning("BVMenuHandler", "Cannot find menu item for update:$fItemID")
        return item
    }

    /** Find an HCHB menu item by id
     *  Should only be used when optionsMenu is null - means that the menu was not yet setup.
     *
     * @param fItemID The menu item's id.
     *
     * @return HCHBMenuItem  The Menu Item found or null if no such thing.
     * */
    private fun findHCHBMenuItem(fItemID: Int): HCHBMenuItem? {
        // Searches top-level items first, then one level of sub items; the first match wins.
        var item =  findHCHBMenuItem(menuItems, fItemID)
        if(item == null) {
            for(hchbItem in menuItems) {
                item = findHCHBMenuItem(hchbItem._subMenuItems, fItemID)
                if(item != null)
                    return item
            }
            Logger.warning("PCBVMenuHandler", "Cannot find HCHB menu item for update:$fItemID")
        }
        return item
    }

    private fun findHCHBMenuItem(list: Collection<HCHBMenuItem>?, fItemID: Int): HCHBMenuItem? {
        if(list == null) return null
        for(item in list) {
            if (item._itemID == fItemID)
                return item
        }
        return null
    }

    /**
     * Internal menu item model that is mapped onto the Android menu.
     */
    private class HCHBMenuItem {
        var _groupID = 0
        var _itemID = 0
        var _order = 0
        var _title: CharSequence? = null
        var _iconRes = 0
        var _enabled = false
        var _visible = false
        var _subMenuItems: MutableList<HCHBMenuItem>? = null

        /**
         * Items built with this constructor are visible.
         */
        constructor(groupID: Int, itemID: Int, order: Int, title: CharSequence?, iconRes: Int, enabled: Boolean) {
            commonConstruction(groupID, itemID, order, title, iconRes, enabled, true)
        }

        constructor(groupID: Int, itemID: Int, order: Int, title: CharSequence?, iconRes: Int, enabled: Boolean, visible: Boolean) {
            commonConstruction(groupID, itemID, order, title, iconRes, enabled, visible)
        }

        private fun commonConstruction(groupID: Int, itemID: Int, order: Int, title: CharSequence?, iconRes: Int, enabled: Boolean, visible: Boolean) {
            _groupID = groupID
            _itemID = itemID
            _order = order
            _title = title
            _iconRes = iconRes
            _enabled = enabled
            _visible = visible
        }

        /** Used to add simple menu items to this sub-menu class item */
        fun addSubMenuItem(groupID: Int, itemID: Int, order: Int, title: CharSequence?, enabled: Boolean) {
            if(_subMenuItems == null)
                _subMenuItems = ArrayList<HCHBMenuItem>()
            // Sub items get icon -1, which setupMenu treats as no icon, and they are visible.
            _subMenuItems!!.add(HCHBMenuItem(groupID, itemID, order, title, -1, enabled))
        }

        /** Used to know that whether this instance of the HCHBMenuItem has any sub menus defined */
        fun hasSubMenuItems(): Boolean {
            // An empty list counts as having no sub items, so the item is added as a plain entry.
            return _subMenuItems != null && _subMenuItems!!.size > 0
        }
    }
}
