/*
 * Holds three string values and a variable name, filled either all at once through the
 * four-argument constructor or one by one through setters that call updateLWState after assigning.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public final class AgentDashboard extends LWBase
{
    private String _value1 ;
    private String _value2 ;
    private String _value3 ;
    private String _variable ;

    /**
     * Leaves all four fields null until setters run.
     */
    public AgentDashboard()
    {
        super();
    }

    public AgentDashboard(String cvalue1 ,String cvalue2 ,String cvalue3 , String cvariable)
    {
        super();
        _value1 = cvalue1;
        _value2 = cvalue2;
        _value3 = cvalue3;
        _variable = cvariable;
    }

    public String getvalue1() 
    {
        return _value1; 
    }

    /**
     * Stores the value without any length check and then calls updateLWState; the other three
     * setters do the same.
     */
    public void setvalue1(String newvalue) 
    {
        _value1 = newvalue;
        updateLWState();
    }

    public String getvalue2() 
    {
        return _value2; 
    }

    public void setvalue2(String newvalue) 
    {
        _value2 = newvalue;
        updateLWState();
    }

    public String getvalue3() 
    {
        return _value3; 
    }

    public void setvalue3(String newvalue) 
    {
        _value3 = newvalue;
        updateLWState();
    }

    public String getvariable() 
    {
        return _variable; 
    }

    public void setvariable(String newvalue)  
    {
        _variable = newvalue;
        updateLWState();
    }

}
