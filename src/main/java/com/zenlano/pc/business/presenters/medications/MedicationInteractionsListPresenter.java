/*
 * Shows a list of medication interaction notes, with the patient's physician contact details in
 * the label, and lets the user read summaries and monographs and enter or edit notes. Rows are
 * built on demand from _interactionNotesList, and each row is tagged with its note so the click
 * handlers receive that note as rowTag. Entering or editing a note opens a text entry child and
 * remembers the note in _currentNote. childFinished then writes a saved result into that note and
 * marks it addressed. Saving is refused while any required note is still unaddressed.
 */
package com.zenlano.pc.business.presenters.medications;

import com.zenlano.android.pc.db.query.PhysicianQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.business.resources.LibraryResourceString;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.PCTextEntryValidations;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.TextHtmlPresenter;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.business.presenters.PCTextEntryPresenter;
import com.zenlano.pc.business.presenters.reports.HTMLTextPresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.Physician;

import java.util.ArrayList;
import java.util.List;

public class MedicationInteractionsListPresenter extends PCBasePresenter 
{
	public static final int MEDICATION_INTERACTION_LIST_LABEL = 1;
	public static final int MEDICATION_INTERACTION_LIST_VIEW = 2;
	public static final int MEDICATION_INTERACTION_SAVE_BUTTON = 3;
	public static final int MEDICATION_INTERACTION_BACK_BUTTON = 4;
 
    public static final int MEDICATION_INTERACTION_ITEM_VIEW = 10;
    public static final int MEDICATION_INTERACTION_ITEM_DRAWABLE_LAYOUT = 11;
    public static final int MEDICATION_INTERACTION_ITEM_VALIDATED_ICON = 12;
    public static final int MEDICATION_INTERACTION_ITEM_UNVALIDATED_ICON = 13;
    public static final int MEDICATION_INTERACTION_ITEM_DESC_TEXT_VIEW = 14;

	/**
	 * The constructor stores the caller's list itself rather than a copy, so changes made here to
	 * its notes are visible to the caller.
	 */
	private List<MedicationInteractionNote> _interactionNotesList = new ArrayList<MedicationInteractionNote>();
	/**
	 * The note a text entry child is editing; childFinished writes the child's result into it.
	 */
	private MedicationInteractionNote _currentNote = new MedicationInteractionNote(); 
	private final String _physicianContactDetails;
	
	
	public MedicationInteractionsListPresenter(PCState pcstate, List<MedicationInteractionNote> interactionNotes, Integer patientPhysicianID) 
	{
		super(pcstate);
		_interactionNotesList = interactionNotes;
		// The contact details are loaded once here, before onCreated places them in the label.
		_physicianContactDetails = getDisplayablePhysicianContactDetails(patientPhysicianID);
	}

	private String getDisplayablePhysicianContactDetails(Integer patientPhysicianID)
	{
	    // An invalid ID or an unknown physician gives an empty string, so the label shows only its
	    // fixed title.
	    if (!Utilities.isValidID(patientPhysicianID)) return "";
	    PhysicianQuery pq = new PhysicianQuery(_db);
	    Physician physician = pq.loadSinglePhysician(patientPhysicianID);

	    if (physician == null) return "";

	    
	    // Null name or phone parts become empty strings. The fixed text of the format alone, a
	    // newline, "physician:" and three spaces, is 14 characters.
	    String phys = String.format("\nphysician: %s %s %s",
	        (physician.getFirstName() == null) ? "" : physician.getFirstName().trim(),
	        (physician.getLastName() == null) ? "": physician.getLastName().trim(),
	        (physician.getPhone() == null) ? "" : physician.getPhone());
	            
	    if (phys.length() >= 14)
	    {
	      return phys;
	    }

	      return "";	    
	}
	@Override
	public void onCreated(IBaseView baseView) 
	{
		super.onCreated(baseView);

		_view.setText(MEDICATION_INTERACTION_LIST_LABEL, "Medication Interaction Notes" + _physicianContactDetails);
	}

    @Override
    public int getListItemCount(int listViewId)
    {
        return _interactionNotesList.size();
    }
    
    @Override
    public Object getListItemData(int listViewId, int position)
    {
        // A new holder is built on every call, so the row's icons and text always reflect the
        // note's current flags.
        ListHolder view = new ListHolder(MEDICATION_INTERACTION_ITEM_VIEW);

        MedicationInteractionNote dataRow = _interactionNotesList.get(position);
        // The click handlers cast rowTag back to MedicationInteractionNote, so the note itself
        // must be the tag.
        view.setReturnTagReference(dataRow);   
        
        // The unvalidated icon shows only for a required note that is not yet addressed; every
        // other note shows the validated icon.
        boolean isActionRequired = (dataRow.isNoteRequired()) && !(dataRow.getAlreadyAddressed());
        
        if(isActionRequired)
        {
        	view.setVisibility(MEDICATION_INTERACTION_ITEM_VALIDATED_ICON, IBaseView.VisibilityType.GONE);
	        view.setVisibility(MEDICATION_INTERACTION_ITEM_UNVALIDATED_ICON, IBaseView.VisibilityType.VISIBLE);
	    }
        else
        {
        	view.setVisibility(MEDICATION_INTERACTION_ITEM_UNVALIDATED_ICON, IBaseView.VisibilityType.GONE);
	        view.setVisibility(MEDICATION_INTERACTION_ITEM_VALIDATED_ICON, IBaseView.VisibilityType.VISIBLE);
        }
      
       
        // Example: severity 3 with title X gives "<b> Warning Severity - 3</b><br>X".
        String noteText = "<b> Warning Severity - "  + Integer.valueOf(dataRow.getSeverity()).toString() +
            "</b><br>"  + dataRow.getTitle();
    	view.setTextHTML(MEDICATION_INTERACTION_ITEM_DESC_TEXT_VIEW, noteText);

        return view;
    }

