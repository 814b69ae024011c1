/*
 * Concrete note list for the current episode. It loads the notes, optionally filtered by note type
 * ids, and all possible note types, then connects the base list actions to NotesEditorPresenter
 * and NotesViewerPresenter. Editors and viewers receive this presenter's _list, and editors also
 * receive its NotesHelper. Two public static helpers, deleteNote and addCopyNote, let other
 * presenters delete or copy a note the same way, and both stop and start the adapter by the shared
 * NOTE_LIST_VIEW id.
 */
package com.zenlano.pc.business.presenters.notes;

import com.zenlano.android.pc.db.query.AgentsQuery;
import com.zenlano.android.pc.db.query.NoteTypesQuery;
import com.zenlano.android.pc.db.query.NotesQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.Agents;
import com.zenlano.pc.interfaces.lw.INotes;
import com.zenlano.pc.interfaces.lw.Notes;

import java.util.ArrayList;
import java.util.List;

public class NotesListPresenter extends NotesBaseListPresenter
    {  
        public NotesListPresenter(PCState pcstate, int[] noteTypeIds)
        {
            super(pcstate, noteTypeIds);
        }

        public NotesListPresenter(PCState pcstate)
        {
            super(pcstate);
        }      
        
        @Override
        protected void populateQueryData()
        {
            // Loads only once and keeps a list that is already set. A null or empty filter array
            // loads every note for the episode; otherwise only notes of the listed types are
            // loaded.
            if (_list == null)
            {
                NotesQuery query = new NotesQuery(_db);
                if(_filterNoteTypeIDs == null || _filterNoteTypeIDs.length <= 0)
                {
                    _list = query.loadINotesByEpiid(_pcstate.Episode.getEpiID());
                }
                else
                {
                    _list = query.loadINotesByEpiidAndNoteTypeIds(_pcstate.Episode.getEpiID(),_filterNoteTypeIDs) ;
                }
            }
        }

        protected void populateNoteTypesData()
        {
            // Loaded once from NoteTypesQuery and kept for the template checks in the base class.
            if(_noteTypesList == null)
                _noteTypesList = new NoteTypesQuery(_db).loadAllPossibleNoteTypes();
        }

        @Override
        protected ResourceString longClickMenu(int position)
        {
            INotes note = _list.get(position);
            // Options depend on the note: View always, Edit if modifiable, Delete if deletable,
            // and Add Copy unless it is an interaction note. A deletable interaction note that
            // cannot be modified gets only View and Delete.
            List<ResourceString> commandList = new ArrayList<ResourceString>();
            
            commandList.add(ResourceString.ACTION_VIEW);
            
            NoteCannotBeEditedBecause why = canModifyNote(note); 
            if(why == null)
                commandList.add(ResourceString.ACTION_EDIT);
            if(canDeleteNote(note) == null)
                commandList.add(ResourceString.ACTION_DELETE);
            
            // add copy to menu if not an interaction note
            if(!_helper.isInteractionNote(note))
                commandList.add(ResourceString.ACTION_ADD_COPY);
            
            
            
            return _view.showContextMenu("Select a note action", commandList.toArray(new ResourceString[commandList.size()]));
        }
        
        @Override
        public void onMenuSetup()
        {
            super.onMenuSetup();
            // Adds the client menu item after the base Delete and education items.
            _view.setupMenuItem(0, MenuCommands.MENU_CLIENTMENU, 1200, ResourceString.MED_RECORDS_COMMAND.toString(), Icons.MenuIcons.CLIENTMENU);
        }

        @Override
        protected void launchEditor()
        {
            // Passes the shared list, the helper and the same type filter that this list was built
            // with.
            NotesEditorPresenter presenter = new NotesEditorPresenter(_pcstate,_list,_helper);
            presenter.setFilterOnNoteTypeIDs(this._filterNoteTypeIDs);
            _view.startView(ViewTypes.NotesEditor, presenter);
        }

        @Override
        protected void launchEditor(INotes note)
        {
            NotesEditorPresenter presenter = new NotesEditorPresenter(_pcstate,_list,note,_helper);
            // Interventions-and-goals narrative notes are flagged on the editor with set_NarrNote
            // before it starts.
            if(note.isInterventionsAndGoalsNarrativeNote())
            {
                presenter.set_NarrNote();
            }
            presenter.setFilterOnNoteTypeIDs(this._filterNoteTypeIDs);
            _view.startView(ViewTypes.NotesEditor, presenter);
        }
               
        @Override
        protected void launchEditor(INotes note, boolean isCopiedNote)
        {
            NotesEditorPresenter presenter = new NotesEditorPresenter(_pcstate,_list,note,isCopiedNote,_helper);
            presenter.setFilterOnNoteTypeIDs(this._filterNoteTypeIDs);
            _view.startView(ViewTypes.NotesEditor, presenter);
        }
        
        @Override
        protected void launchViewer(INotes note)
        {
            NotesViewerPresenter presenter = new NotesViewerPresenter(_pcstate, _list, note);
            _view.startView(ViewTypes.NotesViewer, presenter);
        }
        
        @Override 
        protected void delete(INotes note)
        {
            // The empty placeholder is checked again only when a note was actually removed.
            if(deleteNote(_view,this,_db,_list, note))
                checkIfListIsEmpty();
            
        }
        
        @Override
        protected void addCopy(INotes note)
        {
            // The copy is neither saved nor added to _list here; it opens in the editor flagged as
            // a copied note.
            launchEditor(addCopyNote(_view, _pcstate, _db, _list, note), true);
        }


        /**
         * Asks for confirmation and removes the provided note from the list.  This method is shared by the
         * notes list and editor so they exhibit the same delete behavior
         * @return true if the note was deleted, otherwise false
         */
        public static boolean deleteNote(IBaseView view, BasePresenter presenter,IDatabase db, List<INotes> list, INotes note)
        {
            // The note must be a Notes instance, since it is cast. Only notes with process id -1
            // are deleted: they are marked DELETED, saved and removed from the list. Any other
            // process id shows a message and returns false, and cancelling also returns false with
            // no changes.
            boolean deleted = false ;
            ResourceString command = view.showMessageBox("Are you sure you want to delete this note?",
                    new ResourceString[] {ResourceString.ACTION_DELETE,ResourceString.ACTION_CANCEL},
                    IBaseView.IconType.QUESTION);
            
            if(command == ResourceString.ACTION_DELETE)
            {
                view.stopAdapter(NotesBaseListPresenter.NOTE_LIST_VIEW);
                
                Notes n = (Notes)note;
                
                if(n.getProcessID() == -1)
                {
                    n.setLWState(LWBase.LWStates.DELETED);
                    NotesQuery.saveLW(db,n);
                    list.remove(note);
                    view.startAdapter(NotesBaseListPresenter.NOTE_LIST_VIEW);
                    deleted = true;
                }
                else
                {
                    presenter.getView().showMessageBox("This note cannot be inactivated through Pointcare");
                }
            }
            
            return deleted;
        }
        
        @Override
        protected void deleteNotes(IDatabase db, List<INotes> listNotes)
        {
            // Saves every note in the list; the base class has already marked the chosen ones
            // DELETED.
            NotesQuery.saveLWList(db, listNotes);
        }
        
        /**
         * Does NOT save the note; returns a COPY of the note provided
         * that the caller can use for editing if desired
         */
        public static INotes addCopyNote(IBaseView view, PCState pcstate, IDatabase db, List<INotes> list, INotes note)
        {
            view.stopAdapter(NotesBaseListPresenter.NOTE_LIST_VIEW);
            
            Notes newNote = ((Notes)note).clone();
            
            newNote.setLWState(LWBase.LWStates.NEW);
            
            newNote.setN_AgentID(pcstate.Agent.getAgentID());
            
            newNote.setProcessID(-1);
            
            newNote.setcsvid(pcstate.Visit.getCsvID());
            
            newNote.setServiceCodeID(pcstate.Visit.getServiceCodeID());
            
            newNote.setN_epiid(pcstate.Episode.getEpiID());
            
            newNote.settranstype(TransactionType.Add.Code);
            
            newNote.setisAutoGenerated('N');
            
            newNote.setVisitStatus(pcstate.Visit.getVisitStatus().Code);
            
            newNote.setIsGeneratedInFormRunner('N');//A fully copied note cannot also be a form runner note
            
            newNote.setQuestionID(-1);//A fully copied note is not associated with any form question
            
            // The full name is set only when the agent record is found; otherwise setFullName is
            // skipped.
            Agents agents = (new AgentsQuery(db)).loadAgentID(pcstate.Agent.getAgentID());
            if(agents != null)
                newNote.setFullName(agents.getFullName());
   
            // notes get the visible date of when added
            newNote.setTimestamp(new HDateTime());
            
            view.startAdapter(NotesBaseListPresenter.NOTE_LIST_VIEW);
            return newNote;
        }
        
        /**
         * Overrides the base click: modifiable notes open in the editor, and all others open in
         * the viewer.
         */
        public void onListItemClick(int listview, int position, Object tag)
        {
            INotes note = _list.get(position) ;
            if(canModifyNote(note) == null)
                launchEditor(note) ;
            else
                launchViewer(note);
        }  

        @Override
        public String getClientOrAgentName(INotes note)
        {
                // The row's name line shows who entered the note, as "Entered By: " followed by
                // the note's name.
                return ("Entered By: "+note.getName());
            }
        }
