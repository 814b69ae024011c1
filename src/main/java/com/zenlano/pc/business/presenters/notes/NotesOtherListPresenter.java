/*
 * Presents a list of notes loaded through NotesOtherQuery and routes list actions to editor and
 * viewer presenters. The notes are either filtered by the current episode and a set of note type
 * IDs, or unfiltered. The loaded list is cached in _list and handed to each child presenter, so
 * deletes and copies made there act on the same list. The static deleteNote and addCopyNote
 * helpers are also called by NotesOtherViewerPresenter. The client-picker flag set at construction
 * is passed on to every editor and viewer this list opens.
 */
package com.zenlano.pc.business.presenters.notes;

import com.zenlano.android.pc.db.query.NoteTypesQuery;
import com.zenlano.android.pc.db.query.NotesOtherQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.INotes;
import com.zenlano.pc.interfaces.lw.NotesOther;

import java.util.ArrayList;
import java.util.List;

public class NotesOtherListPresenter extends NotesBaseListPresenter
{
	/**
	 * Leaves _enableClientPicker at its default of true.
	 */
	public NotesOtherListPresenter(PCState pcstate)
	{
		super(pcstate);
	}

	/**
	 * Passed unchanged to every editor and viewer presenter that this list starts.
	 */
	private boolean _enableClientPicker = true;
	
	public NotesOtherListPresenter(PCState pcstate, int[] filterNoteTypeIDs, boolean enableClientPicker)
	{
		super(pcstate, filterNoteTypeIDs);
		
		_enableClientPicker = enableClientPicker;
	}
	
	@Override
	protected void populateQueryData()
	{
		// Loads only once: a non-null list is kept as is, so later calls do not query the database
		// again.
		if (_list == null)
		{
			final NotesOtherQuery query = new NotesOtherQuery(_db);
			// A null or empty filter loads all notes; with IDs {3, 5}, only notes of those two
			// types for the current episode are loaded.
			if (_filterNoteTypeIDs != null && _filterNoteTypeIDs.length > 0)
				_list = query.loadNotesByEpiidAndNoteTypeIds(_pcstate.Episode.getEpiID(), _filterNoteTypeIDs);
			else
				_list = query.loadAllNotes();
		}
	}

    @Override
    protected void populateNoteTypesData()
    {
        // Cached like _list, so the query runs only while the list is still null.
        if (_noteTypesList == null)
        {
            final NoteTypesQuery ntquery = new NoteTypesQuery(_db);
            _noteTypesList = ntquery.loadAllPossibleNoteTypes();
        }
    }
	
	@Override
	protected void launchEditor()
	{
		final NotesOtherEditorPresenter aPresenter = new NotesOtherEditorPresenter(_pcstate,
				_list, _helper, _enableClientPicker);
		// The editor gets the same note type filter, so it works with the same note types as this
		// list.
		aPresenter.setFilterOnNoteTypeIDs(_filterNoteTypeIDs);
		_view.startView(ViewTypes.NotesOtherEditor, aPresenter);
	}


	@Override
	protected void launchEditor(INotes note)
	{
		NotesOtherEditorPresenter aPresenter = new NotesOtherEditorPresenter(_pcstate,
				_list, note, _helper, _enableClientPicker);
		aPresenter.setFilterOnNoteTypeIDs(_filterNoteTypeIDs);
		_view.startView(ViewTypes.NotesOtherEditor, aPresenter);
	}

	@Override
	protected void launchEditor(INotes note, boolean isCopiedNote)
	{
		NotesOtherEditorPresenter aPresenter = new NotesOtherEditorPresenter(_pcstate,
				_list, note, isCopiedNote, _helper, _enableClientPicker);
		aPresenter.setFilterOnNoteTypeIDs(_filterNoteTypeIDs);
		_view.startView(ViewTypes.NotesOtherEditor, aPresenter);
	}

	@Override
	protected void launchViewer(INotes note)
	{
		NotesOtherViewerPresenter aPresenter = new NotesOtherViewerPresenter(_pcstate, _list, note, _enableClientPicker);
		_view.startView(ViewTypes.NotesOtherViewer, aPresenter);
	}

    @Override
	protected void delete(INotes note)
    {
        // Redraws only when the user confirmed the delete; adapter 1 is stopped around the
        // empty-list check and restarted after it.
        if (deleteNote(_view, this, _db, _list, note))
        {
            _view.stopAdapter(1);
            checkIfListIsEmpty();
            _view.startAdapter(1);
        }
    }

	@Override
	protected void addCopy(INotes note)
	{
		// The copy is opened through the copied-note editor path, with the flag set to true.
		INotes noteCopied = addCopyNote(_view, _pcstate, _db, _list, note);
		launchEditor(noteCopied, true);
	}

	/**
	 * Asks for confirmation and returns false on Cancel. On Delete it marks the note DELETED,
	 * saves it and removes it from the given list. The note must be a NotesOther, or the cast
	 * throws ClassCastException.
	 */
	public static boolean deleteNote(final IBaseView view, BasePresenter presenter, IDatabase db, List<INotes> list, final INotes note)
	{
        ResourceString result = view.showMessageBox("Are you sure you want to delete this note?", 
                new ResourceString[] { ResourceString.ACTION_DELETE, ResourceString.ACTION_CANCEL }, 
                IBaseView.IconType.QUESTION);
        if (result == ResourceString.ACTION_DELETE)
        {
            view.startWorkInProgress("Deleting", "Deleting the note");
            // Flag the note as deleted and save it rather than removing the row
            NotesOther notesOther = (NotesOther)note;
            notesOther.setLWState(LWBase.LWStates.DELETED);
            NotesOtherQuery.saveLW(db, notesOther);
            list.remove(note);
            view.finishWorkInProgress();
            return true;
        }  
        return false;
	}
	
	@Override
	protected void deleteNotes(IDatabase db, List<INotes> deletedNotes)
	{
        NotesOtherQuery.saveLWList(db, deletedNotes);
    }
	
	/**
	 * Clones the note and resets it as a NEW record owned by the current agent, stamped with the
	 * current time. The copy is returned without being saved or added to the list. The note must
	 * be a NotesOther.
	 */
	public static INotes addCopyNote(IBaseView view, final PCState pcstate, IDatabase db, List<INotes> list, final INotes note)
	{
		view.startWorkInProgress("Copying", "Copying Note");
		final NotesOther noteCopied = ((NotesOther) note).clone();
		noteCopied.setLWState(LWBase.LWStates.NEW);
		noteCopied.setAgentID(pcstate.Agent.getAgentID());
		noteCopied.setTimestamp(new HDateTime());
		view.finishWorkInProgress();
		return noteCopied;
	}
	
	@Override
	public String getClientOrAgentName(INotes note)
	{
		return "Client: " + note.getName();
	}
	
	@Override
	protected ResourceString longClickMenu(int position) 
    {
		// View and Edit are always offered. Delete is offered only when canDeleteNote returns
		// null, and Add Copy only for notes that are not interaction notes.
		final INotes notes = _list.get(position);
		
		final List<ResourceString> actions = new ArrayList<ResourceString>();
		actions.add(ResourceString.ACTION_VIEW);
		actions.add(ResourceString.ACTION_EDIT);

		if (canDeleteNote(notes) == null)
			actions.add(ResourceString.ACTION_DELETE);
		
		if (!_helper.isInteractionNote(notes))
			actions.add(ResourceString.ACTION_ADD_COPY);
		
		// Returns the action picked from the context menu.
		return _view.showContextMenu("Select a note action", actions);
	}
}
