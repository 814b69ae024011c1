package com.zenlano.android.communications;

/**
 * Thrown when the response from the server is deemed malformed in a
 * clearly-identifiable way.
 */
public class FalconMalformedException extends Exception {
    /**
     * Checked, unlike FalconException, so callers have to handle a malformed response explicitly.
     */
    private static final long serialVersionUID = 4291209197125144871L;

    public FalconMalformedException(String s) {
        super(s);
    }
}
