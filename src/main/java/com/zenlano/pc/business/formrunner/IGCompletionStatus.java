package com.zenlano.pc.business.formrunner;

/**
 * Completion status of an interventions and goals question or care category.
 */
public enum IGCompletionStatus {

    /**
     * COMPLETE    :: The required answers have been given.
     */
    COMPLETE(1),

    /**
     * INCOMPLETE  :: The required answers have not been given.
     */
    INCOMPLETE(0),

    /**
     * PARTIAL     :: Some, but not all, of the required answers have been given.
     */
    PARTIAL(-1);

    /**
     * value is fixed per constant: 1 for COMPLETE, 0 for INCOMPLETE, -1 for PARTIAL. It is
     * separate from ordinal(), so reordering the constants does not change it.
     */
    private IGCompletionStatus(int val) { this.value = val; }

    public final int value;
}
