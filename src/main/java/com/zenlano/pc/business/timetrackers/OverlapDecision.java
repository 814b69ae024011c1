/*
 * Pairs one overlap validation result with the answer chosen for it; both fields are public, final
 * and set only here.
 */
package com.zenlano.pc.business.timetrackers;

public final class OverlapDecision {

    public final OverlapValidationResult _overlapValidationResult;
    public final OverlapAnswer _overlapAnswer;

    public OverlapDecision(OverlapValidationResult overlapValidationResult, OverlapAnswer overlapAnswer) {
        _overlapValidationResult = overlapValidationResult;
        _overlapAnswer = overlapAnswer;
    }
}
