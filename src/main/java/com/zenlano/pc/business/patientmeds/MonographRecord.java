/*
 * Holds one monograph record as a type character paired with its text; both are set once in the
 * constructor and only read afterward.
 */
package com.zenlano.pc.business.patientmeds;

public class MonographRecord {
    private Character _recordType;
    private String _recordText;

    public MonographRecord(Character recordType, String recordText) {
        _recordType = recordType;
        _recordText = recordText;
    }
    
    public Character getRecordType() {
        return _recordType;
    }

    public String getRecordText() {
        return _recordText;
    }
}
