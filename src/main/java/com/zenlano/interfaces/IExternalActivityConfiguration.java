/*
 * Groups the action name, package name, class name, integer flags and certificate validator that
 * configure an external activity.
 */
package com.zenlano.interfaces;

public interface IExternalActivityConfiguration 
{
    public String getActionName();
    
    public String getPackageName();
    
    public String getClassName();

    public int[]  getFlags();
    
    public IExternalCertificateValidator getCertificateValidator();
    
}
