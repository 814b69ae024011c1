package com.zenlano.pc.business.formrunner;

import com.zenlano.android.pc.datasource.PhysicianPickerDataSource;
import com.zenlano.interfaces.IApplication;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.interfaces.ISearchAnswerLookup;
import com.zenlano.pc.interfaces.formrunner.FormRunnerQuestionType;

/**
 * This is essentially a data source factory.  Given a question type, it will return the appropriate data source to use with it.
 *
 */
public class SearchAnswerDataSourceFactory
{
    /**
     * Only static methods; not meant to be instantiated.
     */
    private SearchAnswerDataSourceFactory() {}
    
    /**
     * Only physician pickers have a data source; any other type throws a RuntimeException, and a
     * null type throws a NullPointerException at the switch.
     */
    public static ISearchAnswerLookup getSearchAnswerDataSource(final FormRunnerQuestionType questionType,
                                                                final IDatabase db, final IApplication app)
    {
        switch(questionType)
        {
            case PHYSICIAN_PICKER:
                return new PhysicianPickerDataSource(db,app);
            // Default : Throw exception
            default:
                throw new RuntimeException("Question Type Not Implemented");
        }
    }
}
