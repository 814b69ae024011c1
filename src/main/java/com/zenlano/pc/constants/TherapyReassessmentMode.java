/*
 * Names the three modes of therapy reassessment, which carry no ID or text.
 */
package com.zenlano.pc.constants;

public enum TherapyReassessmentMode
{
    SingleDisciplineRural,
    SingleDisciplineNonRural,
    MultiDiscipline
}
