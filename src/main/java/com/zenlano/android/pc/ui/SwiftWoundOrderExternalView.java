/*
 * Supplies the package, class and action names for launching an external activity, plus a
 * certificate validator built from three Settings entries. No intent flags are provided. The names
 * are read from Settings once, when the object is built.
 */
package com.zenlano.android.pc.ui;

import com.zenlano.interfaces.IExternalActivityConfiguration;
import com.zenlano.interfaces.IExternalCertificateValidator;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.SwiftCertificateValidator;

public class SwiftWoundOrderExternalView implements IExternalActivityConfiguration {

    
    private final int[] mFlags = null; 
    
    /**
     * Read at construction, so a later change to these settings needs a new instance to take
     * effect.
     */
    private final String mPackageName = Settings.SWIFT_PACKAGE_NAME_FOR_LAUNCH.getValue();
    private final String mClassName = Settings.SWIFT_CLASS_NAME_FOR_LAUNCH.getValue();
    private final String mActionName = Settings.SWIFT_LAUNCH_ACTION_NAME.getValue();
    /**
     * The validator receives the Settings entries themselves rather than their current values.
     */
    private final IExternalCertificateValidator mCertificateValidator = new SwiftCertificateValidator
            (
                    Settings.SWIFT_CERTIFICATE_SUBJECT_DN,
                    Settings.SWIFT_CERTIFICATE_ISSUER_DN,
                    Settings.SWIFT_CERTIFICATE_SERIAL_NUMBER
            );

    @Override
    public String getPackageName() {
        return mPackageName;
    }

    @Override
    public String getClassName() {
        return mClassName;
    }

    @Override
    public String getActionName() {
        return mActionName;
    }

    @Override
    public int[] getFlags() {
        return mFlags;
    }

    @Override
    public IExternalCertificateValidator getCertificateValidator() {
        return mCertificateValidator;
    }
}
