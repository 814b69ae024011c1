/*
 * Accepts an X.509 certificate only if it is within its validity period and its subject DN, issuer
 * DN and serial number strings equal the three values read from settings at construction. The
 * settings are read once, so later changes to them are not seen by an existing instance.
 */
package com.zenlano.pc.business;

import com.zenlano.interfaces.IExternalCertificateValidator;
import com.zenlano.interfaces.ISettingsEnum;

import java.security.cert.X509Certificate;

public class SwiftCertificateValidator implements IExternalCertificateValidator {

    private final String mSwiftCertificateSubjectDN;

    private final String mSwiftCertificateIssuerDN;

    private final String mSwiftSerialNumber;

    public SwiftCertificateValidator(ISettingsEnum subjectDNSettings, ISettingsEnum issuerDNSettings, ISettingsEnum SerialNumberSettings){
        mSwiftCertificateSubjectDN = subjectDNSettings.getValue();
        mSwiftCertificateIssuerDN = issuerDNSettings.getValue();
        mSwiftSerialNumber = SerialNumberSettings.getValue();
    };

    @Override
    public boolean isValid(X509Certificate certificate){

        try {
            // checkValidity throws if the certificate is expired or not yet valid; any exception
            // here yields false.
            certificate.checkValidity();
        }catch (Exception e){
            return false;
        }

        // Comparisons are exact string matches on the DN toString forms and the decimal serial
        // number, so differing spacing or attribute order in the configured DN fails the match.
        if(certificate.getSubjectDN().toString().equals(mSwiftCertificateSubjectDN) &&
                certificate.getIssuerDN().toString().equals(mSwiftCertificateIssuerDN) &&
                certificate.getSerialNumber().toString().equals(mSwiftSerialNumber)){
            return true;
        }
        return false;
    }
}
