/*
 * Lists clinical score levels C1 to C3, each carrying its label string.
 */
package com.zenlano.pc.clientcalendar.pdgm;

public enum GrouperClinicalScore {
    C1("C1"),
    C2("C2"),
    C3("C3");

    public final String clinicalScore;
    private GrouperClinicalScore(String score){
        clinicalScore = score;
    }
}
