/*
 * Asks the user for one line of text in an AlertDialog and reports the outcome to a thread waiting
 * on BaseView.ThreadLock. The constructor prepares an AlertDialog.Builder with an inflated edit
 * field and two buttons. show(parent) creates and displays the dialog, then disables the action
 * button until the text passes validation. The click handler records an HEditAlertDialogResult,
 * read through getResult(), and a final onDismiss notifies the waiter. dismiss() and resume() hide
 * and restore the dialog across activity changes, and _tempDismissed keeps a temporary hide from
 * counting as the end.
 */
package com.zenlano.android.ui.controls;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zenlano.android.ui.base.BaseView;
import com.zenlano.android.ui.base.HCharactersInputFilter;
import com.zenlano.android.ui.controls.listeners.HEditTextWatcherChangedRunnable;
import com.zenlano.android.ui.utilities.UIUtilities;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HEditAlertDialogResult;
import com.zenlano.interfaces.ITextInputValidator;

public class HEditAlertDialog implements DialogInterface.OnCancelListener,
                                           DialogInterface.OnDismissListener
{   
    /**
     * Set by a button click or by a final dismissal, after which resume() does nothing.
     */
    private boolean               _alreadyDismissed = false;
    private HEditAlertDialogResult _editAlertResult;
    private HTextInputEditText     _editTextField;
    private AlertDialog            _alertDialog;
    private AlertDialog.Builder    _builder;
    private AppCompatActivity _activity;
    /**
     * True between dismiss() and the onDismiss it causes, so that dismissal is not treated as the
     * end.
     */
    private boolean               _tempDismissed = false;
    private ITextInputValidator validator;
    private String defaultText;
    // Kept so resume() can rebuild the dialog on a new activity instance.
    private String[] _texts;
    private int _maxCharacterLength;
    
    public HEditAlertDialog(final AppCompatActivity activity,
                            String                titleText, 
                            String                editTextTitleText,
                            String                actionButtonText,
                            String                inputFilterRegex,
                            int                   maxCharacterLength)
    {
    	configureDialog(activity, titleText, editTextTitleText, actionButtonText, inputFilterRegex, maxCharacterLength);
    }
    
    public HEditAlertDialog(final AppCompatActivity activity, 
                            String                titleText, 
                            String                editTextTitleText,
                            String                actionButtonText,
                            String                inputFilterRegex,
                            int                   maxCharacterLength, 
                            String                defaultText,
                            ITextInputValidator   textInputValidator)
    {
        this.validator = textInputValidator;
        this.defaultText = defaultText;
        configureDialog(activity, titleText, editTextTitleText, actionButtonText, inputFilterRegex, maxCharacterLength);
    }
    
    /**
     * Also called again from resume() with the saved texts, which rebuilds the builder, the edit
     * field and the result for a new activity.
     */
    private void configureDialog(final AppCompatActivity activity,
                                 String                titleText, 
                                 String                editTextTitleText,
                                 String                actionButtonText,
                                 String                inputFilterRegex,
                                 int                   maxCharacterLength)
    {
        _activity = activity;
        _texts = new String[] { titleText, editTextTitleText, actionButtonText, inputFilterRegex };
        _maxCharacterLength = maxCharacterLength;
        
        _builder = new AlertDialog.Builder(activity);		
        _builder.setOnCancelListener(this);
        _builder.setCancelable(true);
        _builder.setTitle(titleText);
        
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // Inflated with no parent because the builder attaches it to the dialog.
        View view = layoutInflater.inflate(R.layout.heditdialoglayout, null);
       	_builder.setView(view);
        _editTextField       = (HTextInputEditText)view.findViewById(R.id.heditdialog_edittext);
        HLabel editTextTitle = (HLabel)view.findViewById(R.id.heditdialog_edittexttitle);
 
        // Setup of the edit field is skipped when the layout lacks it.
        if (_editTextField != null)
            configureEditText(inputFilterRegex, maxCharacterLength);

        editTextTitle.setText(editTextTitleText);

        // The starting result is 1 with no text, the same as the negative button, so a cancel by
        // Back or an outside touch reports that outcome.
        _editAlertResult = new HEditAlertDialogResult(1, null);
        
        DialogInterface.OnClickListener clickHandler = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				// Each click replaces the result: positive gives 0 with the typed text (null if
				// there is no Editable), negative gives 1 with null text, and any other button
				// gives 1 and null.
				_editAlertResult = new HEditAlertDialogResult();
				_alreadyDismissed = true;
				String resultText = null;
				
				switch(which)
				{
					case DialogInterface.BUTTON_POSITIVE:
					{
						_editAlertResult.setResultValue(0);
						Editable editable = _editTextField.getText();
						resultText = editable != null ? editable.toString() : null;
						_editAlertResult.setResultText(resultText);
						break;
					}
					case DialogInterface.BUTTON_NEGATIVE:
					{
						_editAlertResult.setResultValue(1);
						_editAlertResult.setResultText(resultText);
						break;
					}
					default:
						_editAlertResult = new HEditAlertDialogResult(1, null);
						break;
				}
				
				// Dismissing leads to onDismiss, which wakes the waiting thread once the result is
				// already stored.
				dialog.dismiss();
			}
		};
	
		
       	_builder.setPositiveButton(actionButtonText, clickHandler);
        _builder.setNegativeButton("CANCEL", clickHandler);
    }
    
    private void configureEditText(String inputFilterRegex, int maxCharacterLength)
    {
        // The regex filter is added only if the field does not already carry an
        // HCharactersInputFilter.
        if (!UIUtilities.hasInputFilter(_editTextField, HCharactersInputFilter.class))
            UIUtilities.addInputFilter(_editTextField, new HCharactersInputFilter(inputFilterRegex));
        
        _editTextField.setMaxLength(maxCharacterLength);
    }
    

    public void show(AppCompatActivity parent)
    {
    	// A new dialog is created from the builder on each show. The parent becomes its owner and
    	// the activity used for resources and the keyboard.
    	_alertDialog = _builder.create();
        _activity = parent;
        _alertDialog.setOwnerActivity(parent);
        _alertDialog.setOnDismissListener(this);
        
        // The default text is placed before the text watcher exists, so it does not enable the
        // action button on its own.
        if (_editTextField != null && !Utilities.isNullOrEmpty(defaultText))
            _editTextField.setText(defaultText);
        
        try 
        {
        	_alertDialog.show();
        	// Button lookups need the dialog shown first, because AlertDialog creates its buttons
        	// then; keeping this inside the try skips it when show fails.
        	setDefaultsPostShow();
        }
        catch(WindowManager.BadTokenException be)
        {
            // swallow, bring them back to the calling screen
            Logger.warning("HEditAlertDialog", "BadTokenException: Unable to add window -- token is not valid; is your activity running?");
        }
    }
    
    private void setDefaultsPostShow()
    {
    	Button positiveButton =  _alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button nagativeButton =  _alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        
        // The action button starts disabled, and only the text watcher enables it.
        positiveButton.setEnabled(false);
        
        Resources res = _activity.getResources();
        ColorStateList colorList = res.getColorStateList(R.color.material_design_alert_dialog_selector);
        positiveButton.setTextColor(colorList);
        nagativeButton.setTextColor(colorList);

        if (_editTextField != null)
        {
            addTextChangeListeners(_editTextField, positiveButton);

            setupSoftInputFocus(_editTextField);
            
            if (validator != null)
                UIUtilities.setValidator(_editTextField, validator);
        }
    }
    
    private void addTextChangeListeners(final HTextInputEditText editText, final Button positiveButton) 
    {
        editText.addTextChangedListener(new HEditTextWatcherChangedRunnable() {

            @Override
            public void onTextChanged(String s, int start, int before, int count) 
            {
            	// Without a validator, text that trims to empty counts as an error: for example, "
            	// " keeps the button disabled while "a " enables it.
            	boolean hasError = validator != null
                	             ? validator.hasError()
                	             : Utilities.isEmpty(s.trim());
            	updateUIState(positiveButton, hasError);
            }
        });
	}

	 private void updateUIState(final Button positiveButton, boolean hasError) 
	 {
        if (hasError)
            positiveButton.setEnabled(false);
        else
            positiveButton.setEnabled(true);
    }

    private void setupSoftInputFocus(final HTextInputEditText editText)
    {
        editText.requestFocus();
        // SHOW_FORCED opens the keyboard without waiting for a tap on the focused field.
        InputMethodManager imm = (InputMethodManager) _activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

	public HEditAlertDialogResult getResult()
	{
		return _editAlertResult;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) 
	{
	    // Only a final dismissal marks the dialog done, clears any validation error and notifies
	    // the waiting thread. The flag is reset afterward in either case, so the next dismissal
	    // counts as final.
	    if (!_tempDismissed)
	    {
	        _alreadyDismissed = true;
	        clearValidationError();
	        BaseView.ThreadLock.notifyBusiness();
	    }

        _tempDismissed = false;
    }

	public void dismiss()
	{
	    if (_alertDialog != null && _alertDialog.isShowing())
    	{
	        // Flagged before dismissing so the resulting onDismiss treats this as a temporary hide
	        // that resume() can undo.
	        _tempDismissed = true;
	        try 
    		{
    			_alertDialog.dismiss();
    		}
    		catch(Exception exc) 
    		{
    			Logger.warning("HEditAlertDialog", exc.getMessage());
    		}
    	}
	}
	
    private void clearValidationError()
    {
		if (this.validator != null)
			this.validator.clearError();
    }
	
	public void resume(AppCompatActivity theActivity)
	{
	    // Nothing to restore after a click or a final dismissal.
	    if (_alreadyDismissed)
	        return;
	    
	    // A new activity instance gets the dialog rebuilt on it, keeping the typed text; the old
	    // dialog is bound to the destroyed activity's window.
	    if (_alertDialog != null && theActivity != _activity)
	    {
	        // The typed text becomes the default shown by the rebuilt dialog; configureDialog also
	        // resets the result to 1 with no text.
	        if (_editTextField != null && _editTextField.getText() != null)
	            defaultText = _editTextField.getText().toString();
	        configureDialog(theActivity, _texts[0], _texts[1], _texts[2], _texts[3], _maxCharacterLength);
	        show(theActivity);
	        return;
	    }

	    // With the same activity the existing dialog is shown again; if show() was never called,
	    // there is no dialog and nothing happens.
	    _activity = theActivity;

	    // The same activity shows the same dialog again.
	    if (_alertDialog != null) 
	        _alertDialog.show();
	}
	
    @Override
	public void onCancel(DialogInterface dialog) 
	{
	    // Cancelling dismisses the dialog, which reaches onDismiss as a final dismissal and keeps
	    // the current result.
	    dialog.dismiss();
	}
}
