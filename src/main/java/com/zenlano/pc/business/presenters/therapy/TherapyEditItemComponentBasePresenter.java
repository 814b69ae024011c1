/*
 * Base presenter for the small editors embedded in the therapy edit view that edit one item. On
 * creation it shows either a spinner or a numeric field, depending on the item's type. For numeric
 * items it also shows the item's constraint text, and it shows or hides the instruction text. The
 * save button and any IME action both call onSave. The cancel button closes the view directly, and
 * the cancel behavior never asks the user first.
 */
package com.zenlano.pc.business.presenters.therapy;

import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.business.therapy.TherapyItemInfo;

/**
 * Base presenter for the various editors that can occur embedded in
 * the edit page/view
 */
public abstract class TherapyEditItemComponentBasePresenter extends PCBasePresenter{

    /** Controls used by the view **/
    public static final int SAVE_BUTTON = 100,
                            INSTRUCTIONS = 1,
                            SPINNER = 2,
                            NUMERIC_EDIT = 3,
                            ADDITIONAL_INSTURCTIONS = 4,
                            CANCEL_BUTTON = 101;
    
    
    /**
     * Item whose type and answer list drive the controls; onCreated and lookupListAnswerID read
     * it.
     */
    protected final TherapyItemInfo _tempItem;
    
    protected final String _instructions;
    
    public TherapyEditItemComponentBasePresenter(final PCState pcstate, final TherapyItemInfo tempItem, final String instructions)
    {
        super(pcstate);
        _tempItem = tempItem;
        _instructions = instructions;
    }
    
    
    /**
     * Maps a spinner position to the id of the answer at that position in the item's
     * possible-answers list, so spinner order must match that list.
     */
    protected int lookupListAnswerID(int position)
    {
        return _tempItem.getAnswerList().DataEntry.getPossibleAnswers().get(position).getid();
    }
    
    @Override
    public void onCreated(final IBaseView baseView)
    {
        super.onCreated(baseView);
        
        // Any type other than LIST or NUMERIC leaves both controls as the view created them.
        switch (_tempItem.getType())
        {
            case LIST:
                _view.setVisible(SPINNER, IBaseView.VisibilityType.VISIBLE);
                _view.setVisible(NUMERIC_EDIT, IBaseView.VisibilityType.GONE);
                break;
            case NUMERIC:
                _view.setVisible(SPINNER, IBaseView.VisibilityType.GONE);
                _view.setVisible(NUMERIC_EDIT, IBaseView.VisibilityType.VISIBLE);
                String constraints = _tempItem.explainConstraints();
                // A null explanation leaves the additional-instructions control as it was.
                if (constraints != null) {
                    _view.setText(ADDITIONAL_INSTURCTIONS, constraints);
                }
                break;
        }
        
        // Without instructions the instructions control is hidden instead of showing empty text.
        if (_instructions == null)
        {
            _view.setVisible(INSTRUCTIONS, IBaseView.VisibilityType.GONE);
        }
        else
        {
            _view.setText(INSTRUCTIONS, _instructions);
        }
    }
    
    @Override
    public IBasePresenter.CancelQueryBehavior getCancelBehavior() {
        return IBasePresenter.CancelQueryBehavior.LEAVE;
    }

    @Override
    public void onIMEAction(final int id, final String value){
        // The id and text are ignored, so pressing enter in any field saves.
        this.onSave();
    }
    
    @Override
    public boolean onButtonPressed(final int ID)
    {
        switch(ID)
        {
            case SAVE_BUTTON:
                this.onSave();
                return true;
            case CANCEL_BUTTON:
                _view.close();
                return true;
            default:
                // Any other id is handed to the superclass.
                return super.onButtonPressed(ID);
        }
    }
}
