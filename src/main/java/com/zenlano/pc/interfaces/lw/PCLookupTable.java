/*
 * Holds one key and its description as a plain pair; unlike the rows in this package it has no
 * base class, so its setters only assign and record nothing else.
 */
package com.zenlano.pc.interfaces.lw;

/**
 * One item of a PC lookup table (reasons and the like): its key and its description, whatever the
 * table and column names are. See PCLookupTableQuery.
 */
public class PCLookupTable
{
    private int _id;
    private String _description;

    public int getID()
    {
        return _id;
    }

    public void setID(int id)
    {
        _id = id;
    }

    public String getDescription()
    {
        return _description;
    }

    public void setDescription(String description)
    {
        _description = description;
    }
}
