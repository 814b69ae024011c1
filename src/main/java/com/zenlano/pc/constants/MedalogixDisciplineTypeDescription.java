/*
 * Pairs two discipline categories, nursing and therapy, with their display text.
 */
package com.zenlano.pc.constants;

public enum MedalogixDisciplineTypeDescription {
    NURSING ("Nursing"),
    THERAPY ("Therapy");
    
    private MedalogixDisciplineTypeDescription(String aText){
        description = aText;
    }
    public final String description;
}