    @Override
    public void onListItemClick(int listViewId, int position, Object rowTag)
    {
        if (rowTag != null)
        {
            MedicationInteractionNote mitag = (MedicationInteractionNote)rowTag;
  
            // A note that is neither required nor addressed opens read-only as a summary. Required
            // notes, and notes already addressed, open for note entry.
            if(!mitag.isNoteRequired() && !mitag.getAlreadyAddressed() )
            {
                _view.startView(ViewTypes.TextHtmlView, new TextHtmlPresenter(1, "VIEW INTERACTION SUMMARY", mitag.getText()));
            }
            else
            {
            	_currentNote = mitag;
            	getNoteFromUser(mitag);
            }

        }

    }
	
	 private void getNoteFromUser(MedicationInteractionNote anInteractionNote) 
	 {
    	 String textToDisplay;
    	 
    	 // The longer of the added note and the original text becomes the starting text, so once a
    	 // note is saved its content is pre-filled instead of the shorter original.
    	 if(anInteractionNote.getNoteAdded().length() > anInteractionNote.getText().length())
    	 {
    		 textToDisplay = anInteractionNote.getNoteAdded();
    	 }
    	 else
    	 {
    		 textToDisplay = anInteractionNote.getText();
    	 }
    	 
    	 String datetimeString = new HDateTime().getDatabaseString();
         // A line with the current date and time in database format is appended each time the
         // entry view opens.
         String addedDate = "\n ("+datetimeString+") Enter details: ";
    	 
         String initialText = textToDisplay + addedDate;
    	 
    	 PCTextEntryPresenter tep = new PCTextEntryPresenter(_pcstate, "ENTER MEDICATION INTERACTION NOTE", 7900, initialText);
    	 
    	 // The validator gets the starting text uppercased and trimmed, with
    	 // setEnforceChange(true), which ties its check to the pre-filled text.
    	 PCTextEntryValidations tva = new PCTextEntryValidations(initialText.toUpperCase().trim());
    	 tva.setEnforceChange(true);
    	 tep.setValidator(tva);
    	
    	 _view.startView(ViewTypes.PCTextEntry, tep);
    	
     }
	 
    @Override
    public void onListItemLongClick(int listViewId, int position, Object rowTag, long dataId)
    {
        List<ResourceString> actions = new ArrayList<ResourceString>();
        
        if (rowTag != null)
        {
        	MedicationInteractionNote mitag = (MedicationInteractionNote)rowTag;

        	actions.add(ResourceString.ACTION_VIEW_INTERACTION_SUMMARY);
        	actions.add(ResourceString.ACTION_VIEW_INTERACTION_MONOGRAPH);
        	
        	// Unaddressed notes offer Enter Note and addressed ones offer Edit Note, so the menu
        	// always holds three actions.
        	if(!mitag.getAlreadyAddressed())
        	{
		        actions.add(ResourceString.ACTION_ENTER_NOTE);
        	}
        	else
        	{
		        actions.add(ResourceString.ACTION_EDIT_NOTE);	        	
        	}
	               
	        ResourceString[] array = new ResourceString[actions.size()];
	        array = actions.toArray(array);
	        
	        ResourceString tag = _view.showContextMenu("Select Action", array);
	        // A null result does nothing.
	        if (tag != null)
	        {
		        String interatationMonographText;
		        String noteToEditText;

		        switch (tag)
	            {
	            	case ACTION_VIEW_INTERACTION_SUMMARY:
	            	
	            		_view.startView(ViewTypes.TextHtmlView, new TextHtmlPresenter(1, "VIEW INTERACTION SUMMARY", mitag.getText()));
	            		break;
	            		
	            	case ACTION_VIEW_INTERACTION_MONOGRAPH:
	            		
		            	interatationMonographText = formatMonographForDarkBackGround(mitag.getTitle(),mitag.getMonograph());
	        			_view.startView(ViewTypes.HtmlTextView, new HTMLTextPresenter(_pcstate, interatationMonographText));

	            		break;
	            		
	            	case ACTION_ENTER_NOTE:
	            		
	            		_currentNote = mitag;
	            		getNoteFromUser(mitag);

	                    break;
	                    
	            	case ACTION_EDIT_NOTE:
	            		
	            		_currentNote = mitag;
	            		
	            		// This uses the same longer-text choice as getNoteFromUser, but here no
	            		// date line is appended and no validator is set.
	            		if(mitag.getNoteAdded().length() > mitag.getText().length())
	            		{
	            			noteToEditText = mitag.getNoteAdded();
	            		}
	            		else
	            		{
	            			noteToEditText = mitag.getText();
	            		}
	            		
	            		_view.startView(ViewTypes.PCTextEntry, new PCTextEntryPresenter(_pcstate, "EDIT MEDICATION INTERACTION NOTE", 7900, noteToEditText));
	            		
	                    break;
	                    
	                default:
	                    super.onListItemLongClick(listViewId, position, rowTag, dataId);
	                    break;
	            }
	        }
        }
        else
        {
            // Rows without a note tag fall through to the base class handler.
            super.onListItemLongClick(listViewId, position, null, dataId);
        }
    }
    
