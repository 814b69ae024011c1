/*
 * Puts a named string value on the clipboard and returns a boolean result.
 */
package com.zenlano.interfaces;

public interface IClipboardAPI {
    boolean setClipboard(String name, String value);
}
