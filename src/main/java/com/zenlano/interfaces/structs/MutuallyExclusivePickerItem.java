package com.zenlano.interfaces.structs;

/// <summary>
/// The item for the picker. It has quick 
/// parse on constructor with toString
/// </summary>
public final class MutuallyExclusivePickerItem {

    // Name of the item
    public final String Name;

    // Selected?
    public boolean Selected = false;

    // Mutually exclusive?
    public final boolean IsMutuallyExclusive;


    /// <summary>
    /// Takes in the serialize string and 
    /// puts togather the picker items
    /// </summary>
    public MutuallyExclusivePickerItem(String serialItem) {

        // Expects name, selected and mutual-exclusivity fields separated by tabs; a name
        // containing a tab shifts the fields.
        String[] items = serialItem.split("\t");
        Name = items[0];
        Selected = Boolean.parseBoolean(items[1]);
        // parseBoolean yields false for anything but a case-insensitive "true", so malformed flags
        // read as false.
        IsMutuallyExclusive = Boolean.parseBoolean(items[2]);
    }

    /** normal constructor - like a struct **/
    public MutuallyExclusivePickerItem(String name, boolean selected, boolean isMutuallyExclusive) {

        Name = name;
        Selected = selected;
        IsMutuallyExclusive = isMutuallyExclusive;
    }

    /// <summary>
    /// Serialized string
    /// </summary>
    @Override
    public String toString() {

        // Writes the same three fields, in the same order, that the parsing constructor reads
        // back.
        return Name + "\t" + String.valueOf(Selected) + "\t" + String.valueOf(IsMutuallyExclusive);
    }
}
