/*
 * Loads form question rules for one form type character, building a fresh query on each call so
 * nothing is cached between calls.
 */
package com.zenlano.android.pc.datasource;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.FormQuestionRulesQuery;
import com.zenlano.interfaces.IApplication;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.interfaces.lw.FormQuestionRules;

import java.util.List;

public class FormQuestionRulesDataSource extends BaseDataSource
{
    
    public FormQuestionRulesDataSource(IDatabase db, IApplication app) 
    {
        super(db, app);        
    }
    
    public List<FormQuestionRules> loadFormQuestionRulesByFormType(char fType)
    {
        FormQuestionRulesQuery formQuestionRulesQuery = new FormQuestionRulesQuery(_db);
        // Results depend only on fType; repeated calls query the database again.
        return formQuestionRulesQuery.getFormQuestionRules(fType);
    }
    

}
