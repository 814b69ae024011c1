package com.zenlano.pc.business.formrunner;

import com.zenlano.core.Utilities;
import com.zenlano.pc.interfaces.ISearchAnswerLookup;
import com.zenlano.pc.interfaces.ISearchAnswerValue;

/**
 * A chosen lookup item, or free text when no lookup item is set.
 */
public class SearchAnswerModel
{
    ISearchAnswerLookup   _dataSource;
    ISearchAnswerValue    _answer;
    String                  _answerText;
    
    /**
     * The answer object comes from the lookup for this value and may be null, in which case
     * isSelectedItem is false.
     */
    public SearchAnswerModel(final ISearchAnswerLookup db, final int answerValue)
    {
        _answer = db.getAnswerObject(answerValue);
        initDataSource(db);        
    }

    public ISearchAnswerValue getSearchAnswerValue() { return (_answer); }
    
    public SearchAnswerModel(final ISearchAnswerLookup db, final String answerText)
    {
        _answerText = answerText;
        _answer = null;
        initDataSource(db);
    }
       
    private void initDataSource(final ISearchAnswerLookup db)
    {
        _dataSource = db;       
    }

    public ISearchAnswerLookup getDataSource() {
        return _dataSource;
    }
    
    /**
     * This overloads rather than overrides Object.equals, so collections do not use it.
     */
    public boolean equals(SearchAnswerModel item)
    {
        // If the object is null, return false
        if (item == null)
          return (false);

        // If the ids are not equal, return false
        if ((!Utilities.tryParseInt(item.getValue()) ||  //Not a number
             !Utilities.tryParseInt(getValue())      ||  //This is not a number
             getValue().equals( item.getValue())) == false)  //These are equal
          return false;
        
        // If the text are not equal, return false
        if (getDisplayText() == null ? item.getDisplayText() != null : getDisplayText().equals(item.getDisplayText()) == false)
            return (false);
        // If above conditions not reached, return true
        return (true);
    }
    
    public boolean isSelectedItem()
    {
      return (_answer != null);
    }
    
    public String getDisplayText()
    {
        if (_answer != null)
            return (_answer.getTextToDisplay());
        else
            return (_answerText);
    }

    
    public String getValue()  
    {
        if (_answer != null)
            return (_answer.getID());
        else
            return (_answerText);
    }
}
