/*
 * Contract for an editable text control that adds a length limit, a decimal-place limit, cursor
 * placement and a pluggable custom validator to IHTextInput.
 */
package com.zenlano.android.ui.controls;

import com.zenlano.interfaces.ITextInputValidator;

public interface IEditTextInput extends IHTextInput
{
  public int getMaxLength();

  public void setMaxLength(int length);

  public void setMaxDecimalPlaces(int places);

  public boolean checkLength(String input);

  public boolean isChangingText();

  public void setCursorAtEnd();

  public void setCursorToPosition(int pos);

  public void setCustomValidator(ITextInputValidator iTextInputValidator);

  public ITextInputValidator getCustomValidator();
}
