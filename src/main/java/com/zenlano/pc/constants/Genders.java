package com.zenlano.pc.constants;

public enum Genders {
    BOTH('B', "Both"),
    MALE('M', "Male"),
    FEMALE('F', "Female");
    
    private Genders(char code, String description) {
        Code = code;
        Description = description;
    }
    
    public final char Code;
    public final String Description;
    
    /**
     * Looks up an Genders by its code.  
     * @param code
     * @return the Genders found or null.
     */
    public static Genders findByCode(char code){
        for(Genders gender : values()) {
            if(gender.Code == code) {
                return gender;
            }
        }
        return null;
    }
}
