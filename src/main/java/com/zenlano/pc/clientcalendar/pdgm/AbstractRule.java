/*
 * Base for scoring rules that hold four point values, one per group type. A rule returns the value
 * matching its group type only when a subclass reports it as triggered.
 */
package com.zenlano.pc.clientcalendar.pdgm;

public abstract class AbstractRule {
    int mGroupType, mEarlyLow, mEarlyHigh, mLateLow, mLateHigh;

    public AbstractRule(int groupType, int earlyLow, int earlyHigh, int lateLow, int lateHigh)
    {
        mGroupType = groupType;
        mEarlyLow = earlyLow;
        mEarlyHigh = earlyHigh;
        mLateLow = lateLow;
        mLateHigh = lateHigh;
    }

    /**
     * Returns false for a null array, and true as soon as any element equals the group's numeric
     * value.
     */
    protected boolean hasDiagnosticGroup(int[] diagnosis, DiagnosticGroup dg) {
        if (diagnosis == null)
            return false;
        for (int i = 0; i < diagnosis.length; i++)
            if (diagnosis[i] == dg.value)
                return true;
        return false;
    }

    protected boolean hasDiagnosticGroup(int diagnosis, DiagnosticGroup dg) {
        return (diagnosis == dg.value);
    }

    /**
     * Example: group type 3 on a triggered rule returns mLateLow; group types outside 1 to 4, or
     * an untriggered rule, give 0.
     */
    public int getScore() {
        if (!this.isTriggered()) {
            return 0;
        } else {
            switch(mGroupType) {
                case 1:
                    return this.mEarlyLow;
                case 2:
                    return this.mEarlyHigh;
                case 3:
                    return this.mLateLow;
                case 4:
                    return this.mLateHigh;
                default:
                    return 0;
            }
        }
    }
    /**
     * Defaults to false, so getScore returns 0 unless a subclass overrides this.
     */
    protected boolean isTriggered() {
        return false;
    }
}
