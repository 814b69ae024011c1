package com.zenlano.pc.business.formrunner;

import com.zenlano.core.Utilities;
import com.zenlano.pc.interfaces.formrunner.IVitalSignAnswerValue;

/**
 * A vital sign answer that holds free text; its value is resolved through the data source.
 */
public class VitalSignAnswerModel
{
    String              cTAG = VitalSignAnswerModel.class.getSimpleName();
    IVitalSignAnswerValue   answer;
    String                  answerText;
    VitalSignAnswerDataSource ds;
    
    public VitalSignAnswerModel(VitalSignAnswerDataSource ds, final String value)
    {
        answerText = value;
        answer = null;
        this.ds = ds;
    }

    /**
     * When the other value is numeric, values must match; in every case the display text must
     * match too.
     */
    @Override
    public boolean equals(Object vsaObject)
    {
        // This is required to get true equality with check around the proper item
        if (vsaObject instanceof VitalSignAnswerModel == false)
            return false;

        VitalSignAnswerModel item = (VitalSignAnswerModel) vsaObject;

        // If the ids are not equal, return false
        if (Utilities.tryParseInt(item.getValue()) &&  //Is a number
            getValue().equals( item.getValue()) == false)  //These are not equal
          return false;

        // If the text are not equal, return false
        if (getDisplayText().equals(item.getDisplayText()) == false)
            return (false);
        // If above conditions not reached, return true
        return (true);
    }
    
    public boolean isSelectedItem()
    {
        return (answer != null);
    }
    
    public String getDisplayText()
    {
        if (answer != null)
            return (answer.getTextToDisplay());
        else
            return (answerText);
    }  
    
    public String getValue()
    {
        // The value is always worked out from the text through the data source.
        return ds.getValue(answerText);
    }  

    /**
     * Constant hash that keeps equal objects hashing alike, since equality depends on text and
     * values worked out from the data source.
     */
    @Override
    public int hashCode() {
        return 0;
    }
}
