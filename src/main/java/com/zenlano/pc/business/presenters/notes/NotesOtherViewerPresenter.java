/*
 * Shows a single note from a shared list and lets the user edit, delete or copy it, reusing the
 * static helpers of NotesOtherListPresenter. Each editor it opens gets the same list and the
 * client-picker flag given at construction.
 */
package com.zenlano.pc.business.presenters.notes;

import com.zenlano.pc.business.NotesHelper;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.INotes;

import java.util.List;

public class NotesOtherViewerPresenter extends NotesBaseViewerPresenter
{
    private boolean _enableClientPicker = true;

    NotesOtherViewerPresenter(PCState pcstate, 
                              List<INotes> list, 
                              INotes note, 
                              boolean enableClientPicker)
    {
        super(pcstate);
        this._list = list;
        this._note = note;

        _enableClientPicker = enableClientPicker;
    }

    @Override
    protected void launchEditor()
    {
        // The viewer closes itself before the editor starts. Each editor gets a new NotesHelper
        // built from the current database and state.
        _view.close();
        NotesOtherEditorPresenter presenter = new NotesOtherEditorPresenter(_pcstate, _list, new NotesHelper(_db, _pcstate), _enableClientPicker);
        _view.startView(ViewTypes.NotesOtherEditor, presenter);
    }

    @Override
    protected void launchEditor(INotes note)
    {
        _view.close();
        NotesOtherEditorPresenter presenter = new NotesOtherEditorPresenter(_pcstate, _list, note, new NotesHelper(_db, _pcstate), _enableClientPicker);
        _view.startView(ViewTypes.NotesOtherEditor, presenter);
    }

    @Override
    protected void delete(INotes note)
    {
        // The viewer stays open if the user cancels the delete.
        if (NotesOtherListPresenter.deleteNote(_view, this, _db, _list, note))
        {
            _view.close();
        }
    }
    
    @Override
    protected void addCopy(INotes note)
    {
    	// The unsaved copy opens in the editor in place of this viewer.
    	INotes copiedNote = NotesOtherListPresenter.addCopyNote(_view, _pcstate, _db, _list, note);
    	launchEditor(copiedNote);
    }
}
