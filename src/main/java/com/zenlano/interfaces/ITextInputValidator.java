package com.zenlano.interfaces;

/**
 * Interface for a class that supports text validation
 *
 */
public interface ITextInputValidator
{
   /**
    * Normally you do not show whether an entry is valid until it looses focus (onLooseFocus) to prevent annoying the user.
    * But sometimes you need to see the error even before the user is done typing (onTextChange)
    */
   public static enum ValidationTriggerTypes
   {
      /**
       * Validate when the field loses focus, the default that avoids flagging partial input.
       */
      OnLooseFocus,
      /**
       * Validate on every change, so errors show while the user is still typing.
       */
      OnTextChange
   }
   
   /**
    * Determines which trigger will cause the validation to perform
    * @return ValidationTriggerTypes (OnLooseFocus or OnTextChange)
    */
   public ValidationTriggerTypes getTriggerTypes();
   
   /**
    * If enableCharacterCounter returns true, ui component should display the number of remaining characters 
    * according to the maximum which is returned by getCharactersMaxLength()
    */
   public boolean enableCharacterCounter();
   
   /**
    * if enableCharacterCounter returns true, this should indicate the maximum number of characters a user can enter
    * @return number of characters.
    */
   public int getCharactersMaxLength();
   
   /**
    * this will be invoked when the text needed to be validated.
    * @param text - the text entered by the user;
    * @return true if it passes validation.  false otherwise
    */
   public boolean validate(String text);
   
   /**
    * After this method returns true, a ui field should be set with the result of getValidationError()
    */
   public boolean hasError();
   
   /**
    * the validation error produced by the last invocation of validate
    */
   public String getValidationError();
   
   /**
    * Reset the validation error.
    */
   public void clearError();
   
   /**
    * get hint text. this is a way of customizing the UI.
    * a text label should be displayed along with the text input box.
    * @return - hint string for input
    */
   public String getHintText();
   
}
