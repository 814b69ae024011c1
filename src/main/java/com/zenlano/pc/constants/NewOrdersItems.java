/*
 * Lists five kinds of order items, each with display text; the constants carry no other data or
 * behavior.
 */
package com.zenlano.pc.constants;

public enum NewOrdersItems {
    Medications ("Medications"),
    Calendar ("Calendar"),
    Supplies ("Supplies"),
    VitalSignParameters("Vital Sign Parameters"),
    LevelOfCare("Level of Care");
    
    private NewOrdersItems(String description) {
        Description = description;
    }
    
    public final String Description;
}
