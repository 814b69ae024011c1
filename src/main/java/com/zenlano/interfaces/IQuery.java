/*
 * Builds a query: set its SQL text, and add, update, clear or replace named parameter values.
 */
package com.zenlano.interfaces;

import java.util.Map;

public interface IQuery
{
    void addParameter(String parameterName, Object value);
    
	void updateParameter(String parameterName, Object value);
	
    void setSQL(String SQL);
    
    void clearParameters();
    
    public void setParameters(Map<String, Object> cquery);
}
