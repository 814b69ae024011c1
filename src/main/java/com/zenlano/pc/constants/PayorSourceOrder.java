/*
 * Maps each payor source order to a one-character code and finds a constant from that code by
 * scanning values().
 */
package com.zenlano.pc.constants;

public enum PayorSourceOrder {
    
    Primary('P'), 
    
    Secondary('S'), 
    
    Informational('I');
    
    public final char Code;
    
    PayorSourceOrder(char code) {
        Code = code;
    }
    
    
    public static PayorSourceOrder findByCode(char code) {
        
        for (PayorSourceOrder source : PayorSourceOrder.values()) {
            if (source.Code == code) {
                return source;
            }
        }
        
        // An unknown code returns null, so callers must check the result before using it.
        return null;
    }
}
