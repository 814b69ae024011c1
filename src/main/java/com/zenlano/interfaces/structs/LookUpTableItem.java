package com.zenlano.interfaces.structs;

/// <summary>
/// The item for the lookup. It has quick 
/// parse on constructor with toString
/// </summary>
public final class LookUpTableItem {

    // Name of the item
    public final String Name;

    // Selected?
    public boolean Selected = false;

    // ID or Code
    public final int ID;

    /// <summary>
    /// Takes in the serialize string and 
    /// puts togather the lookup item
    /// </summary>
    public LookUpTableItem(String serialItem) {

        // Expects at least three tab-separated fields, name, selected and id; fewer throws
        // ArrayIndexOutOfBoundsException and a non-numeric id throws NumberFormatException.
        String[] items = serialItem.split("\t");
        Name = items[0];
        Selected = Boolean.parseBoolean(items[1]);
        ID = Integer.parseInt(items[2]);
    }

    /** normal constructor - like a struct **/
    public LookUpTableItem(String name, int id, boolean selected) {

        Name = name;
        ID = id;
        Selected = selected;
    }

    /// <summary>
    /// Serialized string
    /// </summary>
    @Override
    public String toString() {

        // Writes name, selected and id, in the order the parsing constructor reads them back.
        return Name + "\t" + String.valueOf(Selected) + "\t" + String.valueOf(ID);
    }
}
