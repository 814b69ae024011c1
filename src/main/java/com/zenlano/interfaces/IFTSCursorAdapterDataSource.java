/*
 * Produces an Android Cursor from a length, constraint text and an array of filter objects.
 */
package com.zenlano.interfaces;

import android.database.Cursor;

public interface IFTSCursorAdapterDataSource
{
	Cursor getFTSCursor(int length, CharSequence constraint, Object[] filters);
}
