package com.zenlano.pc.business.timetrackers;

import com.zenlano.interfaces.structs.ValidationResult;
import com.zenlano.interfaces.structs.ValidationStatus;
import com.zenlano.pc.interfaces.lw.TempAgentTimeTracker;

/**
 * A validation result that carries extra information to tell a user what is wrong with the input
 * they just gave us: it tells which time slip is the one that had the trouble.
 */
public final class OverlapValidationResult extends ValidationResult {

    public final TempAgentTimeTracker conflictingEvent;
    /**
     * Shared instance with no message or conflict; callers compare to it by reference.
     */
    public static final OverlapValidationResult OK = new OverlapValidationResult(ValidationStatus.VALIDATION_OK);

    /**
     * conflictingEvent is the existing slip that was hit, not the one being validated.
     */
    public OverlapValidationResult(ValidationStatus inStatus, String inMessage, TempAgentTimeTracker conflictingEvent) {
        super(inStatus, inMessage);
        this.conflictingEvent = conflictingEvent;
    }

    private OverlapValidationResult(ValidationStatus inStatus) {
        super(inStatus, null);
        conflictingEvent = null;
    }
}
