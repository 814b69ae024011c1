/*
 * Stores a polygon's vertices as parallel int arrays of x and y plus an id. It also holds flags
 * for showing a center mark, and either a single text label or a list of integer labels that is
 * created on first use.
 */
package com.zenlano.interfaces.structs;

import java.util.ArrayList;
import java.util.List;

public class HPolygon
{
    public final int id;
    public final int xpoints[];
    public final int ypoints[];
    public String label;
    public List<Integer> labels;
    public boolean showCenterX = false;
    public boolean showCenterDot = false;

    /**
     * Throws when the sizes differ, for example 3 x values against 2 y values, before any copying.
     * A null element throws when it is unboxed into the array.
     */
    public HPolygon(List<Integer> x, List<Integer> y,int id)
    {
        this.id = id;
        if (x.size() != y.size())
            throw new RuntimeException("x != y for id = " + id);

        xpoints = new int[x.size()];
        for (int i=0;i<x.size();i++)
        {
            xpoints[i] = x.get(i);
        }
        ypoints = new int[y.size()];
        for (int i=0;i<y.size();i++)
        {
            ypoints[i] = y.get(i);
        }
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public void setShowCenterX(boolean show)
    {
        showCenterX = show;
    }
    public void setShowCenterDot(boolean show)
    {
        showCenterDot = show;
    }

    /**
     * Null labels are dropped. labels stays null until the first non-null label arrives, so
     * readers must handle a null list.
     */
    public void addLabel(Integer newlabel)
    {
        if (newlabel == null) return;
        if (labels == null)
        {
            labels = new ArrayList<Integer>();
        }
        labels.add(newlabel);
    }


}
