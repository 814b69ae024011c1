package com.zenlano.pc.business.careplan;

import com.zenlano.core.Utilities;
import com.zenlano.interfaces.ITextInputValidator;
import com.zenlano.pc.business.ResourceString;

import java.util.List;

/**
 * Validates text typed for a care plan item of one type, against a minimum length, a list of
 * existing texts and, when enabled for the type, asterisks. The result is kept until the next
 * validate or clearError call.
 */
public class PatientCarePlanTextInputValidator implements ITextInputValidator {
    
    private boolean _hasError = false;
    private String _validationError = null;
    private String _hintText = "";
    private boolean _enableCounter = false;
    private int _characterMaxLength = 0;
    private final CarePlanItemType _type;
    private List<String> _existingTexts;
    private ValidationTriggerTypes _validationTriggerTypes;
    
    
    private PatientCarePlanTextInputValidator(CarePlanItemType aCarePlanType, List<String> existingTexts, ValidationTriggerTypes triggerTypes){
        _type = aCarePlanType;
        _existingTexts = existingTexts;
        _validationTriggerTypes = triggerTypes;
    }
    public PatientCarePlanTextInputValidator(CarePlanItemType aCarePlanType,List<String> existingTexts){
      // The public constructor always validates on text change.
      this(aCarePlanType, existingTexts, ValidationTriggerTypes.OnTextChange );
     }  
    
    
    /**
     * Set existing text that is to be used to determine if a text is in
     * conflict with existing In example this is used to verify the input text
     * for the problem does not duplicate an existing problem on the problem
     * list
     * 
     * @param texts
     */
    public synchronized void setExistingTexts(List<String> texts)
    {
        _existingTexts = texts;
    }
    
    @Override
    public synchronized void clearError()
    {
        _hasError = false;
        _validationError = null;
    }
    
    /**
     * A message to be displayed when the edit view has focus
     * 
     * @param hint
     */
    public synchronized void setHintText(String hint)
    {
        _hintText = hint;
    }
    
    /**
     * Set the maximum allowed length of the text - this will automatically
     * enable the character counter
     * 
     * @param maxLength
     */
    public synchronized void setCounterMaxLength(int maxLength)
    {
        _enableCounter = true;
        _characterMaxLength = maxLength;
    }
    
    /**
     * Enable or disable the character counter
     * 
     * @param enableCounter
     */
    synchronized void setEnableCounter(boolean enableCounter)
    {
        _enableCounter = enableCounter;
    }
    
    /**
     * This method determines if text has any validation errors based on format
     * and/or duplicates in an existing list.
     * 
     * @param target
     * @return error message, or "" if no errors
     */
    private String validateText(String target)
    {
        // Null or empty input becomes "", and other input is trimmed. Surrounding spaces therefore
        // count neither toward the minimum length nor against the duplicate match.
        String text = Utilities.isNullOrEmpty(target) ? "" :target.trim();
        if (text.length() < _type.MinCharactersLength)        
        {
            // With a minimum of one or less, a short text can only be empty, so the plain
            // required-field message is used; for example, a minimum of 3 with "ab" gives the
            // formatted length message.
            return _type.MinCharactersLength > 1? String.format(ResourceString.patient_careplan_validation_min_text_length
                                                    .toString(),_type.Type,_type.MinCharactersLength)
                    : ResourceString.patient_careplan_field_required.toString();
         // Check the duplicate text        
        }        
        else if (Utilities.findListIndex(_existingTexts, text, -1) >= 0)
        {
            return String.format(ResourceString.patient_careplan_validation_text_duplicate
                                    .toString(),
                                    _type.Type);
        }
        else if (_type.mAsteriskDetectionEnabled&& Utilities.containsAsterisk(text))
        {
            return ResourceString.PATIENT_CAREPLAN_VALIDATION_REPLACE_ASTERISK_CONDENSED
                    .toString();
        }
        
        return "";
    }

    @Override
    public synchronized boolean hasError()
    {
        return _hasError;
    }

    @Override
    public synchronized String getValidationError()
    {
        return _validationError;
    }    
    
    @Override
    public synchronized String getHintText()
    {
        return _hintText;
    }
    
    @Override
    public synchronized boolean enableCharacterCounter()
    {
        return _enableCounter;
    }
    
    /**
     * Maximum allowed length of the text
     * 
     * @return
     */
    @Override
    public synchronized int getCharactersMaxLength()
    {
        return _characterMaxLength;
    }
    
    @Override
    public synchronized boolean validate(String currentText){
        _validationError = validateText(currentText);
        // Any non-empty message counts as an error; validate returns true only for "".
        _hasError = !Utilities.isNullOrEmpty(_validationError);
        return !_hasError;        
    }

    @Override
    public synchronized ValidationTriggerTypes getTriggerTypes()
    {
        return _validationTriggerTypes;
    }
}
