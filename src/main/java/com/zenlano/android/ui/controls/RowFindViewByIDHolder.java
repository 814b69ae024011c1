/*
 * Holds one row view and a map from view id to view; the package-private constructor creates the
 * map, while the public one leaves both the row and the map null.
 */
package com.zenlano.android.ui.controls;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public final class RowFindViewByIDHolder
{
  private final Map<Integer, View> _views;
  private final View _row;

  RowFindViewByIDHolder(View row)
  {
    _row = row;
    _views = new HashMap<Integer, View>();
  }

  public RowFindViewByIDHolder()
  {
    _row = null;
    _views = null;
  }

  public void addView(int id, View v)
  {
    _views.put(id, v);
  }

  public View getView(int id)
  {
    return _views.get(id);
  }

  public View getRow()
  {
    return _row;
  }
}
