/*
 * Edits a single block of text, either care plan details or a task note, with a heading, save and
 * cancel buttons and, in note mode, a tappable list of reasons that are appended to the text. The
 * constructors set the starting text and the length limit. onCreated pushes heading, body, list
 * visibility and limit into the view once, and every later read pulls the text back from the view
 * through getValueFromControl. Save requires non-empty trimmed text. Cancel compares the current
 * text with the starting text, ignoring case, to decide whether to ask. A parent reads the result
 * through getBody once the view closes.
 */
package com.zenlano.pc.business.presenters.visit;

import com.zenlano.android.pc.db.query.PCLookupTableQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.business.resources.LibraryResourceString;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.interfaces.lw.PCLookupTable;

import java.util.ArrayList;
import java.util.List;

public class CarePlanDetailsPresenter extends PCBasePresenter {

    private String _heading = "";
    private String _body = "";
    private boolean _getNote = false;
    private boolean _isFirstCreate = true;
    private List<PCLookupTable> _notCompletedReasons = new ArrayList<PCLookupTable>();
    /**
     * The default limit is the length of the CarePlan details column; the four-argument
     * constructor replaces it.
     */
    private int _maxLength = BusinessApplication.getSchemaTableColumn("CarePlan", "details").getLength();
    private String _priorBodyText = "";

    // Main Layout
    public final static int ACPD_HEADING = 1;
    public final static int ACPD_BODY = 2;
    public final static int ACPD_SAVE = 3;
    public final static int ACPD_CANCEL = 4;
    public final static int ACPD_LIST = 5;

    // List Layout
    public final static int REASON_LAYOUT = 6;
    public final static int REASON_DESCRIPTION = 7;


    public CarePlanDetailsPresenter(PCState pcstate)
    {
        super(pcstate);
    }

    public CarePlanDetailsPresenter(PCState pcstate, String body, String heading)
    {
        super(pcstate);
        if (body != null) {
            _body = body.trim();
            // _priorBodyText is the trimmed starting text that cancel compares against;
            // setBodyText does not change it.
            _priorBodyText = body.trim();
        }

        _heading = heading;
    }

    public CarePlanDetailsPresenter(PCState pcstate, String body, String heading, boolean getNote){

        this(pcstate, body, heading);

        _getNote = getNote;
        if (_getNote) {
            // Reasons are loaded only in note mode; otherwise the list stays empty, so
            // getListItemCount returns 0.
            PCLookupTableQuery query = new PCLookupTableQuery(_db, "AideCarePlanTaskIncompleteReasons", "id", "description");
            _notCompletedReasons = query.loadByActive();
        }
        // The CarePlanTasks note length is applied whether or not getNote is true.
        _maxLength = BusinessApplication.getSchemaTableColumn("CarePlanTasks", "note").getLength();

    }

    @Override
    public void onCreated(IBaseView view) {
        super.onCreated(view);

        // The guard stops a later onCreated call from overwriting typed text with the starting
        // values; cursor placement still runs each time.
        if (_isFirstCreate) {
            _view.setText(ACPD_HEADING, _heading);
            _view.setText(ACPD_BODY, _body);

            if (!_getNote) {
                _view.setVisible(ACPD_LIST, IBaseView.VisibilityType.GONE);
            }
            _view.setMaxLength(ACPD_BODY, _maxLength);

            _isFirstCreate = false;
        }

        _view.setCursorAtEnd(ACPD_BODY);
    }

    @Override
    public IBasePresenter.CancelQueryBehavior getCancelBehavior() {
        getValueFromControl();

        // Example: both empty gives LEAVE; "Walk daily" against a prior "walk daily" gives LEAVE
        // because case is ignored; "Walk twice" against "walk daily" asks whether to leave, save
        // or stay.
        if (Utilities.isNullOrEmpty(_body) && Utilities.isNullOrEmpty(_priorBodyText)) {
            return IBasePresenter.CancelQueryBehavior.LEAVE;
        }

        if (_body != null && !_body.equalsIgnoreCase(_priorBodyText)) {
            return IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
        }

        return IBasePresenter.CancelQueryBehavior.LEAVE;
    }

