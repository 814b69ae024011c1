/*
 * Declares one method that returns a frequency description as text.
 */
package com.zenlano.pc.business.prnallotment;

public interface IPRNAllotmentFrequencyString {
    public String getFrequencyString();
}
