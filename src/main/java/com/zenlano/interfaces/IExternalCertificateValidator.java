/*
 * Decides whether a given X.509 certificate is accepted, returning true when it is.
 */
package com.zenlano.interfaces;

import java.security.cert.X509Certificate;

public interface IExternalCertificateValidator
{
    public boolean isValid(X509Certificate cert);
}
