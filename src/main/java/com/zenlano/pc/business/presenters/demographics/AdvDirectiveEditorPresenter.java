/*
 * Adds or edits one patient advance directive. The two-argument constructor builds a new directive
 * for the current visit and episode with type and contents set to the placeholder -1 and a
 * temporary negative process ID; the three-argument constructor works on a clone of the given
 * directive. Both load the DNR types and contents lists and share them, together with the
 * directive, with an AdvDirectiveEditorModel. onCreated fills the fields, and the callbacks write
 * straight into the directive. Save checks the type and location, saves through the query class,
 * appends a new directive to the caller's list, and closes with a Save result code.
 */
package com.zenlano.pc.business.presenters.demographics;

import com.zenlano.android.pc.db.query.AdvanceDirectiveContentsQuery;
import com.zenlano.android.pc.db.query.DNRTypesQuery;
import com.zenlano.android.pc.db.query.PatientAdvanceDirectivesQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IQuery;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.lw.AdvanceDirectiveContents;
import com.zenlano.pc.interfaces.lw.DNRTypes;
import com.zenlano.pc.interfaces.lw.PatientAdvanceDirectives;

import java.util.ArrayList;
import java.util.List;

public class AdvDirectiveEditorPresenter extends PCBasePresenter
{
    private boolean _editMode = false;
    /**
     * Counter for temporary process IDs: it starts at -2 and only moves down, either by decrement
     * or by dropping below the table minimum.
     */
    private Integer _minId = -2;
    private PatientAdvanceDirectives _directive = null;
    private List<DNRTypes> _dnrTypes = null;
    private List<AdvanceDirectiveContents> _contents = null;
    private List<PatientAdvanceDirectives> _list = null;
    /**
     * Holds the same _contents and _directive references as this presenter, so it must be built
     * after both are set.
     */
    final AdvDirectiveEditorModel _advDirectiveModel;
    public static final int ADVDIRECTIVE_DNR_TYPE = 1;
    public static final int ADVDIRECTIVE_LOCATION = 2;
    public static final int ADVDIRECTIVE_CONTENTS = 3;
    public static final int ADVDIRECTIVE_CONTACT = 4;
    public static final int ADVDIRECTIVE_PHONE = 5;
    public static final int ADVDIRECTIVE_INFOLEFT = 6;
    public static final int ADVDIRECTIVE_SAVE = 7;
    public static final int ADVDIRECTIVE_CANCEL = 8;
    private static final String TABLE_NAME = "PatientAdvanceDirectives";


    public AdvDirectiveEditorPresenter(PCState pcstate, List<PatientAdvanceDirectives> list)
    {
        super(pcstate);
        // Loads _contents before the model is created below; otherwise the model would receive
        // null and getContents would fail.
        loadCacheLists();
        _list = list;
        _editMode = false;

        _directive = new PatientAdvanceDirectives();
        _directive.setcsvid(_pcstate.Visit.getCsvID());
        _directive.setepiid(_pcstate.Episode.getEpiID());
        _directive.setleftwithcaregiver("N");
        _directive.setADType(-1);
        _directive.setcontents(-1);
        // The directive gets a temporary negative ProcessID; see getUniqueTemporaryProcessID.
        _directive.setProcessID(getUniqueTemporaryProcessID());
        _directive.setVisitStatus(_pcstate.Visit.getVisitStatus().Code);
        _directive.setLWState(LWBase.LWStates.NEW);

        _advDirectiveModel = new AdvDirectiveEditorModel(_contents, _directive);
    }


    public AdvDirectiveEditorPresenter(PCState pcstate, List<PatientAdvanceDirectives> list, PatientAdvanceDirectives directive)
    {
        super(pcstate);
        // The editor works on the object returned by clone(): every setter below acts on it, and
        // it is the object that is saved.
        _directive = (PatientAdvanceDirectives) directive.clone();
        _directive.setcsvid(_pcstate.Visit.getCsvID());

        _list = list;
        loadCacheLists();
        _editMode = true;

        _advDirectiveModel = new AdvDirectiveEditorModel(_contents, _directive);
    }

    private void loadCacheLists()
    {
        loadDnrTypesList();
        loadContentsList();
    }

    private void loadContentsList()
    {
        _contents = AdvanceDirectiveContentsQuery.loadAll(_db);
    }

    private void loadDnrTypesList()
    {
        _dnrTypes = DNRTypesQuery.loadActive(_db);
    }

