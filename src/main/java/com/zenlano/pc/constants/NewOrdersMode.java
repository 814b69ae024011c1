/*
 * Declares no constants, so values() is empty and no instance exists.
 */
package com.zenlano.pc.constants;

public enum NewOrdersMode {
    ;
}
