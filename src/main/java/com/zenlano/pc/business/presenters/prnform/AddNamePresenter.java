/*
 * Collects a name, typed into a text field capped at 128 characters, and a date chosen through the
 * view's date picker, and ends with a Save or Cancel result code. The text-change and date
 * callbacks keep _name and _date current. A caller can therefore read getName and getDate once the
 * view has closed and the result code is Save.
 */
package com.zenlano.pc.business.presenters.prnform;

import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCBasePresenter;

public class AddNamePresenter extends PCBasePresenter
{
    public static final int                    ADDNAME_SAVE                          = 1;
    public static final int                    ADDNAME_CANCEL                        = 2;
    public static final int                    ADDNAME_TEXT                          = 3;
    public static final int                    ADDNAME_DATE_TEXT                     = 4;
    public static final int                    ADDNAME_DATE_BUTTON                   = 5;

    /**
     * Starts as a freshly constructed HDateTime. It is replaced only when the picker returns a
     * non-null date, and onCreated shows it in MDY form.
     */
    private HDateTime                          _date                                 = new HDateTime();
    private String                             _name                                 = "";

    public AddNamePresenter(final PCState state)
    {
        super(state);
    }

    @Override
    public void onCreated(final IBaseView view)
    {
        super.onCreated(view);
        _view.setText(ADDNAME_DATE_TEXT, HDateTime.DateFormat_MDY.format(_date));
        _view.setMaxLength(ADDNAME_TEXT, 128);

    }

    @Override
    public void onMenuSetup()
    {
        _view.setupMenuItem(0,
                            MenuCommands.MENU_CLIENTMENU,
                            1200,
                            ResourceString.MED_RECORDS_COMMAND.toString(),
                            Icons.MenuIcons.CLIENTMENU);
    }

    public String getName()
    {
        return _name;
    }

    public HDateTime getDate()
    {
        return _date;
    }

    @Override
    public boolean onButtonPressed(int id)
    {
        switch (id)
        {
            case ADDNAME_CANCEL:
                // The result code is stored before the view closes. Save and Cancel differ only in
                // this code, so nothing is checked here and an empty name can be saved.
                _resultCode = BasePresenter.ResultCodes.Cancel.Code;
                _view.close();
                return true;

            case ADDNAME_SAVE:
                _resultCode = BasePresenter.ResultCodes.Save.Code;
                _view.close();
                return true;
        }

        return super.onButtonPressed(id);
    }

    @Override
    public boolean onTextEditChanged(int id, String newText)
    {
        switch (id)
        {
            case ADDNAME_TEXT:
                // Stored verbatim on each edit with no trimming, so getName returns the last text
                // the view reported.
                _name = newText;
                return true;
        }

        return super.onTextEditChanged(id, newText);
    }

    @Override
    public boolean onDateTimePressed(final int id, final boolean timeWasPressed)
    {
        switch (id)
        {
            case ADDNAME_DATE_BUTTON:
            {
                // Passing the current date seeds the picker. A null return leaves both _date and
                // the displayed text unchanged.
                HDateTime newDate = _view.pickDate(_date, null, null);
                if (null != newDate)
                {
                    _date = newDate;
                    _view.setText(ADDNAME_DATE_TEXT, HDateTime.DateFormat_MDY.format(_date));
                }
                return true;
            }
        }

        return super.onDateTimePressed(id, timeWasPressed);
    }
}
