package com.zenlano.pc.business.presenters.base;

import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCVisitItemBasePresenter;

/**
 * Base presenter for a text box with a heading, a body and an optional list. Subclasses supply the
 * list data and decide whether save or cancel succeeds.
 */
public abstract class UserBoxBasePresenter extends PCVisitItemBasePresenter
{
    //UB is for "User Box," not "Upper Body"
    public static final int UB_BODY_EDITABLE_LAYOUT = 105;
    /**
     * Ids 105 and 106 belong to whole layouts, while 100 to 104 belong to single controls, so the
     * two ranges must not overlap.
     */
    public static final int UB_BODY_READONLY_LAYOUT = 106;
    public static final int UB_HEADING = 100;
    public static final int UB_BODY = 101;
    public static final int UB_LIST = 102;
    public static final int UB_SAVE = 103;
    public static final int UB_CANCEL = 104;

    public enum UserBoxType
    {
        UB_TYPE_EDIT_ONLY,
        UB_TYPE_READ_ONLY,
        UB_TYPE_LIST_ONLY,
        UB_TYPE_EDIT_LIST,
        UB_TYPE_READ_LIST
    }

    private String _heading = "";
    private String _body = "";
    private String _origBody = "";
    private boolean _enforceChange = false;
    private boolean _allowAsterisk = false;
    private int _selectedItem = -1;
    private UserBoxType _ubType = UserBoxType.UB_TYPE_EDIT_ONLY;
    /**
     * onCreated applies this as the body edit's length limit. The bereavement list presenter also
     * passes it to its note entry.
     */
    public static final int MAX_CHARACTERS = 7900;

    public UserBoxBasePresenter(PCState pcstate)
    {
        super(pcstate);
    }

    /*!
    @param pcstate
    @param type specifies whether to use the read-only or edit version of the user box
    and whether to display a list box
    @param enforceChange specifies whether text must be edited/changed to enable the save button
    @param allowAsterisk specifies whether asterisks are allowed
     */
    public UserBoxBasePresenter(PCState pcstate, UserBoxType type, boolean enforceChange, boolean allowAsterisk)
    {
        super(pcstate);
        _ubType = type;
        this._enforceChange = enforceChange;
        this._allowAsterisk = allowAsterisk;
    }

    /*!
    @param pcstate
    @param body specifies the text for the body of the user box
    @param readOnly specifies whether to use the read-only or edit version of the user box
    @param enforceChange specifies whether text must be edited/changed to enable the save button
    @param allowAsterisk specifies whether asterisks are allowed
     */
    public UserBoxBasePresenter(PCState pcstate, String body, boolean readOnly, boolean enforceChange, boolean allowAsterisk)
    {
        super(pcstate);

        if (body != null)
        {
            // The trimmed body becomes the baseline that verify compares against under
            // enforceChange. A null body leaves both fields empty.
            _origBody = _body = body.trim();
        }

        this._enforceChange = enforceChange;
        this._allowAsterisk = allowAsterisk;

        // A false readOnly keeps the default UB_TYPE_EDIT_ONLY.
        if (readOnly)
            _ubType = UserBoxType.UB_TYPE_READ_ONLY;
    }

    /*------------
     * Overrides from PCVisitItemBasePresenter
     ------------*/
    @Override
    public void onCreated(IBaseView baseView)
    {
        super.onCreated(baseView);
        // Heading and body are pushed only here, so setHeading and setBodyText must run before
        // creation. Later body changes go through updateBodyText.
        _view.setText(UB_HEADING, _heading);
        _view.setText(UB_BODY, _body);
        _view.setMaxLength(UB_BODY, MAX_CHARACTERS);
        updateLayout();
    }

    private void updateLayout()
    {
        boolean showList = false;
        boolean showEdit = false;
        boolean showReadonly = false;

        switch (_ubType)
        {
            // Falls through on purpose, so EDIT_LIST shows both the list and the editable body.
            case UB_TYPE_EDIT_LIST:
                showList = true;
            case UB_TYPE_EDIT_ONLY:
                showEdit = true;
                break;
            // Falls through on purpose, so READ_LIST shows both the list and the read-only body.
            case UB_TYPE_READ_LIST:
                showList = true;
            case UB_TYPE_READ_ONLY:
                showReadonly = true;
                break;
            case UB_TYPE_LIST_ONLY:
                showList = true;
                break;
        }

        // Every layout is set explicitly, so the parts a type does not use are GONE rather than
        // left as they were.
        _view.setVisible(UB_BODY_EDITABLE_LAYOUT, (showEdit ? IBaseView.VisibilityType.VISIBLE : IBaseView.VisibilityType.GONE));
        _view.setVisible(UB_BODY_READONLY_LAYOUT, (showReadonly ? IBaseView.VisibilityType.VISIBLE : IBaseView.VisibilityType.GONE));
        _view.setVisible(UB_LIST, (showList ? IBaseView.VisibilityType.VISIBLE : IBaseView.VisibilityType.GONE));
    }

    @Override
    public IBasePresenter.CancelQueryBehavior getCancelBehavior()
    {
        // Cancel leaves without asking for confirmation.
        return IBasePresenter.CancelQueryBehavior.LEAVE;
    }

    @Override
    public boolean onTextEditChanged(int id, String text)
    {
        switch (id)
        {
            case UB_BODY:
                _body = text;
                return true;

            default:
                return super.onTextEditChanged(id, text);
        }
    }