	private String formatMonographForDarkBackGround(String monographTitle, String monographText)
	{
	    String theFormattedText;

	    //build simple header and display it.
    	String title = HtmlPage.buildPageTitle("MED INTERACTION MONOGRAPH", "");
    	// Builds a full HTML page: the header from HtmlPage.buildPageTitle, the title in a div of
    	// class title, two line breaks, then the monograph text.
    	theFormattedText = "<html><head></head><body bgcolor='#0'>" + title + "<div class='title'>"+monographTitle+"</div><BR><BR>" + monographText + "</body></html>";
    
	    return theFormattedText;
	}
	
	@Override
	public void childFinished(IBasePresenter child) 
	{
		// Only Save results from text entry children update anything; other children, such as
		// summary views, are ignored.
		if(child instanceof PCTextEntryPresenter)
		{
			if (child.getResultCode() == BasePresenter.ResultCodes.Save.Code)
			{
		        // The adapter is stopped before _currentNote changes and restarted afterwards, so
		        // the row redraws with the new icon.
		        _view.stopAdapter(MEDICATION_INTERACTION_LIST_VIEW);

				PCTextEntryPresenter t = (PCTextEntryPresenter)child;
				
				_currentNote.setNoteAdded(t.getResult());
				// Marking the note addressed lets validateNotesPresent pass for it and switches
				// its row to the validated icon.
				_currentNote.setAlreadyAddressed(true);
			
				_view.startAdapter(MEDICATION_INTERACTION_LIST_VIEW);
			}
		}
	}
	
    @Override
    public boolean onButtonPressed(int id)
    {
        switch (id)
        {
            case MEDICATION_INTERACTION_SAVE_BUTTON:
                onSave();
                return true;
            case MEDICATION_INTERACTION_BACK_BUTTON:
            	cancel();
            	return true;
        }
        return super.onButtonPressed(id);
    }
    
    
    private void saveNotes()
    {
    	// _resultCode becomes Save only when no required note is missing. Otherwise an error box
    	// is shown and the result code is left as it was.
    	String motRequiredMessage = validateNotesPresent();
    	
    	if(motRequiredMessage == null)
    	{
            _resultCode = BasePresenter.ResultCodes.Save.Code;        	
    	}
    	else
    	{
    		_view.showMessageBox(motRequiredMessage, IBaseView.IconType.ERROR);
    	}
    	
    }

    
    @Override
    protected IBasePresenter.CancelQueryBehavior getCancelBehavior()
    {
        return IBasePresenter.CancelQueryBehavior.LEAVE;
    }
    
    @Override
    protected Object askCancelQuestion()
    {
    	LibraryResourceString dismissAction = LibraryResourceString.ACTION_DISMISS;
        // The dialog offers only a Dismiss choice, using the missing-note error as its title and
        // the required-note message as its text.
        return _view.showMessageBox(ResourceString.RX_Notes_Missing_Error.toString(), ResourceString.RX_Interaction_Note_Required_Message.toString(), new Object[] { dismissAction }, IBaseView.IconType.ERROR);
    }
    
    @Override
    public void onSave()
    {
    	saveNotes();
    	
    	// The view closes only after saveNotes has set Save; if validation fails, it stays open
    	// with the error shown.
    	if(_resultCode == BasePresenter.ResultCodes.Save.Code)
    	{
    		closeView();
    	}
     
        return;        
    } 
    
    private String validateNotesPresent()
    {
    	// Returns at the first required, unaddressed note, so the message does not say which notes
    	// are missing. An empty list returns null, and saving succeeds.
    	for (MedicationInteractionNote dataRow : _interactionNotesList)
        {
        	if(dataRow.isNoteRequired() && !dataRow.getAlreadyAddressed())
        	{
	            //create error message...
        		String motRequired = ResourceString.RX_Interaction_Note_Required_Message.toString();

	            return motRequired; 
        	}
        	
        }

    	return null;
    }

    private void cancel()
    {
        // The Back button goes through the base class back handling rather than closing the view
        // directly.
        super.onBackRequested();
        return;        
    } 
	   

    @Override
    public void setDefaultTitle()
    {
      // The title and the toolbar icon below both use the patient versions from the base class.
      super.setDefaultTitleForPatient();
    }

    @Override
    public Integer getToolbarIcon()
    {
      return super.getToolbarIconForPatient();
    }
}
