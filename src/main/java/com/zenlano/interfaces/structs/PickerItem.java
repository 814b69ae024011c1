package com.zenlano.interfaces.structs;

/// <summary>
/// The item for the picker. It has quick 
/// parse on constructor with toString
/// </summary>
public final class PickerItem
{
    
	/** The Name **/
    public final String Name;
    
    /** Is Selected? **/
    public boolean Selected = false;

    /// <summary>
    /// Takes in the serialize string and 
    /// puts together the picker items
    /// </summary>
    public PickerItem(String serialItem)
    {       
        // Needs at least two tab-separated fields; any text after the second tab is ignored.
        String[] items = serialItem.split("\t");
        Name = items[0];
        Selected = Boolean.parseBoolean(items[1]);
    }
    
    /** normal constructor - like a struct **/
    public PickerItem(String name, boolean selected)
    {
        Name = name;
        Selected = selected;
    }
    
    /// <summary>
    /// Serialized string
    /// </summary>
    @Override
    public String toString()
    {
        // Round-trips with the parsing constructor unless the name itself contains a tab.
        return Name + "\t" + String.valueOf(Selected);
    }
}
