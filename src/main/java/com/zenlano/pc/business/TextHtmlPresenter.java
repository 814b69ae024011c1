/*
 * Drives a simple dialog that shows a title and a details text and closes on its OK button. The
 * title is always shown; the details are shown only for the two type codes it handles, with the
 * type passed on to the view. Pressing OK sets a cancel result and closes the view before normal
 * button handling runs.
 */
package com.zenlano.pc.business;

import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.presenters.PCBasePresenter;

public class TextHtmlPresenter extends PCBasePresenter
{

    private Integer _type = null;
    private String _title = null;
    private String _text = null;

    public final static int TEXT_HTML_TITLE_TEXT_VIEW =1;
    public final static int TEXT_HTML_DETAILS_TEXT_VIEW =2;
    public final static int TEXT_HTML_OK_BUTTON =3;


    public TextHtmlPresenter(int type , String title , String text)
    {
        _type = type;
        _title = title;
        _text = text;
    }

    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        // _view is available only after super.onCreated has run, so the view calls follow it.
        _view.setText(TEXT_HTML_TITLE_TEXT_VIEW, _title);

        // Only types 32 and 1 show details; any other type leaves the details view unset.
        if (_type.equals(32))
            _view.setText(TEXT_HTML_DETAILS_TEXT_VIEW, _text,32);
        else if (_type.equals(1))
            _view.setText(TEXT_HTML_DETAILS_TEXT_VIEW, _text,1);
    }
    @Override
    public boolean onButtonPressed(int buttonID)
    {
        if (buttonID == TEXT_HTML_OK_BUTTON)
        {
            // OK reports the cancel result code, and the press is still passed to the base
            // presenter afterwards.
            _resultCode = BasePresenter.ResultCodes.Cancel.Code;
            _view.close();
        }

        return super.onButtonPressed(buttonID);
    }





}
