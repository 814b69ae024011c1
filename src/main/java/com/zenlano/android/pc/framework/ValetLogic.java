/*
 * Holds a VALET flag fixed to false and an install-intent method that returns null.
 */
package com.zenlano.android.pc.framework;

import android.content.Intent;
import android.net.Uri;

public final class ValetLogic
{
    public static final boolean VALET = false;

    private ValetLogic(){}

    public static Intent generateInstallIntent(final Uri file){
        return null;
    }

}
