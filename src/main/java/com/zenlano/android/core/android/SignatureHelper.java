package com.zenlano.android.core.android;

import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class SignatureHelper {

	/**
	 * Get cert from signature (would be useful to have from SDK...)
	 * @param factory X509
	 * @param sig
	 * @return the certificate, or null if it could not be generated
	 */
	public static X509Certificate convertToX509Cert(CertificateFactory factory, Signature sig)
    {
        // The signature bytes are handed to the factory unchanged, so they must be an encoded
        // certificate the factory can parse.
        byte[] rawCert = sig.toByteArray();
        InputStream certStream = new ByteArrayInputStream(rawCert);
        X509Certificate certificate = null;
        try {
            certificate = (X509Certificate) factory.generateCertificate(certStream);
        } catch (CertificateException e) {
        }

        return certificate;
    }
}
