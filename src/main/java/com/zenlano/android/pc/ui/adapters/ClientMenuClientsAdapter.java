package com.zenlano.android.pc.ui.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.zenlano.pc.interfaces.lw.NonVisitPatients;

/**
 * Adds collapse-as-click handling on top of the viewless group rendering.
 */
public class ClientMenuClientsAdapter extends ViewlessExpandableListAdapter {

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        synchronized (_lock) {
            
            // The base view is built first, because its tag is what decides how the group is
            // registered below.
            View view = super.getGroupView(groupPosition, isExpanded, convertView, parent);
            
            //If the adapter isn't ready, nothing to do here
            if (!_adapterCanLoad)
            {
                return view;
            }
            
            //Groups holding non-visit patients are registered to be handled as a click on collapse
            if (view.getTag() instanceof NonVisitPatients)
            {
                // The check keeps a group position from being added twice, since this method runs
                // each time the row is rendered.
                if (!_clickOnCollapse.contains(groupPosition))
                {
                    _clickOnCollapse.add(groupPosition);
                }
            }
            
            return view;
        }
    }

}
