/*
 * Holds a menu group's id, name, optional description and checked flag, along with the items added
 * to it. add links each item back to this group and records whether any child has an icon.
 */
package com.zenlano.pc.business;

import java.util.ArrayList;

public class MenuGroup
{
    private final int _ID;
    private boolean _checked;
    private final String _name;
    private final String _description;

    public int ID(){return _ID;}
    public String name(){return _name;}
    public String description(){return _description;}
    public boolean checked() {return _checked;}

    /**
     * Set to true by add when a child's icon id is not -1; add only ever sets it to true, never
     * back to false.
     */
    public boolean _someChildrenHaveIcons = false;
    public final ArrayList<MenuItem> _menuItems = new ArrayList<MenuItem>();

    public MenuGroup(int ID, String name)
    {
        this._ID = ID;
        this._name = name;
        this._description = null;
        this._checked = false;
    }

    public MenuGroup(int ID, String name, String description)
    {
        this._ID = ID;
        this._name = name;
        this._description = description;
        this._checked = false;
    }

    public MenuGroup(int ID, String name, String description, boolean checked)
    {
        this._ID = ID;
        this._name = name;
        this._description = description;
        this._checked = checked;
    }


    // checked state
    public void setChecked(boolean checked) {
        this._checked = checked;
    }


    /**
     * Appends the item and points its _parentGroup at this group, so an item added to two groups
     * ends up linked only to the last one.
     */
    public void add(MenuItem m)
    {
        this._menuItems.add(m);
        m._parentGroup = this;
        if (m.iconID() != -1) this._someChildrenHaveIcons = true;
    }
}
