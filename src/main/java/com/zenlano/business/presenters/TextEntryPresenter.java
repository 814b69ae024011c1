package com.zenlano.business.presenters;

import com.zenlano.business.BasePresenter;
import com.zenlano.business.resources.LibraryResourceString;
import com.zenlano.interfaces.IBaseView;

/**
 * Used to prompt the user to enter/edit a free-form string or numeric data.
 */
public final class TextEntryPresenter extends BasePresenter {
	/**
	 * View ids passed to the view calls below; each must match the id the view layout uses for
	 * that control.
	 */
	public static final int TITLE = 1;
	public static final int EDITTEXT = 2;
	public static final int SAVEBUTTON = 3;
	public static final int CANCELBUTTON = 4;
	public static final int INSTRUCTIONTEXT = 5;

	private static final String VALUE_REQUIRED_ERRMESSAGE = "You must enter a value.";

	private String _title = null;
	private int _maxLength = 0;
	private String _initialValue = null;
	private String _result = null;
	private String _instructionText = null;
	private String _hintWhenEmpty = null;
	private boolean _initialValueNeedsToBeSet = true;
	private String _saveButtonText = LibraryResourceString.ACTION_SAVE.toString();
	private String _cancelButtonText = LibraryResourceString.ACTION_DISCARD.toString();
	private boolean _required = false;

	/**
	 * Negative sentinels for _cursorPosition; any value of zero or more is taken as an explicit
	 * cursor index.
	 */
	private static final int CURSOR_NO_SET = -3;
	private static final int CURSOR_START = -2;
	private static final int CURSOR_END = -1;
	private int _cursorPosition = CURSOR_NO_SET;

	public TextEntryPresenter(String title, int maxLength) {
		_title = title;
		_maxLength = maxLength;
		_initialValue = null;
		_result = null;
	}

	/**
	 * An initial value longer than maxLength is cut to its first maxLength characters, so the
	 * result starts within the view's limit.
	 */
	public TextEntryPresenter(String title, int maxLength, String initialValue) {
		_title = title;
		_maxLength = maxLength;

		// enforce maximum length right now...
		if (initialValue != null && initialValue.length() > _maxLength) {
			initialValue = initialValue.substring(0, _maxLength);
		}

		_initialValue = initialValue;
		_result = initialValue;
	}

	public void setInstructionText(String text) {
		_instructionText = text;
	}

	public void setRequired(boolean val) {
		_required = val;

		// Only fills the hint when none was set, so a hint set before this call is kept; one set
		// after replaces it.
		if (_required && _hintWhenEmpty == null) {
			_hintWhenEmpty = "Required";
		}
	}

	public void setHintWhenEmpty(String hintText) {
		_hintWhenEmpty = hintText;
	}

	public void setCursorAtEnd() {
		_cursorPosition = CURSOR_END;
	}

	public void setCursorAtBeginning() {
		_cursorPosition = CURSOR_START;
	}

	/**
	 * Place the cursor at a specific position
	 */
	public void setCursorAtPosition(int position) {
		_cursorPosition = position;
	}

	/**
	 * Overrides the text on the save button.
	 * This should be called before the view is shown.
	 */
	public void setSaveButtonText(String text) {
		_saveButtonText = text;
	}

	/**
	 * Overrides the text on the cancel button.
	 * This should be called before the view is shown.
	 */
	public void setCancelButtonText(String cancelButtonText) {
		_cancelButtonText = cancelButtonText;
	}

	/**
	 * Access to the result after the popup view is discarded.
	 */
	public String getResult() {
		return _result;
	}

	/**
	 * Return TRUE if the current data is different than the initial data
	 */
	private boolean dataHasChanged() {
		// Also refreshes _result from the view as a side effect. The comparison is case-sensitive,
		// so changing only letter case counts as a change.
		_result = _view.getEditText(EDITTEXT);

		if (_initialValue == null || _result == null) {
			// Exactly one of the two being null counts as a change.
			return _result == null && _initialValue == null ? false : true;
		}

		return !_result.equals(_initialValue);
	}