    @Override
    public void onCreated(IBaseView baseView)
    {
        super.onCreated(baseView);
        // The text fields are filled only when editing; a new directive starts with blank fields.
        if (_editMode == true)
        {
            _view.setText(ADVDIRECTIVE_LOCATION, _directive.getADLocation());
            _view.setText(ADVDIRECTIVE_CONTACT, _directive.getcontactname());
            _view.setText(ADVDIRECTIVE_PHONE, _directive.getcontactphone());
        }
        _view.setMaxLength(ADVDIRECTIVE_LOCATION, BusinessApplication.getSchemaTableColumn(TABLE_NAME, "ADLocation").getLength());
        _view.setMaxLength(ADVDIRECTIVE_CONTACT, BusinessApplication.getSchemaTableColumn(TABLE_NAME, "contactname").getLength());
        _view.setMaxLength(ADVDIRECTIVE_PHONE, BusinessApplication.getSchemaTableColumn(TABLE_NAME, "contactphone").getLength());
        populateSpinners();

        _view.setEnabled(ADVDIRECTIVE_CONTACT, true);
        _view.setEnabled(ADVDIRECTIVE_CONTENTS, true);
        _view.setEnabled(ADVDIRECTIVE_DNR_TYPE, true);
        _view.setEnabled(ADVDIRECTIVE_INFOLEFT, true);
        _view.setEnabled(ADVDIRECTIVE_LOCATION, true);
        _view.setEnabled(ADVDIRECTIVE_PHONE, true);
    }

    @Override
    public boolean onButtonPressed(int id)
    {

        switch (id)
        {
            case ADVDIRECTIVE_SAVE:
                onSave();
                return true;
            case ADVDIRECTIVE_CANCEL:
                onBackRequested();
                return true;
            default:
                return super.onButtonPressed(id);
        }
    }

    private boolean validateFields()
    {
        // Null or the -1 placeholder means no type was chosen; a selection that matched no DNR
        // type also arrives here as -1.
        if (_directive.getADType() == null || _directive.getADType() == -1)
        {
            _view.showMessageBox("You must select a type", IBaseView.IconType.ERROR);
            return false;
        }
        boolean validated = false;
        // A location is required unless the chosen type is the one described "NONE"; for example,
        // type NONE with a blank location passes.
        if (!Utilities.isNullOrEmpty(_directive.getADLocation()))
            validated = true;
        else if (isADTypeNone())
            validated = true;

        if (!validated)
        {
            _view.showMessageBox("Location is required", IBaseView.IconType.ERROR);
            return false;
        }
        return true;
    }

    @Override
    public IBasePresenter.CancelQueryBehavior getCancelBehavior()
    {
        // Dirty state is taken from the directive itself, so any setter call made by the callbacks
        // can trigger the prompt.
        if (_directive.isDirty())
            return IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
        return IBasePresenter.CancelQueryBehavior.LEAVE;
    }

    public void onSave()
    {
        // The result code is set and the view closed only after validation passes; saveRecord
        // reports no failure back to this method.
        if (this.validateFields())
        {
            saveRecord();
            _resultCode = BasePresenter.ResultCodes.Save.Code;
            _view.close();
        }
    }

    private void populateSpinners()
    {
        populateDnrTypes();
        populateInfoLeft();
        populateContents();
    }

    private void populateContents()
    {
        List<String> contents = _advDirectiveModel.getContents();
        int index = _advDirectiveModel.getContentsIndex();

        _view.setDropDownListItems(ADVDIRECTIVE_CONTENTS, contents, index, false);
    }

    /**
     * Populate the Information Left With drop-down
     */
    private void populateInfoLeft()
    {
        // The list order fixes the indexes: 0 is "NA", 1 is "Y", 2 is "N". Any stored value other
        // than Y or N shows as NA. A new directive starts as "N", so index 2 is selected.
        List<String> infoLeftList = new ArrayList<String>();
        infoLeftList.add("NA");
        infoLeftList.add("Y");
        infoLeftList.add("N");
        int index = 0;
       if (_directive.getleftwithcaregiver().equals("Y"))
    	   index = 1;
       else if (_directive.getleftwithcaregiver().equals("N"))
    	   index = 2;
       
       _view.setDropDownListItems(ADVDIRECTIVE_INFOLEFT, infoLeftList, index, true);
    }

