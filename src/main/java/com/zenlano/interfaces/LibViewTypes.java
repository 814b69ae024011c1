/*
 * Two view identifiers; the name() and ordinal() methods that IViewType needs come from Enum
 * itself.
 */
package com.zenlano.interfaces;

public enum LibViewTypes implements IViewType
{
    SQLQueryResults,
    MemTest;
}