    /*------------
     * Overrides from BasePresenter
     ------------*/
    @Override
    public boolean onButtonPressed(int id)
    {
        switch (id)
        {
            case UB_SAVE:
                boolean isSaveSuccessful = false;
                // The view closes only when both verify and onSaveButton pass; otherwise it stays
                // open. The press counts as handled either way.
                if (verify())
                {
                    isSaveSuccessful = onSaveButton();

                    if (isSaveSuccessful)
                    {
                        _resultCode = BasePresenter.ResultCodes.Save.Code;
                        // The result code is set before close so the parent's childFinished sees
                        // Save.
                        setVisitItemComplete(true);
                        _view.close();
                    }
                }
                return true;

            case UB_CANCEL:
                boolean isCancelSuccessful = false;
                // A subclass can veto cancel by returning false, which keeps the view open.
                isCancelSuccessful = onCancelButton();
                if (isCancelSuccessful)
                {
                    _resultCode = BasePresenter.ResultCodes.Cancel.Code;
                    _view.close();
                }
                return true;

            default:
                return super.onButtonPressed(id);
        }
    }

    /*!
    Performs basic data validation (text exists and length > 0).
    @return true iff the data is O.K. to save */
    private boolean verify()
    {
        // Read-only boxes always pass, whatever the body holds.
        boolean readOnly = (_ubType == UserBoxType.UB_TYPE_READ_ONLY || _ubType == UserBoxType.UB_TYPE_READ_LIST);
        boolean result = true;

        // An empty body fails, and so does an unchanged body when enforceChange is on; both show
        // the same message. An asterisk failure shows its own message from hasAsterisk instead.
        if (readOnly == false)
        {
            //If _enforceChange is true, the user must have changed the text
            result = _body.length() != 0 && (!_enforceChange || _origBody.compareTo(_body) != 0);

            //Accepted text may contain an asterisk only if asterisks are allowed
            if (result)
                result = _allowAsterisk || hasAsterisk(true) == false;
            else
                _view.showMessageBox("Please enter some text");
        }

        return result;
    }

    /*!
     * Checks the text of _body for an asterisk (i.e. wildcard text).
     *
     * @param showMsg specifies whether to display a message box when an asterisk is encountered
     * @return true iff _body contains an asterisk
     */
    private boolean hasAsterisk(boolean showMsg)
    {
        boolean hasAsterisk = false;
        String msg = "";

        // Any asterisk anywhere fails, e.g. "a*b" or "*".
        if (_body.contains("*"))
        {
            msg = "The text contains an asterisk (wildcard). Please replace the asterisk with appropriate text.";
            hasAsterisk = true;
        }

        if (hasAsterisk && showMsg)
            _view.showMessageBox(msg);

        return hasAsterisk;
    }

    /*! Get the position of the list item that was selected by the user. */
    @Override
    public void onListItemClick(int listViewId, final int position, Object rowTag)
    {
        // The hook runs before _selectedItem is updated, so getSelectedItem inside it still
        // returns the previous position (-1 the first time).
        onSelectListItem(position);
        _selectedItem = position;
        super.onListItemClick(listViewId, position, rowTag);
    }

    /*! Get the number of list items held by the specified child list view. */
    @Override
    public int getListItemCount(int listViewId)
    {
        return onGetListItemCount(listViewId);
    }

    /*! Get the list item data for insertion into the specified child list view. */
    @Override
    public Object getListItemData(int listViewId, int position)
    {
        return onGetListItemData(listViewId, position);
    }

    /*-----------------
     * Abstracts
     -----------------*/
    /*! Called when the user selects an item from the list box that may appear
    at the bottom of the user box. */
    protected abstract void onSelectListItem(int position);
    protected abstract int onGetListItemCount(int listViewId);
    protected abstract Object onGetListItemData(int listViewId, int position);
    protected abstract boolean onSaveButton();
    protected abstract boolean onCancelButton();

    /*-----------------
     * Helper Methods
     ------------------*/
    /*! Set the heading displayed above the user box. */
    public void setHeading(String heading)
    {
        if (heading != null)
            _heading = heading;
    }

    /*! Set the body text displayed inside the user box and saves a copy of it for
    later comparison (e.g. during validation). */
    public void setBodyText(String body)
    {
        // Unlike the constructor, this does not trim, so the stored text is compared exactly as
        // given.
        if (body != null)
            _body = _origBody = body;
    }

    /*! Sets the type of the user box, which specifies whether it displays a list box
    or a read-only/editable body. */
    public void setType(UserBoxType type)
    {
        _ubType = type;
    }

    /*! Update the body box after this view has been created. */
    public void updateBodyText(String body)
    {
        // This needs the view, so it only works after onCreated.
        _view.setText(UB_BODY, body);
        //Read the text back as the edit box holds it
        _body = _view.getEditText(UB_BODY);
    }

    /*! Get the position of the item selected from the list box. */
    public int getSelectedItem()
    {
        return _selectedItem;
    }

    public String getBody()
    {
        return _body;
    }

    /*! Allows the toggling of the edit/change enforcement without destroying
    the user box. */
    public void setEnforceChange(boolean enforce)
    {
        // Takes effect at the next save press, because verify reads the flag then.
        this._enforceChange = enforce;
    }
}
