/*
 * Holds the single pharmacy constant with its numeric ID and display name.
 */
package com.zenlano.pc.constants;

public enum Pharmacy
{
    Exactcare ( 1, "Exactcare Pharmacy");
    
    public final int ID;
    public final String Description;
    
    Pharmacy(int id, String description) {
        this.ID = id;
        this.Description = description;
    }
}