    @Override
    public void onSave() {
        // Routing through the save button applies the same non-empty check as a button press.
        onButtonPressed(ACPD_SAVE);
    }

    @Override
    public boolean onButtonPressed(int id) {
        switch( id )
        {
            case ACPD_CANCEL:
            {
                verifyCancel();

                return true;
            }
            case ACPD_SAVE:
            {
                saveNote();

                return true;
            }
        }

        return super.onButtonPressed(id);
    }

    private void verifyCancel() {
        getValueFromControl();

        if (_body != null && !_body.equalsIgnoreCase(_priorBodyText)) {
            // The answer is compared by reference with the resource constants; any other answer
            // leaves the view open with the text as typed.
            Object res = askCancelQuestion();

            if (res == LibraryResourceString.ACTION_DISCARD) {
                _resultCode = BasePresenter.ResultCodes.Cancel.Code;
                _view.close();
            }
            else if (res == LibraryResourceString.ACTION_SAVE) {
                saveNote();
            }
        }
        else {
            _resultCode = BasePresenter.ResultCodes.Cancel.Code;
            _view.close();
        }
    }

    private boolean saveNote() {
    	// The view closes with the Save code only when the text passes verify; otherwise the error
    	// message is shown and editing continues.
    	if (verify()) {
    		_resultCode = BasePresenter.ResultCodes.Save.Code;
            _view.close();
            return true;
    	}
    	return false;
    }
    
    private boolean verify() {
        getValueFromControl();

        if (Utilities.isNullOrEmpty(_body)) {
            _view.showMessageBox("You must enter a value.", IBaseView.IconType.ERROR);
            return false;
        }

        return true;
    }
    
    private void getValueFromControl() {
        // If the view returns null, _body stays null, and verify treats that as empty.
        _body = _view.getEditText(ACPD_BODY);
        if (_body != null)
        {
            _body = _body.trim();
        }
    }
    
    /**
     * Can be set immediately after creating the presenter.
     * @param heading
     */
    public void setHeading(String heading) {
        if (heading != null)
        {
            _heading = heading;
        }
    }
    
    /**
     * Can be set immediately after creating presenter if the default body text should be filled in.  Little/No validation is occurring on body text.
     * @param bodyText
     */
    public void setBodyText(String bodyText) {
        if (bodyText != null)
        {
            _body = bodyText;
        }
    }
    
    public String getBody() {
        return _body;
    }
    
    @Override
    public void onListItemClick(int listViewId, int position, Object rowTag){
    	
    	String newNote;
    	getValueFromControl();
    	
		// Example: body "Client asleep" and reason "Refused" give "Client asleep Refused"; an
		// empty body gives just "Refused".
		if (_body.contentEquals("")) {
			newNote = _notCompletedReasons.get(position).getDescription(); 
		}
		else {
			newNote = _body + " " + _notCompletedReasons.get(position).getDescription();
		}
		
        // The length check looks at the text before the reason is added; only when that already
        // exceeds _maxLength is _body cut to the limit instead of taking the new note.
        if(_body.trim().length() > _maxLength) {
        	_body = _body.trim().substring(0,_maxLength);
        } else {
            _body = newNote;
        }
		
        // The view always receives newNote, and _body is read again from the view on the next
        // getValueFromControl.
        _view.setText(CarePlanDetailsPresenter.ACPD_BODY, newNote);
        
        _view.setCursorAtEnd(CarePlanDetailsPresenter.ACPD_BODY);
    	
    	super.onListItemClick(listViewId, position, rowTag);
    }

    @Override
    public int getListItemCount(int listViewId){
    	return _notCompletedReasons.size();
    }
    
    @Override
    public Object getListItemData(int listViewId, int position) {
        // Each reason row uses REASON_LAYOUT with its description placed at REASON_DESCRIPTION.
        ListHolder l = new ListHolder(REASON_LAYOUT);
        l.setText(REASON_DESCRIPTION, _notCompletedReasons.get(position).getDescription());
        
        return l;
    }

}