    private void populateDnrTypes()
    {
        List<String> list = new ArrayList<String>();
        for (DNRTypes item : _dnrTypes)
            list.add(item.getdt_desc());

        // A null type gives -1; the -1 placeholder also gives -1 unless some DNR type has id -1,
        // so nothing is selected.
        int index = _directive.getADType() != null ? getADIndex(_directive.getADType()) : -1;

        _view.setDropDownListItems(ADVDIRECTIVE_DNR_TYPE, list, index, true);
    }
    private int getADIndex(int id)
    {
        int i = 0;
        for (DNRTypes dnrType : _dnrTypes)
        {
            if (dnrType.getdt_id() == id)
                return i;
            i++;
        }
        return -1;
    }

    @Override
    public boolean onTextEditChanged(int resourceID, String newValue)
    {
        // IDs other than the three text fields return false without calling the base presenter.
        boolean returnValue = false;
        switch (resourceID)
        {
            case ADVDIRECTIVE_LOCATION:
                _directive.setADLocation(newValue);
                returnValue = true;
                break;

            case ADVDIRECTIVE_CONTACT:
                _directive.setcontactname(newValue);
                returnValue = true;
                break;

            case ADVDIRECTIVE_PHONE:
                _directive.setcontactphone(newValue);
                returnValue = true;
                break;
        }
        return returnValue;

    }

    private void saveRecord()
    {
        // The transaction type is recomputed from its current value by TransactionType before
        // every save.
        _directive.settranstype(TransactionType.evalTranstypeForUpdate(_directive.gettranstype()).Code);

        PatientAdvanceDirectivesQuery.saveLW(_db, _directive);

        // Only a new directive is appended to the caller's list; in edit mode the list is left
        // unchanged.
        if (!_editMode)
            _list.add(_directive);
    }

    @Override
    public void onDropDownItemSelected(int index, int resourceId, String item, long value)
    {
        // Each drop-down stores its chosen value: type and contents are mapped back from
        // description to id, and the caregiver value is stored as the shown text, so choosing "NA"
        // stores "NA". No call is made to the base presenter here.
        switch (resourceId)
        {
        case ADVDIRECTIVE_DNR_TYPE:
            _directive.setADType(getADID(item));
            break;
        case ADVDIRECTIVE_CONTENTS:
            _directive.setcontents(getContentsID(item));
            break;
        case ADVDIRECTIVE_INFOLEFT:
            _directive.setleftwithcaregiver(item);
            break;
        }
    }

    private Integer getContentsID(String contents)
    {
        // Searches all contents, including inactive ones, and returns the id of the first
        // case-insensitive description match; no match gives -1.
        for (AdvanceDirectiveContents content : _contents)
        {
            if (content.getdescription().equalsIgnoreCase(contents))
                return content.getid();
        }

        return -1;
    }

    private Integer getADID(String adDescription)
    {
        // Returns the id of the first DNR type whose description matches case-insensitively, or
        // -1, which validateFields rejects.
        for (DNRTypes type : _dnrTypes)
        {
            if (type.getdt_desc().equalsIgnoreCase(adDescription))
                return type.getdt_id();
        }

        return -1;
    }

    private Boolean isADTypeNone()
    {
        // Only the first type described "NONE" (any case) is checked, by comparing its id with the
        // directive's type using Integer.equals.
        for (DNRTypes type : _dnrTypes)
        {
            if (type.getdt_desc().equalsIgnoreCase("NONE"))
            {
                return (type.getdt_id().equals(_directive.getADType()));
            }
        }

        return false;
    }

    /**
     * Returns a negative ProcessID below every value already in PatientAdvanceDirectives that is
     * under -1, and below every ID this presenter has already handed out.
     */
    private int getUniqueTemporaryProcessID()
    {
        IQuery query = _db.createQuery("SELECT MIN(ProcessID) FROM PatientAdvanceDirectives");
        Integer minNumProcessID = _db.execIntScalar(query);

        // Only table values below -1 can lower the counter; a min of -5 makes the next ids -6, -7,
        // and so on.
        if (minNumProcessID != null && minNumProcessID < -1)
        {
            // Keeps whichever is lower, the counter or one below the table minimum, so the counter
            // never moves back up.
            _minId =  _minId < minNumProcessID ? _minId : minNumProcessID - 1;
        }

        Integer retValue = _minId;
        // Decrementing after the read makes a later call return the next lower value.
        _minId--;
        return retValue;
    }
}
