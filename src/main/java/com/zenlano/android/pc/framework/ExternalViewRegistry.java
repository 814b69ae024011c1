/*
 * Resolves an external view type to its activity configuration: SWIFT_WOUND_ORDER gets a new
 * SwiftWoundOrderExternalView on each call, and any other value throws Resources.NotFoundException
 * naming the type.
 */
package com.zenlano.android.pc.framework;

import android.content.res.Resources;

import com.zenlano.android.pc.ui.SwiftWoundOrderExternalView;
import com.zenlano.interfaces.ExternalViewType;
import com.zenlano.interfaces.IExternalActivityConfiguration;

public class ExternalViewRegistry {

    public static IExternalActivityConfiguration getExternalActivityConfiguration(ExternalViewType externalViewType) {
        switch (externalViewType) {
            case SWIFT_WOUND_ORDER:
                return new SwiftWoundOrderExternalView();
        }

        throw new Resources.NotFoundException(String.format("%s view type not found", externalViewType));
    }
}