	@Override
	public void onCreated(IBaseView baseView) {
		super.onCreated(baseView);
		_view.setText(TITLE, _title);

		// A required entry offers no cancel button; leaving goes through onBackRequested, which
		// only saves or stays.
		if (_required) {
			_view.setVisible(TextEntryPresenter.CANCELBUTTON, IBaseView.VisibilityType.GONE);

		}

		// View needs to be created before you can set this text
		if (_initialValueNeedsToBeSet) {
			_view.setText(TextEntryPresenter.EDITTEXT, _initialValue);
			_view.setCursorAtEnd(TextEntryPresenter.EDITTEXT);
			_initialValueNeedsToBeSet = false;
		}

		if (_instructionText != null) {
			_view.setVisible(INSTRUCTIONTEXT, IBaseView.VisibilityType.VISIBLE);
			_view.setText(INSTRUCTIONTEXT, _instructionText);
		}

		_view.setHintOnEmptyText(EDITTEXT, _hintWhenEmpty);
		_view.setText(SAVEBUTTON, _saveButtonText);
		_view.setText(CANCELBUTTON, _cancelButtonText);
		_view.setMaxLength(EDITTEXT, _maxLength);

		// An explicit cursor choice is applied after the initial text, overriding its
		// cursor-at-end. It is reset afterwards, so it applies only to the first view creation.
		if (_cursorPosition == CURSOR_END) {
			_view.setCursorAtEnd(EDITTEXT);
		}
		else if (_cursorPosition == CURSOR_START) {
			_view.setCursorAtPosition(EDITTEXT, 0);
		}
		else if (_cursorPosition >= 0) {
			_view.setCursorAtPosition(EDITTEXT, _cursorPosition);
		}

		_cursorPosition = CURSOR_NO_SET;
	}

	@Override
	public void onSave() {
		_result = _view.getEditText(EDITTEXT);
		// Whitespace-only input counts as empty for a required value; the view stays open after
		// the message.
		if (_required && (_result == null || _result.trim().length() == 0)) {
			_view.showMessageBox(VALUE_REQUIRED_ERRMESSAGE);
		}
		else {
			_resultCode = ResultCodes.Save.Code;
			_view.close();
		}
	}

	@Override
	public boolean onButtonPressed(int id) {
		if (id == SAVEBUTTON) {
			onSave();
		}
		else {
			// Every id other than the save button, including cancel, goes through the back path so
			// unsaved changes are confirmed.
			onBackRequested();
		}

		return true;
	}

	@Override
	public void onIMEAction(int id, String text) {
		onSave();
	}

	/**
	 * A cancelled entry reports a null result, not the initial value.
	 */
	private void cancel() {
		_result = null;
		_resultCode = ResultCodes.Cancel.Code;
		_view.close();
	}

	/**
	 * If the value is required, ask the user whether to save or stay.
	 * 
	 * If the result hasn't been changed -- allow the user to exit without
	 * prompting for a save.
	 * 
	 * If the result has been changed, prompt the user to 'save' or 'discard'
	 */
	@Override
	public void onBackRequested() {
		// Choosing stay, or dismissing the box, leaves the view open with its text untouched.
		if (_required) {
			LibraryResourceString x = _view.showMessageBox(
					"Would you like to save?",
					new LibraryResourceString[] { LibraryResourceString.ACTION_SAVE, LibraryResourceString.ACTION_STAY },
					IBaseView.IconType.QUESTION);
			if (x == LibraryResourceString.ACTION_SAVE) {
				onSave();
			}
			return;
		}

		_result = _view.getEditText(EDITTEXT);

		if (!dataHasChanged()) {
			cancel();
			return;
		}

		Object x = _view.showMessageBox(
				LibraryResourceString.ConfirmCancel_LeaveSaveOrStay.toString(),
				new LibraryResourceString[] { LibraryResourceString.ACTION_SAVE, LibraryResourceString.ACTION_DISCARD },
				IBaseView.IconType.QUESTION);

		// Any other answer keeps the view open.
		if (x == LibraryResourceString.ACTION_SAVE) {// save
			onSave();
		}

		else if (x == LibraryResourceString.ACTION_DISCARD) {// Leave
			cancel();
		}
	}
}
