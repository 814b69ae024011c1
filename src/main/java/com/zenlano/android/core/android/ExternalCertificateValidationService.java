package com.zenlano.android.core.android;

import android.content.pm.Signature;

import com.zenlano.interfaces.IExternalCertificateValidator;

import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 *  Validates the certificates of external APKs with that of a predefined certificate.
 */
public class ExternalCertificateValidationService {

    private CertificateFactory mCertFactory;

    public ExternalCertificateValidationService() {
        try {
            // If the factory cannot be created, the field stays null and the error only surfaces
            // when a signature is converted.
            mCertFactory = CertificateFactory.getInstance("X509");
        } catch (CertificateException e) {
            // Swallow exception...
        }
    }

    /**
     * Checks all the signatures of an APK if a specific signature was found within the array.
     * @param sigArray The set of signatures
     * @param certValidator The predefined signature to match with the signature array.
     * @return Returns true when a signature was found in the array that matches the predefined certificate. Returns false if none.
     */
    public boolean hasValidCertificate(Signature[] sigArray, IExternalCertificateValidator certValidator) {
        // A single matching signature is enough. An empty array returns false, and a null array
        // throws.
        for (Signature sig : sigArray) {

            X509Certificate actualCert = SignatureHelper.convertToX509Cert(mCertFactory, sig);

            if (certValidator.isValid(actualCert)) {
                return true;
            }
        }

        return false;
    }
}
