/*
 * Pairs the list of advance-directive contents options with one directive for a drop-down.
 * getContents returns the descriptions of only the active options, and getContentsIndex returns
 * where the directive's selected contents falls within that same filtered list, or -1.
 */
package com.zenlano.pc.business.presenters.demographics;

import com.zenlano.core.Utilities;
import com.zenlano.pc.interfaces.lw.AdvanceDirectiveContents;
import com.zenlano.pc.interfaces.lw.PatientAdvanceDirectives;

import java.util.ArrayList;
import java.util.List;

public class AdvDirectiveEditorModel
{
    private List<AdvanceDirectiveContents> _contents;
    private PatientAdvanceDirectives _directive;

    /**
     * An empty options list means getContents returns an empty list and getContentsIndex returns
     * -1.
     */
    public AdvDirectiveEditorModel()
    {
        _contents = new ArrayList<AdvanceDirectiveContents>();
        _directive = new PatientAdvanceDirectives();
    }

    public AdvDirectiveEditorModel(List<AdvanceDirectiveContents> contents, PatientAdvanceDirectives directive)
    {
        // The list and directive references are kept as given, so later changes to the directive's
        // contents value affect the next getContentsIndex call.
        _contents = contents;
        _directive = directive;
    }

    public List<String> getContents()
    {
        List<String> contentsList = new ArrayList<String>();
        for (AdvanceDirectiveContents content : _contents)
        {
            if (Utilities.toBoolean(content.getactive()))
                contentsList.add(content.getdescription());
        }
        return contentsList;
    }

    public int getContentsIndex()
    {
        final Integer id = getContentsID();

        // Index within the active-only list returned by getContents()
        int index = 0;
        for (AdvanceDirectiveContents content : _contents)
        {
            if (!Utilities.toBoolean(content.getactive()))
                continue;
            // Example: options with ids 4 (inactive), 7 and 9 give the list [7, 9], so a directive
            // with contents 9 maps to index 1.
            if (content.getid().intValue() == id)
            {
                return index;
            }
            index++;
        }

        return -1;
    }

    private int getContentsID()
    {
        // A null contents value is treated as 0 and matches only an active option whose id is 0.
        return _directive.getcontents() != null ? _directive.getcontents() : 0;
    }


}
