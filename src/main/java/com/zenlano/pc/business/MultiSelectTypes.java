/*
 * Carries the button texts, icons and hint text for a multi-select mode, plus a menu built up item
 * by item. createPreDefinedType fills these in for delete, inactivate and add, each pairing the
 * action with a cancel entry. initialize returns true only on its first call, and
 * onSelectionChanged always returns false.
 */
package com.zenlano.pc.business;

import com.zenlano.core.DBG;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IMultiSelectTypes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class MultiSelectTypes implements IMultiSelectTypes, Serializable
{
    private static final long serialVersionUID = 886507194412395973L;

    /**
     * Predefined types ready for use
     */
    public final static int TYPE_DELETE = 0;
    public final static int TYPE_INACTIVATE = 1;
    public final static int TYPE_ADD = 2;
    public final static int TYPE_CUSTOM_BASE = 5000;

    boolean _initialized = false;
    public int[] icons;
    public String[] text;
    String extraText = "";
    /**
     * Dynamic menu building
     */
    public ArrayList<CharSequence> menu_title = new ArrayList<CharSequence>();
    /**
     * Runs parallel to menu_title: each setupMenuItem call appends four ints, so item i's groupId,
     * itemId, order and iconId sit at indexes 4i to 4i+3 while its title sits at index i; for the
     * second item (i = 1) the itemId is at index 5.
     */
    public ArrayList<Integer> menu_ints = new ArrayList<Integer>();

    /**
     * When no icons are given, both icon slots default to -1.
     */
    public MultiSelectTypes(String[] text)
    {
        this.text = text;
        this.icons = new int[] { -1, -1 };
    }

    public MultiSelectTypes(String[] text, int[] icons)
    {
        this.text = text;
        this.icons = icons;
    }

    public void setupExtraText(String extraText)
    {
        this.extraText = extraText;
    }

    public void setupMenuItem(int groupId, int itemId, int order, CharSequence title, int iconId)
    {
        this.menu_title.add(title);
        this.menu_ints.add(groupId);
        this.menu_ints.add(itemId);
        this.menu_ints.add(order);
        this.menu_ints.add(iconId);
    }

    /**
     * Returns null for any type other than the three predefined constants.
     */
    static public IMultiSelectTypes createPreDefinedType(IBasePresenter presenter, int type)
    {
        MultiSelectTypes ms = null;

        switch(type)
        {
            case TYPE_DELETE:
                // Only the delete type supplies its own icons; inactivate and add keep the -1
                // defaults.
                ms = new MultiSelectTypes(new String[] {ResourceString.ACTION_DELETE.toString(), ResourceString.ACTION_CANCEL.toString()}, new int[] {2101,-1});
                ms.setupExtraText("Select items to delete");
                break;

            case TYPE_INACTIVATE:
                ms = new MultiSelectTypes(new String[] {ResourceString.ACTION_INACTIVATE.toString(), ResourceString.ACTION_CANCEL.toString()});
                ms.setupExtraText("Select items to inactivate");
                break;

            case TYPE_ADD:
                ms = new MultiSelectTypes(new String[] {ResourceString.ACTION_ADD.toString(), ResourceString.ACTION_CANCEL.toString()});
                ms.setupExtraText("Select items to add");
                break;
            default:
                DBG.Assert(true);
                break;
        }

        return ms;
    }


    public String[] getText()
    {
        return this.text;
    }

    public int[] getIcons()
    {
        return this.icons;
    }

    public String getExtraText()
    {
        return extraText;
    }

    /**
     * The first call sets the flag and returns true; every later call returns false, so a caller
     * can run one-time setup on a true result.
     */
    public boolean initialize()
    {
        if (!this._initialized)
        {
            this._initialized = true;
            return true;
        }

        return false;
    }

    public boolean onSelectionChanged(Map<Integer, Object> selections,
            int transaction, boolean newvalue)
    {
        return false;
    }
}
