/*
 * Base presenter for a list of notes. The constructor loads the notes and note types through
 * subclass hooks, and getListItemData turns each note into a row holder. Clicks, long clicks and
 * menus are routed to abstract editor, viewer, copy and delete methods. Bulk delete runs in two
 * steps: the Delete menu moves non-deletable notes out of _list into _listNonDeletableNotes before
 * multi-select starts, and onMultiSelectFinished marks the chosen notes, saves the list and puts
 * the held-back notes back. Whether a note can be edited or deleted comes from NotesHelper, where
 * a null reason means allowed, and the changes to _list made here happen while the NOTE_LIST_VIEW
 * adapter is stopped.
 */
package com.zenlano.pc.business.presenters.notes;

import com.zenlano.business.ListHolder;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.MultiSelectTypes;
import com.zenlano.pc.business.NotesHelper;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.business.presenters.TeachingGuidesPresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.INotes;
import com.zenlano.pc.interfaces.lw.NoteTypes;
import com.zenlano.pc.interfaces.lw.Notes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class NotesBaseListPresenter extends PCBasePresenter
       {

    /**
     * Answers canModifyNote, canDeleteNote and note type descriptions; it is created in the
     * two-argument constructor before the data hooks run, so those hooks may use it.
     */
    protected NotesHelper _helper ;
    /**
     * Row source for NOTE_LIST_VIEW; the positions passed to the click, long-click and
     * multi-select handlers index into this list.
     */
    protected List<INotes> _list = null ;
    /**
     * Note type ids that restrict the query; NotesListPresenter treats null or an empty array as
     * no filter.
     */
    protected int[] _filterNoteTypeIDs = null;
    /**
     * Holding area for notes pulled out of _list during a bulk delete; it is created lazily and
     * emptied when the notes are put back.
     */
    protected List<INotes> _listNonDeletableNotes = null ;
    /**
     * Note types used to match a note's type to its template in EditRequiredForNoteFromFormRunner;
     * while this is null, no row is flagged as needing an edit.
     */
    protected List<NoteTypes> _noteTypesList = null ;
    
    
    private static final String EDIT_REQUIRED = "EDIT REQUIRED";
    
    
    /**
     * View and field ids shared with the view layer; checkIfListIsEmpty shows either
     * NOTE_LIST_VIEW or NOTE_LIST_EMPTY, and the static helpers in NotesListPresenter also refer
     * to NOTE_LIST_VIEW.
     */
    public static final int NOTE_LIST_VIEW         = 1 ;
    public static final int NOTE_ITEM_VIEW         = 2 ;
    public static final int NOTE_ITEM_NOTE_DATE    = 3 ;
    public static final int NOTE_ITEM_CLIENT_NAME  = 4 ;
    public static final int NOTE_ITEM_NOTE_TEXT    = 5 ;
    public static final int NOTE_ITEM_NOTE_TYPE = 6;
    public static final int NOTE_ITEM_INACTIVATED_DATE = 7;
    public static final int NOTE_ITEM_REQUIRED_EDIT = 8;
    public static final int NOTE_LIST_EMPTY        = 9 ;
    public static final int BUTTON_ADD             = 10 ;
    public static final int MENU_DELETE            = 11 ;


    /**
     * Menu id for the teaching guides item, which is added only when teaching guides are present.
     */
    public static final int MENUITEM_EDUCATION     = 12 ;
    

    
    
    
    /**
     * Delegates with a null filter, so NotesListPresenter loads every note for the episode.
     */
    public NotesBaseListPresenter(PCState pcstate)
    {
        this(pcstate, null);
        
        _helper = new NotesHelper(_db, _pcstate);
    }
    
    /**
     * Calls populateQueryData and then populateNoteTypesData from inside this constructor; Java
     * runs them before the subclass's own field initializers, so those hooks must not rely on
     * subclass fields.
     */
    public NotesBaseListPresenter(PCState pcstate, int[] filterOnNoteTypeIds)
    {
        super(pcstate);
        
        _helper = new NotesHelper(_db, _pcstate);
        _filterNoteTypeIDs = filterOnNoteTypeIds;
        populateQueryData();
        populateNoteTypesData();
        
    }
    
    /**
     * Required implementation in each derived class
     * Populate note types by type list
     */
    protected abstract void populateNoteTypesData() ;
    
    /**
     * Required implementation in each derived class
     * Populate the notes data list
     */
    protected abstract void populateQueryData();

    /**
     * Ignores listViewId and returns the current size of _list, which shrinks while non-deletable
     * notes are held back for multi-select.
     */
    @Override
    public int getListItemCount(int listViewId)
    {
        return _list.size() ;
    }

    @Override
    public Object getListItemData(int listViewId, int position)
    {
        ListHolder holder = new ListHolder(2);
        INotes note = _list.get(position);
        
        // A row shows the EDIT REQUIRED marker when its form-runner note still has empty text or
        // text equal to the template; every other row hides the marker.
        if(!EditRequiredForNoteFromFormRunner(note))
        {
        	holder.setVisibility(NOTE_ITEM_REQUIRED_EDIT, IBaseView.VisibilityType.GONE);        	
        }
        else
        {
        	holder.setText(NOTE_ITEM_REQUIRED_EDIT, EDIT_REQUIRED);
        }
        
        holder.setText(NOTE_ITEM_NOTE_DATE, HDateTime.DateFormat_MDY_HM_AMPM.format(note.getTimestamp()));
        holder.setText(NOTE_ITEM_CLIENT_NAME, getClientOrAgentName(note));
        
        // The inactivated line is filled and shown only when the note has an inactivation time;
        // otherwise it is set to GONE.
        if(note.getinactivateddatetime() != null)
        {
            holder.setText(NOTE_ITEM_INACTIVATED_DATE, "Inactivated: "+HDateTime.DateFormat_MDY_HM_AMPM.format(note.getinactivateddatetime()));
            holder.setVisibility(NOTE_ITEM_INACTIVATED_DATE, IBaseView.VisibilityType.VISIBLE);
        }
        else
            holder.setVisibility(NOTE_ITEM_INACTIVATED_DATE, IBaseView.VisibilityType.GONE);
        
        // notes that cannot be modified get a highlighted background
        NoteCannotBeEditedBecause why = this.canModifyNote(note);
        // canModifyNote returns null when modification is allowed, so only notes that have a
        // reason get the non-zero color.
        if(why==null)
            holder.setBackgroundColor(-1, 0);
        else
            holder.setBackgroundColor(-1, 1084072611);

        // Long text is cut for the row: a 600-character note shows its first 499 characters
        // followed by " ...", while null text and text of 500 characters or fewer pass through
        // unchanged.
        String finalNoteText = note.getNoteText() ;
        if(finalNoteText != null && finalNoteText.length() > 500)
            finalNoteText = finalNoteText.substring(0,499) + " ..." ;
        
        holder.setText(NOTE_ITEM_NOTE_TEXT, finalNoteText);
        holder.setText(NOTE_ITEM_NOTE_TYPE, "Type: "+_helper.getNoteTypeDescription(note.getNoteType()));
        // Only modifiable notes can be picked in multi-select mode.
        holder.setSelectableInMultiSelectMode(canModifyNote(note) == null);

        return holder ;
    }


    @Override
    public void onCreated(IBaseView formView)
    {
        super.onCreated(formView);
        // Switches to the empty placeholder at creation if the loaded list has no notes.
        checkIfListIsEmpty();
    }
    
    @Override
    public void onMenuSetup()
    {
        // Delete is always added to the menu; whether anything can be deleted is checked only when
        // the item is chosen.
        _view.setupMenuItem(0, MENU_DELETE, MENU_DELETE, ResourceString.ACTION_DELETE.toString(), -1);
        
        if(TeachingGuidesPresenter.teachingGuidesArePresent())
            _view.setupMenuItem(0, MENUITEM_EDUCATION, 2, ResourceString.FR_ActionEducation.toString(), 0, true);
        
    }

    /**
     * Runs when a view launched from this list finishes; restarting the adapter redraws the rows
     * from _list, and the empty placeholder is checked again.
     */
    @Override
    public void childFinished(IBasePresenter child)
    {
        _view.stopAdapter(NOTE_LIST_VIEW);
        checkIfListIsEmpty();
        _view.startAdapter(NOTE_LIST_VIEW);
    }
    
    @Override
    public boolean onOptionsItemSelected(int itemID)
    {
        switch (itemID)
        {
            case MENU_DELETE:
                // Multi-select starts only if at least one note is deletable. Non-deletable notes
                // are removed first so they cannot be picked, and onMultiSelectFinished restores
                // them.
                if(hasNotesDeletable())
                {
                    if(hasNotesNonDeletable())
                        removeNonDeletableNotesFromList();
                    
                    _view.startMultiSelect(NOTE_LIST_VIEW, MultiSelectTypes.createPreDefinedType(this, 0));
                }
                else
                    _view.showNotification("There are no deletable notes");
                return true ;
            case MENUITEM_EDUCATION:
                _view.startView(ViewTypes.TeachingGuides, new TeachingGuidesPresenter(_pcstate));
                return true ;
           default:
                return super.onOptionsItemSelected(itemID) ;
        }
    }
    
    /**
     * Returns true at the first note whose canDeleteNote reason is null, and false for an empty
     * list.
     */
    protected boolean hasNotesDeletable()
    {
        int count = _list.size() ;
        for(int i=0;i<count;i++)
        {
            if(canDeleteNote(_list.get(i)) == null)
                return true ;
        }
        return false ;
    }
    
    /**
     * Mirror of hasNotesDeletable: returns true as soon as one note has a reason it cannot be
     * deleted.
     */
    protected boolean hasNotesNonDeletable()
    {
        int count = _list.size() ;
        for(int i=0;i<count;i++)
        {
            if(canDeleteNote(_list.get(i)) != null)
                return true ;
        }
        return false ;
    }
    
    /**
     * For deletion purposes ONLY:
     * Removes non-deletable notes from the lists so they do not appear in the 
     * multi-select list
     * These notes will be re-added in the onMultiSelectFinished handler
     */
    protected void removeNonDeletableNotesFromList()
    {
        if(_listNonDeletableNotes == null)
            _listNonDeletableNotes = new ArrayList<INotes>() ;
        
        // Matches are collected in a separate list so that _list is not structurally changed
        // during the for-each loop.
        List<INotes> toRemove = new ArrayList<INotes>() ;
        for (INotes note : _list)
        {
            if(canDeleteNote(note) != null)
            {
                _listNonDeletableNotes.add(note);
                toRemove.add(note) ;
            }
        }
        _view.stopAdapter(NOTE_LIST_VIEW);
        _list.removeAll(toRemove);
        _view.startAdapter(NOTE_LIST_VIEW);
    }
    
    /**
     * For deletion purposes ONLY:
     * Reverses the effect of removing non-deletable notes from the list
     */
    protected void addNonDeletableNotesToList()
    {
        // Nothing to do when the Delete menu never moved any notes aside.
        if(_listNonDeletableNotes == null || _listNonDeletableNotes.isEmpty())
            return ;
        
        final int size = _listNonDeletableNotes.size() ;
        if(size > 0)
        {
            // Restored notes are appended to the end of _list, so after a bulk delete they can
            // appear in a different position than before.
            for(int i=0;i<size;i++)
                _list.add(_listNonDeletableNotes.get(i));
            
            // Clearing the holding list keeps a later bulk delete from adding the same notes back
            // a second time.
            _listNonDeletableNotes.clear();
        }
        
    }

    @Override
    public void onListItemLongClick(int listview, int position, Object tag, long id)
    {
        // The subclass shows the action menu for this row; a null result ends handling.
        ResourceString cmd = longClickMenu(position);
        if(cmd == null)
            return ;
        
        switch(cmd)
        {
            case ACTION_VIEW: // view
                launchViewer(_list.get(position));
                break ;
            case ACTION_EDIT: // edit
                launchEditor(_list.get(position));
                break ;
            case ACTION_DELETE: // delete
                delete(_list.get(position));
                break ;
            case ACTION_ADD_COPY: // add copy
                addCopy(_list.get(position));
                break ;
            default:
                break;
        }
    }

    @Override
    public boolean onButtonPressed(int buttonId)
    {
       // Every button press returns true, but only BUTTON_ADD does anything: it opens the editor
       // for a new note.
       if(buttonId == BUTTON_ADD)
           launchEditor() ;
       
       return true ;
    }

    /**
     * Opens the editor for the clicked note without checking whether it can be edited;
     * NotesListPresenter overrides this.
     */
    @Override
    public void onListItemClick(int listview, int position, Object tag)
    {
        launchEditor(_list.get(position)) ;
    }

    @Override
    public void onMultiSelectFinished(int listViewId, int buttonId, Map<Integer, Object> keyValues)
    {
        // The keyValues keys are positions in _list as it was during multi-select, with
        // non-deletable notes removed, so the notes must be marked before
        // addNonDeletableNotesToList appends the held-back notes again.
        _view.stopAdapter(NOTE_LIST_VIEW);
        // 777444122 is the multi-select delete button
        if( (buttonId == 777444122) && (keyValues.size() > 0) )
        {
            for(Map.Entry<Integer, Object> entry: keyValues.entrySet())
            {
                // don't delete a note if it cannot be deleted
                if(canDeleteNote(_list.get(entry.getKey())) == null)
                    _list.get(entry.getKey()).setLWState(LWBase.LWStates.DELETED);
            }
            
            _view.startWorkInProgress("Deleting","Deleting the notes");
            // The whole _list is passed to the save, and only the chosen notes were marked DELETED
            // above.
            deleteNotes(_db,_list);
            _view.finishWorkInProgress();
        }
        
        // Runs after any button, including one that is not the delete button, so held-back notes
        // return to the list in every case.
        addNonDeletableNotesToList();
        _view.startAdapter(NOTE_LIST_VIEW);
        
        checkIfListIsEmpty();
    }
    
    /**
     * Shows the empty placeholder and hides the list when there are no rows, and does the reverse
     * otherwise.
     */
    public void checkIfListIsEmpty()
    {
        IBaseView.VisibilityType isEmptyListVisibility = IBaseView.VisibilityType.GONE ;
        IBaseView.VisibilityType isListViewVisibility = IBaseView.VisibilityType.VISIBLE ;
 
        if(getListItemCount(NOTE_LIST_VIEW) == 0)
        {
            isEmptyListVisibility = IBaseView.VisibilityType.VISIBLE;
            isListViewVisibility = IBaseView.VisibilityType.GONE;
        }
            
        _view.setVisible(NOTE_LIST_EMPTY, isEmptyListVisibility) ;
        _view.setVisible(NOTE_LIST_VIEW, isListViewVisibility);
    }

    
    /**
     * Returns null when the note may be modified; otherwise returns the reason it may not.
     */
    protected NoteCannotBeEditedBecause canModifyNote(INotes note)
    {
        return this._helper.canModifyNote(_pcstate, note);
    }

    protected NoteCannotBeEditedBecause canDeleteNote(INotes note)
    {  
        return this._helper.canDeleteNote(_pcstate, note);
    }
    
    /**
     * True only for a Notes instance generated in form runner ('Y') whose type matches a loaded
     * note type and whose text is null, empty, or equal to that type's template ignoring case.
     * With the template "Plan:", the text "plan:" needs an edit, while "Plan: walk daily" does
     * not.
     */
    protected boolean EditRequiredForNoteFromFormRunner(INotes note)
    {
    	if (!(note instanceof Notes))
    		return false;
    	
    	Notes n = (Notes)note;
    	
    	if (_noteTypesList == null) return false;
    	
    	if (n.getIsGeneratedInFormRunner() == 'Y')
    	{
    		for(NoteTypes nt:_noteTypesList)
			{
				// Every matching type is checked, and the first match that passes the text test
				// returns true.
				if((n.getN_NoteType().intValue() == nt.getNoteType().intValue()))
				{
					
					if(nt.getTemplate() != null)
					{
						if( n.getNoteText() == null || (n.getNoteText().equalsIgnoreCase(nt.getTemplate()))|| n.getNoteText().isEmpty() )
							return true;
					}
					else
					{
						if(n.getNoteText() == null || n.getNoteText().isEmpty())
							return true;
					}
				}
			}

    	}
    	
		return false;
    	
    }
    
    // Required implementations in each derived class
    protected abstract void launchEditor();
    protected abstract void launchEditor(INotes note);
    protected abstract void launchEditor(INotes note, boolean copiedNote);
    protected abstract void launchViewer(INotes note) ;
    protected abstract void addCopy(INotes note);
    protected abstract void delete(INotes note);
    /**
     * longClickMenu returns the chosen action or null. deleteNotes receives the full list, with
     * the chosen notes already marked DELETED.
     */
    protected abstract ResourceString longClickMenu(int position);
    protected abstract void deleteNotes(IDatabase db, List<INotes> deletedNotesList);
    public abstract String getClientOrAgentName(INotes note);
}
