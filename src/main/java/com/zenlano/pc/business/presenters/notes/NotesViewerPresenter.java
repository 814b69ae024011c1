/*
 * Shows a single note and offers edit, delete and copy actions. Delete and copy are handed to the
 * static helpers of NotesListPresenter, and edits open a NotesEditorPresenter. The list passed in
 * is shared with every editor this viewer starts.
 */
package com.zenlano.pc.business.presenters.notes;

import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.INotes;

import java.util.List;

public class NotesViewerPresenter extends NotesBaseViewerPresenter
{
    NotesViewerPresenter(PCState pcstate, List<INotes> list, INotes note)
    {
        super(pcstate);
        this._list = list;
        this._note = note;
    }

    @Override
    protected void setupMenu()
    {
        // Each menu item appears only when its check passes: Edit when canModifyNote returns null,
        // Delete when canDeleteNote returns null, and Add Copy only for non-interaction notes.
        if (_helper.canModifyNote(_pcstate, _note) == null)
            _view.setupMenuItem(0, 10,  10, ResourceString.ACTION_EDIT.toString(), -1);

        if (_helper.canDeleteNote(_pcstate, _note) == null)
            _view.setupMenuItem(0, 11,  10, ResourceString.ACTION_DELETE.toString(), -1);

        if (!_helper.isInteractionNote(_note))
            _view.setupMenuItem(0, 12,  10, "Add Copy", -1);
        
        _view.setText(5, ResourceString.ENTEREDBY.toString());
    }

    @Override
    protected void launchEditor()
    {
        // Closes this viewer before starting the editor, and passes the shared _helper on to it.
        _view.close();
        NotesEditorPresenter presenter = new NotesEditorPresenter(_pcstate, _list, _helper);
        _view.startView(ViewTypes.NotesEditor, presenter);
    }

    @Override
    protected void launchEditor(INotes note)
    {
        _view.close();
        NotesEditorPresenter presenter = new NotesEditorPresenter(_pcstate, _list, note, _helper);
        _view.startView(ViewTypes.NotesEditor, presenter);
    }

    @Override
    protected void delete(INotes note)
    {
        // Closes only when the delete went through; if the user cancels, the viewer stays open.
        if (NotesListPresenter.deleteNote(_view, this, _db, _list, note))
        {
            _view.close();
        }
    }

    @Override
    protected void addCopy(INotes note)
    {
        INotes copiedNote = NotesListPresenter.addCopyNote(_view, _pcstate, _db, _list, note);
        launchEditor(copiedNote);
    }
}
