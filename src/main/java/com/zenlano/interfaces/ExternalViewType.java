package com.zenlano.interfaces;

/**
 * Kinds of external view the app can open.
 */
public enum ExternalViewType {
    /**
     * External view used for a wound order
     */
    SWIFT_WOUND_ORDER
}
