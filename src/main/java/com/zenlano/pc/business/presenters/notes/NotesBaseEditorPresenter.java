/*
 * Drives a note editor screen whose subclasses supply the actual save and delete: it fills a
 * client drop-down and a note-type drop-down, loads an existing note's text, and answers back,
 * menu, keyboard and drop-down events by saving, discarding after confirmation, or staying. The
 * chosen client's medical-release flag decides which note types are offered, and picking a note
 * type replaces the text with that type's template. Callbacks share the loaded note, the current
 * client and type selections, the text as last loaded or templated, and a first-creation flag.
 * Subclasses implement saveNote and delete, and may set a note-type filter before the view is
 * first created.
 */
package com.zenlano.pc.business.presenters.notes;

import com.zenlano.android.pc.db.query.AgentPatientsQuery;
import com.zenlano.android.pc.db.query.NoteTypesQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.resources.LibraryResourceString;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.NotesHelper;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.constants.NoteTypeEnum;
import com.zenlano.pc.interfaces.lw.AgentPatients;
import com.zenlano.pc.interfaces.lw.INotes;
import com.zenlano.pc.interfaces.lw.NoteTypes;

import java.util.ArrayList;
import java.util.List;

public abstract class NotesBaseEditorPresenter extends PCBasePresenter
{
        
    // MENU OPTIONS
    public static final int MENU_SAVE = 1;
    public static final int MENU_DO_NOT_SAVE = 2;
    public static final int MENU_DELETE = 3;
    // COMPONENT IDS
    public static final int CLIENT_SPINNER = 1;
    public static final int NOTE_TYPE_SPINNER = 2;
    public static final int NOTE_EDIT_TEXT = 3;
    public static final int CLIENT_LABEL = 4;
    public static final int NOTE_TYPE_LABEL = 5;

    List<INotes> _list = null;
    protected INotes _note = null;
    protected List<AgentPatients> _patients = null;
    protected List<NoteTypes> _noteTypes = null;
    /**
     * Maps a drop-down position to an index in _noteTypes, because hidden types shift positions;
     * e.g. types [A, FAMILY LINK COMMUNICATION, C] with no release give [0, 2], so position 1
     * means C.
     */
    protected ArrayList<Integer> _noteTypesListToPosition = null;
    /**
     * Text as last loaded or templated; setTemplate compares against it to detect edits, and
     * logNoteInfo logs its length.
     */
    String _unchangedText = "";
    /**
     * Starts true so every type is offered until a client without a release is chosen.
     */
    protected boolean _medReleaseReceived = true;
    NoteTypes _curNoteTypeSelected = null;
    /**
     * -1 means no client chosen yet; getClientDropDownPosition fills it in.
     */
    int _curClientSelected = -1;
    /**
     * The text box stays disabled until a note is loaded or a note type is picked.
     */
    boolean _textEnabled = false;
    boolean _intventionsNarrativeNote = false;
    /**
     * When non-empty, only these type IDs are loaded; it must be set before the first population
     * because _noteTypes is cached after that.
     */
    private int[] _filterNoteTypeIDs = null;
    boolean _isCopiedNote = false;
    /**
     * Lets spinners and note text load only on the first onCreated, so later calls keep the
     * selections already held.
     */
    boolean _first = true;
        
    protected NotesHelper _helper = null;
    
    // Constructor
    NotesBaseEditorPresenter(PCState pcstate, NotesHelper helper)
    {
        super(pcstate);
        _helper = helper;
    }
    
    public void setFilterOnNoteTypeIDs(final int[] noteTypeIDs)
    {
        _filterNoteTypeIDs = noteTypeIDs;
    }

