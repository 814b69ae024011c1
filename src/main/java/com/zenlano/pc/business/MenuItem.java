/*
 * Describes one menu entry (id, name, description, icon id, tag, type and selection state) and is
 * built only through static factories that choose the type. _parentGroup is not set by the
 * constructor; MenuGroup.add fills it in.
 */
package com.zenlano.pc.business;

public class MenuItem
{
    // we link them back to their group
    public MenuGroup _parentGroup;

    public enum ItemType
    {
        ITEM,
        SEPARATOR,
        CUSTOM
    }

    public enum ItemState
    {
        NORMAL,
        SELECTED
    }

    private final Object _tag;
    private final int _ID;
    private final String _name;
    private final String _description;
    private int _iconID;
    private final ItemType _itemType;
    private ItemState _itemState;

    public int ID() {return _ID;}
    public String name(){return _name;}
    public String description(){return _description;}
    public int iconID() {return _iconID;}
    public ItemType itemType(){return _itemType;}
    public ItemState itemState(){return _itemState;}
    public Object tag(){return _tag;}

    public void setIconID(int iconID) {_iconID = iconID;}
    public void setState(ItemState state) { _itemState = state;}

    /**
     * Every item starts in the NORMAL state; id, type, texts and tag are fixed here, while icon
     * and state can later change through the setters.
     */
    private MenuItem(int ID, ItemType itemType, String name, String description, int iconID, Object tag)
    {
        this._ID = ID;
        this._name = name;
        this._description = description;
        this._iconID = iconID;
        this._itemType = itemType;
        this._itemState = ItemState.NORMAL;
        this._tag = tag;
    }

    public static MenuItem createMenuItem(int ID, String name, String description, int iconID, Object tag)
    {
        return new MenuItem(ID, ItemType.ITEM, name, description, iconID, tag);
    }

    public static MenuItem createCustomItem(int ID, String name, String description, int iconID, Object tag)
    {
        return new MenuItem(ID, ItemType.CUSTOM, name, description, iconID, tag);
    }

    public static MenuItem createMenuItem(int ID, String name, String description, int iconID)
    {
        return MenuItem.createMenuItem(ID, name, description, iconID, null);
    }

    /**
     * Overloads without a description pass null for it, and those without a tag pass a null tag.
     */
    public static MenuItem createMenuItem(int ID, String name, int iconID, Object tag)
    {
        return new MenuItem(ID, ItemType.ITEM, name, null, iconID, tag);
    }

    public static MenuItem createMenuItem(int ID, String name, int iconID)
    {
        return MenuItem.createMenuItem(ID, name, iconID, null);
    }

    /**
     * A separator uses -1 for both id and icon, so adding it to a MenuGroup never marks the group
     * as having icons.
     */
    public static MenuItem createSeparator(String name)
    {
        return new MenuItem(-1, ItemType.SEPARATOR, name, null, -1, null);
    }
}
