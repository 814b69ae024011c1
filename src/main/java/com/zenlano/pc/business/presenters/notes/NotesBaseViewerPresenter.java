/*
 * Base presenter for viewing a single note. onCreated copies the note's name, timestamp, type
 * description and text into the view. The menu offers Edit, plus Delete and Add Copy when
 * NotesHelper allows them, and the chosen items go to abstract methods a subclass supplies. _note
 * must be assigned before the view is created, because onCreated and setupMenu both read it.
 */
package com.zenlano.pc.business.presenters.notes;

import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.NotesHelper;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.interfaces.lw.INotes;

import java.util.List;

public abstract class NotesBaseViewerPresenter extends PCBasePresenter
    {
        public final static int CLIENT_NAME = 1;
        public final static int NOTE_DATE = 2;
        public final static int NOTE_TYPE = 3;
        public final static int NOTE_TEXT = 4;
        
        public final static int MENU_EDIT      = 10;
        public final static int MENU_DELETE    = 11;
        public final static int MENU_ADD_COPY  = 12;
        
        public static final int CLIENT_LABEL = 5;
        
        INotes _note;
        /**
         * Built from the inherited _db and _pcstate when field initializers run, after the super
         * constructor has returned.
         */
        protected NotesHelper _helper = new NotesHelper(_db, _pcstate);
        List<INotes> _list = null ;

        
        NotesBaseViewerPresenter(PCState pcstate)
        {
            super(pcstate);
          
            
        }
        
        @Override
        public void onCreated(IBaseView formView)
        {
            super.onCreated(formView);
            _view.setText(CLIENT_NAME, _note.getName());
            
            // Uses the date format without AM/PM, unlike the rows in the list presenter.
            String dateString = HDateTime.DateFormat_MDY_HM.format(_note.getTimestamp());
            _view.setText(NOTE_DATE, dateString);
            _view.setText(NOTE_TYPE, _note.getDescription());
            _view.setText(NOTE_TEXT, _note.getNoteText());            
        }
        
        /**
         * Determines the menus to display and active
         */
        protected void setupMenu()
        {
            _view.setupMenuItem(0, MENU_EDIT, MENU_EDIT, ResourceString.ACTION_EDIT.toString(), -1);
            
            // Delete is added only when canDeleteNote gives no reason.
            if(_helper.canDeleteNote(_pcstate,_note) == null)
            {
                _view.setupMenuItem(0, MENU_DELETE, MENU_EDIT, ResourceString.ACTION_DELETE.toString(), -1);
            }
            
            // add copy to menu if not an interaction note
            if(!_helper.isInteractionNote(_note))
                _view.setupMenuItem(0, MENU_ADD_COPY, MENU_EDIT, "Add Copy", -1);
        }

        @Override
        public void onMenuSetup()
        {
            setupMenu();
        }
        
        @Override
        public boolean onOptionsItemSelected(int itemID)
        {
            // The base class sees every item first; its result is ignored, and this method returns
            // true for any item.
            super.onOptionsItemSelected(itemID);
            
            switch(itemID)
            {
                case MENU_EDIT:
                    // Closes the viewer before starting the editor.
                    _view.close();
                    launchEditor(_note);
                    break;
                case MENU_DELETE:
                    delete(_note);
                    break;
                case MENU_ADD_COPY:
                    addCopy(_note);
                    break;
                default:
                    break;
            }
            
            return true;
        }
        
        protected abstract void addCopy(INotes note);
        protected abstract void delete(INotes note);
        protected abstract void launchEditor();
        protected abstract void launchEditor(INotes note);
    }
