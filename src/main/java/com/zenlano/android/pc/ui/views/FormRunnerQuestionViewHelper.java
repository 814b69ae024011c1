/*
 * Builds question pages for a two-page ViewFlipper and tracks the views shown for the current
 * question. createQuestionLayout inflates the question layout and puts it into flipper slot 0 or 1
 * in turn, replacing whatever was there. It records that layout as the first tracked view, and
 * later rows are appended through addRow. getAnswerRow reads row n at list index n+1, so
 * SCROLL_VIEW (-1) gives the question view. setQuestion clears the list, so it goes before
 * createQuestionLayout for each new question.
 */
package com.zenlano.android.pc.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.zenlano.android.pc.ui.R;
import com.zenlano.pc.business.formrunner.DisplayedQuestion;

import java.util.ArrayList;

public class FormRunnerQuestionViewHelper {

    public static final int SCROLL_VIEW = -1;

    DisplayedQuestion _question;
    private LayoutInflater _layoutInflater = null;
    /**
     * Toggled before each insert, so the first page goes to slot 0, the second to slot 1, the
     * third back to 0.
     */
    private boolean _viewFlipperUseFirstPage = false;
    private ArrayList<View> _viewChildren = new ArrayList<View>();
    private final Context _context;

    public FormRunnerQuestionViewHelper(Context context){
        _context = context;
        _layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setQuestion(DisplayedQuestion question){
        this._question = question;
        _viewChildren.clear();
    }

    public DisplayedQuestion getQuestion()
    {
        return _question;
    }

    public boolean isEmpty(){
        return _viewChildren.isEmpty();
    }

    /**
     * Example: row 0 reads index 1, the first row after the question view. The question argument
     * is not used, an index past the end gives null, and rows below SCROLL_VIEW are not valid
     * input.
     */
    public View getAnswerRow(int question, int row){
        row = row+1; //normal view starts at 1
        if (_viewChildren!=null && row < _viewChildren.size())
        {
            return  _viewChildren.get(row);
        }
        return null;
    }

    public View getQuestionView(int question){
        return getAnswerRow(question, -1);
    }

    public void addRow(int question, int row, View v)
    {
        // Rows are kept in insertion order; the position arguments are not used.
        _viewChildren.add(v);
    }

    public ViewGroup createQuestionLayout(ViewFlipper viewFlipper,
                                          int questionIndex){

        // Inflating against the flipper gives the layout its layout params, and not attaching lets
        // it be inserted at a chosen slot.
        ViewGroup row = (ViewGroup)_layoutInflater.inflate(R.layout.formrunner_question,viewFlipper, false);

        addViewToViewFlipper(viewFlipper, row);
        // Must be the first tracked view for getQuestionView to find it at index 0.
        addRow(questionIndex, SCROLL_VIEW, row); //0 is 'scrollable' or 'the question' view

        return row;
    }

    private void addViewToViewFlipper(ViewFlipper viewFlipper,
                                      ViewGroup viewToAdd){

        _viewFlipperUseFirstPage = !_viewFlipperUseFirstPage;
        int pos = getViewFlipperPosition();

        // if there is already a view there, remove it, we'll replace it.
        if (viewFlipper.getChildAt(pos)!=null)
            viewFlipper.removeViewAt(pos);

        viewFlipper.addView(viewToAdd, pos);
    }

    public int getViewFlipperPosition(){
        // Reports the slot the most recent page went into.
        return _viewFlipperUseFirstPage ? 0 : 1;
    }
}
