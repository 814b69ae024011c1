package com.zenlano.pc.constants;

/**
 * In order to calculate the prescribed frequency, we must be able to consider
 * PRN and non-PRN, as well PRN only.
 * 
 *
 */
public enum FrequencyCalculationType {
       /**
        * Chooses whether PRN orders are counted, left out, or counted alone.
        */
       PRNIncluded,
       PRNExcluded,
       PRNOnly
}