    @Override
    public void onCreated(IBaseView baseView)
    {
        super.onCreated(baseView);

        // Same 7900 limit that validateNote enforces on save.
        _view.setMaxLength(NOTE_EDIT_TEXT, 7900);
        // Interaction notes hide both selectors; any other note or a new one shows them.
        if ((_note != null) && _helper.isInteractionNote(_note))
        {
            _view.setVisible(NOTE_TYPE_SPINNER, IBaseView.VisibilityType.GONE);
            _view.setVisible(NOTE_TYPE_LABEL, IBaseView.VisibilityType.GONE);
            _view.setVisible(CLIENT_SPINNER, IBaseView.VisibilityType.GONE);
            _view.setVisible(CLIENT_LABEL, IBaseView.VisibilityType.GONE);
        }
        else
        {
            _view.setVisible(NOTE_TYPE_SPINNER, IBaseView.VisibilityType.VISIBLE);
            _view.setVisible(NOTE_TYPE_LABEL, IBaseView.VisibilityType.VISIBLE);
            _view.setVisible(CLIENT_SPINNER, IBaseView.VisibilityType.VISIBLE);
            _view.setVisible(CLIENT_LABEL, IBaseView.VisibilityType.VISIBLE);
        }
        
        if (_first)
        {
            this.populateSpinners();
            
            if (_note != null)
            {
                String unchangedText = _note.getNoteText();
                _view.setText(NOTE_EDIT_TEXT, unchangedText);
                _unchangedText = unchangedText;
                _textEnabled = true;
            }
            _first = false;
        }
        // Applied on every creation so a recreated view keeps the enabled state reached earlier.
        _view.setEnabled(NOTE_EDIT_TEXT, _textEnabled);
        // Narrative notes from interventions and notes from the form runner lock the type
        // drop-down to the current type while still allowing text edits; _curNoteTypeSelected must
        // be set here, since getNoteTypeDropDownPos reads it directly.
        if (_intventionsNarrativeNote || _helper.wasNoteCreatedInFormRunner(_note))
        {
            _view.setDropDownListSetSelection(NOTE_TYPE_SPINNER, getNoteTypeDropDownPos(_curNoteTypeSelected));
            _view.setEnabled(NOTE_TYPE_SPINNER, false);
            _view.setEnabled(NOTE_EDIT_TEXT, true);
        }
    }
    
    @Override
    public void onMenuSetup()
    {
         _view.setupMenuItem(0, MENU_SAVE, 1, ResourceString.ACTION_SAVE.toString(), -1);
         _view.setupMenuItem(0, MENU_DO_NOT_SAVE, 2, ResourceString.ACTION_DISCARD.toString(), -1);
         // The delete item is added only when canDeleteNote returns no reason.
         NoteCannotBeEditedBecause msg = _helper.canDeleteNote(_pcstate, _note);
         if (msg == null)
            _view.setupMenuItem(0, MENU_DELETE, 3, ResourceString.ACTION_DELETE.toString(), -1);
    }
    
    @Override
    public void onBackRequested()
    {
        // For an unchanged copied note, a Yes or a dismissed question keeps the editor open; No
        // falls through to the normal back handling.
        if (!(incompleteCopiedNote()))
        {
            modifiedSuperOnBackRequested();            
        }
    }
    
    /**
     * Handles the back request according to the cancel behavior, confirming before changes are discarded.
     */
    private void modifiedSuperOnBackRequested()
    {
        IBasePresenter.CancelQueryBehavior cancelBehavior = this.getCancelBehavior();
        Object choice = null;

        switch (cancelBehavior)
        {
           case LEAVE:
                this.closeView();
                break;
            
           case STAY:
                // Ignore the back button request.
                Logger.info(logTag(), "Ignore back button request.");
                break;

           case ASK_LEAVE_SAVE_OR_STAY:
           {
                choice = askCancelQuestion();
                // Answers are compared by identity with library constants; any other answer ends
                // the case with the view still open.
                if (choice == LibraryResourceString.ACTION_SAVE)
                   this.onSave();
                else if (choice == LibraryResourceString.ACTION_DISCARD)
                {
                   // Declining the discard confirmation keeps the editor open.
                   if (!confirmAction(ResourceString.ACTION_DISCARD))
                   {
                      break;
                   }
                    
                   setResultCode(BasePresenter.ResultCodes.Cancel);
                   logNoteInfo(ResourceString.ACTION_DISCARD);
                   this.closeView();
                }
            }
            break;
             
            default:
                throw new IllegalArgumentException("Invalid query cancel behavior.");               
        }
    }
    
