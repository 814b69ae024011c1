/*
 * Shows a title and an editable block of text, with a length limit and a one-time warning message.
 * Lets the user copy the current text to the system clipboard or close the screen.
 */
package com.zenlano.pc.business.presenters.wounds;

import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCBasePresenter;

public class PCTextCopyPresenter extends PCBasePresenter
{
    public final static int EDITTEXT = 10;
    public final static int TITLE = 1;
    public final static int BTN_COPY = 20;
    public final static int BTN_CLOSE = 21;
    /**
     * Upper limit on the edit field's length. It is read only in onCreated, so setMaxLength has to
     * be called before the view is created to take effect.
     */
    int _maxLength = 7500;

    /**
     * Guards the one-time setup, so that if onCreated runs again the user's edits are not
     * overwritten and the warning is not shown a second time.
     */
    boolean _init = false;
    String _title;
    String _text;
    String _initialWarning;

    public PCTextCopyPresenter(final PCState pcstate, final String title, final String text)
    {
        super(pcstate);
        this._title = title;
        this._text = text;
    }


    public void setMaxLength(final int len)
    {
        this._maxLength = len;
    }

    public void setMessageToBeShownOnDisplay(String message) {
        this._initialWarning = message;
    }

    @Override
    protected void onCreated(IBaseView baseView)
    {
        // 10 is the EDITTEXT id, so the length limit is applied to the edit field.
        _view.setMaxLength(10, this._maxLength);
        _view.setText(TITLE, _title);
        if (!_init)
        {
            _init = true;
            _view.setText(EDITTEXT, _text);
            _view.showMessageBox(_initialWarning, IBaseView.IconType.WARNING);
        }
    }

    @Override
    public boolean onButtonPressed(int button)
    {
        switch(button)
        {
            case BTN_COPY:
                // The copy uses the text as currently edited, not the text first passed in, and
                // sends the title along with it.
                String text = _view.getEditText(EDITTEXT);
                if (_system.Clipboard().setClipboard(_title, text))
                {
                    _view.showMessageBox("Text has been copied to clipboard.");
                }
                else
                    _view.showMessageBox("Copy failed.");
                break;

            case BTN_CLOSE:
                closeView();
                break;
        }
        // Every button, including ids not listed above, is reported as handled.
        return true;
    }
}
