/*
 * Wraps a single dose unit-of-measure string, and toString returns that same text so lists can
 * display it directly.
 */
package com.zenlano.pc.business.patientmeds;

public class DoseUOM
{
    private String _doseUOM;
    public DoseUOM(String doseUOM)
    {
        _doseUOM = doseUOM;
    }
    public String getDoseUOM()
    {
        return _doseUOM;
    }
    @Override
    public String toString()
    {
        return _doseUOM;
    }
}