    /**
     * True means the user should stay: the note is an unchanged copy and the user answered Yes or
     * dismissed the question.
     */
    private boolean incompleteCopiedNote()
    {
        if ((_isCopiedNote) && (!(noteChanged())))
        {
            ResourceString response = getCopiedNoteResponse();

            if ((response == null) || (response == ResourceString.ACTION_YES))
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Override to force a question to be asked if the note has changed after the intial load.
     */
    @Override
    public CancelQueryBehavior getCancelBehavior()
    {
        if (noteChanged())
        {
            return CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
        }
        else if ((_note == null) && (get_curNoteTypeSelected() != null))
        {
            return CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
        }
        
        return CancelQueryBehavior.LEAVE;
    }

    /**
     * Text is compared ignoring case, since saved text is uppercased; e.g. stored "PAIN NOTED"
     * with "pain noted" typed is the same text, and then type 4 against 4 gives false. A missing
     * selection also gives false, and a new note always gives true.
     */
    private boolean noteChanged()
    {
        String editText = _view.getEditText(NOTE_EDIT_TEXT);
        if (editText == null)
            editText = "";

        // A note that does not exist yet always counts as changed.
        boolean added = true;
        
        
        INotes note = _note;
        
        if (note != null)
        {
            if (editText.equalsIgnoreCase(note.getNoteText()))
            {
                if (_curNoteTypeSelected == null  ||  _curNoteTypeSelected.getNoteType() == null)
                {
                    Logger.warning(logTag(), "No note type was selected.");
                    return false;
                }
                else
                {
                    Integer curNoteType = _curNoteTypeSelected.getNoteType();
                    int oldNoteType = _note.getNoteType();
                    // The stored int is boxed for equals, so matching type numbers count as
                    // unchanged.
                    added = !curNoteType.equals(oldNoteType);
                   
                }
            }
            else
            {
                added = true;
            }
        }
        
        return added;
    }
    
    @Override
    public void onIMEAction(int controlID, String controlText)
    {
        // The keyboard action saves the same way as the Save menu item.
        saveAndClose();
    }

    @Override
    public void onSave()
    {
        saveAndClose();
    }
    
    @Override
    public boolean onOptionsItemSelected(int menuItemId)
    {
        super.onOptionsItemSelected(menuItemId);
        
        switch (menuItemId)
        {
            case MENU_DO_NOT_SAVE:
                // Unchanged text closes at once with no confirmation and no log entry.
                if (noteChanged())
                {
                    if (!confirmAction(ResourceString.ACTION_DISCARD))
                        return true;

                    logNoteInfo(ResourceString.ACTION_DISCARD);
                }
                _view.close();
                break;
                
            case MENU_SAVE:
                // For a copy: staying does nothing, an unchanged copy answered No closes without
                // saving, and anything else is validated and saved.
                if (!(incompleteCopiedNote()))
                {
                    if ((_isCopiedNote) && (!(noteChanged())))
                    {
                        _view.close();
                    }
                    else
                    {
                        saveAndClose();    
                    }
                }
                break;
                
            case MENU_DELETE:
                if (!confirmAction(ResourceString.ACTION_DELETE))
                    return true;
                
                logNoteInfo(ResourceString.ACTION_DELETE);
                // A new note has no record to delete, so the view just closes.
                INotes note = _note;
                if (note != null)
                    delete(note);
                else
                    _view.close();

                break;
        }
        return true;
    }
    
    protected boolean confirmAction(ResourceString action)
    {
        // The question is built from the action's label in lower case.
        String message = "Are you sure you want to " + action.toString().toLowerCase() + " this note?";
        
        ResourceString[] buttons = new ResourceString[]{action, ResourceString.ACTION_CANCEL};
        
        ResourceString choice = _view.showMessageBox(message, buttons, IBaseView.IconType.QUESTION);

        // A dismissed box (null) counts the same as Cancel.
        return (choice != null && choice != ResourceString.ACTION_CANCEL);
    }

    /**
     * Receives the existing note only; closing the view after deleting is left to the subclass.
     */
    protected abstract void delete(INotes note);
    
    @Override
    public void onDropDownItemSelected(final int groupPosition, final int groupId, String itemText, long id) 
    {
        switch (groupId)
        {
            case NOTE_TYPE_SPINNER:
                // Apply the template of the selected note type
                int listPosition = _noteTypesListToPosition.get(groupPosition);
                // Reselecting the same type object is ignored so its template is not applied again
                // over the text.
                if (get_curNoteTypeSelected() == _noteTypes.get(listPosition))
                {
                    Logger.warning("Notes", "Received click from drop down while already selected");
                    return;
                }
                setTemplate(listPosition, _noteTypes.get(listPosition).getTemplate());
                break;
               
               
            case CLIENT_SPINNER:
                // Select the current client
                if (_curClientSelected == groupPosition)
                {
                    Logger.warning("Notes", "Received click from drop down while already selected");
                    return;
                }
                // A new client recomputes the release flag and rebuilds the type list, which can
                // drop the current type and clear the text.
                _curClientSelected = groupPosition;
                _medReleaseReceived = Utilities.toBoolean(_patients.get(groupPosition).getmedReleaseReceived());
                populateNoteTypes();
                break;
               
        }
      
        super.onDropDownItemSelected(groupPosition, groupId, itemText, id);
    }    
    
    private void saveAndClose()
    {
        // validateNote returns null to block the save, and a false from saveNote keeps the editor
        // open.
        String note = validateNote();
        if (note != null && saveNote(note))
        {
            logNoteInfo(ResourceString.ACTION_SAVE);
            _view.close();
        }
    }
    
    /**
     * Gets validated, uppercased text and returns true only when the note was stored and the view
     * may close.
     */
    protected abstract boolean saveNote(String text);
 
    protected void setTemplate(int selectedIndex, String _template)
    {
        if (_template == null)
            _template = "";
        
        // check if the note was modified, then ask user if he wants to discard changes
        if (!_view.getEditText(NOTE_EDIT_TEXT).equals(_unchangedText))
        {
            ResourceString[] buttons = new ResourceString[]{ResourceString.ACTION_CHANGE,ResourceString.ACTION_CANCEL};
            
            ResourceString choice = _view.showMessageBox("Changing the note type will erase any current note text. Are you sure you want to change the note type?", buttons, IBaseView.IconType.WARNING);
            // Only an explicit Cancel stops the change; a dismissed box goes on to apply the
            // template.
            if (choice == ResourceString.ACTION_CANCEL)
            {
                // Need to reset the drop down to the current note type
                _view.setDropDownListSetSelection(NOTE_TYPE_SPINNER, getNoteTypeDropDownPosition(get_curNoteTypeSelected()));
                return;
            }
            
        }
        _textEnabled = true;
        _view.setEnabled(NOTE_EDIT_TEXT, _textEnabled);
        _view.setText(NOTE_EDIT_TEXT, _template);
        // selectedIndex is a _noteTypes index, not a drop-down position.
        set_curNoteTypeSelected(_noteTypes.get(selectedIndex));
        // The template becomes the new baseline, so switching again without edits needs no
        // confirmation.
        _unchangedText = _template;
    }
    
    private String validateNote()
    {
        String note = _view.getEditText(NOTE_EDIT_TEXT);

        // Text made only of whitespace counts as blank.
        if (note.trim().equals(""))
        {
           _view.showNotification("The note cannot be blank");
           return null;
        }
        else if ((_note != null) && (!noteChanged()) && (!_isCopiedNote))
        {
            _view.showNotification("No changes made");
            return null;
        }
        
        if (note.length() > 7900)
        {
            // This should no longer be needed since we've limited the edit control but this is here for safety.
            Logger.warning("NotesBase", "Max text length exceeded on save.");
            note = note.substring(0, 7899);
        }
        

        // Any asterisk rejects the note with an error box and nothing is saved.
        if (note.contains("*"))
        {
            _view.showMessageBox(ResourceString.NOTES_ASTERISK.toString(), IBaseView.IconType.ERROR);
            return null;
        }

        // Stored text is always uppercase.
        return note.toUpperCase();
    }
    
    private void populateSpinners()
    {
        populateClients();
        populateNoteTypes();
    }
    
    protected void populateClients()
    {
        // Patients are loaded once and reused on later calls.
        if (_patients == null)
            _patients = new AgentPatientsQuery(_db).loadAllAgentPatients();
        
        ArrayList<String> list = new ArrayList<String>();
        
        for (int i = 0, len = _patients.size(); i < len; i++)
        {
            // Each label gets a line break after the first "- ", e.g. "A - B" shows as "A - " over
            // "B".
            list.add( _patients.get(i).getdisplayname().replaceFirst("- ","- \n"));
        }
        // Resolved after the list is built; -1 is passed through when no client matches.
        _curClientSelected  = getClientDropDownPosition();
        if (_curClientSelected >= 0)
            _medReleaseReceived = Utilities.toBoolean(_patients.get(_curClientSelected).getmedReleaseReceived());
        _view.setDropDownListItems(CLIENT_SPINNER, list, _curClientSelected, true);
    }
    
    protected void populateNoteTypes()
    {
        // Cached after the first load, so the ID filter only takes effect then.
        if (_noteTypes == null)
        {
            // Load the note types that are allowed to be selected.
            NoteTypesQuery query = new NoteTypesQuery(_db);            
            if (_filterNoteTypeIDs != null && _filterNoteTypeIDs.length > 0)
            {
                _noteTypes = query.loadSelectableNoteTypesByIds(_filterNoteTypeIDs);
            }
            else
            {
                _noteTypes = query.loadAllSelectableNoteTypes();
            }
        }
        
        ArrayList<String> list = new ArrayList<String>();
        _noteTypesListToPosition = new ArrayList<Integer>();
        
        for (int i = 0, len = _noteTypes.size(); i < len; i++)
        {
            // The type described as FAMILY LINK COMMUNICATION, in any case, is offered only when
            // the client's medical release was received.
            if ((_medReleaseReceived) || (!(_noteTypes.get(i).getDescription().equalsIgnoreCase("FAMILY LINK COMMUNICATION"))))
            {
                _noteTypesListToPosition.add(Integer.valueOf(i)); 
                list.add(_noteTypes.get(i).getDescription());
            }
        }
        int selection;
        // With no selection yet, the note's stored type is used; otherwise the current type is
        // kept if it is still offered.
        if (get_curNoteTypeSelected() == null)
            selection = getNoteTypeDropDownPosition();
        else
           selection = getNoteTypeDropDownPosition(get_curNoteTypeSelected());
        
        _view.setDropDownListItems(NOTE_TYPE_SPINNER, list, selection, true);
    }
    
    /**
     * Returns the drop-down position, not the list index, of the note's stored type and records
     * that type as selected; gives -1 for a new note or a type not offered.
     */
    public int getNoteTypeDropDownPosition()
    {
        INotes note = _note;
        if (note == null)
            return -1;
        
        int noteType = note.getNoteType();
        for (int i = 0, len = _noteTypesListToPosition.size(); i < len; i++)
        {
            if (noteType == _noteTypes.get(_noteTypesListToPosition.get(i)).getNoteType())
            {
                set_curNoteTypeSelected(_noteTypes.get(_noteTypesListToPosition.get(i)));
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Matches by object identity; when the type is no longer offered, e.g. after switching to a
     * client without a release, the text is cleared and -1 returned.
     */
    public int getNoteTypeDropDownPosition(NoteTypes selectedType)
    {
        for (int i = 0, len = _noteTypesListToPosition.size(); i < len; i++)
        {
            if (selectedType == _noteTypes.get(_noteTypesListToPosition.get(i)))
            {
                set_curNoteTypeSelected(selectedType);
                return i;
            }
        }
        // This note type is not in the list, so clear the note text
        _view.setText(NOTE_EDIT_TEXT, "");
        return -1;
    }
    
    /**
     * A chosen client wins; a new note matches the current episode ID, and an existing note
     * matches its name exactly against the raw display name, not the label with the line break.
     */
    public int getClientDropDownPosition()
    {
        if (_curClientSelected >= 0)
            return _curClientSelected;
        
        INotes note = _note;
        
        if (note == null)
        {
            // No note, so default to the client of the current episode
            int episodeId = _pcstate.Episode.getEpiID();
            for (int i = 0, len = _patients.size(); i < len; i++)
            {
                if (_patients.get(i).getepiid() == episodeId)                    
                    return i;
            }
           return -1;
        }

        final String patientName = note.getName();
        for (int i = 0, len = _patients.size(); i < len; i++)
        {  
           final String agentName = _patients.get(i).getdisplayname();
           if (patientName.equals(agentName))
           {
               // Only this branch stores the choice; for a new note the caller stores the returned
               // position.
               _curClientSelected = i;
               return i;
           }
        }
        
        return -1;
    }
    
    /**
     * Matches by type number instead of identity, so it works for type objects loaded separately,
     * such as the narrative type.
     */
    public int getNoteTypeDropDownPos(NoteTypes curNoteType)
    {
        Integer noteType = curNoteType.getNoteType();
        
        for (int i = 0, len = _noteTypesListToPosition.size(); i < len; i++)
        {
            if (noteType.equals(_noteTypes.get(_noteTypesListToPosition.get(i)).getNoteType()))
            {
                set_curNoteTypeSelected(_noteTypes.get(_noteTypesListToPosition.get(i)));
                return i;
            }
        }
        return -1;
    }
    
    public NoteTypes get_curNoteTypeSelected()
    {
        return _curNoteTypeSelected;
    }

    public void set_curNoteTypeSelected(NoteTypes _curNoteTypeSelected) {
        this._curNoteTypeSelected = _curNoteTypeSelected;
    }
    
    /**
     * Call before the view is created so onCreated can lock the type drop-down to the narrative
     * type.
     */
    public void setUpForNarrativeNote()
    {
        NoteTypesQuery noteTypesQuery = new NoteTypesQuery(_db);
        set_curNoteTypeSelected(noteTypesQuery.loadByNoteTypeDescription(NoteTypeEnum.NARRATIVE.DBSearchDescription));
        _intventionsNarrativeNote = true;
    }
    
    /**
     * Returns the button chosen, Yes or No, or null when the question is dismissed.
     */
    public ResourceString getCopiedNoteResponse()
    {
        ArrayList<ResourceString> list = new ArrayList<ResourceString>();
        IBaseView.IconType type = IBaseView.IconType.QUESTION;
        list.add(ResourceString.ACTION_YES);
        list.add(ResourceString.ACTION_NO);
        return (ResourceString) _view.showMessageBox(ResourceString.NOTES_UNCHANGED_COPY.toString(), list.toArray(), type);
    }
    
    protected String getNoteText()
    {
        return _view.getEditText(NOTE_EDIT_TEXT);
    }
    
    /***
     * Log some info about the note before it gets updated.
     * @param action the action being performed on the note
     */
    protected void logNoteInfo(ResourceString action)
    {
        // Any failure while building the log line is logged as a warning, so it never blocks the
        // save, discard or delete.
        try
        {
            String noteTypeSelected = null;
            if (_curNoteTypeSelected != null)
                noteTypeSelected = _curNoteTypeSelected.getDescription();
            
            String timestamp;
            INotes note = _note;
            // A new note, or one without a timestamp, is logged with the current time.
            if ((note != null) && (note.getTimestamp() != null))
                timestamp = HDateTime.DateFormat_MDYYYY_HMS_AMPM.format(_note.getTimestamp());
            else
                timestamp = HDateTime.DateFormat_MDYYYY_HMS_AMPM.format(new HDateTime());
            
            String clientName;
            // Outside a visit the chosen client's name is used, which needs a client index of 0 or
            // more.
            if (_pcstate.isInVisit())
            {
                clientName = _pcstate.Patient.getPatientName();
            }
            else
            {
                AgentPatients patient = _patients.get(_curClientSelected);
                clientName = patient.getdisplayname();
            }
            
            String originalText = getNoteText();
                        
            // The current editor length is logged as the note length and the baseline length as
            // the original length.
            int origLen = originalText != null ? originalText.length() : 0;            
            int currLen = _unchangedText != null ? _unchangedText.length() : 0;
            
            String message = "Performing " + action.toString() + ". Note of type " + noteTypeSelected + 
                    " for patient " + clientName + " with timestamp " + timestamp + " that is " + origLen + " characters long " + 
                    " from original length of " + currLen + " characters long.";
            Logger.info(logTag(),message);

        }
        catch(Exception ex){Logger.warning(logTag(), ex);}
    }
    



}
