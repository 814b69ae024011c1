package com.zenlano.pc.constants;

/**
 * An enum specifying the mode of a row based screen.  
 * If the screen is in ADD mode than its caption should read ADD A ...
 * If the screen is in EDIT mode than its caption should read EDIT A ...
 * 
 *
 */
public enum EditorMode {
    /**
     * Sets whether the screen caption reads ADD or EDIT.
     */
    ADD,
    EDIT
}
